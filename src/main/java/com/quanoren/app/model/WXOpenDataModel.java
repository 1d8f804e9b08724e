/*
 * Keeps an openid and a wx_data string in one shared instance for the whole process.
 */
package com.quanoren.app.model;

public class WXOpenDataModel {
    private String openid;
    private String wx_data;
    public static WXOpenDataModel instance;
    /**
     * Creates the instance on the first call and returns that same object afterwards, so values
     * set through it are seen by every later caller.
     */
    public static WXOpenDataModel getWXOpenModel(){
        if (instance == null){
            instance = new WXOpenDataModel();
        }
        return instance;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getWx_data() {
        return wx_data;
    }

    public void setWx_data(String wx_data) {
        this.wx_data = wx_data;
    }
}
