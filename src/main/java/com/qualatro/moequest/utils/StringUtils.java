/*
 * Extracts image addresses from an HTML string with one case-insensitive regex.
 */
package com.qualatro.moequest.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    /**
     * src needs whitespace before it and quotes around its value. So <IMG alt="a" src='b.png'>
     * gives b.png, while an unquoted src isn't matched.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * The src of every img tag in html, in order; none for a null html.
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (html != null) {
            Matcher matcher = IMG_SRC.matcher(html);
            while (matcher.find()) {
                urls.add(matcher.group(1));
            }
        }
        return urls.toArray(new String[urls.size()]);
    }
}
