/*
 * Shows one paged list of the user's insurance orders for a single status, inside a lazily loaded
 * fragment. getInstance turns the tab title into a status code and a row view type and stores both
 * in the arguments, and initView reads them back. Pull-to-refresh sets page to 1 and load-more
 * raises it; both call requestData, which hands status and page to the presenter. The presenter
 * answers through loading, onInsuranceSuccess or onInsuranceFailure, and each of these branches on
 * page to either replace the rows or append to them. The presenter is only created in initData, so
 * requestData must not run before that.
 */
package com.quanoren.app.ui.my.myinsurance;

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
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.ui.my.myinsurance.adapter.MyInsuranceAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class MyInsuranceFragment extends LazyLoadFragment implements MyInsuranceContract.View {

    private MyInsuranceAdapter adapter;
    private MyInsurancePresenter presenter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Sent to the server as a string. The default of 1 matches the first title branch in
     * getInstance.
     */
    private @InsuranceModel.OrderStatus
    int status = 1;
    /**
     * Stamped on every ItemModel this fragment builds, so all rows in one fragment use the same
     * kind of holder.
     */
    private @ItemModel.Type
    int type = ItemModel.Type.ITEM_INSURANCE_SUBSCRIBE;
    private String title;
    /**
     * 1-based page index. onInsuranceFailure rolls it back after a failed load-more, so a retry
     * asks for the same page again.
     */
    private int page = 1;

    /**
     * A title that matches none of the three branches keeps the defaults, status 1 with the
     * subscribe type. The title must not be null, because equals is called on it. The values also
     * go into the Bundle because the system may recreate the fragment from its arguments, and the
     * fields set here would then be lost.
     */
    public static MyInsuranceFragment getInstance(String title) {
        MyInsuranceFragment sf = new MyInsuranceFragment();
        if (title.equals("\u9884\u7ea6\u4e2d")) {
            sf.status = 1;
            sf.type = ItemModel.Type.ITEM_INSURANCE_SUBSCRIBE;
        }
        if (title.equals("\u4fdd\u969c\u4e2d")) {
            sf.status = 3;
            sf.type = ItemModel.Type.ITEM_INSURANCE_SCHEDULE;
        }
        if (title.equals("\u5df2\u8fc7\u671f")) {
            sf.status = 2;
            sf.type = ItemModel.Type.ITEM_INSURANCE_EXPIRED;
        }
        sf.title = title;
        Bundle args = new Bundle();
        args.putInt("status", sf.status);
        args.putInt("type", sf.type);
        args.putString("title", title);
        sf.setArguments(args);
        return sf;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_insurance;
    }

    @Override
    protected void initView(@NonNull View view) {
        Bundle args = getArguments();
        if (args != null) {
            // Each default is the field's current value, so a missing key leaves that field
            // unchanged.
            status = args.getInt("status", status);
            type = args.getInt("type", type);
            title = args.getString("title", title);
        }
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        // The adapter is stored here, and the success and failure callbacks rely on it.
        recyclerView.setAdapter(adapter = new MyInsuranceAdapter(getActivity()));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                requestData();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request is sent. onInsuranceFailure lowers it
                // again if the request fails.
                page++;
                requestData();
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new MyInsurancePresenter(this);
    }

    private void requestData() {
        // access_token is not declared in this class; it is inherited and used here as given.
        presenter.getInsurance(access_token, String.valueOf(status), page);
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onInsuranceSuccess(ArrayList<InsuranceModel> list) {
        // Page 1 means a first load or a refresh. An empty page 1 shows the no-data prompt, clears
        // the rows, disables load-more and returns before hidePrompt, so the prompt stays visible.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            if (list.size() == 0) {
                showNoData();
                adapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            }
            List<ItemModel> l = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                l.add(new ItemModel(type, list.get(i)));
            }
            // Load-more is turned back on here because an earlier empty page may have disabled it.
            swipeLayout.setLoadMoreEnabled(true);
            adapter.replaceAll(l);
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty later page marks the end of the data. page keeps that page's number until a
            // refresh resets it to 1.
            if (list.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                List<ItemModel> l = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    l.add(new ItemModel(type, list.get(i)));
                }
                adapter.addAll(l);
            }
        }
        hidePrompt();
    }

    @Override
    public void onInsuranceFailure(@NonNull String error) {
        // On failure, page 1 only stops the refresh spinner. A later page undoes the increment: a
        // failure on page 3 sets it back to 2, so the next load-more asks for page 3 again.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when no rows are showing. Otherwise the existing rows
        // stay and only the toast is shown.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
    }

    @Override
    protected void lazyLoad() {
        // isLoad is inherited. The first page is requested only while it is false.
        if (!isLoad) {
            page = 1;
            requestData();
        }
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // After the base class handles the click, the refresh indicator is shown.
        swipeLayout.setRefreshing(true);
    }
}
