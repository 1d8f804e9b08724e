package com.quanoren.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.quanoren.app.UP72Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies a file into the xbdcm folder of external storage (made when missing), where the loan
     * screens read it, under the given name and returns the copy's path, or null when the copy fails.
     */
    public static String FileToLocal(File file, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "xbdcm");
        dir.mkdirs();
        File target = new File(dir, name);
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Adds the bitmap to the system gallery; returns its content URI as text, or null on failure.
     */
    public static String saveImageToGallery(Bitmap bitmap, String name) {
        return MediaStore.Images.Media.insertImage(UP72Application.getInstance().getContentResolver(), bitmap, name, null);
    }

    /**
     * Saves when storage may be written, otherwise asks for that permission first.
     */
    public static void saveImageToGalleryPermissions(Activity activity, Bitmap bitmap, String name) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            saveImageToGallery(bitmap, name);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * A 500 px QR code of the text; null when it cannot be encoded.
     */
    public static Bitmap createQRcodeImage(String url) {
        return BarCodeUtil.encode(url, BarcodeFormat.QR_CODE, 500, 500);
    }

    /**
     * The view as it is laid out now, drawn into a new bitmap.
     */
    public static Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
