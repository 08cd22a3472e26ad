/*
 * Shows a short Snackbar with the message, anchored on the given view.
 */
package com.qualatro.moequest.utils;

import android.support.design.widget.Snackbar;
import android.view.View;

public class SnackbarUtil {
    public static void showMessage(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
