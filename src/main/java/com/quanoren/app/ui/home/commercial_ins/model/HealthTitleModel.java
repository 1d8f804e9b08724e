/*
 * Carries one integer type; it reads 0 if the reply omits it.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

public class HealthTitleModel {
    private int type;

    public int getType() {
        return type;
    }
}
