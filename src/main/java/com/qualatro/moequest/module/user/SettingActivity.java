/*
 * Shows settings rows for changing the password, checking for updates and "about", plus a back
 * icon and a sign-out button shown only while RetrofitHelper.userid is non-empty. Signing out
 * writes empty strings to the stored user preferences and to the RetrofitHelper user fields, since
 * both use an empty string to mean signed out, then closes the screen. The password row opens
 * ModifyPwdActivity for a signed-in user and LoginActivity otherwise.
 */
package com.qualatro.moequest.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.SPUtil;

public class SettingActivity extends RxBaseActivity implements View.OnClickListener {

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.modify_pwd_ll)
    LinearLayout modifyPwdLL;

    @Bind(R.id.update_ll)
    LinearLayout updateLL;

    @Bind(R.id.about_ll)
    LinearLayout aboutLL;

    @Bind(R.id.submit_btn)
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleTv.setText(R.string.setting);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);
        modifyPwdLL.setOnClickListener(this);
        updateLL.setOnClickListener(this);
        aboutLL.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Visibility is decided once here, so it does not change if the sign-in state changes
        // while this screen is open. The equals call needs userid to be non-null.
        if (RetrofitHelper.userid.equals("")) {
            submitBtn.setVisibility(View.GONE);
        } else {
            submitBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Only the head-image write is wrapped in try; a failure in any of the later
                // writes is not caught.
                try {
                    SPUtil.put(this, "sp_head_image", "");
                } catch (Exception e) {

                }
                // These are the same four preference keys that RegisterInfoActivity fills after a
                // successful registration.
                SPUtil.put(this, "sp_user_name", "");
                SPUtil.put(this, "sp_user_persional_sign", "");
                SPUtil.put(this, "sp_user_id", "");
                RetrofitHelper.userid = "";
                RetrofitHelper.username = "";
                RetrofitHelper.headimage = "";
                RetrofitHelper.persionalSign = "";
                finish();
                break;
            case R.id.modify_pwd_ll:
                // intent is declared in this case but is also assigned in the about_ll case. Java
                // allows this because a switch shares one scope across its cases.
                Intent intent;
                if (!RetrofitHelper.userid.equals("")) {
                    intent = new Intent(this, ModifyPwdActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.update_ll:
                // This only shows a fixed "already the latest version" message; no version check
                // is made.
                Toast.makeText(SettingActivity.this,
                        "已是最新版本",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.about_ll:
                intent = new Intent(this,
                        ContactActivity.class);
                // ContactActivity receives the "type" extra "about".
                intent.putExtra("type", "about");
                startActivity(intent);
                break;
            case R.id.ivLeftIv:
                finish();
                break;
        }
    }
}
