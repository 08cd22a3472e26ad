/*
 * Stand-in for the GalleryPick picker library: the picker's settings, kept as the app makes them.
 */
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.List;

public class GalleryConfig {
    private final Builder builder;

    private GalleryConfig(Builder builder) {
        this.builder = builder;
    }

    public ImageLoader getImageLoader() {
        return builder.imageLoader;
    }

    public IHandlerCallBack getIHandlerCallBack() {
        return builder.iHandlerCallBack;
    }

    public static class Builder {
        private ImageLoader imageLoader;

        private IHandlerCallBack iHandlerCallBack;

        /**
         * These five settings have no getters here and nothing reads them, unlike the real
         * GalleryConfig, which hands them to the picker.
         */
        private List<String> pathList;

        private boolean multiSelect;

        private boolean crop;

        private boolean isShowCamera;

        private String filePath;

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            this.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder pathList(List<String> pathList) {
            this.pathList = pathList;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder crop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            this.isShowCamera = isShowCamera;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
