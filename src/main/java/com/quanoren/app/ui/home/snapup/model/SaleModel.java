package com.quanoren.app.ui.home.snapup.model;

/**
 * One row of the sale list: its view type and the payload that row's holder casts.
 */
public class SaleModel {
    private int type;
    private Object data;

    public SaleModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
