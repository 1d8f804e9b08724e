package com.quanoren.library.utils;

import android.content.Context;

import java.io.File;

/**
 * Holds the app's own storage folder, set up once by UP72System.init.
 */
public class FileUtils {
    private static final FileUtils INSTANCE = new FileUtils();
    private File rootDir;

    public static FileUtils getInstance() {
        return INSTANCE;
    }

    /**
     * External app storage when it is mounted, internal storage otherwise.
     */
    public void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        rootDir = dir != null ? dir : context.getFilesDir();
        rootDir.mkdirs();
    }

    public File getRootDir() {
        return rootDir;
    }
}
