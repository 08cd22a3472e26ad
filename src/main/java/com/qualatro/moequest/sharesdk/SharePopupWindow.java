/*
 * A focusable popup over popup_share. Each of its buttons dismisses it. A platform button also
 * builds ShareParams from the constructor's values and hands them to ShareSDK. The popup registers
 * itself as that platform's listener, so the outcome comes back to onComplete, onError or onCancel
 * and ends in a toast on the stored context. Nothing is shown until a caller displays the popup.
 */
package com.qualatro.moequest.sharesdk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zennotor.zqyl.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * The share panel: a row of platforms and a cancel button. Type 2 shares the picture file at
 * image; type 3 shares the link url with its title, text and image. The platform's result is shown
 * as a toast.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PlatformActionListener {
    /**
     * Context used only for the result toasts, and held for as long as the popup lives.
     */
    private final Context context;

    private final String title;

    private final String text;

    private final String image;

    private final String url;

    /**
     * Share mode: 2 means a local image file, and any other value means a web page.
     */
    private final int type;

    public SharePopupWindow(Context context, String title, String text, String image, String url, int type) {
        // The content view is inflated without a parent, and the popup is full width, content
        // height and focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_share, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.title = title;
        this.text = text;
        this.image = image;
        this.url = url;
        this.type = type;
        // A fully transparent ColorDrawable, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        View view = getContentView();
        view.findViewById(R.id.share_wechat).setOnClickListener(this);
        view.findViewById(R.id.share_moments).setOnClickListener(this);
        view.findViewById(R.id.share_qq).setOnClickListener(this);
        view.findViewById(R.id.share_weibo).setOnClickListener(this);
        view.findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every button dismisses first, so the cancel button, which falls to the default case,
        // only closes the panel.
        dismiss();
        switch (v.getId()) {
            case R.id.share_wechat:
                share("Wechat");
                break;
            case R.id.share_moments:
                share("WechatMoments");
                break;
            case R.id.share_qq:
                share("QQ");
                break;
            case R.id.share_weibo:
                share("SinaWeibo");
                break;
            default:
                break;
        }
    }

    private void share(String platformName) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        // Only 2 takes the image branch. Type 3 and every other value share a web page, where
        // image is read as a URL rather than a file path.
        if (type == 2) {
            params.setShareType(Platform.SHARE_IMAGE);
            params.setImagePath(image);
        } else {
            params.setShareType(Platform.SHARE_WEBPAGE);
            params.setImageUrl(image);
            params.setUrl(url);
        }
        // The listener is set before share so that this popup's callbacks receive the outcome of
        // this request.
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        Toast.makeText(context, R.string.share_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Toast.makeText(context, R.string.share_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Toast.makeText(context, R.string.share_cancel, Toast.LENGTH_SHORT).show();
    }
}
