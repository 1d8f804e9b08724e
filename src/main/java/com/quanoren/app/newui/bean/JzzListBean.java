/*
 * Holds one list entry as read-only strings (id, title, content, detail, image, price and unit)
 * plus an isshow flag, the only field with a setter.
 */
package com.quanoren.app.newui.bean;

import java.io.Serializable;

public class JzzListBean implements Serializable {
    private boolean isshow;
    private String content;
    private String detail;
    private String id;
    private String img;
    private String price;
    private String title;
    private String unit;

    public boolean isIsshow() {
        return isshow;
    }

    /**
     * The one mutator: isshow starts false and is the only value callers can change after the bean
     * is filled.
     */
    public void setIsshow(boolean isshow) {
        this.isshow = isshow;
    }

    public String getContent() {
        return content;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getUnit() {
        return unit;
    }
}
