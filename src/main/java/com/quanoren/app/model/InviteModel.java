/*
 * Holds one read-only string with no setter, so it stays null unless reflection fills it.
 */
package com.quanoren.app.model;

public class InviteModel {
    private String cooperative;

    public String getCooperative() {
        return cooperative;
    }
}
