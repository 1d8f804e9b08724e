// Stand-in for the camera OCR SDK's capture screen: the picture comes from the album or the system camera (as
// widget.certificateCamera.CameraActivity takes it), is written to KEY_OUTPUT_FILE_PATH, and the screen answers RESULT_OK
// with KEY_CONTENT_TYPE as given; backing out answers RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_NATIVE_ENABLE = "nativeEnable";
    public static final String KEY_NATIVE_MANUAL = "nativeEnableManual";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        if (savedInstanceState == null) {
            startActivityForResult(com.quanoren.app.widget.certificateCamera.CameraActivity.picker("选择证件照片"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && save(data, getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH))) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_CONTENT_TYPE, getIntent().getStringExtra(KEY_CONTENT_TYPE)));
        }
        finish();
    }

    /** Writes the picture picked to the path. */
    private boolean save(Intent data, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            return com.quanoren.app.widget.certificateCamera.CameraActivity.save(this, data, out);
        } catch (IOException e) {
            return false;
        }
    }
}
