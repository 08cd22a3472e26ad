/*
 * Lets the user view and edit their nickname, personal signature and head image. initViews fills
 * the form from values stored with SPUtil and loads any saved head image through Glide. Tapping
 * the head row builds a picker config, checks storage permission and opens the picker. The picked
 * image is shown, encoded to Base64 and uploaded, and the image name the server returns is stored.
 * Submit reads the trimmed fields into userName and persionalSign before editUserInfo sends them.
 * The response writes resultCode, which finishTask reads to decide between saving locally and
 * closing, or showing an error.
 */
package com.qualatro.moequest.module.user;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zennotor.zqyl.R;
import com.qualatro.moequest.MyGlideImage.MyGlideImageLoader;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.network.RetrofitHelper;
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

public class UserInfoActivity extends RxBaseActivity implements View.OnClickListener {


    @Bind(R.id.tool_title_tv)
    TextView titleTv;
    @Bind(R.id.ivLeftIv)
    ImageView leftIv;
    @Bind(R.id.ivRightTv)
    TextView rightTv;
    @Bind(R.id.nickname_et)
    EditText mNickName;
    @Bind(R.id.personality_et)
    EditText mPersonality;
    @Bind(R.id.submit_btn)
    Button submitBtn;

    @Bind(R.id.headimg_ll)
    LinearLayout mHeadimgLL;
    @Bind(R.id.headimg_iv)
    CircleImageView mHeaderImg;

    /**
     * Built in changeHeader before the permission check, because both paths that open the picker
     * use it: the direct one and the one after a grant.
     */
    private GalleryConfig mGalleryConfig;

    /**
     * Passed to the picker as the list of already-chosen paths.
     */
    private List<String> mNavHeaderImgPaths = new ArrayList<>();
    /**
     * headImageStr holds the Base64 form of the last picked image and is set just before
     * upLoadHeadImage reads it. phoneNum is the fixed value sent with every edit request.
     */
    private String headImageStr = "", userName, persionalSign, phoneNum = "00000000000";
    /**
     * Stays -1 until an edit response is parsed. finishTask treats any value other than 1 as
     * failure.
     */
    private int resultCode = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_userinfo_layout;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        titleTv.setText(R.string.persion_info);
        leftIv.setBackgroundResource(R.mipmap.icon_back);
        leftIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        mHeadimgLL.setOnClickListener(this);

        // The stored values are the ones finishTask writes after a successful edit, so a fresh
        // install shows empty fields.
        mNickName.setText((String) SPUtil.get(this, "sp_user_name", ""));
        mPersonality.setText((String) SPUtil.get(this, "sp_user_persional_sign", ""));
        // Places the cursor at the end of the loaded nickname.
        mNickName.setSelection(mNickName.getText().toString().length());

        String imgurl = (String) SPUtil.get(this, "sp_head_image", "");
        // An empty stored value means no image has been uploaded yet, so nothing loads. A value
        // without the scheme is a bare name as saved by upLoadHeadImage and gets the fixed base
        // prefix; for example "a.jpg" becomes that prefix followed by "a.jpg".
        if (!imgurl.equals("")) {
            if (!imgurl.contains("http://")) {
                imgurl = "http://pic.example/" + imgurl;
            }
            Glide.with(this).load(imgurl).into(mHeaderImg);
        }

    }


    /**
     * Order matters: the config must exist before initPermissions, which may open the picker at
     * once.
     */
    private void changeHeader() {

        initGalleryConfig();
        initPermissions();
    }


    private void initGalleryConfig() {

        // Single selection with cropping and no camera option, so onSuccess only needs the first
        // path.
        mGalleryConfig = new GalleryConfig.Builder()
                .imageLoader(new MyGlideImageLoader())    // ImageLoader 加载框架
                .iHandlerCallBack(imgTakeListener)        // 监听接口
                .pathList(mNavHeaderImgPaths)             // 记录已选的图片
                .multiSelect(false)                       // 是否多选
                .crop(true)
                .isShowCamera(false)                      // 是否显示相机
                .filePath("/WanAn")                      // 图片存放路径
                .build();
    }

    IHandlerCallBack imgTakeListener = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }


        // Stores the picked path, then has Glide decode it as a Bitmap. The upload is started
        // inside onResourceReady because headImageStr only exists once the bitmap has loaded.
        @Override
        public void onSuccess(List<String> photoList) {
            SPUtil.put(UserInfoActivity.this, "header_img_path", photoList.get(0));
            Glide.with(UserInfoActivity.this).load(photoList.get(0)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mHeaderImg.setImageBitmap(resource);  //将图片设置到imageView
                    headImageStr = FileUtils.getBase64ToBitmap(resource);
                    upLoadHeadImage();
                }
            });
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
    };

    /**
     * Storage permission must be granted before the picker opens. If the system says a rationale
     * should be shown, only a toast pointing to the settings appears and no request is made.
     * Otherwise the request uses code 8, which onRequestPermissionsResult matches.
     */
    private void initPermissions() {

        //判断权限是否全部授予
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的存储权限", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
            }
        } else {
            GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Opens the picker only when the first result is a grant. A denial or an empty result does
        // nothing.
        if (requestCode == 8) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
            }
        }
    }

    public void upLoadHeadImage() {

        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // toasts and the activity are touched. A reply that cannot be parsed leaves the stored
        // image name unchanged.
        RetrofitHelper.getEssayApi()
                .upLoadHeadApi(RetrofitHelper.userid, headImageStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("result") == 1) {
                                    JSONObject userObject = jsonObject.getJSONObject("user");
                                    // With org.json, getString on a JSON null yields the text
                                    // "null", so this check and the empty check keep a missing
                                    // image from replacing the stored name that initViews reads.
                                    if (!userObject.getString("headimage").equals("null") && !userObject.getString("headimage").equals("")) {
                                        SPUtil.put(UserInfoActivity.this, "sp_head_image", userObject.getString("headimage"));
                                    }
                                }

                            } catch (Exception e) {
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network failure only shows a toast. The new image stays displayed even
                        // though the server did not receive it.
                        Toast.makeText(UserInfoActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void editUserInfo() {

        // Sends the user id along with the name, signature and phone number set in onClick. The
        // remaining arguments are fixed values.
        RetrofitHelper.getEssayApi()
                .editUserInfoApi(RetrofitHelper.userid, "1319", userName, persionalSign, phoneNum, "", "", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        try {
                            String response = responseBody.string();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // If parsing fails, resultCode keeps its previous value, and
                                // finishTask still runs. An IOException while reading the body
                                // skips finishTask and shows the error toast instead.
                                resultCode = jsonObject.getInt("result");
                            } catch (Exception e) {
                            }
                            finishTask();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(UserInfoActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(UserInfoActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Saves the name and signature locally only after the server reports result 1, so the next
     * initViews shows the values the server accepted.
     */
    private void finishTask() {

        if (resultCode == 1) {
            Toast.makeText(this, getString(R.string.submit_success), Toast.LENGTH_SHORT).show();
            SPUtil.put(this, "sp_user_name", userName);
            SPUtil.put(this, "sp_user_persional_sign", persionalSign);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivLeftIv:
                finish();
                break;
            case R.id.submit_btn:
                // Both fields are trimmed before the check, so a nickname of only spaces such as "
                // " becomes "" and is rejected with a toast, and no request is sent.
                userName = mNickName.getText().toString().trim();
                persionalSign = mPersonality.getText().toString().trim();
                if (userName.equals("")) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    editUserInfo();
                }
                break;
            // Starts the head-image change: config, permission check, picker, then upload.
            case R.id.headimg_ll:
                changeHeader();
                break;

            default:
                break;
        }
    }
}
