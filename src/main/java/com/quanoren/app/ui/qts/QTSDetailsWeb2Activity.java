/*
 * Shows a fixed details layout with a right-side title action that saves the llContent container
 * as an image. Tapping the action measures and lays out the container at its current size, draws
 * it onto a bitmap with a white background, and writes it as a JPEG under a folder in external
 * storage. It then sends a media-scanner broadcast so the gallery can pick up the new file.
 */
package com.quanoren.app.ui.qts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QTSDetailsWeb2Activity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QTSDetailsWeb2Activity.class);
        context.startActivity(intent);
    }

    public QTSDetailsWeb2Activity() {
    }

    private LinearLayout llContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_qts_details2;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "交售信息明细", "保存图片");
        llContent = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickTitleRight(View v) {
        int width = llContent.getWidth();
        int height = llContent.getHeight();
        // The view's current width and height decide the bitmap size, so the image matches what is
        // laid out on screen.
        saveImageToGallery(createBitmap3(llContent, width, height));
    }

    public Bitmap createBitmap3(View v, int width, int height) {
        // EXACTLY specs force the view to measure at the given size. Calling layout at origin 0,0
        // then sets getWidth and getHeight to that size before the bitmap is created.
        int makeWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int makeHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(makeWidth, makeHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // JPEG has no alpha channel, so filling with white first gives areas the view leaves
        // transparent a defined background in the saved image.
        c.drawColor(Color.WHITE);
        v.draw(c);
        return bmp;
    }

    public int saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(root, "链花");
        if (!appDir.exists()) {
            // mkdirs also creates any missing parent directories. Its boolean result is not
            // checked, and a failure surfaces later when the stream is opened.
            appDir.mkdirs();
        }

        long timeStamp = System.currentTimeMillis();

        //格式化为所需要的字符串
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        // The name comes from the current local time, formatted to the second with dashes and an
        // underscore.
        String picName = format.format(new Date(timeStamp));

        String fileName = picName + ".jpg";
        File file = new File(appDir, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting the compress call accepts.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            // The stream is flushed before the broadcast so the file contents are written when the
            // media scanner is told about the file.
            fos.flush();

            //把文件插入到系统图库
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(file.getPath()))));

            // Returns 2 on success and -1 when opening or writing the file throws. The finally
            // block closes the stream on both paths.
            return 2;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
