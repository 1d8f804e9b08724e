/*
 * Shows one product's comments in a pull-to-refresh list, filtered by the tab's type. initView
 * builds the list, adapter and presenter, initListener wires refresh and load-more, and initData
 * reads the arguments and asks for the first page. Each getComment call carries UP or DOWN, and
 * the presenter hands it back as the code in onFarmSuccess, which either replaces the list and
 * resets page or appends to it and advances page. Both error callbacks stop both spinners.
 */
package com.quanoren.app.ui.home.agricultural.fragment;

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
import com.quanoren.app.model.CommentModel;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.ui.home.agricultural.APIContract;
import com.quanoren.app.ui.home.agricultural.AgriculturPersenter;
import com.quanoren.app.ui.home.agricultural.adapter.CommentAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

/**
 * 商品评价
 */
public class CommnetFragment extends LazyLoadFragment implements APIContract.View {
    /**
     * Filter sent with every getComment call; initData reloads it from the arguments before the
     * first request.
     */
    @InsuranceModel.PayStatus
    private int type;
    private static int ID;
    private CommentAdapter adapter;
    private AgriculturPersenter persenter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Last page loaded; load-more asks for page + 1 and the count only rises when that page
     * arrives, so a failed load-more asks for the same page again. After page 1, load-more asks
     * for 2, and on success page becomes 2.
     */
    private int page = 1;

    /**
     * Tags sent with each request and returned as the code in onFarmSuccess: UP replaces the list,
     * DOWN appends to it.
     */
    private final int UP = 0X1;
    private final int DOWN = 0X2;

    public CommnetFragment() {
    }

    /**
     * Stores the id in the static ID, which every instance shares, so the last call decides which
     * product all tabs query. A title other than the four listed leaves type at 0. Both are kept
     * in the arguments too, so a page the system rebuilds reads them back in initData.
     */
    public static CommnetFragment getInstance(String title, int id) {
        ID = id;
        CommnetFragment sf = new CommnetFragment();
        if (title.equals("全部")) {
            sf.type = Type.ALL;
        }
        if (title.equals("晒图")) {
            sf.type = Type.IMG;
        }
        if (title.equals("好评")) {
            sf.type = Type.GOOD;
        }
        if (title.equals("差评")) {
            sf.type = Type.BAD;
        }
        Bundle args = new Bundle();
        args.putInt("type", sf.type);
        args.putInt("id", id);
        sf.setArguments(args);
        return sf;
    }

    @Override
    protected void lazyLoad() {
        // Only marks the page as loaded; the first request is made in initData, not here.
        if (!isLoad) {
            isLoad = true;
        }
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_comment;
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
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        recyclerView.setAdapter(adapter = new CommentAdapter(recyclerView));
        // Both listeners and initData call persenter, so it has to exist before them.
        persenter = new AgriculturPersenter(this);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 with UP, so the reply replaces the list and
                // resets page.
                persenter.getComment(access_token, ID, type, 1, UP);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                persenter.getComment(access_token, ID, type, page + 1, DOWN);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        type = getArguments().getInt("type");
        // Writes this page's own id back into the shared static ID before the first request.
        ID = getArguments().getInt("id");
        persenter.getComment(access_token, ID, type, page, UP);
    }

    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onFarmSuccess(@NonNull Object model, int code) {
        // Unchecked cast: the presenter is expected to pass a List<CommentModel> here.
        List<CommentModel> mData = (List<CommentModel>) model;
        if (code == UP) {
            swipeLayout.setRefreshing(false);
            page = 1;
            adapter.replaceAll(mData);
        } else {
            swipeLayout.setLoadingMore(false);
            page++;
            adapter.addAll(mData);
        }
        initPrompt();
    }

    @Override
    public void onFarmSuccess(@NonNull Object object) {

    }

    @Override
    public void onFarmError(@NonNull String error) {
        // The failing call could be either a refresh or a load-more, so both spinners are stopped.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        showToast(getResources().getString(R.string.load_no_more));
    }

    @Override
    public void onFarmFailure(@NonNull String error) {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        hidePrompt();
    }

    /**
     * Filter codes 1 to 4 passed to getComment; getInstance picks one from the tab title.
     */
    public @interface Type {
        int ALL = 1;
        int IMG = 2;
        int GOOD = 3;
        int BAD = 4;
    }
}
