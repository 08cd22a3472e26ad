/*
 * Shows another user's profile and lets the viewer message them. The user id arrives as the "id"
 * intent extra. initViews stores it, wires the back and send buttons and starts initData, which
 * shows a loading dialog and requests the profile. Every result path closes that dialog again:
 * success, server error code, parse failure, read failure or network error. On success the name,
 * personality line and avatar are drawn into the bound views. The send button forwards the same id
 * to SendMessageActivity.
 */
package com.qualatro.moequest.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.CircleProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TaInfoActivity extends RxBaseActivity implements View.OnClickListener {
    /**
     * Holds the id of the user being viewed. If the intent has no "id" extra, getStringExtra
     * returns null, and that null goes both to the request and to SendMessageActivity.
     */
    private String otherid = "";
    @Bind(R.id.tool_title_tv)
    TextView titleTv;
    @Bind(R.id.ivLeftIv)
    ImageView leftIv;
    @Bind(R.id.iv_head)
    CircleImageView mHeaderImg;
    @Bind(R.id.tv_name)
    TextView mNameTv;
    @Bind(R.id.tv_personality)
    TextView mPersionlityTv;
    @Bind(R.id.send_btn)
    Button mSendBtn;
    private String userid;
    private String userNameStr;
    private String persionalityStr;
    private String headimageStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tainfo_;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        otherid = getIntent().getStringExtra("id");
        titleTv.setText("TA的信息");
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        initData();
    }


    public void initData() {
        // loading dialog
        CircleProgress.showRoundProcessDialog(this);
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // both callbacks below can touch views and show toasts directly.
        RetrofitHelper.getEssayApi().getUserInfoApi(otherid, "1319")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                               // Starts at -1 and is overwritten by each parsed response. Only the
                               // value 1 counts as success.
                               int resultCode = -1;

                               @Override
                               public void call(ResponseBody responseBody) {
                                   try {
                                       // Reading the body can throw IOException, which the outer
                                       // catch handles. Parsing sits in its own try so that a
                                       // malformed body is caught separately.
                                       String response = responseBody.string();

                                       try {
                                           JSONObject resultObject = new JSONObject(response);
                                           // getInt throws if "result" is missing or not a number,
                                           // which lands in the inner catch. The same applies to
                                           // the "user" object and its four string keys below.
                                           resultCode = resultObject.getInt("result");
                                           if (resultCode == 1) {
                                               JSONObject userObject = resultObject.getJSONObject("user");
                                               userid = userObject.getString("id");
                                               userNameStr = userObject.getString("username");
                                               persionalityStr = userObject.getString("position");
                                               headimageStr = userObject.getString("headimage");

                                               mNameTv.setText(userNameStr);
                                               mPersionlityTv.setVisibility(View.VISIBLE);
                                               mPersionlityTv.setText(persionalityStr);

                                               Glide.with(TaInfoActivity.this)
                                                       .load("http://images.example/" + headimageStr)
                                                       .into(mHeaderImg);
                                           } else {
                                               Toast.makeText(TaInfoActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                                           }
                                           // Runs after either branch of the result check, so a
                                           // non-1 result code also closes the loading dialog.
                                           CircleProgress.cancelRoundProcessDialog(TaInfoActivity.this);
                                       } catch (Exception e) {
                                           Toast.makeText(TaInfoActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                                           CircleProgress.cancelRoundProcessDialog(TaInfoActivity.this);
                                       }

                                   } catch (IOException e) {
                                       e.printStackTrace();
                                       Toast.makeText(TaInfoActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                                       CircleProgress.cancelRoundProcessDialog(TaInfoActivity.this);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Handles failures of the request itself, before any body arrives.
                                // In RxJava 1, a subscribe without an error action would instead
                                // raise OnErrorNotImplementedException.
                                Toast.makeText(TaInfoActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                                CircleProgress.cancelRoundProcessDialog(TaInfoActivity.this);
                            }
                        }
                );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:// 发消息
                Intent intent = new Intent(this, SendMessageActivity.class);
                // Passes on the viewed user's id, not the fetched userid field, under the same
                // "id" key this activity read.
                intent.putExtra("id", otherid);
                startActivity(intent);
                break;
            case R.id.ivLeftIv:
                finish();
                break;
        }
    }
}
