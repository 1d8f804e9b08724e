/*
 * Groups the pieces of one home page load: a banner list, two information lists, weather and a
 * video model, each exposed through a getter and setter and null until set.
 */
package com.quanoren.app.model;

import java.util.ArrayList;

/**
 * 类的功能：首页列表界面，数据model
 */

public class HomeModel {

    private ArrayList<BannerModel> banner;
    /**
     * Read and written only through getTop and setTop, whose names drop the trailing 1 of this
     * field.
     */
    private ArrayList<InformationModel> top1;
    private ArrayList<InformationModel> info;
    private WeatherModel weather;
    private VideoModel videoModel;

    public ArrayList<BannerModel> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<BannerModel> banner) {
        this.banner = banner;
    }

    public ArrayList<InformationModel> getTop() {
        return top1;
    }

    public void setTop(ArrayList<InformationModel> top) {
        this.top1 = top;
    }

    public ArrayList<InformationModel> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<InformationModel> info) {
        this.info = info;
    }

    public WeatherModel getWeather() {
        return weather;
    }

    public void setWeather(WeatherModel weather) {
        this.weather = weather;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

}
