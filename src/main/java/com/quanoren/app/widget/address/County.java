/*
 * Holds one county as Gson fills it; getName supplies the row label in the address picker dialog,
 * and getId gives the area id.
 */
package com.quanoren.app.widget.address;

/**
 * Third address level (JSON keys areaId, areaName).
 */
public class County implements LinkageThird {
    private String areaId;
    private String areaName;

    @Override
    public Object getId() {
        return areaId;
    }

    @Override
    public String getName() {
        return areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
