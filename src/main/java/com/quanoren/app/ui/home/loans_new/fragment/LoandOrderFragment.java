/*
 * Shows the user's loan applications as a paged, pull-to-refresh list and opens a detail screen
 * for the tapped entry. initData creates a MyLoandPresenter and requests page 1, and refresh and
 * load-more call getLoand again. The APIPresenter.View callbacks fill the MyLoandAdapter, stop the
 * swipe spinners and show prompts. page is raised before a load-more request and lowered again
 * when that page comes back empty or fails. Item clicks run inside an AspectJ join point passed to
 * AspectHelper when the click handling ends.
 */
package com.quanoren.app.ui.home.loans_new.fragment;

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
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.MyLoandModel;
import com.quanoren.app.ui.my.myloand.APIPresenter;
import com.quanoren.app.ui.my.myloand.MyLoandItemActivity;
import com.quanoren.app.ui.my.myloand.MyLoandPresenter;
import com.quanoren.app.ui.my.myloand.adapter.MyLoandAdapter;
import com.quanoren.app.utils.AspectHelper;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class LoandOrderFragment extends LazyLoadFragment implements AbsRecyclerViewAdapter.OnItemClickListener, APIPresenter.View {


    private RecyclerView mRecycler;
    private MyLoandAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private MyLoandPresenter presenter;
    /**
     * Last page shown in the adapter, starting at 1.
     */
    private int page = 1;
    private SwipeToLoadLayout swipeLayout;

    // AspectJ join point for onItemClick, handed to AspectHelper
    private static JoinPoint.StaticPart onItemClickPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LoandOrderFragment.java", LoandOrderFragment.class);
        // Static description of onItemClick's execution; onItemClick combines it with the runtime
        // arguments into a JoinPoint.
        onItemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.quanoren.app.ui.home.loans_new.fragment.LoandOrderFragment",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 102);
    }


    /**
     * 实例
     */
    public static LoandOrderFragment getInstance() {
        // Returns a new instance on each call, so no destroyed activity is kept by a static field.
        return new LoandOrderFragment();
    }
    public static class Holder {
        private static LoandOrderFragment loandFragment = new LoandOrderFragment();
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_loand;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The adapter and swipe layout are created here, before initListener attaches listeners to
        // them.
        mRecycler = (RecyclerView) view.findViewById(R.id.swipe_target);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        mRecycler.setLayoutManager(mLinearLayoutManager);
        mAdapter = new MyLoandAdapter(mRecycler);
        mRecycler.setAdapter(mAdapter);
        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh resets page to 1 and requests page 1, replacing the list.
                page = 1;
                presenter.getLoand(access_token, 1, 1);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                // The page number is also the type argument. Page 2 or later reaches onSuccess's
                // append branch, while 1 means replace; e.g. page 1 becomes 2, and page 2 is
                // requested with type 2.
                presenter.getLoand(access_token, page, page);
            }
        });

        mAdapter.setOnItemClickListener(this);

    }

    @Override
    protected void initData(@NonNull View view) {
        // presenter is assigned here, and the swipe listeners call through it.
        presenter = new MyLoandPresenter(this);
        presenter.getLoand(access_token,1,1);
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // Wraps target and arguments, with position boxed; the finally block passes the join
            // point to AspectHelper even if starting the activity throws.
            JoinPoint point = Factory.makeJP(onItemClickPart, this, this, Conversions.intObject(position), holder);
            try {
                Intent intent = new Intent(getContext(), MyLoandItemActivity.class);
                Bundle bundle = new Bundle();
                // Passes the tapped entry's getView() list as a parcelable array under
                // MyLoandItem. The raw cast throws ClassCastException unless that list is an
                // ArrayList at runtime.
                bundle.putParcelableArrayList("MyLoandItem", (ArrayList) mAdapter.getMyLoandModels().get(position).getView());
                intent.putExtras(bundle);
                startActivity(intent);
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Any throwable from the body or the aspect propagates unchanged, checked ones
            // included.
            throw rethrow(thrown);
        }
    }

    @Override
    public void loading(boolean show) {
        // MyLoandPresenter passes false when a request starts and true when it ends.
        if (show) {
            cancelLoading();
        } else {
            showLoading();
        }
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onSuccess(Object data, int type) {

        // Unchecked cast; elements of another type would only fail later, when read as
        // MyLoandModel.
        List<MyLoandModel> mList = (List<MyLoandModel>) data;
        // Type 1 comes from initData and refresh: the list is replaced, and an empty result shows
        // the no-data prompt.
        if (type == 1) {
            mAdapter.replaceAll(mList);
            if (mList.size() == 0) {
                showNoData("暂无申请");
            } else {
                hidePrompt();
            }
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
            // An empty load-more result means no more data: page steps back (e.g. 3 to 2), so the
            // next load-more asks for the same page.
            if (mList.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                page--;
            } else {
                mAdapter.addAll(mList);
            }
        }
        // Undoes the hiding done by onFailure.
        mRecycler.setVisibility(View.VISIBLE);
    }
    @Override
    public void onError(@NonNull String error) {

    }

    @Override
    public void onFailure(@NonNull String failure) {
        // Only a load-more request advanced page, so only then is it rolled back.
        if (swipeLayout.isLoadingMore()) {
            page--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        mRecycler.setVisibility(View.GONE);
        showNoNetWork(failure);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is needed, and
        // the erased cast lets the original throwable through unchanged.
        throw (T) thrown;
    }

}
