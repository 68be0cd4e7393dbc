package com.jaiky.imagespickers;

import android.widget.LinearLayout;

import com.jaiky.imagespickers.container.b_2;

import java.util.ArrayList;

/**
 * Stand-in for the image picker's settings (see com.jaiky.imagespickers.e), built by ImageConfig.Builder:
 * colours of the title bar, single or multi select with a maximum, a camera tile, a square crop,
 * the already chosen paths, the camera folder, the request code, and the LinearLayout that shows the
 * chosen images (with an add-more tile when asked).
 */
public class ImageConfig {
    final ImageLoader imageLoader;
    int steepToolBarColor;
    int titleBgColor;
    int titleSubmitTextColor;
    int titleTextColor;
    boolean mutiSelect;
    int maxSize = 9;
    boolean showCamera;
    boolean crop;
    LinearLayout container;
    int rowImageSize = 4;
    boolean showAddMore;
    ArrayList<String> pathList = new ArrayList<>();
    String filePath = "/temp";
    int requestCode;
    b_2.a_2 addMoreListener;

    private ImageConfig(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public static class Builder {
        private final ImageConfig config;

        public Builder(ImageLoader imageLoader) {
            config = new ImageConfig(imageLoader);
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder singleSelect() {
            config.mutiSelect = false;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        public Builder crop() {
            config.crop = true;
            return this;
        }

        public Builder setContainer(LinearLayout container) {
            config.container = container;
            return this;
        }

        public Builder setContainer(LinearLayout container, int rowImageSize, boolean showAddMore) {
            config.container = container;
            config.rowImageSize = rowImageSize;
            config.showAddMore = showAddMore;
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public Builder setAddMoreListener(b_2.a_2 addMoreListener) {
            config.addMoreListener = addMoreListener;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
