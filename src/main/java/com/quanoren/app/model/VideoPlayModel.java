/*
 * Holds a list of comments, each with commentator name and avatar, content and created-at text.
 * The comment type does not implement Serializable, so it cannot pass through Java serialization
 * as it stands.
 */
package com.quanoren.app.model;

import java.util.List;

public class VideoPlayModel {
    private List<CommentListBean> commentList;

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public static class CommentListBean {
        private String commentatorAvatar;
        private String commentatorName;
        private String content;
        private String createdAtStr;

        public String getCommentatorAvatar() {
            return commentatorAvatar;
        }

        public String getCommentatorName() {
            return commentatorName;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAtStr() {
            return createdAtStr;
        }
    }
}
