/*
 * Read-only id, isjoin int and username; an unset isjoin reads as 0.
 */
package com.quanoren.app.model;

public class PriceYYSDModel {
    private int id;
    private int isjoin;
    private String username;

    public int getId() {
        return id;
    }

    public int getIsjoin() {
        return isjoin;
    }

    public String getUsername() {
        return username;
    }
}
