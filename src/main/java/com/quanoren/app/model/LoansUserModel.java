/*
 * Serializable tree of loan-user data: an id-card bean, a user bean and two top-level strings.
 * UserBean in turn holds its own Id_cardBean and a list of Indiv_imgBean entries. Every nested
 * class also implements Serializable, because Java serialization needs each object reachable from
 * the root to do so, or writing fails with NotSerializableException. No class declares
 * serialVersionUID, so each gets a computed one that changes when its fields change.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class LoansUserModel implements Serializable {
    /**
     * Top-level card data, a different type from the Id_cardBean nested inside user.
     */
    private IdCardBean id_card;
    private UserBean user;
    private String yiqian_back_id_card;
    private String yiqian_cover_id_card;

    public IdCardBean getId_card() {
        return id_card;
    }

    public UserBean getUser() {
        return user;
    }

    public String getYiqian_back_id_card() {
        return yiqian_back_id_card;
    }

    public String getYiqian_cover_id_card() {
        return yiqian_cover_id_card;
    }

    /**
     * Same five field names as LoansCardModel, but a separate type, so one cannot be cast to the
     * other.
     */
    public static class IdCardBean implements Serializable {
        private String address;
        private String name;
        private String nationality;
        private String num;
        private String sex;

        public String getAddress() {
            return address;
        }

        public String getName() {
            return name;
        }

        public String getNationality() {
            return nationality;
        }

        public String getNum() {
            return num;
        }

        public String getSex() {
            return sex;
        }
    }

    /**
     * Holds the user's own strings plus a nested card bean and an image list; every string,
     * indiv_ann_incm included, stays unparsed text.
     */
    public static class UserBean implements Serializable {
        private String cert_code;
        private String city;
        private String county;
        private String cus_name;
        /**
         * Not the outer IdCardBean: this type carries four image strings rather than card text.
         */
        private Id_cardBean id_card;
        private String indiv_ann_incm;
        private String indiv_houh_reg_add;
        /**
         * Null unless filled; the getter returns this list itself, so a caller's changes alter
         * this object.
         */
        private List<Indiv_imgBean> indiv_img;
        private String indiv_mar_st;
        private String indiv_ntn;
        private String indiv_sex;
        private String indiv_sps_cert_code;
        private String indiv_sps_mobile;
        private String indiv_sps_name;
        private String mobile;
        private String place;
        private String post_addr;

        public String getCert_code() {
            return cert_code;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getCus_name() {
            return cus_name;
        }

        public Id_cardBean getId_card() {
            return id_card;
        }

        public String getIndiv_ann_incm() {
            return indiv_ann_incm;
        }

        public String getIndiv_houh_reg_add() {
            return indiv_houh_reg_add;
        }

        public List<Indiv_imgBean> getIndiv_img() {
            return indiv_img;
        }

        public String getIndiv_mar_st() {
            return indiv_mar_st;
        }

        public String getIndiv_ntn() {
            return indiv_ntn;
        }

        public String getIndiv_sex() {
            return indiv_sex;
        }

        public String getIndiv_sps_cert_code() {
            return indiv_sps_cert_code;
        }

        public String getIndiv_sps_mobile() {
            return indiv_sps_mobile;
        }

        public String getIndiv_sps_name() {
            return indiv_sps_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPlace() {
            return place;
        }

        public String getPost_addr() {
            return post_addr;
        }

        /**
         * Four image strings in two pairs, one with the indiv_ prefix and one without.
         */
        public static class Id_cardBean implements Serializable {
            private String back_img;
            private String cover_img;
            private String indiv_back_img;
            private String indiv_cover_img;

            public String getBack_img() {
                return back_img;
            }

            public String getCover_img() {
                return cover_img;
            }

            public String getIndiv_back_img() {
                return indiv_back_img;
            }

            public String getIndiv_cover_img() {
                return indiv_cover_img;
            }
        }

        /**
         * One entry of indiv_img: an image string with its img_type label.
         */
        public static class Indiv_imgBean implements Serializable {
            private String img;
            private String img_type;

            public String getImg() {
                return img;
            }

            public String getImg_type() {
                return img_type;
            }
        }
    }
}
