/*
 * Seller side of the flow: lists the current cart for the store named in the Intent, sums its item
 * count and price, and on confirm creates an order whose returned string is shown as a QR code.
 * initData sets the store name and calls getCarList, which fills the list and the totals. The
 * confirm button calls sendOrder; its result's "data" entry goes to showOrderCode, which opens a
 * dialog, and createQRcodeImage draws the bitmap into it. The loading indicator started in
 * sendOrder is closed by whichever of these steps ends the flow.
 */
package com.quanoren.app.ui.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.shop.adapter.StoreAssistSellerAdapter;
import com.quanoren.app.ui.shop.model.ShopCartModel;
import com.quanoren.app.utils.StringUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class StoreAssistSellerActivity extends BaseActivity {
    private ImageView iv_store;
    private TextView tv_store_name;
    private RelativeLayout rl_to_store;
    private TextView tv_total_count, tv_price, tv_complete_assist;
    private RecyclerView recyclerview;
    private StoreAssistSellerAdapter adapter;


    /**
     * store_name is used only as the label text.
     */
    public static void startActivity(Activity context, String store_name) {
        Intent it = new Intent(context, StoreAssistSellerActivity.class);
        it.putExtra("store_name", store_name);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_store_assist_seller;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "确认订单");
        iv_store = (ImageView) findViewById(R.id.iv_store);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        rl_to_store = (RelativeLayout) findViewById(R.id.rl_to_store);
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_complete_assist = (TextView) findViewById(R.id.tv_complete_assist);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(null);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter = new StoreAssistSellerAdapter(recyclerview));
    }

    @Override
    protected void initListener() {
        // The store row simply closes this screen and returns to the caller.
        rl_to_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_complete_assist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOrder();
            }
        });
    }

    @Override
    protected void initData() {
        tv_store_name.setText(getIntent().getStringExtra("store_name"));
        getCarList();
    }

    private void getCarList() {
        showLoading();
        Task.createShop(ShopService.class, "http://shop.example/")
                .ndCartIndex(access_token)
                .enqueue(new Callback<ShopCartModel>() {
                    @Override
                    public void onSuccess(@Nullable ShopCartModel shopCartModel) {
                        cancelLoading();
                        // A null model and a null data list both fall through to the zero labels.
                        List<ShopCartModel.DataBean> data = shopCartModel != null ? shopCartModel.getData() : null;
                        if (data != null) {
                            adapter.replaceAllData(data);

                            int count = 0;
                            double totalPrice = 0.0;
                            for (ShopCartModel.DataBean dataBean : data) {
                                // The totals are local, so every load starts from zero; one row
                                // with price "4.0" and stock "3" gives 12.0 and 3 items.
                                totalPrice += Double.valueOf(dataBean.getPrice()) * Integer.valueOf(dataBean.getStock());
                                count += Integer.valueOf(dataBean.getStock());
                            }
                            tv_total_count.setText("共" + count + "件");
                            tv_price.setText("¥" + StringUtils.getPrice(totalPrice + ""));
                        }else{
                            tv_total_count.setText("共0件");
                            tv_price.setText("¥0");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }

    private void sendOrder() {
        showLoading();
        Task.createShop(ShopService.class, "http://shop.example/")
                .ndsendorder(access_token)
                .enqueue(new Callback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable HashMap<String, String> map) {
                        // The "data" entry is the text encoded into the QR code; a null map just
                        // ends the loading state.
                        if (map!=null){
                            String codeUrl = map.get("data");
                            showOrderCode(codeUrl);
                        }else{
                            cancelLoading();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }

    private void showOrderCode(String codeUrl) {
        // The dialog is shown before the image is drawn; the bitmap is then set on the view that
        // is already displayed.
        View view=View.inflate(this,R.layout.dialog_store_assist_code,null);
        new AlertDialog.Builder(this).setView(view).show();
        ImageView iv_code=(ImageView) view.findViewById(R.id.iv_code);
        createQRcodeImage(codeUrl, iv_code);
    }

    public void createQRcodeImage(String path, ImageView im) {
        // Both sides come from the same dimension resource, so the code is square and measured in
        // pixels.
        int QR_WIDTH = (int) getResources().getDimension(R.dimen.size_224);
        int QR_HEIGHT = (int) getResources().getDimension(R.dimen.size_224);

        try {
            // A null or empty path ends loading and leaves the dialog without an image.
            if (path == null || "".equals(path) || path.length() < 1) {
                cancelLoading();
                return;
            }
            // The UTF-8 hint lets non-ASCII text in the path be encoded.
            Hashtable<EncodeHintType, String> hst = new Hashtable();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(path, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            // Pixels are stored row by row, so module (x, y) sits at y*QR_WIDTH + x; with width W,
            // module (3, 2) is at index 2W+3.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and unset ones opaque white, so the code
                        // reads on any background.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // The stride equals the width because the rows in pixels are packed with no padding.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            im.setImageBitmap(bitmap);
            cancelLoading();
        } catch (WriterException e) {
            // If encoding throws, the stack trace is printed and no image is set.
            e.printStackTrace();
        }
    }
}
