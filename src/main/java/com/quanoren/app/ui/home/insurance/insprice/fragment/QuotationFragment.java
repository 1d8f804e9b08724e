/*
 * Shows a paged list of market quotations in a vertical RecyclerView inside a SwipeToLoadLayout.
 * initView builds the list, initListener ties pull-to-refresh and load-more to the presenter, and
 * initData creates the presenter and asks for page 1. The presenter answers through loading,
 * onSuccess and onFailure. The pagesize field is shared by all of these: it holds the page of the
 * request in flight, and onSuccess reads it to decide whether to replace the list or append to it.
 */
package com.quanoren.app.ui.home.insurance.insprice.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.QuotationUrl;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceContract;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPricePresenter;
import com.quanoren.app.ui.home.insurance.insprice.adapter.QuotationAdapter;

import java.util.ArrayList;

public class QuotationFragment extends LazyLoadFragment implements CommodityPriceContract.View {

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private QuotationAdapter adapter;
    private CommodityPricePresenter presenter;
    /**
     * Holds a page number, not a count of items. It starts at 1, refresh resets it to 1, load-more
     * raises it, and a failed request lowers it again.
     */
    private int pagesize = 1;
    private TextView tv_update_status;

    public static QuotationFragment getInstance() {
        return new QuotationFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_quotation;
    }

    @Override
    protected void initView(@NonNull View view) {
        tv_update_status = (TextView) view.findViewById(R.id.tv_update_status);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        // The fixed size lets the list skip re-measuring itself when its content changes, and the
        // null animator turns off change animations when rows are replaced.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new QuotationAdapter();
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onSuccess take the replace branch.
                pagesize = 1;
                presenter.getMarketList(0, access_token, pagesize);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, so onFailure can lower it again and the
                // next load-more retries the same page.
                pagesize++;
                presenter.getMarketList(0, access_token, pagesize);
            }
        });
    }


    @Override
    protected void initData(@NonNull View view) {
        // The swipe listeners and onClickPrompt call this presenter, so they rely on it being
        // created here before any swipe or prompt tap happens.
        presenter = new CommodityPricePresenter(this);
        presenter.getMarketList(0, access_token, pagesize);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    public void loading(boolean isShowDialog) {
        if (isShowDialog) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(int type, Object data) {
        QuotationUrl quotationUrl = (QuotationUrl) data;
        // Null data skips every update below, including stopping the refresh and load-more
        // indicators.
        if (quotationUrl != null) {
            // An is_have of 0 shows the update-status text, and any other value hides it.
            if (quotationUrl.getIs_have() == 0)
                tv_update_status.setVisibility(View.VISIBLE);
            else
                tv_update_status.setVisibility(View.GONE);
            ArrayList<QuotationUrl.QuoList> list = quotationUrl.getList();
            // Page 1 is a fresh load, so its rows replace what the adapter holds.
            if (pagesize == 1) {
                swipeLayout.setRefreshing(false);
                if (list == null || list.size() == 0) {
                    showNoData();
                    adapter.clearAll();
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    // Load-more is turned on only when the first page brings at least 30 rows. For
                    // example, 30 rows enables it and 29 leaves it off, because a short first page
                    // is taken as the whole list.
                    swipeLayout.setLoadMoreEnabled(list.size() < 30 ? false : true);
                    adapter.replaceAll(list);
                }
            } else {
                // Later pages append. An empty page ends paging, but a non-empty page shorter than
                // 30 leaves load-more on.
                swipeLayout.setLoadingMore(false);
                if (list == null || list.size() == 0) {
                    showToast(getResources().getString(R.string.load_no_more));
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    adapter.addAll(list);
                }
            }

        }

    }

    @Override
    public void onFailure(int type, @NonNull String msg) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // This rolls back the increment from onLoadMore but never goes below 1. For example, a
        // failed page 3 leaves pagesize at 2.
        if (pagesize > 1) {
            pagesize--;
        }
        // The no-data prompt is shown even when earlier pages are already displayed.
        showNoData();

    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt always reloads from page 1.
        pagesize = 1;
        presenter.getMarketList(0, access_token, pagesize);
    }


}
