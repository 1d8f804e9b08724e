package com.quanoren.app.widget.address;

import java.util.List;

/**
 * Second address level: a city with its counties (JSON keys areaId, areaName, counties).
 */
public class City implements LinkageSecond<County> {
    private String areaId;
    private String areaName;
    private List<County> counties;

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

    @Override
    public List<County> getThirds() {
        return counties;
    }
}
