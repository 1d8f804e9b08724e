/*
 * Dialog that shows a product's image and name beside a QR code generated from a given string, and
 * lets the user save that QR bitmap to the gallery. Views are looked up in onCreate, so
 * setProductData and setQRcodePath must be called after the dialog has been created.
 * createQRcodeImage keeps the bitmap it draws in a field, and the save button later writes that
 * field out. The back key and outside touches cannot cancel the dialog; only iv_close closes it.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanoren.app.R;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.FileUtils;
import com.quanoren.app.widget.GlideRoundTransform;

import java.util.Hashtable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ErCodeDialog extends Dialog implements View.OnClickListener{

    private ImageView iv_close,iv_product_image,iv_er;
    private TextView tv_product_name,tv_save;
    /**
     * Last QR code drawn by createQRcodeImage. It stays null until some content has been encoded,
     * and it is what tv_save stores.
     */
    private Bitmap bitmap;
    public ErCodeDialog(@NonNull Context context) {
        super(context);
    }

    public ErCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setQRcodePath(String path){
        createQRcodeImage(path);
    }

    /**
     * A null model leaves the image and name untouched. The image loads with a placeholder that
     * also serves on error, is center-cropped, and passes through GlideRoundTransform.
     */
    public void setProductData(ArgProductDetailModel detailModel){
        if(detailModel!=null){
            Glide.with(getContext()).load(detailModel.getHeadImage())
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image2)
                    .error(R.drawable.ic_default_image2)
                    .centerCrop()
                    .transform(new GlideRoundTransform(getContext())))
                    .into(iv_product_image);
            tv_product_name.setText(detailModel.getProductName());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agr_er_code);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dialog width is the screen width minus twice view_padding4, truncated to int; for
        // example, a 1080 px screen with a 32 px padding gives 1016 px.
        attributes.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimension(R.dimen.view_padding4) * 2);
        getWindow().setAttributes(attributes);
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_product_image = (ImageView) findViewById(R.id.iv_product_image);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        iv_er = (ImageView) findViewById(R.id.iv_er);
        tv_save = (TextView) findViewById(R.id.tv_save);

        iv_close.setOnClickListener(this);
        tv_save.setOnClickListener(this);

    }

    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }
    /**
     * Make the StaticPart.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ErCodeDialog.java", ErCodeDialog.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.agricultural_new.ErCodeDialog", "android.view.View", "view", "", "void"), 106);
    }
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
        try {
            switch (view.getId()){
                case R.id.iv_close:
                    dismiss();
                    break;
                case R.id.tv_save:
                    // The current time in milliseconds serves as the file name, so each save gets
                    // a new name.
                    FileUtils.saveImageToGallery(bitmap, System.currentTimeMillis()+"");
                    Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    break;
            }
        } finally {
            AspectHelper.aspectOf().arounds(joinPoint);
        }
    }
    public void createQRcodeImage(String content) {    //content为二维码的内容
        // Both sides come from the same dimension resource, giving a square code. The float height
        // is cast to int wherever it is used, matching the truncated width.
        int width = (int) getContext().getResources().getDimension(R.dimen.size_224); // The desired width
        float height =  getContext().getResources().getDimension(R.dimen.size_224);

        try {
            // Null or empty content returns early, leaving any earlier bitmap and image as they
            // were.
            if (content == null || "".equals(content) || content.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 character set hint lets non-ASCII text be encoded.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,width, (int)height, hints);  // 参数顺次为（"二维码内容", 格式, 宽度，高度，设置）

            // Pixels are stored row by row, so module (x, y) lands at index y * width + x; with a
            // width of 448, module (10, 2) is index 906.
            int[] pixels = new int[width * (int) height];

            for (int y = 0; y < (int) height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and the rest become opaque white,
                        // written as ARGB values.
                        pixels[y * width + x] = 0xff000000;     //自定义二维码颜色
                    } else {
                        pixels[y * width + x] = 0xffffffff;     //自定义背景颜色
                    }

                }
            }
            bitmap = Bitmap.createBitmap(width, (int) height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, (int) height);
            iv_er.setImageBitmap(bitmap);  // 将自定义好的二维码图片放置到ImageView中
        } catch (WriterException e) {
            // On an encoding failure the stack trace is printed, and the previous bitmap stays in
            // place because the field is assigned only after encoding succeeds.
            e.printStackTrace();
        }
    }
}
