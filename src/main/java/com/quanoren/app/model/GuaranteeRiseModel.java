/*
 * Holds one promotion's display data: a picture reference, two rich-text bodies, and two
 * whole-number settings, timeconf and price, with plain getters and setters.
 */
package com.quanoren.app.model;

/**
 * 顶梁柱保障涨价活动
 */

public class GuaranteeRiseModel {


    /**
     * pictop : http://f.hiphotos.baidu.com/image/h%3D200/sign=5cb3ed3c99086e066a74f4e6e4095ae8/dc54564e9258d10953eab29fd358ccbf6d814dfc.jpg
     * activerule : <p>活动呈现整体状况，阐述活动目的、目标客户定位、场景、活动一些基本规则等信息。</p>
     * activeinfo : <p>活动呈现整体状况，阐述活动目的、目标客户定位、场景、活动一些基本规则等信息。活动呈现整体状况，阐述活动目的、目标客户定位、场景、活动一些基本规则等信息。活动呈现整体状况，阐述活动目的、目标客户定位、场景、活动一些基本规则等信息。</p>
     * timeconf : 1
     * price : 50
     */

    private String pictop;
    /**
     * The sample shows activerule and activeinfo as HTML fragments in paragraph tags, so a plain
     * text view would show the tags literally.
     */
    private String activerule;
    private String activeinfo;
    /**
     * timeconf and price are ints: a price of 50 holds no fraction, and a fractional value cannot
     * be stored in these fields.
     */
    private int timeconf;
    private int price;

    public String getPictop() {
        return pictop;
    }

    public void setPictop(String pictop) {
        this.pictop = pictop;
    }

    public String getActiverule() {
        return activerule;
    }

    public void setActiverule(String activerule) {
        this.activerule = activerule;
    }

    public String getActiveinfo() {
        return activeinfo;
    }

    public void setActiveinfo(String activeinfo) {
        this.activeinfo = activeinfo;
    }

    public int getTimeconf() {
        return timeconf;
    }

    public void setTimeconf(int timeconf) {
        this.timeconf = timeconf;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
