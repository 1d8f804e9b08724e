/*
 * Receives an activity's result code and data Intent, without the request code.
 */
package com.quanoren.library_updataapp.utils;

import android.content.Intent;

public interface ActForResultCallback {
    void onActivityResult(int resultCode, Intent data);
}
