/*
 * Lets a user enter a title and a video link, pick one cover image from the gallery and send them
 * to the server. Taps reach onClick: the close icon finishes, the cover image runs addImage, which
 * builds the gallery config and then checks storage permission before opening the picker, and the
 * submit text validates input before calling uploadVideo. The picker callback sets imageStr, which
 * submit checks, so a cover must be picked before any upload goes out. uploadVideo sends on an IO
 * thread, handles the reply on the main thread and closes the progress dialog on every outcome.
 */
package com.qualatro.moequest.module.video;

import android.Manifest;
import android.content.pm.PackageManager;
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
import com.zennotor.zqyl.R;
import com.qualatro.moequest.MyGlideImage.MyGlideImageLoader;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.BitmapResizeUtil;
import com.qualatro.moequest.utils.CircleProgress;
import com.qualatro.moequest.utils.SPUtil;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EditVideoActivity extends RxBaseActivity implements View.OnClickListener {

    /**
     * Package-private rather than private because EditVideoActivity$$ViewBinder assigns these
     * fields directly.
     */
    @Bind(R.id.tool_title_tv)
    TextView titleTv;
    @Bind(R.id.ivRightTv)
    TextView publishTv;
    @Bind(R.id.ivLeftIv)
    ImageView leftIv;

    @Bind(R.id.ivContentImage)
    ImageView ivContentImage;

    @Bind(R.id.etContent)
    EditText etContent;
    @Bind(R.id.et_title)
    EditText etTitle;
    /**
     * title and content are captured from the trimmed inputs in onClick just before uploadVideo
     * reads them.
     */
    private String title;

    private String content;

    /**
     * Stays empty until a picture is picked; onClick treats empty as no cover and refuses to
     * upload.
     */
    private String imageStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // Needs the bound views to be non-null; all three clickable views share this activity as
        // listener, so onClick tells them apart by id.
        titleTv.setText("上传视频");
        publishTv.setText(R.string.submit);
        publishTv.setOnClickListener(this);
        leftIv.setBackgroundResource(R.mipmap.icon_close);
        leftIv.setOnClickListener(this);
        ivContentImage.setOnClickListener(this);
    }

    @Override
    public void initToolBar() {

    }

    /**
     * Rebuilt on every cover tap. onRequestPermissionsResult opens the picker with it, so it must
     * exist before the permission request, which addImage's call order ensures.
     */
    private GalleryConfig mGalleryConfig;

    private List<String> mNavHeaderImgPaths = new ArrayList<>();

    private void addImage() {
        initGalleryConfig();
        initPermissions();
    }

    private void initGalleryConfig() {
        mGalleryConfig = new GalleryConfig.Builder()
                .imageLoader(new MyGlideImageLoader())
                .iHandlerCallBack(imgTakeListener)
                .pathList(mNavHeaderImgPaths)
                .multiSelect(false)
                .crop(false)
                .isShowCamera(false)
                .filePath("/WanAn")
                .build();
    }

    private void initPermissions() {

        // Three outcomes: if permission is granted the picker opens at once; if a rationale should
        // be shown, only a toast pointing to the app's settings appears and no request is made;
        // otherwise a request with code 8 goes out and its answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请在 设置-应用管理 中开启此应用的存储权限", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , 8);
            }

        } else {
            GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String
            [] permissions, @NonNull int[] grantResults) {

        // Code 8 matches the request above; a denial or an empty result array leaves the picker
        // closed with no message.
        if (requestCode == 8) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);

            }
        }
    }


    IHandlerCallBack imgTakeListener = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {

            // With multiSelect off, the list carries one path. It is saved under
            // "header_img_path", shown as the cover preview, and passed to BitmapResizeUtil, whose
            // result becomes imageStr and is sent as headimage.
            SPUtil.put(EditVideoActivity.this, "header_img_path", photoList.get(0));
            Glide.with(EditVideoActivity.this)
                    .load(photoList.get(0))
                    .into(ivContentImage);
            imageStr = BitmapResizeUtil.getBase64ToBitmap(photoList.get(0));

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

    public void uploadVideo() {

        CircleProgress.showRoundProcessDialog(this);

        // Arguments map by position to meetid "1319", type, title, headimage imageStr, content ""
        // and url content. The text typed in etContent therefore goes out as url, and the content
        // field is empty.
        RetrofitHelper.getEssayApi()
                .upLoadReportApi("1319", type, title, imageStr, "", content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {

                        JSONObject jsonObject;
                        int resultCode = -1;

                        try {
                            // A failed body read goes to the outer IOException catch. A body that
                            // is not JSON, or has no integer "result", falls to the inner catch
                            // and is reported like a non-1 result.
                            String result = responseBody.string();
                            try {

                                jsonObject = new JSONObject(result);
                                resultCode = jsonObject.getInt("result");

                                // Only result 1 closes the screen; for example {"result":0} shows
                                // the failure toast and keeps the form for another try.
                                if (resultCode == 1) {
                                    Toast.makeText(EditVideoActivity.this, getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(EditVideoActivity.this, getString(R.string.publish_fail), Toast.LENGTH_SHORT).show();
                                }

                                CircleProgress.cancelRoundProcessDialog(EditVideoActivity.this);

                            } catch (Exception e) {
                                Toast.makeText(EditVideoActivity.this, getString(R.string.publish_fail), Toast.LENGTH_SHORT).show();
                                CircleProgress.cancelRoundProcessDialog(EditVideoActivity.this);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(EditVideoActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                            CircleProgress.cancelRoundProcessDialog(EditVideoActivity.this);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport failures such as no connection arrive here instead of the
                        // success callback, so the dialog is dismissed here too.
                        Toast.makeText(EditVideoActivity.this, getString(R.string.error_message), Toast.LENGTH_SHORT).show();
                        CircleProgress.cancelRoundProcessDialog(EditVideoActivity.this);
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivLeftIv:

                finish();
                break;

            case R.id.ivRightTv:
                // Inputs are trimmed, so whitespace-only text counts as empty. The checks run in
                // the order title, link, cover, and only the first failure is reported.
                title = etTitle.getText().toString().trim();
                content = etContent.getText().toString().trim();

                if (title.equals("")) {
                    Toast.makeText(this, "视频标题不能为空", Toast.LENGTH_SHORT).show();
                } else if (content.equals("")) {
                    Toast.makeText(this, "视频链接不能为空", Toast.LENGTH_SHORT).show();

                } else if (imageStr.equals("")) {
                    Toast.makeText(this, "视频封面不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    uploadVideo();
                }
                break;

            case R.id.ivContentImage:

                addImage();
                break;


            default:
                break;
        }

    }

    /**
     * Sent as the type field of every upload from this screen.
     */
    private String type = "9";
}
