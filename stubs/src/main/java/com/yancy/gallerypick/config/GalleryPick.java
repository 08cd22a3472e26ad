/*
 * Stand-in for the GalleryPick picker library: opens the picker screen with the given settings.
 */
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.content.Intent;

import com.yancy.gallerypick.activity.GalleryPickActivity;

public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();

    private GalleryConfig galleryConfig;

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    public GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    public void open(Activity activity) {
        galleryConfig.getIHandlerCallBack().onStart();
        activity.startActivity(new Intent(activity, GalleryPickActivity.class));
    }
}
