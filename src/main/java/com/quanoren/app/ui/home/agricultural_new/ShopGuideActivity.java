/*
 * Screen that shows a single shopping guide image sized to the full screen width, with no
 * listeners or data to load.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;

public class ShopGuideActivity extends BaseActivity {

    private ImageView ivGuideImage;


    @Override
    protected int getContentView() {
        return R.layout.activity_guide_shop;
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ShopGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "购物指南");
        ivGuideImage = (ImageView) findViewById(R.id.guide_shop_image);
        // The cast requires the image's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams guideShopParams = (LinearLayout.LayoutParams) ivGuideImage.getLayoutParams();
        // Height keeps a 750:1855 width-to-height ratio, and multiplying before dividing limits
        // truncation to the end. For example, a 1080 px wide screen gives 1080 * 1855 / 750 = 2671
        // px.
        int height=getResources().getDisplayMetrics().widthPixels*1855/750;
        guideShopParams.height = height;
        guideShopParams.width = getResources().getDisplayMetrics().widthPixels;
        ivGuideImage.setLayoutParams(guideShopParams);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
