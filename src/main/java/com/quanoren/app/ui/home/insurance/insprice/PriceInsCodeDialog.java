/*
 * Shows a dialog with a QR code drawn from a given string and lets the user save the visible card
 * to the gallery. onCreate inflates the layout, finds the image views and sizes both the
 * background and the window from the screen width. iv_er is only found during onCreate, so
 * setQRcodePath must be called after the dialog has been created, for example after show(). Saving
 * takes a snapshot of the window and crops off a top band of size_45 and a bottom band of size_64.
 * Each click is passed to AspectHelper after it is handled.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanoren.app.R;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.FileUtils;

import java.util.Hashtable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PriceInsCodeDialog extends Dialog implements View.OnClickListener {
    /**
     * Built once in the static block and shared by all instances. Each click pairs it with the
     * dialog and the clicked view.
     */
    private static final JoinPoint.StaticPart CLICK_PART;

    private ImageView iv_close;
    private ImageView iv_er;
    private ImageView iv_save;
    private ImageView iv_bg;
    /**
     * Holds the last QR bitmap that createQRcodeImage drew.
     */
    private Bitmap bitmap;

    static {
        Factory factory = new Factory("PriceInsCodeDialog.java", PriceInsCodeDialog.class);
        CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.home.insurance.insprice.PriceInsCodeDialog", "android.view.View", "v", "",
                "void"), 87);
    }

    public PriceInsCodeDialog(@NonNull Context context) {
        super(context);
    }

    public PriceInsCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Renders straight into iv_er, so the view must already have been found in onCreate.
     */
    public void setQRcodePath(String code){
        createQRcodeImage(code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_price_ins_er_code);
        // The dialog can then be closed only through the close icon, not by the back key or an
        // outside tap.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        //调整dialog的宽高
        iv_bg =  findViewById(R.id.iv_bg);
        // The card width is the screen width minus the padding on both sides. For example, 1080
        // minus 2×40 gives 1000, and the height is 1110×1000/720 = 1541 after integer division.
        // Multiplying before dividing keeps the ratio precise.
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimension(R.dimen.view_padding4)*2);
        RelativeLayout.LayoutParams  rllp = (RelativeLayout.LayoutParams) iv_bg.getLayoutParams();
        int height = (1110*width)/720;
        rllp.height = height;
        rllp.width = width;
        iv_bg.setLayoutParams(rllp);
        WindowManager.LayoutParams attributes= getWindow().getAttributes();
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimension(R.dimen.view_padding4)*2);
        // The window is made size_45 taller than the card. The save branch crops that same top
        // band off.
        attributes.height = (int) (height + getContext().getResources().getDimension(R.dimen.size_45));
        getWindow().setAttributes(attributes);
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_er = (ImageView) findViewById(R.id.iv_er);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_close.setOnClickListener(this);
        iv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(CLICK_PART, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.iv_save:
                        // The decor view's drawing cache gives a bitmap of the whole dialog window
                        // as it is drawn.
                        View decorView = getWindow().getDecorView();
                        decorView.setDrawingCacheEnabled(true);
                        decorView.buildDrawingCache();
                        Bitmap dialogBmp = decorView.getDrawingCache();
                        int top = (int) getContext().getResources().getDimension(R.dimen.size_45);
                        // For a 1600-pixel window with a size_45 of 45 and a size_64 of 64, the
                        // crop starts at y 45 and is 1491 pixels tall across the full window
                        // width.
                        int height = getWindow().getAttributes().height - top - (int)getContext().getResources().getDimension(R.dimen.size_64);
                        Bitmap bitmap = Bitmap.createBitmap(dialogBmp, 0, top, getWindow().getAttributes().width, height);
                        // The crop is made before the cache is destroyed, because the cached
                        // bitmap is released here.
                        decorView.destroyDrawingCache();
                        // The current time in milliseconds is used as the file name, so each save
                        // gets its own name.
                        FileUtils.saveImageToGallery(bitmap, "" + System.currentTimeMillis());
                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            } finally {
                // 点击处理完成后交给切面
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 生成二维码
     */
    public void createQRcodeImage(String url) {
        // The QR image is a square whose side is the size_224 dimension in pixels.
        int QR_WIDTH =(int) getContext().getResources().getDimension(R.dimen.size_224);
        int QR_HEIGHT = (int) getContext().getResources().getDimension(R.dimen.size_224);
        try {
            QRCodeWriter writer = new QRCodeWriter();

            // A null or empty input returns early and leaves iv_er unchanged.
            if (url == null || "".equals(url) || url.length() < 1) {
                return;
            }
            // 把输入的文本转为二维码
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint encodes non-ASCII text as UTF-8 bytes inside the code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);

            // Pixels are stored row by row at index y×width+x. Set modules become opaque black and
            // every other pixel opaque white.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (martix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }

            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);

            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            iv_er.setImageBitmap(bitmap);

        } catch (WriterException e) {
            // An encoding failure is only logged, and iv_er keeps its previous image.
            e.printStackTrace();
        }
    }

    /**
     * Rethrows the throwable unchanged as if unchecked. T is inferred as RuntimeException at the
     * throw site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
