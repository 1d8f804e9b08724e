/*
 * Holds a response's msg text and a data object whose only field is an int status; nothing in the
 * class sets either.
 */
package com.quanoren.app.ui.shop.model;

public class ProductFavorModel {
    private DataBean data;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public static class DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
