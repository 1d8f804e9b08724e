/*
 * Builds the same ISelectAble shape as PlantAddressModel, but through a constructor instead of
 * outside assignment.
 */
package com.quanoren.app.model;

import chihane.jdaddressselector.ISelectAble;

public class PlantAddressTypeModel implements ISelectAble {
    private String name;
    private long id;

    /**
     * The int id widens to the long field without loss, so getId returns exactly the value passed
     * in.
     */
    public PlantAddressTypeModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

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
