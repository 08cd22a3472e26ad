/*
 * Hashing and image-encoding helpers: an MD5 hex digest of text and a Base64 JPEG of a bitmap.
 */
package com.qualatro.moequest.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    /**
     * Lowercase hex MD5 of the UTF-8 text, as the login sends the password.
     */
    public static String getMD5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking gives 0 to 255 and %02x pads, so each byte is two digits, e.g. 10
                // becomes "0a"; a digest is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms are required to support MD5 and UTF-8, so this is not expected to
            // run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The bitmap as a JPEG, in Base64 without line breaks.
     */
    public static String getBase64ToBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
