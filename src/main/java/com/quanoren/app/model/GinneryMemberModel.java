/*
 * Holds one User_listBean, which groups GinneryMemberItemModel lists under seven separately named
 * fields, read through getters only; any list may be null when never assigned.
 */
package com.quanoren.app.model;

import java.util.List;

public class GinneryMemberModel {
    private User_listBean user_list;

    public User_listBean getUser_list() {
        return user_list;
    }

    public static class User_listBean {
        private List<GinneryMemberItemModel> bangfang;
        private List<GinneryMemberItemModel> guanliyuan;
        private List<GinneryMemberItemModel> tiaomaji;
        private List<GinneryMemberItemModel> weihuakou;
        /**
         * These three fields use CJK identifiers, which Java allows, and they are members distinct
         * from the ASCII-named lists above; code must call the matching getters, and renaming any
         * field changes the name reflection sees.
         */
        private List<GinneryMemberItemModel> 喂花口;
        private List<GinneryMemberItemModel> 磅房;
        private List<GinneryMemberItemModel> 管理员;

        public List<GinneryMemberItemModel> getBangfang() {
            return bangfang;
        }

        public List<GinneryMemberItemModel> getGuanliyuan() {
            return guanliyuan;
        }

        public List<GinneryMemberItemModel> getTiaomaji() {
            return tiaomaji;
        }

        public List<GinneryMemberItemModel> getWeihuakou() {
            return weihuakou;
        }

        public List<GinneryMemberItemModel> get喂花口() {
            return 喂花口;
        }

        public List<GinneryMemberItemModel> get磅房() {
            return 磅房;
        }

        public List<GinneryMemberItemModel> get管理员() {
            return 管理员;
        }
    }
}
