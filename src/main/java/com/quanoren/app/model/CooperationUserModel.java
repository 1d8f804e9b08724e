/*
 * Wraps a list of members, each with an avatar, contact phone, initials and username, together
 * with an int is_admin flag.
 */
package com.quanoren.app.model;

import java.util.List;

public class CooperationUserModel {
    private List<DataBean> data;
    /**
     * This int flag has no values interpreted here.
     */
    private int is_admin;

    public List<DataBean> getData() {
        return data;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public static class DataBean {
        private String avatar;
        private String contact_phone;
        /**
         * Initials are received as ready-made text, and nothing here derives them from username.
         */
        private String initials;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getInitials() {
            return initials;
        }

        public String getUsername() {
            return username;
        }
    }
}
