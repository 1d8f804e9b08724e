package com.quanoren.app.widget.address;

import java.util.List;

/**
 * First address level: a province with its cities (JSON keys areaId, areaName, cities).
 */
public class Province implements LinkageFirst<City> {
    private String areaId;
    private String areaName;
    private List<City> cities;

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
    public List<City> getSeconds() {
        return cities;
    }
}
