/*
 * Shows one image chosen by the "imgUrl" extra, appended to a fixed base address, under a title
 * set in initView. Glide loads it into a custom target instead of directly into the view. That
 * lets the callback set the ImageView's height so the image fills the screen width at its own
 * aspect ratio before the drawable is shown.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class CommodityOrderLPLCActivity extends BaseActivity {

    ImageView img;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_lplc;
    }

    @Override
    protected void initView() {
        String imgUrl = getIntent().getStringExtra("imgUrl");
        img = (ImageView) findViewById(R.id.img_order_pllc);
        // Disk caching is off, so the image is not kept on disk between loads. The SimpleTarget
        // hands the drawable to the code below instead of placing it in the view.
        Glide.with(this).load("http://images.example/" + imgUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                DisplayMetrics dm = new DisplayMetrics();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // getRealMetrics reports the full physical display, including the areas used
                    // by system bars. It is called only on API 17 and above.
                    CommodityOrderLPLCActivity.this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                }
                int screenWidth = dm.widthPixels;
                int maxImgWidth = screenWidth;
                int imgWidth = resource.getIntrinsicWidth();
                int imgHeight = resource.getIntrinsicHeight();

                // For example, an image 750 wide and 1500 high on a 1080-pixel-wide screen gives a
                // ratio of 0.5, so the height becomes 1080 / 0.5 = 2160.
                double div = ((double) imgWidth) / imgHeight;

                // The int cast drops any fractional pixel.
                int maxImgHeight = (int) (maxImgWidth / div);


                // scale the image height to fill the screen width at the original aspect ratio
                LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) img.getLayoutParams();
                // The cast requires the ImageView's parent to be a LinearLayout, or it throws
                // ClassCastException.
                linearParam.height = maxImgHeight;

                img.setLayoutParams(linearParam);
                img.setImageDrawable(resource);
            }
        });
        // The title is set while the image load is still pending, since the callback above runs
        // later.
        initTitle(R.drawable.ic_back1, "理赔流程");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

}
