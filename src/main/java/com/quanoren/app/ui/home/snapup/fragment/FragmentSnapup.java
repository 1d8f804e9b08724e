/*
 * Shows a paged list of flash-sale items under a banner and a rolling ticker, driven by
 * SnapupPresenter through the SnapupContract.View callbacks. requestData resets to page 1 and
 * sends three presenter requests, and their results return through onSuccess, where the type code
 * picks the branch: 0 banner, 1 list page, 2 and 3 reminder set or cancelled, 4 ticker lines.
 * pageNum is shared by the refresh, load-more and callback paths: load-more raises it before
 * asking, and the callbacks step it back when a later page is empty or fails. initView builds the
 * adapter that initData then hands the presenter to, so initView must run first, and requestData
 * does nothing until initData has created the presenter.
 */
package com.quanoren.app.ui.home.snapup.fragment;

import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jkb.rollinglayout.RollingLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.SlidingEvent;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.SaleBanner;
import com.quanoren.app.model.SnapModelList;
import com.quanoren.app.ui.home.snapup.SnapupContract;
import com.quanoren.app.ui.home.snapup.SnapupPresenter;
import com.quanoren.app.ui.home.snapup.adapter.FragmentSnapAdapter;
import com.quanoren.app.ui.home.snapup.adapter.SnapRollingAdapter;
import com.quanoren.app.ui.home.snapup.model.SaleModel;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 秒杀fragment
 */
public class FragmentSnapup extends LazyLoadFragment implements SnapupContract.View {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    /**
     * Current list page, starting at 1. While it is 1, a list result replaces the adapter
     * contents; higher values append.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every list request. A first page shorter than this tells onSuccess that
     * no further page can exist.
     */
    private final int pageSize = 10;
    private FragmentSnapAdapter adapter;
    private SnapupPresenter presenter;
    private RollingLayout rollingLayout;
    private ArrayList<SaleModel> saleModels;
    @InsuranceModel.CateTypeModel.CateType
    private int type;

    private AppBarLayout appBarLayout;

    private int number = 0;

    public static FragmentSnapup getInstance() {
        return new FragmentSnapup();
    }

    /**
     * True while refresh is enabled, so that a run of non-zero offsets calls
     * setRefreshEnabled(false) only once per move away from the top.
     */
    private boolean isSliding = true;

    /**
     * Refresh is allowed only while the app bar offset is exactly 0. For example, offset -120
     * turns refresh off, further offsets such as -121 or -200 are ignored, and a later 0 turns it
     * back on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void slidingEvent(SlidingEvent event) {
        if (event.verticalOffset == 0) {
            swipeLayout.setRefreshEnabled(true);
            isSliding = true;
        } else {
            if (isSliding) {
                swipeLayout.setRefreshEnabled(false);
                isSliding = false;
            }
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            requestData();
        }
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_snap;
    }

    @Override
    protected void initView(@NonNull View view) {

        initPrompt();

        rollingLayout = (RollingLayout) view.findViewById(R.id.rolling);
        rollingLayout.setRollingPauseTime(3000);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Fixed size and no item animator, so replaceAll and addAll redraw the rows without change
        // animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter gets this fragment now but has no presenter until initData calls
        // setPresenter.
        adapter = new FragmentSnapAdapter(this);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        int position = manager.findFirstCompletelyVisibleItemPosition();

                        break;
                }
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
                // Refresh reloads page 1 and stops the spinner at once, without waiting for the
                // result; onSuccess also clears it when page 1 arrives.
                requestData();
                swipeLayout.setRefreshing(false);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raises the page before the request so onSuccess treats the result as an append.
                // Only the list is fetched here, not the banner or the ticker.
                pageNum++;
                presenter.getSnapList(1, access_token, pageNum, pageSize);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new SnapupPresenter(this);
        saleModels = new ArrayList<>();
        adapter.setPresenter(presenter);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        requestData();
    }

    public void requestData() {
        // Skips silently while the presenter is still null, for example on a prompt click before
        // initData has run.
        if (presenter != null) {
            // Reset before the list request so that its result replaces the adapter contents
            // rather than appending.
            pageNum = 1;
            presenter.getBanner(access_token, 0);
            presenter.getSnapList(1, access_token, pageNum, pageSize);
            presenter.rushBroadcast(4, access_token);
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
    public void onSuccess(int type, Object object) {

        // Banner result: a null object is ignored and the current banner stays.
        if (type == 0) {
            if (object != null) {
                SaleBanner banner = (SaleBanner) object;

                adapter.setBannerUrl(banner);
            }
        } else if (type == 1) {
            SnapModelList model = (SnapModelList) object;
            // First-page result: it replaces the list, and load-more stays on only for a full
            // page. For example, 10 items keeps it on, while 7 turns it off because no further
            // page can follow.
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
                if (model != null) {
                    if (model.getRushBuyList() != null && model.getRushBuyList().size() > 0) {
                        swipeLayout.setLoadMoreEnabled(model.getRushBuyList().size() >= pageSize);
                        adapter.replaceAll(model.getRushBuyList());
                        hidePrompt();
                    } else
                        showNoData();
                } else {
                    showNoData();
                }
            } else {
                // Later page: a null or empty list undoes the pageNum++ from onLoadMore and turns
                // load-more off. For example, an empty page 3 leaves pageNum at 2.
                swipeLayout.setLoadingMore(false);
                if (model.getRushBuyList() == null) {
                    pageNum--;
                    showToast("没有更多数据");
                    swipeLayout.setLoadMoreEnabled(false);
                } else if (model.getRushBuyList().size() == 0) {
                    pageNum--;
                    showToast("没有更多数据");
                    swipeLayout.setLoadMoreEnabled(false);
                } else {
                    adapter.addAll(model.getRushBuyList());
                    hidePrompt();
                }
            }

        } else if (type == 2) {
            // After a reminder is set or cancelled, only page 1 of the list is reloaded so the
            // item states update. The banner and the ticker stay as they are.
            showToast("设置成功将在开抢15分钟前提醒");
            pageNum = 1;
            presenter.getSnapList(1, access_token, pageNum, pageSize);
        } else if (type == 3) {
            showToast("秒杀提醒已取消，您可能会抢不到呦~");
            pageNum = 1;
            presenter.getSnapList(1, access_token, pageNum, pageSize);
        } else if (type == 4) {
            // Ticker result: a new rolling adapter is built on each call and replaces the previous
            // one. This local adapter hides the list adapter field.
            String[] model = (String[]) object;

            SnapRollingAdapter adapter = new SnapRollingAdapter(getActivity());
            adapter.replaceAll(model);
            rollingLayout.setAdapter(adapter);
            rollingLayout.startRolling();
        }
    }

    @Override
    public void onFailure(int type, @NonNull String error) {

        // A list failure disables load-more. A later page steps the page back and keeps the loaded
        // list; only a first-page failure shows the no-data prompt.
        if (type == 1) {
            swipeLayout.setLoadMoreEnabled(false);
            if (pageNum > 1) {
                swipeLayout.setLoadingMore(false);
                pageNum--;
            } else {
                showNoData();
            }
        }
    }
}
