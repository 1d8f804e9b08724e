/*
 * List screen that shows three fixed sections in a RecyclerView and then fills two of them from
 * the product API. initData seeds the adapter with entries of types 101, 103 and 104, then
 * getProductList replaces the last two with entries that carry the fetched ProductModel.
 * Pull-to-load-more is turned off.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ProductModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.agricultural_new.adapter.AgriculturalNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class AgriculturalNewActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private AgriculturalNewAdapter mAdapter;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, AgriculturalNewActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_agricultural_new;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "地址");
        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.swipe_target);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // A fixed size lets the list skip re-measuring itself when items are replaced in place.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter = new AgriculturalNewAdapter(this));

    }

    @Override
    protected void initListener() {
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        List<AgriculturalType> dataList = new ArrayList<>();
        // Type 101 carries an empty string, while 103 and 104 start with null data until the
        // request returns.
        dataList.add(new AgriculturalType(101, ""));
        dataList.add(new AgriculturalType(103, null));
        dataList.add(new AgriculturalType(104, null));
        mAdapter.replaceAll(dataList);

        getProductList();

    }

    private void getProductList() {
        // Fetches the first page of ten products.
        Task.createVideo(APIService.class)
                .getProductList(access_token, 1, 10)
                .enqueue(new Callback<ProductModel>() {
                    @Override
                    public void onSuccess(@Nullable ProductModel model) {
                        if (model != null) {
                            // Positions 1 and 2 are the two null entries seeded in initData, so
                            // both sections receive the same model. A null model leaves them
                            // unchanged.
                            mAdapter.setItem(1, new AgriculturalType(103, model));
                            mAdapter.setItem(2, new AgriculturalType(104, model));
                        }
                    }

                    // A failure leaves the seeded entries in place and shows nothing.
                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }
}
