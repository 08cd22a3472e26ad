/*
 * Stand-in for a ShareSDK platform (WeChat, QQ, ...): share() sends nothing and reports the share
 * as complete to the listener.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The constants are the only values this stub keeps from ShareSDK's Platform.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;

    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_SHARE = 9;

    private final String name;

    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called at once, before share returns, with a map holding only shareType; the
     * real SDK reports after the platform answers.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            HashMap<String, Object> result = new HashMap<>();
            result.put("shareType", params.shareType);
            listener.onComplete(this, ACTION_SHARE, result);
        }
    }

    public static class ShareParams {
        private String title;

        private String text;

        private String imagePath;

        private String imageUrl;

        private String url;

        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
