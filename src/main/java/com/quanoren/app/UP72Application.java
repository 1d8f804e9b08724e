package com.quanoren.app;

import android.app.Application;

import com.quanoren.library.UP72System;

/**
 * The application: keeps the instance for code that has no Context at hand.
 */
public class UP72Application extends Application {

    private static UP72Application instance;

    public static UP72Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UP72System.getInstance().init(this);
    }
}
