package com.quanoren.app.pay;

/**
 * The shop's pay reply: code 0 is success; data.data holds the pay parameters when a payment is
 * still to be made.
 */
public class ShopXoWX {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private WXPayResult data;

        public WXPayResult getData() {
            return data;
        }
    }
}
