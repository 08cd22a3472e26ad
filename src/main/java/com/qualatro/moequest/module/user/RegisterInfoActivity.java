/*
 * Collects a nickname and an avatar for the second registration step, then submits them together
 * with the phone number and password passed in the starting Intent. Tapping the avatar builds a
 * gallery config for one cropped image, checks storage permission and opens the picker. The picker
 * callback loads the chosen file with Glide, shows it, and stores a string form of it in headStr.
 * Tapping the confirm text needs both a non-empty nickname and a non-empty headStr before
 * register() posts everything. A success result saves the returned user fields to preferences and
 * opens MainActivity.
 */
package com.qualatro.moequest.module.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.MyGlideImage.MyGlideImageLoader;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.module.commonality.MainActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.CircleProgress;
import com.qualatro.moequest.utils.FileUtils;
import com.qualatro.moequest.utils.SPUtil;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegisterInfoActivity extends RxBaseActivity
        implements
        View.OnClickListener {

    @Bind(R.id.tool_title_tv)
    TextView titleTv;

    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.ivRightTv)
    TextView rightTv;

    @Bind(R.id.etNickname)
    EditText userNameEt;

    @Bind(R.id.ivHeadImg)
    CircleImageView ivHeadImg;

    /**
     * Read from the "telNum" extra in initViews, as mPassword is from "password"; it is null if
     * the caller left that extra out, and is sent to the server as it is.
     */
    private String mTelNum;

    private String mPassword;

    /**
     * An empty string means no avatar has been chosen yet; only onResourceReady sets it, and
     * onClick refuses to register while it is still empty.
     */
    private String headStr = "";

    private String mUserName;

    private String mHeadimage;

    private GalleryConfig mGalleryConfig;

    /**
     * Handed to the gallery config as its pathList.
     */
    private List<String> mNavHeaderImgPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register_info;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        titleTv.setText("注册（2/2）");
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);
        rightTv.setText("完成");
        rightTv.setOnClickListener(this);
        ivHeadImg.setOnClickListener(this);

        Intent intent = getIntent();
        mTelNum = intent.getStringExtra("telNum");
        mPassword = intent.getStringExtra("password");
    }

    @Override
    public void initToolBar() {

    }

    /**
     * The config is built before the permission check because both paths that open the picker pass
     * mGalleryConfig, and opening first would hand the picker a null config.
     */
    private void changeHeader() {
        initGalleryConfig();
        initPermissions();
    }

    private void initGalleryConfig() {
        // multiSelect(false) means onSuccess receives a single path, which is why it reads only
        // index 0.
        mGalleryConfig = new GalleryConfig.Builder()
                .imageLoader(new MyGlideImageLoader())
                .iHandlerCallBack(imgTakeListener)
                .pathList(mNavHeaderImgPaths)
                .multiSelect(false)
                .crop(true)
                .isShowCamera(false)
                .filePath("/WanAn")
                .build();
    }

    private void initPermissions() {
        // There are three outcomes. If permission is already granted, the picker opens at once. If
        // it was denied and Android suggests a rationale, a toast points to the app settings and
        // the picker is not opened. Otherwise the system is asked, and its answer comes back in
        // onRequestPermissionsResult with request code 8.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的存储权限", Toast.LENGTH_SHORT).show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
            }

        } else {
            GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 8 from initPermissions is handled. The picker opens only when the
        // first result is granted, so a denied request does nothing, and so does an interrupted
        // one whose grantResults array is empty.
        if (requestCode == 8) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
            }
        }
    }

    public void register() {
        // The dialog is shown before the request starts, and every branch of both callbacks below
        // dismisses it.
        CircleProgress.showRoundProcessDialog(this);
        // The nickname is trimmed here the same way as in onClick's empty check, so what is sent
        // is exactly the text that passed that check.
        mUserName = userNameEt.getText().toString().trim();
        RetrofitHelper.getEssayApi()
                .register(mTelNum, mPassword, "1319", mUserName, headStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ResponseBody>() {
            // resultCode is overwritten from "result" before it is compared; if that key is
            // missing, getInt throws and the inner catch runs instead.
            int resultCode = -1;

            String resultDec = "";

            @Override
            public void call(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        resultCode = jsonObject.getInt("result");
                        // Results 1 and 2 both count as success, and 0 means the phone number is
                        // already registered. Any other value shows the generic failure message.
                        // For example, {"result":0} shows the duplicate-number toast, dismisses
                        // the dialog and leaves this screen open.
                        if (resultCode == 1 || resultCode == 2) {
                            Toast.makeText(RegisterInfoActivity.this,
                                    "注册成功",
                                    Toast.LENGTH_SHORT).show();
                            // If "user" or any of the four keys read below is missing,
                            // getJSONObject or getString throws. The inner catch then shows the
                            // failure toast after the success toast, and any keys written before
                            // the throw stay stored.
                            JSONObject userObject = jsonObject.getJSONObject("user");
                            SPUtil.put(RegisterInfoActivity.this,
                                    "sp_user_name",
                                    userObject.getString("username"));
                            SPUtil.put(RegisterInfoActivity.this,
                                    "sp_head_image", userObject.getString("headimage"));
                            // The "position" value from the response is stored under the
                            // sp_user_persional_sign key.
                            SPUtil.put(RegisterInfoActivity.this,
                                    "sp_user_persional_sign", userObject.getString("position"));

                            SPUtil.put(RegisterInfoActivity.this,
                                    "sp_user_id", userObject.getString("id"));

                            Intent intent = new Intent(RegisterInfoActivity.this, MainActivity.class);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task, and finish() also removes this screen, so pressing back
                            // does not return to registration.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else if (resultCode == 0) {
                            Toast.makeText(RegisterInfoActivity.this,
                                    "手机号已存在,请更换手机号",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterInfoActivity.this,
                                    "注册失败,请检查网络",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // The progress dialog is dismissed after every parsed result, whether
                        // success or failure, and after an unreadable one.
                        CircleProgress.cancelRoundProcessDialog(RegisterInfoActivity.this);
                    } catch (Exception e) {
                        Toast.makeText(RegisterInfoActivity.this,
                                "注册失败,请检查网络",
                                Toast.LENGTH_SHORT).show();
                        CircleProgress.cancelRoundProcessDialog(RegisterInfoActivity.this);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterInfoActivity.this,
                            "注册失败,请检查网络",
                            Toast.LENGTH_SHORT).show();
                    CircleProgress.cancelRoundProcessDialog(RegisterInfoActivity.this);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures of the request itself, not only bad replies, arrive here; the dialog is
                // dismissed as in the other failure paths.
                Toast.makeText(RegisterInfoActivity.this,
                        "注册失败，请检查网络",
                        Toast.LENGTH_SHORT).show();
                CircleProgress.cancelRoundProcessDialog(RegisterInfoActivity.this);
            }
        });
    }

    /**
     * Only onSuccess acts; starting, cancelling, finishing and errors from the picker leave
     * headStr and the avatar unchanged.
     */
    IHandlerCallBack imgTakeListener = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onError() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            // With single select, index 0 is the only chosen path, and it is also saved under
            // "header_img_path".
            SPUtil.put(RegisterInfoActivity.this, "header_img_path", photoList.get(0));
            // The Bitmap arrives asynchronously, so headStr stays empty until the load finishes.
            // Tapping confirm before that still reports that no avatar has been chosen.
            Glide.with(RegisterInfoActivity.this).load(photoList.get(0))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                glideAnimation) {
                            ivHeadImg.setImageBitmap(resource);
                            // The bitmap is converted by FileUtils.getBase64ToBitmap into the
                            // string that register() sends as the avatar.
                            headStr = FileUtils.getBase64ToBitmap(resource);
                        }
                    });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivHeadImg:
                changeHeader();
                break;
            case R.id.ivLeftIv:
                // Going back closes the screen without registering.
                finish();
                break;
            case R.id.ivRightTv:
                // The nickname is checked before the avatar. After trim, a nickname of only spaces
                // counts as empty.
                if (userNameEt.getText()
                        .toString()
                        .trim()
                        .equals("")) {
                    Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT)
                            .show();
                } else if (headStr.equals("")) {
                    Toast.makeText(this, "请上传头像", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    register();
                }
                break;
        }
    }
}
