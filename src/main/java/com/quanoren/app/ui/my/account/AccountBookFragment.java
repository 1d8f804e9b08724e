/*
 * Shows one tab's paged list of account book entries, with pull-to-refresh and load-more. Refresh
 * and the first lazy load set page to 1, load-more raises it, and each then asks the presenter for
 * that page with the token and payType. The presenter calls back with loading, then with success
 * or failure. Page 1 results replace the list and later pages are appended. A failure on a later
 * page steps page back, so the same page is asked for again next time.
 */
package com.quanoren.app.ui.my.account;

import android.annotation.SuppressLint;
import android.graphics.Rect;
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
import com.quanoren.app.model.AccountBookModel;
import com.quanoren.app.ui.my.account.adapter.AccountBookAdapter;

import java.util.List;

@SuppressLint("ValidFragment")
public class AccountBookFragment extends LazyLoadFragment implements AccountBookContract.View {

    /**
     * Pixel height of the gap above the first row, read from the x42 dimension with its fraction
     * dropped by the int cast.
     */
    private int space;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private AccountBookAdapter adapter;

    private AccountBookPresenter presenter;

    @AccountBookModel.PayType
    public int payType;
    /**
     * Number of the page last requested, counted from 1; the listeners and both callbacks share
     * it.
     */
    private int page = 1;


    /**
     * A title that matches none of the three strings leaves payType at its default of 0, the same
     * as the first tab. payType is kept in the arguments too, so a page the system rebuilds (after
     * the phone turns) reads it back in initData.
     */
    public static AccountBookFragment getInstance(String title) {
        AccountBookFragment sf = new AccountBookFragment();
        if (title.equals("全部"))
            sf.payType = 0;
        if (title.equals("收入"))
            sf.payType = 1;
        if (title.equals("支出"))
            sf.payType = 2;
        Bundle args = new Bundle();
        args.putInt("payType", sf.payType);
        sf.setArguments(args);
        return sf;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_insurance_commodity;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        space = (int) getResources().getDimension(R.dimen.x42);

        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // Top spacing above the first item only
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = space;
                }
            }
        });
        recyclerView.setAdapter(adapter = new AccountBookAdapter(getActivity()));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to 1 makes the success callback replace the list rather than append
                // to it.
                page = 1;
                requestData();
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request, and onAccountBookFailure lowers it again. For
                // example, if page 3 fails, page goes back to 2 and the next load-more asks for 3
                // again.
                page++;
                requestData();
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        payType = getArguments().getInt("payType");
        // presenter stays null until this runs, and requestData depends on it.
        presenter = new AccountBookPresenter(this);
    }


    private void requestData() {
        presenter.getAccountBook(access_token, payType, page);
    }

    @Override
    protected void lazyLoad() {
        // Requests only while isLoad is false, and always starts from page 1.
        if (!isLoad) {
            page=1;
            requestData();
        }
    }

    @Override
    protected void stopLoad() {
    }

    @Override
    public void loading(boolean isShow) {
        if (isShow)
            showLoading();
        else
            cancelLoading();
    }

    @Override
    public void onAccountBookSuccess(List<AccountBookModel> accountBookModels) {
        // page shows which request this result answers: 1 means a refresh or first load, and
        // anything higher means a load-more.
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            // An empty first page clears the list, shows the no-data prompt and turns load-more
            // off. The early return keeps hidePrompt below from removing that prompt.
            if (accountBookModels.size() == 0) {
                showNoData();
                adapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            } else {
                swipeLayout.setLoadMoreEnabled(true);
                adapter.replaceAll(accountBookModels);
            }
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty later page means there are no more rows. A toast says so, and load-more
            // stays off until a non-empty first page turns it back on.
            if (accountBookModels.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(accountBookModels);
            }
        }
        hidePrompt();
    }

    @Override
    public void onAccountBookFailure(@NonNull String error) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The network prompt appears only when no rows are on screen; if rows are already shown,
        // the toast alone reports the error.
        if (adapter.getItemCount() == 0) {
            showNoNetWork();
        }
        showToast(error);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // After the base class handles the tap on the prompt, the swipe layout is put into its
        // refreshing state.
        swipeLayout.setRefreshing(true);
    }
}
