/*
 * Shows a paged list of quotation orders for one selected product, with pull-to-refresh, load-more
 * and a bottom dialog for switching product. initData creates the presenter, hands it and this
 * fragment to the adapter, then fetches the product configuration list. The first entry's id
 * becomes currrent_pro_id and triggers page 1 of orders through the presenter. The presenter
 * replies through onSuccess and onFailure with a type code: 0 for an order page and 1 for a price
 * quotation that the adapter shows. pagesize holds the current page number and is shared by
 * refresh, load-more, the dialog and the result handlers, so it must be set before each request.
 */
package com.quanoren.app.ui.home.insurance.insprice.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.ForwardConfQuoModel;
import com.quanoren.app.model.PriceQuotation;
import com.quanoren.app.model.QuotationOrder;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceContract;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPricePresenter;
import com.quanoren.app.ui.home.insurance.insprice.adapter.PriceOrderAdapter;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.widget.ButtomDialogView.ButtomDialogView;

import java.util.ArrayList;
import java.util.List;

public class PriceOrderFragment extends LazyLoadFragment implements CommodityPriceContract.View, PriceOrderAdapter.PriceOrderCallback {
    private RecyclerView recyclerView;
    private PriceOrderAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Current page number, starting at 1; when it is 1, onSuccess replaces the list instead of
     * appending to it.
     */
    private int pagesize = 1;
    private CommodityPricePresenter presenter;
    /**
     * Id of the selected product; it stays 0 until getForwardConf returns at least one entry.
     */
    private int currrent_pro_id;
    /**
     * Product entries from getForwardConf; null until that call succeeds with data, and showDialog
     * returns early while it is null or empty.
     */
    private ArrayList<ForwardConfQuoModel> forwardConfQuoModels;

    public static PriceOrderFragment getInstance() {
        return new PriceOrderFragment();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_quo_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager
                .VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter is created here, so initData, which calls setters on it, must run after
        // initView.
        recyclerView.setAdapter(adapter = new PriceOrderAdapter());
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 so the reply takes the replace branch in
                // onSuccess.
                pagesize = 1;
                presenter.getForwardMarker(0, access_token, pagesize, currrent_pro_id);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, and onFailure lowers it again so a failed
                // load-more retries the same page.
                pagesize = pagesize + 1;
                presenter.getForwardMarker(0, access_token, pagesize, currrent_pro_id);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // The refresh and load-more listeners use presenter, so they depend on this having run
        // first.
        presenter = new CommodityPricePresenter(this);
        adapter.setPricePresenter(presenter);
        adapter.setPriceOrderCallback(this);
        getForwardConf();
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
    public void onSuccess(int type, Object object) {
        // Type 0 is an order page, since getForwardMarker is always called with 0 here; type 1
        // carries a price quotation.
        if (type == 0) {
            QuotationOrder quorder = (QuotationOrder) object;
            if (pagesize == 1) {
                swipeLayout.setRefreshing(false);
                adapter.setPriceOrderData(quorder);
                ArrayList<QuotationOrder.ListItem> list = quorder.getList();
                // A first page with fewer than 30 items is taken as the whole list, e.g. 12 items
                // disables load-more while 30 items enables it.
                if (list == null || list.size() < 30) {
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    swipeLayout.setLoadMoreEnabled(true);
                }
            } else {
                ArrayList<QuotationOrder.ListItem> list = quorder.getList();
                swipeLayout.setLoadingMore(false);
                // An empty later page ends paging: a toast is shown and load-more is disabled,
                // while pagesize stays at the empty page's number.
                if (list == null || list.size() == 0) {
                    showToast(getResources().getString(R.string.load_no_more));
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    adapter.addAll(list);
                }
            }
        } else if (type == 1) {
            PriceQuotation price = (PriceQuotation) object;
            adapter.setPriceQuotation(price);
        }
    }

    @Override
    public void onFailure(int type, @NonNull String error) {
        if (type == 0) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadingMore(false);
            // Undoes the load-more increment, e.g. a failure on page 3 leaves pagesize at 2, so
            // the next load-more asks for 3 again; page 1 is never lowered.
            if (pagesize > 1) {
                pagesize = pagesize - 1;
            }
        }
        // The error toast is shown for every request type.
        showToast(error);
    }

    private void getForwardConf() {
        showLoading();
        Task.createNew(APIService.class).getForwardConf(access_token).enqueue(new Callback<ArrayList<ForwardConfQuoModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<ForwardConfQuoModel> forwardConfQuoModels) {
                cancelLoading();
                // With a null or empty reply no order request is made, so the list stays empty and
                // showDialog does nothing.
                if (forwardConfQuoModels != null && forwardConfQuoModels.size() > 0) {
                    PriceOrderFragment.this.forwardConfQuoModels = forwardConfQuoModels;
                    currrent_pro_id = forwardConfQuoModels.get(0).getId();
                    // Uses the current pagesize, which is 1 on the first load.
                    presenter.getForwardMarker(0, access_token, pagesize, currrent_pro_id);
                    adapter.setTypeTitleName(forwardConfQuoModels.get(0).getTitle());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    @Override
    public void showDialog() {
        if (forwardConfQuoModels == null || forwardConfQuoModels.size() == 0) {
            return;
        }
        // Titles are added in list order, so a dialog position is also an index into
        // forwardConfQuoModels.
        List<String> list = new ArrayList<>();
        for (ForwardConfQuoModel forwardConfQuoModel : forwardConfQuoModels) {
            list.add(forwardConfQuoModel.getTitle());
        }
        ButtomDialogView dialog = new ButtomDialogView(getContext(), getActivity(), list, new ButtomDialogView.OnCloseListener() {
            @Override
            public void onClick(int position) {
                ForwardConfQuoModel model = forwardConfQuoModels.get(position);
                // Picking the product that is already selected does nothing; picking another
                // resets to page 1, updates the title and reloads.
                if (currrent_pro_id != model.getId()) {
                    currrent_pro_id = model.getId();
                    pagesize = 1;
                    adapter.setTypeTitleName(model.getTitle());
                    presenter.getForwardMarker(0, access_token, pagesize, currrent_pro_id);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // hasStarted pairs each end record with an earlier start, so hiding the fragment before it
        // was ever shown records nothing.
        if (isVisibleToUser) {
            hasStarted = true;
            HHUtil.onRecordStart("83", "8", this.getClass().getSimpleName(), "郑期行情-价格计算器", "价格计算器");
        } else {
            if (hasStarted) {
                hasStarted = false;
                HHUtil.onRecordEnd("83", "8", this.getClass().getSimpleName(), "郑期行情-价格计算器", "价格计算器");
            }
        }
    }

    boolean hasStarted = false;
}
