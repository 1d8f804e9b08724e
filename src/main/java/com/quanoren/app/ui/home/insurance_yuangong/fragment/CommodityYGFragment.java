/*
 * Shows a paged list of insurance products for one category tab, fetched through
 * CommodityPresenter, with pull-to-refresh and load-more provided by a SwipeToLoadLayout. The
 * category type and mechanism come from getInstance through the arguments bundle, and type 0 never
 * makes a request. The page field is the shared state: refresh, click events and the prompt reset
 * it to 1, and load-more increments it. onSuccess and onFailure read page to choose between
 * replacing and appending rows, and they decrement it after a failed later page. SlidingEvent
 * turns refresh on or off from an outer offset.
 */
package com.quanoren.app.ui.home.insurance_yuangong.fragment;

import android.annotation.SuppressLint;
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
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.SlidingEvent;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.ui.home.insurance.CommodityContract;
import com.quanoren.app.ui.home.insurance.CommodityPresenter;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.CommodityYGAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保险产品
 */
@SuppressLint("ValidFragment")
public class CommodityYGFragment extends LazyLoadFragment implements CommodityContract.View  {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private @InsuranceModel.CateTypeModel.CateType int type;
    // 0 即将推出  1 农业保险  2 信用保险
    private CommodityYGAdapter adapter;
    /**
     * Next page to request, counted from 1; after a failed load-more onFailure rolls it back, so
     * the same page is requested again.
     */
    private int page = 1;
    private CommodityPresenter commodityPresenter;

    /**
     * Maps the tab title to type. A title that matches none of the three leaves type at its
     * default 0, so the tab shows the coming-soon prompt. title must not be null. type and the
     * mechanism are kept in the arguments too, so a page the system rebuilds reads them back in
     * initView.
     */
    public static CommodityYGFragment getInstance(String title,String mechanism_code,String mechanism_name) {
        CommodityYGFragment sf = new CommodityYGFragment();
        if (title.equals("农业保险")) {
            sf.type = 1;
        }
        if (title.equals("信用保险")) {
            sf.type = 2;
        }
        if (title.equals("即将推出")) {
            sf.type = 0;
        }
        // The fields are also set here, but initView overwrites them from the arguments in any
        // case.
        sf.mechanism_code = mechanism_code;
        sf.mechanism_name = mechanism_name;
        Bundle args = new Bundle();
        args.putInt("type", sf.type);
        args.putString("mechanism_code", mechanism_code);
        args.putString("mechanism_name", mechanism_name);
        sf.setArguments(args);
        return sf;
    }

    //机构代码
    private String mechanism_code;
    //机构名字
    private String mechanism_name;

    @Override
    protected int getContentView() {
        return R.layout.fragment_insurance_commodity;
    }

    @Override
    protected void initView(@NonNull View view) {
        // getArguments() is null unless the fragment was built through getInstance, and in that
        // case this line throws.
        type = getArguments().getInt("type");
        mechanism_code = getArguments().getString("mechanism_code");
        mechanism_name = getArguments().getString("mechanism_name");
        // 无数据
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(((int) getResources().getDimension(R.dimen.x40))));
        // The adapter receives the mechanism code and name directly, so it must be created after
        // they are read back from the arguments.
        recyclerView.setAdapter(adapter = new CommodityYGAdapter(getActivity(),mechanism_code,mechanism_name));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑动状态发生变化的时候调用该函数
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
                // The refresh indicator stops as soon as the request is issued, not when its
                // result arrives.
                swipeLayout.setRefreshing(false);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is incremented before the request so that onSuccess sees a value above 1
                // and appends the rows; onFailure undoes the increment.
                page++;
                requestData();
            }
        });
    }

    /**
     * True while refresh is enabled from the offset-0 state. Because of it, a run of non-zero
     * offsets disables refresh only once, not on every event.
     */
    private boolean isSliding = true;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void slidingEvent(SlidingEvent event){
        // At offset 0 refresh is enabled again, except for type 0, which never refreshes; for type
        // 0, isSliding is left unchanged.
        if (event.verticalOffset == 0) {
            if (type == 0) {
                swipeLayout.setRefreshEnabled(false);
            } else {
                swipeLayout.setRefreshEnabled(true);
                isSliding = true;
            }
        } else {
            if (isSliding) {
                swipeLayout.setRefreshEnabled(false);
                isSliding = false;
            }
        }
    }

    @Override
    protected void initData(@NonNull View view) {
        // requestData dereferences the presenter for types 1 and 2, so it must exist before the
        // first lazyLoad or refresh.
        commodityPresenter = new CommodityPresenter(this);

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected void lazyLoad() {
        // isLoad is inherited; a load happens here only while it is false.
        if (!isLoad) {
            page = 1;
            requestData();
        }
    }

    private void requestData() {
        // Type 0 disables both gestures and shows the coming-soon prompt without any network call.
        if (type == 0) {
            swipeLayout.setRefreshEnabled(false);
            swipeLayout.setLoadMoreEnabled(false);
            showCustom("即将推出", R.drawable.ic_prompt_forthcoming);
        } else {
            // The type is sent as text, for example 2 becomes "2".
            commodityPresenter.getProducts(access_token, String.valueOf(type), page);
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case INSURED_ORDER_SUCCESS:
                // The cast assumes the event carries an InsuranceModel and fails on anything else.
                InsuranceModel model = (InsuranceModel) event.data;
                adapter.updateIsBuyState(model);
                break;

            case INSURED_DATA:
                page = 1;
                requestData();
                break;
        }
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
    public void onSuccess(ArrayList<InsuranceModel> insuranceModels) {
        // For the first page the rows replace the list; for later pages they are appended.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (insuranceModels.size() == 0) {
                showNoData();
                adapter.clearAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            } else {
                // Load-more stays enabled only when at least 10 rows came back, for example 7 rows
                // disable it and 10 rows enable it.
                swipeLayout.setLoadMoreEnabled(insuranceModels.size() < 10 ? false : true);
                adapter.replaceAll(insuranceModels);
            }
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty later page shows a toast and stops load-more; page stays at the empty
            // page's number.
            if (insuranceModels.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(insuranceModels);
            }
        }
        // Reached on every path except an empty first page, which keeps the no-data prompt
        // showing.
        hidePrompt();
    }

    @Override
    public void onFailure(@NonNull String error) {
        // A failure on page 1 disables load-more. On a later page it steps page back so that the
        // next load-more asks for the same page.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoadMoreEnabled(false);
        } else {
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The network prompt appears only when no rows are shown, so rows already shown stay
        // visible.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
    }

    /**
     * 无数据点击
     */
    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt retries from page 1; for type 0 this just shows the coming-soon
        // prompt again.
        page = 1;
        requestData();
    }
}
