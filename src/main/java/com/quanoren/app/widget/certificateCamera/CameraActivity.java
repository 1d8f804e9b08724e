package com.quanoren.app.widget.certificateCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Certificate photo screen. Stand-in for the certificate camera: the picture comes from the system
 * camera or from the album, is saved to a file in the cache, and its path goes back to the caller
 * (request code 19, result code 20, read with getResult). Nothing is returned when the user backs
 * out.
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_CODE = 19;
    private static final int RESULT_CODE = 20;
    private static final int PICK = 1;
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_RESULT = "result";

    /**
     * @param type the caller's slot for the picture; each slot gets its own file
     */
    public static void openCertificateCamera(Activity activity, int type) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class).putExtra(EXTRA_TYPE, type), REQUEST_CODE);
    }

    /**
     * The path of the saved picture.
     */
    public static String getResult(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(picker("选择证件照片"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            File file = new File(getCacheDir(), "certificate_" + getIntent().getIntExtra(EXTRA_TYPE, 0) + ".jpg");
            if (save(data, file)) {
                setResult(RESULT_CODE, new Intent().putExtra(EXTRA_RESULT, file.getAbsolutePath()));
            }
        }
        finish();
    }

    /**
     * The chooser of a picture: the album, or the system camera.
     */
    public static Intent picker(String title) {
        Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), title);
        return chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
    }

    /**
     * Copies the album picture, or writes the camera's picture (handed back as a bitmap), to file.
     */
    private boolean save(Intent data, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return save(this, data, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the picture that picker's answer holds (from the album, or the camera's bitmap) to out.
     */
    public static boolean save(Context context, Intent data, OutputStream out) {
        try {
            if (data.getData() != null) {
                try (InputStream in = context.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return true;
            }
            Bitmap bitmap = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            return bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }
}
