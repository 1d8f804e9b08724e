/*
 * Holds order totals and a count, all as Strings, together with a list of BzOrderListBean rows.
 * Each row has time text, an order number, a phone, a total, a name and pInfo.
 */
package com.quanoren.app.model;

import java.util.List;

public class TPYTGModel {
    private List<BzOrderListBean> bzOrderList;
    private String orderNum;
    /**
     * orderNum, paidTotal and unPaidTotal are text, so adding or comparing them needs parsing
     * first.
     */
    private String paidTotal;
    private String unPaidTotal;

    public List<BzOrderListBean> getBzOrderList() {
        return bzOrderList;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getPaidTotal() {
        return paidTotal;
    }

    public String getUnPaidTotal() {
        return unPaidTotal;
    }

    public static class BzOrderListBean {
        private String ctimeStr;
        private String odnumber;
        private String phone;
        private String total;
        private String uname;
        /**
         * pInfo is kept as a raw String, and this class does not convert it into a PInfoBean.
         */
        private String pInfo;

        public String getCtimeStr() {
            return ctimeStr;
        }

        public String getOdnumber() {
            return odnumber;
        }

        public String getPhone() {
            return phone;
        }

        public String getTotal() {
            return total;
        }

        public String getUname() {
            return uname;
        }

        public String getpInfo() {
            return pInfo;
        }
    }

    public static class PInfoBean {
        private String pic;
        private String pname;

        public String getPic() {
            return pic;
        }

        public String getPname() {
            return pname;
        }
    }
}
