package com.qualatro.moequest.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseActivity;

public class ContactActivity extends RxBaseActivity {

    /**
     * 返回图标
     */
    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    /**
     * 关于 或 联系我们
     */
    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    /**
     * 关于 或 联系我们的文字信息
     */
    @Bind(R.id.content_tv)
    TextView contentTv;

    /**
     * 当前activity的展示类型
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_layout;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing extra yields null. The constant-first equals keeps that from throwing and
        // sends it to the else branch, as it does for any value other than "about".
        type = getIntent().getStringExtra("type");
        if ("about".equals(type)) {
            titleTv.setText(R.string.about);
            contentTv.setText(R.string.about_content);
        } else {
            titleTv.setText(R.string.copyright);
            contentTv.setText(R.string.contact_content);
        }
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


}
