/*
 * Stand-in for the GalleryPick picker library: how the picker shows a picture file in a view.
 */
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height);
}
