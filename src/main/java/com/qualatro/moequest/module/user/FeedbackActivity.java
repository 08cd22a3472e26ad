/*
 * Collects a free-text opinion and posts it to the feedback API. initViews sets the title and
 * routes both the back icon and the submit button to one onClick. onClick either closes the screen
 * or reads the input into feedbackStr and calls feedback(). feedback() sends the request on the io
 * scheduler, handles the reply on the main thread, and uses the JSON "result" field to choose
 * between a thank-you toast that closes the screen and an error toast.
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
import com.qualatro.moequest.utils.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends RxBaseActivity implements View.OnClickListener {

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
     * 用户的反馈EditText
     */
    @Bind(R.id.feedback_et)
    EditText feedbackEt;

    /**
     * 确认提交Button
     */
    @Bind(R.id.submit_btn)
    Button submitBtn;

    /**
     * 用户的反馈字符串
     */
    private String feedbackStr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback_layout;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        titleTv.setText(R.string.me_feedback);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        // The activity itself is the listener for both views, so onClick tells them apart by view
        // id.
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
                // The input is not trimmed, so whitespace-only text counts as non-empty and is
                // sent as it is.
                feedbackStr = feedbackEt.getText().toString();
                if (!"".equals(feedbackStr)) {
                    feedback();
                } else {
                    Toast.makeText(this, "请输入您的意见", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void feedback() {
        // The request carries a fixed first argument and the current feedbackStr. subscribeOn
        // moves the call to an io thread, and observeOn brings both callbacks back to the main
        // thread, where toasts and finish() may run.
        RetrofitHelper.getEssayApi().feedbackApi("118684", feedbackStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body. An IOException here is only printed,
                            // so no toast appears in that case.
                            String response = responseBody.string();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Only result == 1 counts as success. Any other code, a body that
                                // is not JSON, or a missing "result" key all end in the same error
                                // toast and leave the screen open.
                                int resultCode = jsonObject.getInt("result");
                                if (resultCode == 1) {
                                    Toast.makeText(FeedbackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(FeedbackActivity.this,
                                            R.string.error_message, Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                Toast.makeText(FeedbackActivity.this,
                                        R.string.error_message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport errors arrive here instead of in the success callback. The
                        // message is also passed to LogUtil.all.
                        Toast.makeText(FeedbackActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                        LogUtil.all(throwable.getMessage());
                    }
                });
    }


}
