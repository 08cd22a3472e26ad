/*
 * Adds tap handling to pages: after each load it injects a script that makes every img element
 * call openImage on the page's imagelistener object with its own src.
 */
package com.qualatro.moequest.mywebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once a page has loaded, makes every image in it call imagelistener.openImage with its src.
 */
public class MyWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.getSettings().setJavaScriptEnabled(true);
        // Runs on every finished load, so images in each new page get handlers. The WebView must
        // have imagelistener registered, or taps fail inside the page's JavaScript.
        view.loadUrl("javascript:(function(){var objs=document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){objs[i].onclick=function(){window.imagelistener.openImage(this.src);}}})()");
    }
}
