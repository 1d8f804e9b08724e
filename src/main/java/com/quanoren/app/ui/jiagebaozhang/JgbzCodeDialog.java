/*
 * Dialog that builds its views from dialog_jgbz_code in onCreate and then takes a share URL,
 * rendered as a QR bitmap, and a user name through its setters. The close icon dismisses it. The
 * save button draws the ll_card view into a bitmap and writes it to the gallery, named after the
 * current time in milliseconds.
 */
package com.quanoren.app.ui.jiagebaozhang;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.app.R;
import com.quanoren.app.utils.FileUtils;

/**
 * Price-protection share card: the sharer's name and a QR code of the share link; it can be saved to the gallery.
 * Call show() before the setters, they fill views made in onCreate.
 */
public class JgbzCodeDialog extends Dialog implements View.OnClickListener {

    /**
     * Both views stay null until onCreate has run.
     */
    private ImageView iv_er;
    private TextView tv_user_name;

    public JgbzCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jgbz_code);
        iv_er = (ImageView) findViewById(R.id.iv_er);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    public void setQRcodePath(String url) {
        // If the generator returns null, the previously shown image stays in place.
        Bitmap bitmap = FileUtils.createQRcodeImage(url);
        if (bitmap != null) {
            iv_er.setImageBitmap(bitmap);
        }
    }

    public void setUserName(String name) {
        tv_user_name.setText(name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_save) {
            // Only the ll_card area is captured, not the whole dialog window.
            FileUtils.saveImageToGallery(FileUtils.createViewBitmap(findViewById(R.id.ll_card)), String.valueOf(System.currentTimeMillis()));
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
        }
    }
}
