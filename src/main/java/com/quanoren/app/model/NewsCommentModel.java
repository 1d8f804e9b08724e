/*
 * Comment record with content, a time string, an int first flag and a nested UserInfo with avatar
 * and username.
 */
package com.quanoren.app.model;

public class NewsCommentModel {
    private String content;
    private String ctime;
    private int first;
    private UserInfo user_info;

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public int getFirst() {
        return first;
    }

    /**
     * first is the only field with a setter, so it is the only value callers can change after
     * loading.
     */
    public void setFirst(int first) {
        this.first = first;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    /**
     * Static nested bean; getUser_info returns it as-is, null unless filled.
     */
    public static class UserInfo {
        private String avatar;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }
}
