package com.quanoren.app.ui.home.home;

/**
 * Holds the last known location of the home screen (0 until one is set).
 */
public class HomeFragment {

    public static double LATITUDE;
    public static double LONGITUDE;
}
