/*
 * Shows a screen titled for featured recommendations whose body is a FragmentProduct placed in the
 * fragment container. A new fragment is added only when the container holds none. After a
 * recreation, the fragment restored by the FragmentManager is therefore kept, and no second one is
 * stacked on top.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.ui.home.snapup.fragment.FragmentProduct;

import java.util.ArrayList;

public class AgricultureProductActivity extends BaseActivity{

    private static final String KEY = "AgricultureProductActivity";
    private FrameLayout fragment;
    private ArrayList<ArgRecommentModel> models;

    /**
     * Needs no extras, and any Context can start it.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AgricultureProductActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_product_agriculture;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "精品推荐");
        fragment = (FrameLayout) findViewById(R.id.fragment);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment , FragmentProduct.getInstance()).commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }
}
