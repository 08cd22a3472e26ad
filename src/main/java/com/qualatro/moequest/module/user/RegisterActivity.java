/*
 * Runs the first of two registration steps: the back icon closes the screen and the toolbar's
 * right text moves on. register checks that the trimmed phone number is non-empty and 11
 * characters long and that the trimmed password is non-empty, showing a toast and stopping at the
 * first failure, and only then starts RegisterInfoActivity with both trimmed values as extras.
 */
package com.qualatro.moequest.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseActivity;

public class RegisterActivity extends RxBaseActivity implements View.OnClickListener
{
    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.ivRightTv)
    TextView  rightTv;

    @Bind(R.id.etUserName)
    EditText telNumEt;

    @Bind(R.id.etPassword)
    EditText passwordEt;

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_register;
    }

    @Override
    public void initToolBar()
    {

    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        titleTv.setText("注册（1/2）");
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);
        rightTv.setText("下一步");
        // Both the back icon and the right text route to onClick, which tells them apart by view
        // id.
        rightTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ivLeftIv:
                finish();
                break;

            case R.id.ivRightTv:
                register();
                break;
        }
    }

    // Validates phone number and password, then opens the second registration step
    private void register()
    {
        // Whitespace alone counts as missing input, and the length check below counts characters,
        // not digits, so any 11 characters pass it.
        if (telNumEt.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The length check uses the trimmed text, the same value that is passed on.
        if (telNumEt.getText().toString().trim().length() != 11)
        {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (passwordEt.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Extras are keyed "telNum" and "password"; for example, an 11-digit number typed with a
        // trailing space passes and is sent without the space.
        Intent intent = new Intent(RegisterActivity.this, RegisterInfoActivity.class);
        intent.putExtra("telNum", telNumEt.getText().toString().trim());
        intent.putExtra("password", passwordEt.getText().toString().trim());
        startActivity(intent);

    }
}
