/*
 * Holds an int flag, a like count kept as a String and a share URL. None of them is set by the
 * class itself.
 */
package com.quanoren.app.model;

public class VideoCommentModel {
    private int flag;
    private String likeCount;
    private String shareUrl;

    public int getFlag() {
        return flag;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
