/*
 * Shows a paged list of videos and opens the player for the tapped entry. A VideoContract created
 * with this activity as its view fetches each page, and the result comes back through
 * onVideoSuccess, onError, onFailure and loading. Refresh and load-more set the shared pageNum
 * before each request, and the reply handler reads it again to decide whether to replace the list
 * or append to it. pageNum is stepped back when a later page comes back empty or fails. model
 * keeps every loaded entry so that a clicked position can be turned into the entry handed to
 * VideoPlayActivity.
 */
package com.quanoren.app.ui.home.video;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.VideoModel;
import com.quanoren.app.ui.home.video.adapter.ViedoAdapter;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.AspectHelper;

import java.io.Serializable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 视频顯示界面
 */

public class VideoActivity extends BaseActivity implements VideoPresenter.View,
        AbsRecyclerViewAdapter.OnItemClickListener {
    /**
     * Static description of onItemClick, built once in the static block and combined with each
     * call's arguments into the join point reported to AspectHelper.
     */
    private static JoinPoint.StaticPart itemClickPoint;

    /**
     * Created in initData; every page request goes through it.
     */
    private VideoContract persenter;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private ViedoAdapter mAdapter;
    /**
     * Page last requested, starting at 1. When a reply arrives, 1 means replace the list and any
     * higher value means append.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * All entries loaded so far, in the order the adapter shows them, so that a clicked position
     * indexes the same entry here. It is replaced on page 1 and grown on later pages.
     */
    private VideoModel model;

    // join point reported to AspectHelper after each item click
    static {
        Factory factory = new Factory("VideoActivity.java", VideoActivity.class);
        itemClickPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.home.video.VideoActivity",
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                        "void"), 128);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_video;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "视频");
        // A user who is not logged in is sent to the login screen and this activity is finished.
        if (!UserManager.getInstance().isLogin()) {  //没有登录，跳转登录页面
            LoginDefaultActivity.startActivity(this);
            finish();
        }
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        initRecyclerView();
    }


    //初始化recyclerView
    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ViedoAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initListener() {
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request because onVideoSuccess tests pageNum when the reply
                // arrives, and page 1 replaces the list instead of appending to it.
                pageNum = 1;
                persenter.getVideo(pageNum, pageSize);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. If that page comes back empty or fails, it is
                // stepped back, so the next pull asks for the same page again.
                pageNum++;
                persenter.getVideo(pageNum, pageSize);
            }
        });
    }

    @Override
    protected void initData() {
        persenter = new VideoContract(this);
        persenter.getVideo(pageNum, pageSize);
    }


    @Override
    public void onVideoSuccess(VideoModel videoModel) {
        // Example: after two load-mores pageNum is 3 and the reply is appended; after a refresh it
        // is 1 and the list is replaced.
        if (pageNum == 1) {  //当刷新或者进入页面时
            pageNum = 1;
            model = null;
            model = videoModel;
            swipeToLoadLayout.setRefreshing(false);
            mAdapter.getAllModel(videoModel.getVideoEntityList());
        } else {  //上拉刷新
            swipeToLoadLayout.setLoadingMore(false);
            // An empty later page gives the page back: 3 becomes 2, so the next load-more requests
            // page 3 again.
            if (videoModel.getVideoEntityList().size() == 0) {
                pageNum--;
                showToast("没有更多视频");
            } else {
                // Both model and the adapter get the new entries, which keeps click positions in
                // step with model.
                model.getVideoEntityList().addAll(videoModel.getVideoEntityList());
                mAdapter.addModel(videoModel.getVideoEntityList());
            }
        }
        hidePrompt();
    }


    @Override
    public void loading(boolean show) {
        // true hides the loading indicator and false shows it. VideoContract passes false before a
        // request and true once a reply arrives.
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onError(@NonNull String error) {
        // Only the refresh spinner is stopped, because VideoContract calls onError only for an
        // empty first page.
        swipeToLoadLayout.setRefreshing(false);
        showNoData(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        // Page 1 stays at 1; any later page is given back so load-more retries it.
        if (pageNum != 1) {
            pageNum--;
        }
        showNoNetWork(failure);
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // The join point carries this activity, the boxed position and the holder; the finally
            // block reports it to AspectHelper even if starting the player throws.
            JoinPoint point = Factory.makeJP(itemClickPoint, this, this, Conversions.intObject(position), holder);
            try {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // The entry is passed as a Serializable extra under "videoPlay", the key
                // VideoPlayActivity reads in initData.
                intent.putExtra("videoPlay", (Serializable) model.getVideoEntityList().get(position));
                startActivity(intent);
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Sent through rethrow so that checked throwables leave this method unwrapped.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat any throwable as unchecked. The
        // RuntimeException return type only lets callers write "throw rethrow(...)"; the method
        // never returns normally.
        throw (T) thrown;
    }

}
