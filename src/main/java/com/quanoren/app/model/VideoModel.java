/*
 * Wraps a list of video entries, each with an int id, title, content, created-at text, an image
 * URL and a video URL.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class VideoModel {
    private List<VideoEntityListBean> videoEntityList;

    public List<VideoEntityListBean> getVideoEntityList() {
        return videoEntityList;
    }

    /**
     * Serializable, so one entry can be passed on whole. createdAtStr is already text, so no date
     * formatting happens here, and id reads 0 when unset.
     */
    public static class VideoEntityListBean implements Serializable {
        private String content;
        private String createdAtStr;
        private int id;
        private String imagesUrl;
        private String title;
        private String url;

        public String getContent() {
            return content;
        }

        public String getCreatedAtStr() {
            return createdAtStr;
        }

        public int getId() {
            return id;
        }

        public String getImagesUrl() {
            return imagesUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
