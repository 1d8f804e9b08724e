// Stand-in for the imagespickers library's ImageSelector, written from this app's calls.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;

/** Opens the picker; the chosen file paths come back to onActivityResult(1002, RESULT_OK) under "select_result". */
public class ImageSelector {
    public static final int IMAGE_REQUEST_CODE = 1002;
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class).putExtra("config", config),
                IMAGE_REQUEST_CODE);
    }
}
