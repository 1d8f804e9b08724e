/*
 * Shows the user's consumption records in a pull-to-refresh list. Data loads once in initData and
 * again on each pull. getRecordList fetches the records with the access token, then either fills
 * the adapter or shows the no-data prompt. Load-more is switched off throughout, and no paging is
 * done.
 */
package com.quanoren.app.ui.my.myloans;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ConsumeRecordModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.myloans.adapter.ConsumeRecordAdapter;

import java.util.List;

/**
 * 消费记录
 */

public class ConsumeRecordActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ConsumeRecordAdapter adapter;

    public static void startActivity(Activity context){
        Intent it=new Intent(context,ConsumeRecordActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_consume_record;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"消费记录");
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // Load-more starts off and each callback turns it off again, so only pulling to refresh
        // reloads the list.
        swipeLayout.setLoadMoreEnabled(false);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter=new ConsumeRecordAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRecordList();
            }
        });
    }

    @Override
    protected void initData() {
        getRecordList();
    }

    /**
     * Shows the loader, then fetches the whole record list in one call; both callbacks cancel the
     * loader and stop the refresh indicator.
     */
    private void getRecordList(){
        showLoading();
        Task.create(APIService.class,"https://bank.agri-mall.example/").consumeRecord(access_token).enqueue(new Callback<List<ConsumeRecordModel>>() {
            @Override
            public void onSuccess(@Nullable List<ConsumeRecordModel> models) {
                cancelLoading();
                // Null and empty results are handled the same way: the no-data prompt shows and
                // the old rows are cleared.
                if (models==null||models.size()==0){
                    showNoData();
                    adapter.clearData();
                }else {
                    hidePrompt();
                    adapter.setMyLoansData(models);
                }
                swipeLayout.setLoadMoreEnabled(false);
                // Refresh is stopped on both success and failure, so the pull indicator never
                // stays spinning after a reply.
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
                // A failed request looks like an empty list to the user; the error text is not
                // shown.
                showNoData();
                adapter.clearData();
            }
        });
    }
}
