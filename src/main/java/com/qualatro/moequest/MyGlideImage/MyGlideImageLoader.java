/*
 * Draws the gallery picker's pictures: each cell loads the picture's file path through Glide into
 * its ImageView, with the placeholder shown until the picture is ready.
 */
package com.qualatro.moequest.MyGlideImage;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yancy.gallerypick.inter.ImageLoader;
import com.zennotor.zqyl.R;

/**
 * Shows the gallery picker's pictures with Glide.
 */
public class MyGlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, Context context, String path, ImageView imageView, int width, int height) {
        // Crops to fill the view and skips the disk cache, so each display reads the local file
        // again.
        Glide.with(context)
                .load(path)
                .placeholder(R.drawable.placeholder_image)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
