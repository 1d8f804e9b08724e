/*
 * Holds aqi, location, tmp, w and wd as Strings. aqi, tmp and w have setters and can be
 * overwritten after loading, while location and wd can only be read.
 */
package com.quanoren.app.model;

public class WeatherModel {
    private String aqi;
    private String location;
    private String tmp;
    private String w;
    private String wd;

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getLocation() {
        return location;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getWd() {
        return wd;
    }
}
