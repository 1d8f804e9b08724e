/*
 * Implements ISelectAble from the address selector library: getName and getArg both return name,
 * and getId returns the long id.
 */
package com.quanoren.app.model;

import chihane.jdaddressselector.ISelectAble;

public class NewPlantAddressModel implements ISelectAble {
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
