/*
 * Bridges the essay page's image taps to native code: openImage, called from the page's
 * JavaScript, opens the tapped image's address in SingleMeiziDetailsActivity.
 */
package com.qualatro.moequest.mywebview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.qualatro.moequest.module.commonality.SingleMeiziDetailsActivity;

/**
 * The page's "imagelistener": an image tapped in the essay opens at full size.
 */
public class MJavascriptInterface {
    private final Context context;

    private final String[] imageUrls;

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    /**
     * Only methods with this annotation can be called from the page's JavaScript.
     */
    @JavascriptInterface
    public void openImage(String img) {
        // Casts context to Activity, so this object must be built with an Activity. The title
        // shown is always the same fixed string.
        context.startActivity(SingleMeiziDetailsActivity.launchActivity((Activity) context, img, "图片"));
    }
}
