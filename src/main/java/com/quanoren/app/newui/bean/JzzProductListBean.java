/*
 * Pairs a product id with a name, both strings exposed through getters only.
 */
package com.quanoren.app.newui.bean;

public class JzzProductListBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
