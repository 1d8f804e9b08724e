/*
 * Shows the paged comment list for one product, identified by the product_type and product_id
 * extras and loaded through ArgriculturNewPresenter with request id 1. Pull-to-refresh resets
 * pageNum to 1 and pull-up advances it. The presenter reports back through the View callbacks,
 * where pageNum decides whether results replace or extend the adapter and which swipe indicator to
 * stop.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.AgrCommentModel;
import com.quanoren.app.ui.home.agricultural_new.adapter.AgrCommentAdapter;

import java.util.ArrayList;

public class CommentListActivity extends BaseActivity implements ArgriculturNewContract.View {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private int pageNum=1;
    private int pageSize=10;
    private int product_type;
    private int product_id;
    private AgrCommentAdapter adapter;
    private ArgriculturNewPresenter presenter;

    public static void startActivity(Activity activity, int product_type, int product_id){
        Intent it=new Intent(activity,CommentListActivity.class);
        it.putExtra("product_type", product_type);
        it.putExtra("product_id", product_id);
        activity.startActivity(it);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_agr_comment_list;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "全部评论");
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView= (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter=new AgrCommentAdapter(this));

    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum=1;
                // The trailing 1 is the request id that onSuccess checks before treating the data
                // as an AgrCommentModel. access_token is inherited from BaseActivity.
                presenter.evaluationList(access_token, product_id,product_type, pageNum,pageSize,1);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                presenter.evaluationList(access_token, product_id,product_type, pageNum,pageSize,1);
            }
        });
    }

    @Override
    protected void initData() {
        // Missing extras default to 0 for both the type and the id.
        product_type=getIntent().getIntExtra("product_type",0);
        product_id=getIntent().getIntExtra("product_id",0);

        // The swipe listeners call through this presenter, so it must exist before a refresh or
        // load-more gesture fires.
        presenter=new ArgriculturNewPresenter(this);
        presenter.evaluationList(access_token, product_id,product_type, pageNum,pageSize,1);
    }

    @Override
    public void loading(boolean isLoading) {
        if(isLoading){
            showLoading();
        }else{
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(@NonNull Object data, int id) {
        if(id==1){
            AgrCommentModel model= (AgrCommentModel) data;
            // Page 1 covers both the first load and a refresh. A null model or an empty list shows
            // the empty state; otherwise the list replaces everything shown.
            if(pageNum==1){
                swipeLayout.setRefreshing(false);
                if(model==null){
                    showNoData();
                }else{
                    ArrayList<AgrCommentModel.AgrComment> lists=model.getEvaluationEntityList();
                    if(lists==null||lists.size()==0){
                        showNoData();
                    }else{
                        adapter.replaceAll(lists);
                        hidePrompt();
                    }
                }
            }else{
                // Later pages are appended. A null model appends nothing, and pageNum keeps its
                // advanced value.
                swipeLayout.setLoadingMore(false);
                if(model!=null){
                    ArrayList<AgrCommentModel.AgrComment> lists=model.getEvaluationEntityList();
                    adapter.addAll(lists);
                }
            }
        }
    }

    @Override
    public void onFailure(@NonNull String msg) {
        // Undoes the load-more increment so the next pull retries the same page; for example, a
        // failed page 3 leaves pageNum at 2.
        if(pageNum==1){
            swipeLayout.setRefreshing(false);
        }else{
            swipeLayout.setLoadingMore(false);
            pageNum--;
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
