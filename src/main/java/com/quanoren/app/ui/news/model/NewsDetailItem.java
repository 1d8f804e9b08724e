package com.quanoren.app.ui.news.model;

/**
 * One row of the news detail list: its item type and the payload that row's holder casts.
 */
public class NewsDetailItem {
    private int itemType;
    private Object data;

    public NewsDetailItem(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
