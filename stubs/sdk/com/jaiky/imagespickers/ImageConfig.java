// Stand-in for the imagespickers library's ImageConfig, written from this app's calls.
package com.jaiky.imagespickers;

import java.io.Serializable;
import java.util.ArrayList;

/** What to pick: one or several images, at most maxSize in all (counting pathList, the images already chosen). */
public class ImageConfig implements Serializable {
    boolean mutiSelect = true;
    int maxSize = 9;
    ArrayList<String> pathList = new ArrayList<>();
    String filePath = "";

    public static class Builder {
        private final ImageConfig config = new ImageConfig();

        /**
         * The loader is ignored, and the colour, camera and preview options leave the config
         * unchanged, although the library applies each of them.
         */
        public Builder(ImageLoader imageLoader) {
        }

        public Builder steepToolBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public Builder closePreview() {
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder singleSelect() {
            config.mutiSelect = false;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder pathList(ArrayList<String> pathList) {
            config.pathList = pathList;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
