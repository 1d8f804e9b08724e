/*
 * Holds four lists of user entries: registerList, downList, idCardList and infoList, each declared
 * just above its getter. All four entry types implement Serializable and share icon, userName and
 * userPhone. Only IdCardListBean and DownListBean add a uid. The outer class is not Serializable,
 * so only the entries can pass through Java serialization, and each list is null unless set.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class TPYTGUserAll {
    /**
     * Written with the fully qualified java.util.List in place of an import; the type is the same
     * as List used elsewhere.
     */
    private java.util.List<RegisterListBean> registerList;

    public java.util.List<RegisterListBean> getRegisterList() {
        return registerList;
    }

    private java.util.List<DownListBean> downList;

    public java.util.List<DownListBean> getDownList() {
        return downList;
    }

    private java.util.List<IdCardListBean> idCardList;

    public java.util.List<IdCardListBean> getIdCardList() {
        return idCardList;
    }

    private java.util.List<InfoListBean> infoList;

    public java.util.List<InfoListBean> getInfoList() {
        return infoList;
    }

    /**
     * Same fields as DownListBean but a distinct class, so entries of one cannot be placed in the
     * other's list.
     */
    public static class IdCardListBean implements Serializable {
        private String icon;
        private String uid;
        private String userName;
        private String userPhone;

        public String getIcon() {
            return icon;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }

    /**
     * Like InfoListBean, this type has no uid. Entries of it can only be told apart by name, phone
     * or icon.
     */
    public static class RegisterListBean implements Serializable {
        private String icon;
        private String userName;
        private String userPhone;

        public String getIcon() {
            return icon;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }

    public static class DownListBean implements Serializable {
        private String icon;
        private String uid;
        private String userName;
        private String userPhone;

        public String getIcon() {
            return icon;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }

    public static class InfoListBean implements Serializable {
        private String icon;
        private String userName;
        private String userPhone;

        public String getIcon() {
            return icon;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserPhone() {
            return userPhone;
        }
    }
}
