/*
 * Formats the current device time as year-month-day hour:minute:second, using a fresh formatter on
 * each call.
 */
package com.qualatro.moequest.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
