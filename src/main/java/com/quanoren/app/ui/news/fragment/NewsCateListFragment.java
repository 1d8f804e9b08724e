/*
 * Shows one news category as a paged, pull-to-refresh list and opens the detail screen for a
 * tapped item. A NewsPresenter fetches pages by category id and page number and reports back
 * through loading, onSuccess and onError. The shared page field decides whether a result replaces
 * the list or is appended, and it is rolled back when a request fails. When the detail screen
 * returns, the matching row's counters are raised locally without a refetch. Visibility changes
 * from the parent pager start and end a timing record for this category on a background task.
 */
package com.quanoren.app.ui.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.NewsListModel;
import com.quanoren.app.ui.news.NewsContract;
import com.quanoren.app.ui.news.NewsDetailActivity;
import com.quanoren.app.ui.news.NewsPresenter;
import com.quanoren.app.ui.news.adapter.FragmentNewsCateAdapter;
import com.quanoren.app.ui.news.viewholder.OnItemClickListener;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsCateListFragment extends LazyLoadFragment implements NewsContract.View {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private FragmentNewsCateAdapter adapter;
    private NewsPresenter presenter;
    /**
     * Read from the "cate_id" argument in initData; every list request and the timing record key
     * use it.
     */
    private int currentCateId;
    String tabName;
    /**
     * 1-based page of the latest request: refresh and the retry prompt reset it to 1, load-more
     * raises it before requesting, and onSuccess compares it with 1 to choose between replacing
     * and appending.
     */
    private int page = 1;

    /**
     * Arguments go into a Bundle so they survive fragment re-creation; initData reads them back
     * under the same keys.
     */
    public static NewsCateListFragment getInstance(int cate_id, String tabName) {
        NewsCateListFragment fragment = new NewsCateListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cate_id", cate_id);
        bundle.putString("tabname",tabName);
        fragment.setArguments(bundle);
        return fragment;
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
                // The last argument 1 is the request type passed back to onSuccess, which ignores
                // every other type.
                presenter.getNewsList(access_token, currentCateId, page, 1);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the call so the request asks for the next page; onError lowers it
                // again if the request fails.
                page++;
                presenter.getNewsList(access_token, currentCateId, page, 1);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int news_id) {
                Intent it = new Intent(getContext(), NewsDetailActivity.class);
                it.putExtra("news_id", news_id);
                // Request code 101 is not checked in onActivityResult; any RESULT_OK result that
                // carries a news id is applied.
                startActivityForResult(it, 101);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // With no logged-in user, the inherited access_token keeps whatever value it already held.
        if (UserManager.getInstance().getUserModel() != null) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
        }

        presenter = new NewsPresenter(this);
        currentCateId = getArguments().getInt("cate_id");
        tabName = getArguments().getString("tabname");
        // Must run after the presenter and the category id are set, because the first page request
        // uses both.
        presenter.getNewsList(access_token, currentCateId, page, 1);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        page = 1;
        presenter.getNewsList(access_token, currentCateId, page, 1);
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
            // The cast assumes the presenter delivers an ArrayList of NewsListModel for type 1.
            List<NewsListModel> models = (ArrayList<NewsListModel>) object;
            // Example: page 1 with an empty result disables load-more, clears the adapter and
            // shows the no-data view, while page 3 with an empty result keeps the rows, shows the
            // "no more" toast and disables load-more.
            if (page == 1) {
                swipeLayout.setRefreshing(false);
                if (models == null || models.size() == 0) {
                    swipeLayout.setLoadMoreEnabled(false);
                    adapter.deleteAll();
                    showNoData();
                } else {
                    adapter.replaceAll(models);
                    swipeLayout.setLoadMoreEnabled(true);
                }
            } else {
                // The footer spinner is stopped first so it ends whether or not rows arrive.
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
        // Example: load-more from page 2 raises page to 3; if that fails, page drops back to 2 so
        // the next load-more asks for 3 again. A failed page-1 request leaves page at 1.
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
            // Rows are changed in place in the adapter's own list, and only the changed position
            // is redrawn.
            ArrayList<NewsListModel> modes = adapter.getModes();
            for (int i = 0; i < modes.size(); i++) {
                NewsListModel mode = modes.get(i);
                if (mode != null && mode != null && mode.getId() == newsId) {
                    if (is_praise) {
                        mode.setThumbs_up(mode.getThumbs_up() + 1);
                    }
                    // The read count goes up on every return from detail; thumbs-up only goes up
                    // when the detail screen reported a praise.
                    mode.setRead_num(mode.getRead_num() + 1);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Set when a start record is sent, so an end record goes out only after a matching start and
     * not for an initial invisible hint.
     */
    boolean hasStarted = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasStarted = true;
            // The record key is the string "13" followed by the category id, joined as text, so
            // category 7 gives "137". The work runs on the pool with a delay argument of 100.
            ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
                @Override
                public void run() {
                    HHUtil.onRecordStart("13" + currentCateId, "13", "NewsCateListFragment",
                            "链花头条" + "-" + tabName, tabName);
                }
            }, 100);

        } else if (hasStarted) {
            // Cleared so that repeated invisible hints send only one end record.
            hasStarted = false;
            //不可见
            ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
                @Override
                public void run() {
                    HHUtil.onRecordEnd("13" + currentCateId, "13", "NewsCateListFragment",
                            "链花头条" + "-" + tabName, tabName);
                }
            }, 100);

        }
    }
}
