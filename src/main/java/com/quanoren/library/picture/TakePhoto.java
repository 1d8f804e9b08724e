/*
 * Declares a camera request code constant and a private camera method that takes a Context.
 */
package com.quanoren.library.picture;

import android.content.Context;

public class TakePhoto {

    private final static int REQUEST_CAMERA = 914;

    private void camera(Context context) {
    }
}
