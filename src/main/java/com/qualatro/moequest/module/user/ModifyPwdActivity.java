/*
 * Lets the account whose id RetrofitHelper.userid holds, which LoginActivity sets on sign-in,
 * change its password. initViews sets the title and routes the back icon and the submit button to
 * onClick. On submit, onClick trims the three inputs into the string fields and rejects any empty
 * input, or a mismatch between new and confirm, with a toast; otherwise it calls modifyPwd().
 * modifyPwd() sends the id with the new and old passwords and handles the reply on the main
 * thread. It closes the screen on result 1 and shows the server's resultDec otherwise.
 */
package com.qualatro.moequest.module.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.network.RetrofitHelper;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModifyPwdActivity extends RxBaseActivity implements View.OnClickListener {

    /**
     * 标题
     */
    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    /**
     * 返回图标
     */
    @Bind(R.id.ivLeftIv)
    ImageView leftIv;


    /**
     * 提交按钮
     */
    @Bind(R.id.submit_btn)
    Button submitBtn;

    /**
     * 原密码
     */
    @Bind(R.id.old_pwd_et)
    EditText oldPwdEt;

    /**
     * 修改密码
     */
    @Bind(R.id.new_pwd_et)
    EditText newPwdEt;

    /**
     * 确认密码
     */
    @Bind(R.id.confirm_pwd_et)
    EditText confirmPwdEt;

    /**
     * 原密码的字符串
     */
    private String oldPwdStr = "";

    /**
     * 修改密码的字符串
     */
    private String newPwdStr = "";

    /**
     * 确认密码的字符串
     */
    private String confirmPwdStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pwd_layout;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        titleTv.setText("修改密码");
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        // Both clickable views share this activity as listener, so onClick tells them apart by id.
        leftIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeftIv:
                finish();
                break;
            case R.id.submit_btn:
                // All three values are trimmed, so surrounding spaces are neither checked nor
                // sent; for example " abc " becomes "abc".
                oldPwdStr = oldPwdEt.getText().toString().trim();
                newPwdStr = newPwdEt.getText().toString().trim();
                confirmPwdStr = confirmPwdEt.getText().toString().trim();
                // The checks run in order and only the first failure is reported: old empty, new
                // empty, confirm empty, then mismatch. For example, old "a", new "b1" and confirm
                // "b2" pass the empty checks and stop at the mismatch toast.
                if ("".equals(oldPwdStr)) {
                    Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(newPwdStr)) {
                    Toast.makeText(this, "修改密码不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(confirmPwdStr)) {
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The comparison is exact and case-sensitive after trimming, and the old
                    // password is never compared with the new one.
                    if (!newPwdStr.equals(confirmPwdStr)) {
                        Toast.makeText(this, "修改密码与确认密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        modifyPwd();
                    }
                }
                break;
        }
    }

    public void modifyPwd() {
        // The argument order is user id, then new password, then old password.
        RetrofitHelper.getEssayApi().changePwd(RetrofitHelper.userid, newPwdStr,oldPwdStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    // These fields live in the anonymous subscriber and start at -1 and empty for
                    // each modifyPwd() call.
                    int resultCode = -1;
                    String resultDec = "";

                    @Override
                    public void call(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                resultCode = jsonObject.getInt("result");
                                try {
                                    // resultDec is optional. If it is missing it stays empty, and
                                    // the failure toast in the else branch then shows empty text.
                                    resultDec = jsonObject.getString("resultDec");
                                } catch (Exception e) {
                                }
                                // Only 1 means success. Any other code shows the server's own
                                // resultDec instead of a fixed string.
                                if (resultCode == 1) {
                                    Toast.makeText(ModifyPwdActivity.this,getString(R.string.modify_success),Toast.LENGTH_SHORT).show();
                                    finish();

                                } else {
                                    Toast.makeText(ModifyPwdActivity.this,resultDec,Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                // A body that is not valid JSON, or one without a "result" key,
                                // falls back to the generic error_message.
                                Toast.makeText(ModifyPwdActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport failures reach this callback rather than the success one.
                        Toast.makeText(ModifyPwdActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
