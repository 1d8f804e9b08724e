/*
 * Has only setters: pakeName, typeName, viewId and viewName can be written, but the class offers
 * no getter to read them back.
 */
package com.quanoren.app.model;

public class ViewBean {
    private String pakeName;
    private String typeName;
    private int viewId;
    private String viewName;

    public void setPakeName(String pakeName) {
        this.pakeName = pakeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
