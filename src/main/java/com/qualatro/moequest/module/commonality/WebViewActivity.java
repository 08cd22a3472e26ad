/*
 * Opens a web page in a WebView. The address comes from the "videoUrl" extra, the title is the
 * video tab's name, and the back icon closes the screen.
 */
package com.qualatro.moequest.module.commonality;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatro.moequest.base.RxBaseActivity;
import com.zennotor.zqyl.R;

/**
 * Plays a web video: loads the page at the "videoUrl" extra.
 */
public class WebViewActivity extends RxBaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tool_title_tv)).setText(R.string.tab_video);
        ImageView leftIv = (ImageView) findViewById(R.id.ivLeftIv);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // JavaScript is turned on before loadUrl, so scripts on the page run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("videoUrl"));
    }

    @Override
    public void initToolBar() {

    }
}
