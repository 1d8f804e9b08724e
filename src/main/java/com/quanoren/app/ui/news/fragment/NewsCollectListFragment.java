/*
 * Shows the user's saved news as a paged, pull-to-refresh list. It uses the same layout, adapter
 * and paging rules as the category list, but fetches through getCollectList, which takes no
 * category. The page field chooses between replacing and appending results and is rolled back on
 * failure. Returning from detail with a praise raises that row's thumbs-up count in place.
 */
package com.quanoren.app.ui.news.fragment;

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
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.ui.news.NewsContract;
import com.quanoren.app.ui.news.NewsDetailActivity;
import com.quanoren.app.ui.news.NewsPresenter;
import com.quanoren.app.ui.news.adapter.FragmentNewsCateAdapter;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏新闻列表
 */

public class NewsCollectListFragment extends LazyLoadFragment implements NewsContract.View {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private FragmentNewsCateAdapter adapter;
    private NewsPresenter presenter;
    /**
     * 1-based page of the latest request; refresh and the retry prompt set it to 1, and load-more
     * raises it before requesting.
     */
    private int page = 1;

    /**
     * No arguments are needed, so no Bundle is attached.
     */
    public static NewsCollectListFragment getInstance() {
        return new NewsCollectListFragment();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_news_cate_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new FragmentNewsCateAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Type 1 is passed back to onSuccess, which handles no other type.
                presenter.getCollectList(access_token, page, 1);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so it fetches the next page; onError undoes the step
                // on failure.
                page++;
                presenter.getCollectList(access_token, page, 1);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int news_id) {
                Intent it = new Intent(getContext(), NewsDetailActivity.class);
                it.putExtra("news_id", news_id);
                // The result of request 101 is applied in onActivityResult without checking the
                // request code.
                startActivityForResult(it, 101);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // Passes the inherited access_token as it stands; this method does not read it from
        // UserManager.
        presenter = new NewsPresenter(this);
        presenter.getCollectList(access_token, page, 1);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        page = 1;
        presenter.getCollectList(access_token, page, 1);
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
            List<NewsListModel> models = (ArrayList<NewsListModel>) object;
            // A first-page result replaces the list; a later page is appended.
            if (page == 1) {
                swipeLayout.setRefreshing(false);
                // Example: an empty first page disables load-more, clears the rows and shows the
                // no-data view; an empty page 4 keeps the rows, shows the "no more" toast and
                // disables load-more.
                if (models == null || models.size() == 0) {
                    swipeLayout.setLoadMoreEnabled(false);
                    adapter.deleteAll();
                    showNoData();
                } else {
                    swipeLayout.setLoadMoreEnabled(true);
                    adapter.replaceAll(models);
                }
            } else {
                // The footer spinner is stopped before the result is examined, so it ends in both
                // branches.
                swipeLayout.setLoadingMore(false);
                if (models == null || models.size() == 0) {
                    showToast(getResources().getString(R.string.load_no_more));
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    adapter.addAll(models);
                }
            }
        }
    }

    @Override
    public void onError(@NonNull String error) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Example: a failed load-more of page 3 returns page to 2, so the next load-more asks for
        // 3 again; a failed first page stays at 1.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            int newsId = data.getIntExtra("news_id", 0);
            boolean is_praise = data.getBooleanExtra("is_praise", false);
            // Only the thumbs-up count is updated here, and a row is redrawn only when the praise
            // flag is true.
            ArrayList<NewsListModel> modes = adapter.getModes();
            for (int i = 0; i < modes.size(); i++) {
                NewsListModel mode = modes.get(i);
                if (mode != null && mode != null && mode.getId() == newsId) {
                    if (is_praise) {
                        mode.setThumbs_up(mode.getThumbs_up() + 1);
                        adapter.notifyItemChanged(i);
                    }

                }
            }
        }
    }

}
