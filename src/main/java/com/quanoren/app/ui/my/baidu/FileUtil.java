/*
 * Builds File objects in the app's private files directory for saved images. getSaveFile always
 * returns the same fixed name. getSaveFileZ and getSaveFileF name the file after the current time
 * in milliseconds, so calls made in different milliseconds give different files.
 */
package com.quanoren.app.ui.my.baidu;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static File getSaveFile(Context context) {
        String filePath=context.getFilesDir().getAbsolutePath()+"/shenfenzhengzhengmian.jpg";
        return new File(filePath);
    }

    public static File getSaveFileZ(Context context) {
        return new File( context.getFilesDir(), getName() + ".jpg");
    }
    public static File getSaveFileF(Context context) {
        return new File( context.getFilesDir(), getName() + ".jpg");
    }


    public static long getName() {
        return System.currentTimeMillis();
    }
}
