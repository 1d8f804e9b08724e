/*
 * Shows a paged list of recommended news. initView wires a vertical RecyclerView to a
 * FragmentNewsCateAdapter, initListener hooks up pull-to-refresh, load-more and item clicks, and
 * initData creates the presenter and requests page 1. Every request goes through
 * presenter.getNewsRecommend with type 1. The response comes back through onSuccess, which sets
 * the title and then replaces or appends rows according to the page field. Refresh and the retry
 * prompt reset the page field to 1, load-more advances it, and onError steps it back after a
 * failed later page.
 */
package com.quanoren.app.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.model.NewsRecommend;
import com.quanoren.app.ui.news.adapter.FragmentNewsCateAdapter;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;

import java.util.List;

public class NewsRecommentActivity extends BaseActivity implements NewsContract.View {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private FragmentNewsCateAdapter adapter;
    private NewsPresenter presenter;

    /**
     * Holds the page of the newest request, set before the request is made, because onSuccess
     * reads it to choose between replacing and appending rows.
     */
    private int page = 1;//页的序号

    /**
     * Opens this screen without extras; everything it shows comes from the request made in
     * initData.
     */
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, NewsRecommentActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_news_recomment;
    }

    @Override
    protected void initView() {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);//去除动画
        recyclerView.setLayoutManager(manager);//设置ListView样式
        adapter = new FragmentNewsCateAdapter(NewsRecommentActivity.this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before the request makes onSuccess treat the reply as a fresh
                // list and replace the adapter contents.
                page = 1;
                presenter.getNewsRecommend(access_token, page,1);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advanced before the request; if the request fails, onError moves it back, so the
                // next load-more asks for the same page again.
                page = page + 1;
                presenter.getNewsRecommend(access_token, page,1);

            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int news_id) {
                Intent it = new Intent(NewsRecommentActivity.this, NewsDetailActivity.class);
                it.putExtra("news_id", news_id);
                startActivityForResult(it, 101);
            }
        });
    }

    @Override
    protected void initData() {
        // The refresh and load-more listeners use presenter only when they fire, so this
        // assignment must happen before any such gesture.
        presenter = new NewsPresenter(this);
        presenter.getNewsRecommend(access_token, page,1);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        page = 1;
        presenter.getNewsRecommend(access_token, page,1);
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Object object, int type) {
        if (type == 1) {
            NewsRecommend model = (NewsRecommend) object;
            // The title is set again from every response, including load-more pages.
            initTitle(R.drawable.ic_back1, model.getTitle());
            List<NewsListModel> data = model.getNews_list();

            if (page == 1) {
                swipeLayout.setRefreshing(false);
                // An empty or missing first page clears the rows and disables load-more, so no
                // further page is requested for an empty list.
                if (data == null || data.size() == 0) {
                    swipeLayout.setLoadMoreEnabled(false);
                    adapter.deleteAll();
                    showNoData();
                } else {
                    swipeLayout.setLoadMoreEnabled(true);
                    adapter.replaceAll(data);
                }
            } else {
                swipeLayout.setLoadingMore(false);
                // An empty later page ends paging: load-more stays disabled until a page-1
                // response with data enables it again.
                if (data == null || data.size() == 0) {
                    showToast(getResources().getString(R.string.load_no_more));
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    adapter.addAll(data);
                }
            }
        }

    }

    @Override
    public void onError(@NonNull String error) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Example: load-more sets page to 3 and the request fails, so page goes back to 2 and the
        // next load-more requests 3 again. A failed first page stays at 1.
        if (page > 1) {
            page = page - 1;
        }
    }
}
