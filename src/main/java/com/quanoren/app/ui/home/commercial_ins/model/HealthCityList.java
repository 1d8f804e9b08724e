/*
 * One choice for the jdaddressselector address picker. name is shown, id identifies it, and name
 * is also returned as the argument.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

import chihane.jdaddressselector.ISelectAble;

public class HealthCityList implements ISelectAble {
    private String name;
    private long id;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Object getArg() {
        return name;
    }
}
