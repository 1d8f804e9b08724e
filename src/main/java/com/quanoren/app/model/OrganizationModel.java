/*
 * Adapts an organization record to the selector's ISelectAble: getName and getArg both return
 * name, and getId turns the string pro_id into a long through TransitionDUtil.
 */
package com.quanoren.app.model;

import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.TransitionDUtil;

import com.google.gson.annotations.SerializedName;

public class OrganizationModel implements ISelectAble {

    @SerializedName(value = "name", alternate = {"chinese_name"})
    private String name;

    /**
     * Gson fills pro_id from whichever of pro_id, mechanism_code or id is present, but writes it
     * back only under pro_id.
     */
    @SerializedName(value = "pro_id" ,alternate = {"mechanism_code","id"})
    private String pro_id;

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getId() {
        return TransitionDUtil.getInstance().stringTranstitonLong(pro_id);
    }

    @Override
    public Object getArg() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
