/*
 * Nests an SkBean holding temp and a TodayBean holding weather. Either object may be null, so
 * getSk().getTemp() needs getSk() checked first.
 */
package com.quanoren.app.model;

public class WeatherNewModel {
    private SkBean sk;
    private TodayBean today;

    public SkBean getSk() {
        return sk;
    }

    public TodayBean getToday() {
        return today;
    }

    public static class SkBean {
        private String temp;

        public String getTemp() {
            return temp;
        }
    }

    public static class TodayBean {
        private String weather;

        public String getWeather() {
            return weather;
        }
    }
}
