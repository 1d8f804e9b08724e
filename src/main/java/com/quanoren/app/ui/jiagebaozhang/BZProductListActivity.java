/*
 * Shows a refreshable list of products fetched from the price API and opens one of two detail
 * screens when a row is tapped. initView builds the list and adapter, and initListener wires the
 * tap handler. initData fires two independent requests: one fills the adapter, and the other
 * stores the product type lists in jgbzProductType. On a tap the handler looks up the model by
 * position and matches its pcode against the two lists in jgbzProductType to choose
 * YBZHomeActivity or BZHomeActivity. Taps do nothing until the type request has delivered a
 * non-null result.
 */
package com.quanoren.app.ui.jiagebaozhang;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.JgbzProductModel;
import com.quanoren.app.model.JgbzProductType;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.jiagebaozhang.two.BZHomeActivity;
import com.quanoren.app.ui.jiagebaozhang.yuyue.YBZHomeActivity;
import com.quanoren.app.ui.jiagebaozhang.yuyue.adapter.BZProductListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BZProductListActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private BZProductListAdapter adapter;
    /**
     * Set only by the type request's success callback. It stays null until then, or stays null if
     * the server returns no body, and the tap handler ignores taps while it is null.
     */
    private JgbzProductType jgbzProductType;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, BZProductListActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bz_product_list;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "价格保障");
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Only pull-to-refresh is kept, because the product request takes no paging argument and
        // the whole list arrives in one response.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter is kept in a field because the tap handler and the list callback both use
        // it, so initView must have run before either of them.
        recyclerView.setAdapter(adapter = new BZProductListAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if(jgbzProductType != null){
                    List<JgbzProductModel> data = adapter.getData();
                    // position indexes adapter.getData(), which holds the list last passed to
                    // replaceAllData.
                    JgbzProductModel jgbzProductModel = data.get(position);
                    ArrayList<String> bm = jgbzProductType.getBm();
                    ArrayList<String> tb = jgbzProductType.getTb();
                    // The two checks are independent, and a pcode found in neither list opens
                    // nothing. Each screen is started with two nulls and the product id.
                    if(bm != null && bm.contains(jgbzProductModel.getPcode())){
                        YBZHomeActivity.startActivity(BZProductListActivity.this,null,null,jgbzProductModel.getId());
                    }
                    if(tb != null && tb.contains(jgbzProductModel.getPcode())){
                        BZHomeActivity.startActivity(BZProductListActivity.this,null,null,jgbzProductModel.getId());
                    }
                }
            }
        });
    }


    @Override
    protected void initData() {
        getInsuranceList();
        getProductType();
    }

    /**
     * 保险产品
     */
    private void getInsuranceList() {
        showLoading();
        // access_token comes from the base class. The request runs asynchronously, and the
        // callback fills the list when it returns.
        Task.create(APIService.class, "https://api.price.example/").getJGProductlist(access_token).enqueue(new com.quanoren.app.task.Callback<ArrayList<JgbzProductModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<JgbzProductModel> insuranceListModels) {
                cancelLoading();

                // A null body and an empty list both show the no-data prompt. Only a non-empty
                // list hides the prompt and replaces the adapter contents.
                if (insuranceListModels != null) {
                    if (insuranceListModels.size() > 0) {
                        hidePrompt();
                        swipeLayout.setLoadMoreEnabled(false);
                        swipeLayout.setRefreshing(false);
                        adapter.replaceAllData(insuranceListModels);
                    } else {
                        showNoData("暂无数据");
                    }
                } else {
                    showNoData("暂无数据");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure the adapter is left untouched, and the network prompt carries the
                // error text while the refresh spinner is stopped.
                cancelLoading();
                showNoNetWork(error);
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 产品类型
     */
    private void getProductType() {
        showLoading();
        Task.create(APIService.class, "https://api.price.example/").gettype(access_token).enqueue(new com.quanoren.app.task.Callback<JgbzProductType>() {
            @Override
            public void onSuccess(@Nullable JgbzProductType insuranceListModels) {
                cancelLoading();
                // A null body is stored as is, which keeps taps ignored. On failure the field
                // keeps whatever value it held before.
                jgbzProductType = insuranceListModels;
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

}
