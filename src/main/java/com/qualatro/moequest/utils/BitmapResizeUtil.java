/*
 * Shrinks a picture file for upload and returns it Base64-encoded. A bounds-only pass chooses the
 * sample size before the real decode.
 */
package com.qualatro.moequest.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapResizeUtil {
    private static final int MAX_SIDE = 800;

    /**
     * Decodes the picture at path, scaled down by powers of two until no side exceeds 800 pixels,
     * and gives it in Base64; "" when the file can't be decoded.
     */
    public static String getBase64ToBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example: for 3000x2000 the largest side divides to 3000, then 1500, then 750 at size 4,
        // which ends the loop. An unreadable file leaves outWidth at -1 and the size at 1, and the
        // second decode then gives null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? "" : FileUtils.getBase64ToBitmap(bitmap);
    }
}
