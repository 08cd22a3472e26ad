/*
 * Shows one picture full screen. Callers build the Intent with launchActivity, initViews reads the
 * title and picture address back from its extras, and a back icon closes the screen.
 */
package com.qualatro.moequest.module.commonality;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualatro.moequest.base.RxBaseActivity;
import com.zennotor.zqyl.R;

/**
 * One picture at full size, under its title. The picture's transition name is "transitionImg".
 */
public class SingleMeiziDetailsActivity extends RxBaseActivity {
    /**
     * Extra keys shared by launchActivity and initViews; both must use the same names.
     */
    private static final String EXTRA_URL = "url";

    private static final String EXTRA_TITLE = "title";

    /**
     * Only builds the Intent; the caller must start it.
     */
    public static Intent launchActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, SingleMeiziDetailsActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_meizi;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tool_title_tv)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ImageView leftIv = (ImageView) findViewById(R.id.ivLeftIv);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Glide shows the placeholder until the picture arrives. With no crop set here, the layout
        // decides how the picture is scaled.
        Glide.with(this)
                .load(getIntent().getStringExtra(EXTRA_URL))
                .placeholder(R.drawable.placeholder_image)
                .into((ImageView) findViewById(R.id.single_image_iv));
    }

    @Override
    public void initToolBar() {

    }
}
