// Stand-in for the imagespickers library's picker screen: it picks from the album through the system's content picker.
package com.jaiky.imagespickers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Copies each picked image to a file under the cache directory and returns the paths, after the ones already chosen. */
public class ImageSelectorActivity extends Activity {
    private ImageConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (ImageConfig) getIntent().getSerializableExtra("config");
        if (savedInstanceState == null) {
            // Only the system content picker opens, so no camera entry appears even after
            // showCamera(), unlike the library's own grid screen.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.mutiSelect);
            startActivityForResult(pick, ImageSelector.IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>(config.pathList);
        int max = config.mutiSelect ? config.maxSize : paths.size() + 1;
        File dir = new File(getCacheDir(), config.filePath);
        dir.mkdirs();
        try {
            for (Uri uri : uris) {
                if (paths.size() >= max) {
                    break;
                }
                File file = new File(dir, System.currentTimeMillis() + "_" + paths.size() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                paths.add(file.getAbsolutePath());
            }
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths));
        finish();
    }
}
