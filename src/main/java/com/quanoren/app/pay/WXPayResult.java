/*
 * Holds the pay parameters the server returns for one order, decoded from JSON: the fields a
 * WeChat PayReq needs, plus a separate paysign, a pay text and resultInfo. ShopXoWX.DataBean wraps
 * it, so a shop reply's data.data decodes straight into these fields.
 */
package com.quanoren.app.pay;

/**
 * Pay parameters from the server: the WeChat PayReq fields, or the Alipay order string in
 * resultInfo (pay on the shop's reply).
 */
public class WXPayResult {
    private String appid;
    private String noncestr;
    private String partnerid;
    private String prepayid;
    private String sign;
    /**
     * paysign, pay and resultInfo have only getters, so only the decoded reply fills them. The
     * setters on the other fields let code build or adjust a request by hand.
     */
    private String paysign;
    private String timestamp;
    private String pay;
    private String resultInfo;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPaysign() {
        return paysign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPay() {
        return pay;
    }

    public String getResultInfo() {
        return resultInfo;
    }
}
