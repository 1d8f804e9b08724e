/*
 * Shows a sale's code in two forms that the user toggles with tv_sure: a QR code built from a URL
 * fetched for sell_number, and a barcode built from the rand_num extra. iserm records which form
 * is on screen. Each bitmap is generated once, cached in ermBitmap or txmBitmap, and reused on
 * later toggles. Every toggle also swaps the labels on tv_sure and tv_dayin to name the other
 * form.
 */
package com.quanoren.app.ui.my.my;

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
     * Stays null until getGinneryPlanterERM returns a map containing "url".
     */
    private String erm_url;
    private String rand_num;

    private Bitmap ermBitmap;
    private Bitmap txmBitmap;

    /**
     * Starts true because the QR form is the initial view, even before its image has loaded. The
     * click handler flips it on every tap.
     */
    private boolean iserm = true;

    public static void startActivity(Activity activity, String sell_number, String rand_num) {
        Intent it = new Intent(activity, GinneryPoundsERMActivity.class);
        it.putExtra("sell_number", sell_number);
        it.putExtra("rand_num", rand_num);
        activity.startActivity(it);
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

        rand_num = getIntent().getStringExtra("rand_num");
    }

    @Override
    protected void initListener() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to the barcode uses the cached bitmap if there is one, otherwise
                // createBarCode builds it from rand_num and caches it.
                if (iserm) {
                    if (txmBitmap != null) {
                        iv_erm.setImageBitmap(txmBitmap);
                    } else {
                        createBarCode(rand_num, iv_erm);
                    }
                    tv_sure.setText("转二维码");
                    tv_dayin.setText("打印条形码");
                    iserm = false;
                } else {
                    if (ermBitmap != null) {
                        iv_erm.setImageBitmap(ermBitmap);
                    } else {
                        // Cleared first because createQRcodeImage returns without setting an image
                        // while erm_url is still null, and the barcode would otherwise stay
                        // visible under the QR labels.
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
        Task.create(APIService.class).getGinneryPlanterERM(access_token, sell_number).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> map) {
                cancelLoading();
                // Without a "url" key nothing is drawn, and toggling back to the QR form retries
                // with a null URL and shows a blank image.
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

    /**
     * 生成二维码
     */
    public void createQRcodeImage(String content) {
        // 二维码大小取自 size_224
        int width = (int) getResources().getDimension(R.dimen.size_224);
        // Both sides come from the same dimension, so the matrix and bitmap are square.
        // getDimension converts the resource to pixels, and the cast truncates any fraction.
        int length = (int) getResources().getDimension(R.dimen.size_224);

        try {
            // Null or empty content returns early and leaves ermBitmap null, so the next toggle to
            // the QR form tries again.
            if (content == null || "".equals(content) || content.length() < 1) {
                return;
            }

            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            QRCodeWriter writer = new QRCodeWriter();
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = writer.encode(content,
                    BarcodeFormat.QR_CODE, width, length, hst);
            // 开始利用二维码数据创建Bitmap图片,分别设为黑白两色
            int[] pixels = new int[width * length];
            // Fills the pixels row by row at index y * width + x. For example, with width 448 the
            // module at x 3, y 2 lands at index 2 * 448 + 3 = 899.
            for (int y = 0; y < length; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            // ARGB_8888 stores the opaque black and white values exactly. The stride passed to
            // setPixels equals width, matching the row-major fill above.
            ermBitmap = Bitmap.createBitmap(width, length,
                    Bitmap.Config.ARGB_8888);
            ermBitmap.setPixels(pixels, 0, width, 0, 0, width, length);

            // 显示到一个ImageView上面
            iv_erm.setImageBitmap(ermBitmap);

        } catch (WriterException e) {
            // When encoding fails, only the stack trace is printed, ermBitmap keeps its previous
            // value and the image view is left unchanged.
            e.printStackTrace();
        }
    }

    public void createBarCode(String context, ImageView imageview) {
        // Uses fixed sizes of 400 and 150 rather than a dimension resource, unlike the QR code.
        txmBitmap = BarCodeUtil.getBarcodeBitmap(context, 400, 150);
        imageview.setImageBitmap(txmBitmap);
    }

}
