/*
 * Shows a QR code for a sale and lets the user switch to a bar code built from a random number
 * passed in by the caller. startActivity packs both values as extras. initView reads rand_num, and
 * initData asks the server for a url and draws it as a QR code. The tv_sure click handler uses
 * iserm to flip between the two images and their labels. Each bitmap is built once and cached in
 * ermBitmap or txmBitmap, so later toggles reuse it.
 */
package com.quanoren.app.ui.qts;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.utils.BarCodeUtil;

import java.util.HashMap;
import java.util.Hashtable;

public class GinneryPoundsERMActivity extends BaseActivity {

    private ImageView iv_erm;
    private TextView tv_sure;
    private TextView tv_dayin;
    /**
     * Set only when the response map has a "url" key; otherwise it stays null for the life of the
     * screen.
     */
    private String erm_url;
    private Bitmap ermBitmap;
    private Bitmap txmBitmap;
    private String rand_num;
    /**
     * True while the QR code and its labels are shown; it starts true because initData draws the
     * QR code first.
     */
    private boolean iserm = true;

    /**
     * sell_number selects the server request and rand_num is the bar code content; both are read
     * back from the intent under these keys.
     */
    public static void startActivity(Activity context, String sell_number, String rand_num) {
        Intent it = new Intent(context, GinneryPoundsERMActivity.class);
        it.putExtra("sell_number", sell_number);
        it.putExtra("rand_num", rand_num);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_pounds_erm;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "棉农二维码");
        iv_erm = (ImageView) findViewById(R.id.iv_erm);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_dayin = (TextView) findViewById(R.id.tv_dayin);
        // May be null if the caller passed none; it goes to BarCodeUtil unchanged.
        rand_num = getIntent().getStringExtra("rand_num");
    }

    @Override
    protected void initListener() {
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Toggle between the QR code and the bar code
                if (iserm) {
                    // The bar code is built lazily on the first switch, then reused from
                    // txmBitmap.
                    if (txmBitmap != null)
                        iv_erm.setImageBitmap(txmBitmap);
                    else
                        createBarCode(rand_num, iv_erm);
                    tv_sure.setText("转二维码");
                    tv_dayin.setText("打印条形码");
                    iserm = false;
                } else {
                    // If the fetch failed or gave no url, erm_url is null and createQRcodeImage
                    // draws nothing, so the view is cleared first.
                    if (ermBitmap != null)
                        iv_erm.setImageBitmap(ermBitmap);
                    else {
                        iv_erm.setImageBitmap(null);
                        createQRcodeImage(erm_url);
                    }
                    tv_sure.setText("转条形码");
                    tv_dayin.setText("打印二维码");
                    iserm = true;
                }
            }
        });
    }

    @Override
    protected void initData() {
        showLoading();
        String sell_number = getIntent().getStringExtra("sell_number");
        // The request is asynchronous, so the user can toggle before erm_url is set; on that path
        // the QR side shows an empty view.
        Task.create(APIService.class).getGinneryPlanterERM(access_token, sell_number).enqueue(new Callback<HashMap<String, String>>() {

            @Override
            public void onSuccess(@Nullable HashMap<String, String> map) {
                cancelLoading();
                // A null map or one without "url" leaves the image empty and shows no message.
                if (map != null && map.containsKey("url")) {
                    erm_url = map.get("url");
                    createQRcodeImage(erm_url);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    //生成二维码
    public void createQRcodeImage(String QRcodeInfo) {
        // Both sides come from the same dimen, so the code is square, in pixels.
        int w = (int) getResources().getDimension(R.dimen.size_224);
        int h = (int) getResources().getDimension(R.dimen.size_224);
        try {
            // Null or empty text leaves ermBitmap and the view unchanged.
            if (QRcodeInfo != null && !"".equals(QRcodeInfo) && QRcodeInfo.length() >= 1) {
                //设置二维码参数
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                QRCodeWriter writer = new QRCodeWriter();
                BitMatrix bitMatrix = writer.encode(QRcodeInfo, BarcodeFormat.QR_CODE, w, h, hints);

                //创建图片
                int[] pixels = new int[w * h];
                // Pixels are stored row by row, so for w = 224 the module at x = 5, y = 2 lands at
                // index 2 * 224 + 5 = 453; set modules become opaque black and the rest opaque
                // white.
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * w + x] = 0xff000000;
                        } else {
                            pixels[y * w + x] = 0xffffffff;
                        }
                    }
                }
                ermBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                // Stride w matches the row-major layout of the pixels array.
                ermBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                iv_erm.setImageBitmap(ermBitmap);
            }
        } catch (WriterException e) {
            // An encoding failure is only logged, and the view keeps whatever it showed before.
            e.printStackTrace();
        }
    }

    public void createBarCode(String randNum, ImageView iv_code) {
        // Fixed pixel size of 400 by 150, independent of the screen dimen used for the QR code.
        txmBitmap = BarCodeUtil.getBarcodeBitmap(randNum, 400, 150);
        iv_code.setImageBitmap(txmBitmap);
    }
}
