/*
 * Models one comment: its text, the author's avatar and phone, creation time, attached images and
 * a start_level. The author and each image are nested beans that are read through getters only.
 */
package com.quanoren.app.model;

import java.util.List;

public class CommentModel {
    private String content;
    private Cotton_user_idBean cotton_user_id;
    private String created_at;
    /**
     * This reads null when no images are assigned, so null and an empty list are two distinct
     * states.
     */
    private List<ImagesBean> images;
    private int start_level;

    public String getContent() {
        return content;
    }

    public Cotton_user_idBean getCotton_user_id() {
        return cotton_user_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public int getStart_level() {
        return start_level;
    }

    public static class Cotton_user_idBean {
        private String avatar;
        private String mobile_phone;

        public String getAvatar() {
            return avatar;
        }

        public String getMobile_phone() {
            return mobile_phone;
        }
    }

    public static class ImagesBean {
        private String image_path;

        public String getImage_path() {
            return image_path;
        }
    }
}
