/*
 * Shows the user's loans in a swipe-to-refresh list and opens a loan's detail screen on tap.
 * initData creates MyLoandPresenter and asks for page 1; load-more asks for later pages, and the
 * presenter calls back into loading, onSuccess and onFailure. The shared page counter decides
 * whether results replace or extend the adapter's rows, and it is stepped back when a load-more
 * comes back empty or fails. A tap passes the chosen loan's view list to MyLoandItemActivity and
 * reports the click to AspectHelper.
 */
package com.quanoren.app.ui.my.myloand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.MyLoandModel;
import com.quanoren.app.ui.my.myloand.adapter.MyLoandAdapter;
import com.quanoren.app.utils.AspectHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的贷款
 */

public class MyLoandActivity extends BaseActivity implements APIPresenter.View,
        AbsRecyclerViewAdapter.OnItemClickListener{
    // static join point describing onItemClick, handed to AspectHelper on each click
    private static JoinPoint.StaticPart itemClickPart = null;
    private MyLoandPresenter presenter;
    private RecyclerView mRecycler;
    private SwipeToLoadLayout swipeLayout;
    private MyLoandAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last page asked for; starts at 1, goes up on load-more and back down when that page is empty
     * or fails.
     */
    private int page=1;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static description of onItemClick (its signature, parameter names and return
     * type) that onItemClick wraps into a JoinPoint for AspectHelper.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MyLoandActivity.java", MyLoandActivity.class);
        itemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.my.myloand.MyLoandActivity",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 123);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_loand;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2,"我的贷款");
        mRecycler=(RecyclerView)findViewById(R.id.swipe_target);
        mLinearLayoutManager=new LinearLayoutManager(this);
        swipeLayout=(SwipeToLoadLayout)findViewById(R.id.swipeLayout);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mAdapter=new MyLoandAdapter(mRecycler);
        mRecycler.setAdapter(mAdapter);
        initPrompt();
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh only reloads while the first page alone is shown; once more pages are
                // loaded, the gesture is ended with no request, so the appended rows stay.
                if(page==1){
                    presenter.getLoand(access_token,1,1);
                }else{
                    swipeLayout.setRefreshing(false);
                }

            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                // The page number is also passed as the result type, so every page after the first
                // takes the append branch of onSuccess; for example, page 2 comes back with type
                // 2.
                presenter.getLoand(access_token,page,page);
            }
        });

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        presenter=new MyLoandPresenter(this);
        presenter.getLoand(access_token,1,1);
    }

    @Override
    public void loading(boolean loading) {
        // The presenter passes false before a request and true once it ends, so false shows the
        // indicator and true dismisses it.
        if (loading) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object o) {

    }

    @Override
    public void onSuccess(Object o,int type) {

        List<MyLoandModel> list=(List<MyLoandModel>)o;
        // Type 1 is a first load or refresh and replaces the rows; any other type is a load-more
        // page and is appended.
        if(type==1){
            swipeLayout.setRefreshing(false);
            mAdapter.replaceAll(list);
        }else{
            swipeLayout.setLoadingMore(false);
            // An empty page ends paging: load-more is switched off and page is stepped back, so
            // asking for page 3 and getting no rows leaves page at 2.
            if(list.size()==0){
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
                page--;
            }else{
                mAdapter.addAll(list);
            }

        }
        hidePrompt();
    }

    @Override
    public void onError(@NonNull String error) {
        showNoData(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        // MyLoandPresenter reports every failed request here.
        swipeLayout.setRefreshing(false);
        // Only a failed load-more rolls back the page counter and shows the message; a failed
        // first load or refresh just stops the refresh indicator.
        if(swipeLayout.isLoadingMore()){
            swipeLayout.setLoadingMore(false);
            page--;
            showToast(failure);
        }
    }

    @Override
    public void onItemClick(int itemId, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // Packs this call's target and arguments, with itemId boxed, into a JoinPoint for
            // AspectHelper.
            JoinPoint point = Factory.makeJP(itemClickPart, this, this, Conversions.intObject(itemId), holder);
            try {
                Intent intent=new Intent(MyLoandActivity.this,MyLoandItemActivity.class);
                Bundle bundle=new Bundle();
                // itemId indexes the adapter list; the key must match the one MyLoandItemActivity
                // reads.
                bundle.putParcelableArrayList("MyLoandItem",mAdapter.getMyLoandModels().get(itemId).getView());
                intent.putExtras(bundle);
                startActivity(intent);
            } finally {
                // Runs in finally, so AspectHelper gets the JoinPoint even when building the
                // Intent or starting the activity throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so any throwable leaves unchanged; the method never returns,
        // and its RuntimeException return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
