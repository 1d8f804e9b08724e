/*
 * Singleton built on the first getInstance call through a holder class; init passes an Application
 * context to FileUtils and throws IllegalStateException for any other context.
 */
package com.quanoren.library;

import android.app.Application;
import android.content.Context;

import com.quanoren.library.utils.FileUtils;

public class UP72System {

    public static UP72System getInstance(){
        return Holder.up72System;
    }

    private UP72System(){

    }

    public void init(Context context){
        if (context instanceof Application){
            FileUtils.getInstance().init(context);
        } else {
            throw new IllegalStateException("Should initialize in application");
        }

    }

    private static class Holder {
        private static UP72System up72System = new UP72System();
    }
}
