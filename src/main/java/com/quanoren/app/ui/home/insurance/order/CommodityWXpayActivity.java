/*
 * Shows a QR code built from the url passed in through startActivity and lets the user save the
 * surrounding layout to the gallery as an image.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.FileUtils;

public class CommodityWXpayActivity extends BaseActivity {

    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.iv_er)
    ImageView ivEr;
    @BindView(R.id.tv_save)
    TextView tvSave;

    /**
     * Stores the url under the "url" extra, the same key initData reads back, so both must change
     * together.
     */
    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, CommodityWXpayActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_commodity_wx_pay;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "微信支付");
    }

    @Override
    protected void initListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the whole llBg container, not just the QR image, and names the file with
                // the current time in milliseconds, so repeated saves get distinct names unless
                // two fall in the same millisecond.
                Bitmap bitmap = FileUtils.createViewBitmap(llBg);
                FileUtils.saveImageToGalleryPermissions(CommodityWXpayActivity.this, bitmap, System.currentTimeMillis() + "");
                Toast.makeText(CommodityWXpayActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        Bitmap bitmap = FileUtils.createQRcodeImage(url);
        // When no bitmap comes back, the image view keeps whatever its layout shows by default.
        if (bitmap != null) {
            ivEr.setImageBitmap(bitmap);
        }
    }
}
