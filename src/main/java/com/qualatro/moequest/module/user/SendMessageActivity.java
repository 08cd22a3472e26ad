/*
 * Lets the signed-in user send a message to another user, whose id arrives as the "id" extra, and
 * posts it together with RetrofitHelper.userid. Submit reads the text, refuses an empty string and
 * calls sendMessage. That method runs the request on an IO thread and handles the reply on the
 * main thread. A result of 1 closes the screen; anything else shows an error message and keeps the
 * text so it can be sent again.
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

public class SendMessageActivity extends RxBaseActivity implements View.OnClickListener {

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.feedback_et)
    EditText messageEt;

    @Bind(R.id.submit_btn)
    Button submitBtn;

    /**
     * Set in onClick just before sendMessage reads it, so sendMessage must only be called from
     * there.
     */
    private String messageStr = "";

    private String otherid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sendmessage;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleTv.setText(R.string.send_message);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Null if the starting Intent has no "id" extra; it is passed to the request as it is.
        otherid = getIntent().getStringExtra("id");
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // The text is not trimmed, so a message made only of spaces passes the empty check
                // and is sent.
                messageStr = messageEt.getText().toString();
                if (!"".equals(messageStr)) {
                    sendMessage();
                }else {
                    Toast.makeText(SendMessageActivity.this,
                            "留言不能为空哦",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.ivLeftIv:
                finish();
                break;
        }
    }

    private void sendMessage() {
        // The same constant "1319" as in the registration request is sent as the second argument.
        RetrofitHelper.getEssayApi().sendMessageApi(RetrofitHelper.userid,"1319",otherid,messageStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws if "result" is missing or not a number, and the
                                // inner catch shows the same error toast. For example,
                                // {"result":0} shows the error and leaves the screen open.
                                if (jsonObject.getInt("result") == 1) {
                                    Toast.makeText(SendMessageActivity.this,
                                            "留言成功",
                                            Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(SendMessageActivity.this,
                                            R.string.error_message,
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                Toast.makeText(SendMessageActivity.this,
                                        R.string.error_message,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            // Reached when the response body cannot be read.
                            e.printStackTrace();
                            Toast.makeText(SendMessageActivity.this,
                                    R.string.error_message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(SendMessageActivity.this,
                                R.string.error_message,
                                Toast.LENGTH_SHORT).show();
                        // No progress dialog is shown for this request, so the failure path only
                        // shows a toast and logs the message.
                        LogUtil.all(throwable.getMessage());
                    }
                });
    }
}
