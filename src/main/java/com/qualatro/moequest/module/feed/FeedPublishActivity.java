/*
 * Lets the user write a feed post and attach at most one picture from the gallery. Tapping the
 * picture asks for storage permission if needed, then opens GalleryPick, and the callback previews
 * the pick and keeps it as Base64 in imageStr. Publishing checks the trimmed text; publish then
 * chains an optional upload whose answered path feeds the post request, with a progress dialog
 * shown throughout. Only a result of 1 counts as success: it broadcasts to the lists and closes
 * the screen.
 */
package com.qualatro.moequest.module.feed;

import android.Manifest;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.qualatro.moequest.MyGlideImage.MyGlideImageLoader;
import com.qualatro.moequest.base.RxBaseActivity;
import com.qualatro.moequest.network.RetrofitHelper;
import com.qualatro.moequest.utils.BitmapResizeUtil;
import com.qualatro.moequest.utils.CircleProgress;
import com.yancy.gallerypick.config.GalleryConfig;
import com.yancy.gallerypick.config.GalleryPick;
import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.zennotor.zqyl.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Writes a feed post: text and an optional picture from the gallery. The picture is uploaded
 * first and the post names the path it got. Success tells the lists through the
 * "com.zennotor.zqyl.feed" broadcast and closes.
 */
public class FeedPublishActivity extends RxBaseActivity implements View.OnClickListener {
    private EditText contentEt;

    private ImageView pictureIv;

    /**
     * Built on each picture tap and kept here so that onRequestPermissionsResult can open the
     * gallery with the same settings once permission is granted.
     */
    private GalleryConfig mGalleryConfig;

    private List<String> mPicturePaths = new ArrayList<>();

    /**
     * The picked picture in Base64, or "" when none is picked.
     */
    private String imageStr = "";

    /**
     * Set from the trimmed text just before publish runs, so the request sends exactly what the
     * empty check approved.
     */
    private String content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_publish;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tool_title_tv)).setText(R.string.publish_feed);
        ImageView leftIv = (ImageView) findViewById(R.id.ivLeftIv);
        leftIv.setBackgroundResource(R.mipmap.icon_close);
        leftIv.setOnClickListener(this);
        TextView publishTv = (TextView) findViewById(R.id.ivRightTv);
        publishTv.setText(R.string.publish);
        publishTv.setOnClickListener(this);
        contentEt = (EditText) findViewById(R.id.publish_content_et);
        pictureIv = (ImageView) findViewById(R.id.publish_image_iv);
        pictureIv.setOnClickListener(this);
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeftIv:
                finish();
                break;
            case R.id.publish_image_iv:
                // Single pick, with no crop and no camera. Pictures are kept under /WanAn, the
                // folder MainActivity creates at start-up.
                mGalleryConfig = new GalleryConfig.Builder()
                        .imageLoader(new MyGlideImageLoader())
                        .iHandlerCallBack(imgTakeListener)
                        .pathList(mPicturePaths)
                        .multiSelect(false)
                        .crop(false)
                        .isShowCamera(false)
                        .filePath("/WanAn")
                        .build();
                // Without storage permission, a request with code 8 goes out and the gallery opens
                // later from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 8);
                } else {
                    GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
                }
                break;
            case R.id.ivRightTv:
                content = contentEt.getText().toString().trim();
                // Whitespace-only text trims to empty and is refused with a toast, so no request
                // is made.
                if (content.equals("")) {
                    Toast.makeText(this, R.string.please_input_feed, Toast.LENGTH_SHORT).show();
                } else {
                    publish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Opens the gallery only when request 8 is answered with the first permission granted; a
        // denial leaves the screen as it was.
        if (requestCode == 8 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            GalleryPick.getInstance().setGalleryConfig(mGalleryConfig).open(this);
        }
    }

    IHandlerCallBack imgTakeListener = new IHandlerCallBack() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(List<String> photoList) {
            // multiSelect is false, so only the first path matters; the preview and the Base64
            // come from the same file.
            Glide.with(FeedPublishActivity.this).load(photoList.get(0)).into(pictureIv);
            // A new pick overwrites imageStr, so only the latest picture is uploaded.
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

    /**
     * Uploads the picture when there is one, then posts with the path the upload answered.
     */
    private void publish() {
        // The dialog opens here and each of the two handlers below closes it, so every ending of
        // the chain dismisses it.
        CircleProgress.showRoundProcessDialog(this);
        // With no picture, the chain starts from an empty path, so the post request runs with ""
        // as its image.
        Observable<String> picture = Observable.just("");
        if (!imageStr.equals("")) {
            // The upload answers JSON, and its "path" field becomes the image argument of
            // feedPublish.
            picture = RetrofitHelper.getEssayApi().upLoadImage(imageStr).map(new Func1<ResponseBody, String>() {
                @Override
                public String call(ResponseBody responseBody) {
                    try {
                        return new JSONObject(responseBody.string()).getString("path");
                    } catch (Exception e) {
                        // Rethrowing makes the whole chain fail, so the error handler closes the
                        // dialog and shows error_message instead of posting without the picture.
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        // flatMap sends the post only after the upload has produced its path, which keeps the two
        // requests in order. Both requests run on the io scheduler, and the answer is handled on
        // the main thread.
        picture.flatMap(new Func1<String, Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call(String path) {
                return RetrofitHelper.getEssayApi().feedPublish(RetrofitHelper.userid, "1319", content, path, "1");
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody responseBody) {
                        CircleProgress.cancelRoundProcessDialog(FeedPublishActivity.this);
                        // Stays -1 when the body is not JSON or lacks "result", so a broken answer
                        // is shown as a failed publish.
                        int resultCode = -1;
                        try {
                            resultCode = new JSONObject(responseBody.string()).getInt("result");
                        } catch (Exception e) {
                        }
                        // Only 1 broadcasts and closes the screen. Any other value keeps the
                        // screen and its text for another try.
                        if (resultCode == 1) {
                            Toast.makeText(FeedPublishActivity.this, R.string.publish_success, Toast.LENGTH_SHORT).show();
                            sendBroadcast(new Intent("com.zennotor.zqyl.feed"));
                            finish();
                        } else {
                            Toast.makeText(FeedPublishActivity.this, R.string.publish_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        CircleProgress.cancelRoundProcessDialog(FeedPublishActivity.this);
                        Toast.makeText(FeedPublishActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
