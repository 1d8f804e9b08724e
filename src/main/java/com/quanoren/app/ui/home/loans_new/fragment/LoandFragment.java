/*
 * Shows a paged, pull-to-refresh list of loan products and opens a detail screen when one is
 * tapped. initData creates a LoansPresenter and requests page 1, and the refresh and load-more
 * listeners make more getLoans calls tagged REFRESH or LOADMORE. The APIPresenter.View callbacks
 * then update the adapter, the swipe layout's spinners and the shared page counter. page is raised
 * before a load-more request and lowered again when that page comes back empty or fails, so it
 * tracks the last page actually shown. Item clicks run inside an AspectJ join point that
 * AspectHelper receives once the click handling ends.
 */
package com.quanoren.app.ui.home.loans_new.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankModel;
import com.quanoren.app.model.CapitalHelpItemModel;
import com.quanoren.app.ui.home.loans.adapter.CapitalHelpAdapter;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.CapitalHelpItemActivity;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.AspectHelper;

import java.io.Serializable;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class LoandFragment extends LazyLoadFragment implements AbsRecyclerViewAdapter.OnItemClickListener, APIPresenter.View {

    /**
     * 实例
     */
    public static LoandFragment getInstance() {
        // Returns a new instance on each call, so no destroyed activity is kept by a static field.
        return new LoandFragment();
    }
    public static class Holder {
        private static LoandFragment loandFragment = new LoandFragment();
    }
    /**
     * Request types passed to getLoans; onSuccess(Object, int) switches on these same values to
     * either replace or append.
     */
    private static final int REFRESH = 1;
    private static final int LOADMORE = 2;
    /**
     * Last page loaded into the adapter, starting at 1; load-more increments it before sending the
     * request.
     */
    private int page = 1;
    /**
     * Public and static, so it stays readable from other classes after this fragment is gone; each
     * item click overwrites it.
     */
    public static String HIGHEST_AMOUNT;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private CapitalHelpAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private List<CapitalHelpItemModel> mCapitalList;
    private List<BankModel> mBanks;
    private LoansPresenter presenter;
    /**
     * Id of the most recently tapped item, written together with HIGHEST_AMOUNT.
     */
    public static int LOANDID;

    // AspectJ join point for onItemClick, handed to AspectHelper
    private static JoinPoint.StaticPart onItemClickPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LoandFragment.java", LoandFragment.class);
        // Static description of onItemClick's execution signature; onItemClick combines it with
        // the runtime arguments into a JoinPoint.
        onItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.quanoren.app.ui.home.loans_new.fragment.LoandFragment",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 118);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_loand;
    }

    @Override
    protected void initView(@NonNull View view) {
        // swipeLayout and mRecyclerView must be bound here, since initRecyclerView and both swipe
        // listeners dereference them.
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        initPrompt();
        initRecyclerView();
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);


       mAdapter = new CapitalHelpAdapter(mRecyclerView, mCapitalList);
       mRecyclerView.setAdapter(mAdapter);

    }
    @Override
    protected void initListener(@NonNull View view) {
        // Uses mAdapter created in initRecyclerView, so this relies on initView having run first.
        mAdapter.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // On page 1 the list already holds the first page, so refresh only stops the
                // spinner without a request. Past page 1 it reloads page 1, and onSuccess then
                // resets page to 1 and replaces the list.
                if (page != 1) {
                    presenter.getLoans(access_token, 1, REFRESH);
                } else {
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, e.g. 2 becomes 3 and page 3 is asked for;
                // onSuccess, onError or onFailure step it back if that page is empty or fails.
                page++;
                presenter.getLoans(access_token, page, LOADMORE);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // Both swipe listeners call through presenter, which exists only from here on.
        presenter = new LoansPresenter(this);
        presenter.getLoans(access_token,page,REFRESH);
    }

    @Override
    public void loading(boolean show) {
        // false shows the loading indicator and true dismisses it.
        if (!show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onSuccess(Object data, int type) {


        // Unchecked cast; elements of another type would only fail later, when read as
        // CapitalHelpItemModel.
        List<CapitalHelpItemModel> dataList = (List<CapitalHelpItemModel>) data;
        switch (type) {
            case REFRESH:
                swipeLayout.setRefreshing(false);
                page = 1;
                mAdapter.replaceAll(dataList);
                break;
            case LOADMORE:
                swipeLayout.setLoadingMore(false);
                // An empty load-more page marks the end of the data: page steps back (3 to 2), so
                // the next load-more asks for the same page again.
                if (dataList.size() > 0) {
                    mAdapter.addAll(dataList);
                } else {
                    page--;
                    showToast(getResources().getString(R.string.load_no_more));
                }
                break;
        }

        // Undoes the hiding done by onFailure and showNoNetWork.
        mRecyclerView.setVisibility(View.VISIBLE);
        hidePrompt();
    }


    @Override
    public void onError(@NonNull String error) {
        // isLoadingMore tells whether the failed request came from load-more, the only path that
        // advanced page.
        if (swipeLayout.isLoadingMore()) {
            page--;
        }
        showNoData(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        if (swipeLayout.isLoadingMore()) {
            page--;
        }
        // Both spinners are stopped because either kind of request may be the one that failed.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        mRecyclerView.setVisibility(View.GONE);
        showNoNetWork(failure);
    }


    @Override
    protected void showNoNetWork() {
        // Hides the list before the base class shows its no-network prompt.
        mRecyclerView.setVisibility(View.GONE);
        super.showNoNetWork();
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // Wraps this call's target and arguments, with position boxed, together with the
            // static part. The finally block hands the join point to AspectHelper after the body,
            // even after the early return for logged-out users or an exception.
            JoinPoint point = Factory.makeJP(onItemClickPart, this, this, Conversions.intObject(position), holder);
            try {
                // Logged-out users are sent to the login screen instead of the detail screen.
                if(!UserManager.getInstance().isLogin()){
                    LoginDefaultActivity.startActivity(getActivity());
                    return;
                }
                Intent intent = new Intent(getContext(), CapitalHelpItemActivity.class);
                HIGHEST_AMOUNT = mAdapter.getData().get(position).getHighest_amount();
                LOANDID = mAdapter.getData().get(position).getId();
                // The Serializable cast throws ClassCastException if the item model does not
                // implement Serializable.
                intent.putExtra("LOANS_ITME",(Serializable) mAdapter.getData().get(position));
                RouteManager.getInstance().toCapitalHelpItemActivity(getContext(), intent);
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Any throwable from the body or the aspect propagates unchanged, checked ones
            // included.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed, and
        // the erased cast passes the original throwable through as is. The RuntimeException return
        // type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }


}
