package com.quanoren.library.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes one photo with the camera (start(1)) or picks one from the album (start(2)), then, after crop(), cuts the
 * centre to the asked aspect. The caller's onActivityResult hands its result to getImagePath.
 */
public class Picture {

    private static final int CAMERA = 1;
    /**
     * The pick in progress: its result comes back to an onActivityResult that only has the codes.
     */
    private static Picture pending;

    private final Activity activity;
    private boolean crop;
    private int aspectX, aspectY;
    private int requestCode;
    private File file;

    private Picture(Activity activity) {
        this.activity = activity;
    }

    public static Picture of(Activity activity) {
        return new Picture(activity);
    }

    public Picture crop() {
        crop = true;
        return this;
    }

    public Picture asSquare() {
        return withAspect(1, 1);
    }

    public Picture withAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public void start(int requestCode) {
        this.requestCode = requestCode;
        file = new File(activity.getExternalCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        Intent intent;
        if (requestCode == CAMERA) {
            // Same provider and folder as the app's update download.
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".updateFileProvider", file)
                    : Uri.fromFile(file);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        pending = this;
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * @return the picture's file path, or null when the result is not this pick's or it was cancelled
     */
    public static String getImagePath(int requestCode, int resultCode, Intent data) {
        Picture picture = pending;
        if (picture == null || requestCode != picture.requestCode) {
            return null;
        }
        pending = null;
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        try {
            if (requestCode != CAMERA) {
                if (data == null || data.getData() == null) {
                    return null;
                }
                try (InputStream in = picture.activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(picture.file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            if (picture.crop && picture.aspectX > 0 && picture.aspectY > 0) {
                picture.cropFile();
            }
            return picture.file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Keeps the largest centred part with the aspect x:y, e.g. 400x300 as a square gives the middle 300x300.
     */
    private void cropFile() throws IOException {
        Bitmap source = BitmapFactory.decodeFile(file.getPath());
        if (source == null) {
            throw new IOException("not an image: " + file);
        }
        int width = source.getWidth();
        int height = width * aspectY / aspectX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * aspectX / aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
