/*
 * Shows a titled screen with one ImageView holding a barcode bitmap built from a fixed value.
 */
package com.quanoren.app.ui.shop;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.utils.BarCodeUtil;

public class Test1Activity extends BaseActivity {

    private ImageView ivTest;

    @Override
    protected int getContentView() {
        return R.layout.activity_test1;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"条形码");
        ivTest = (ImageView) findViewById(R.id.iv_test);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Width 400 and height 150 are passed to BarCodeUtil as given, and the result goes
        // straight onto the view found in initView.
        Bitmap bitmap = BarCodeUtil.getBarcodeBitmap("10000000091", 400,150);
        ivTest.setImageBitmap(bitmap);
    }

}
