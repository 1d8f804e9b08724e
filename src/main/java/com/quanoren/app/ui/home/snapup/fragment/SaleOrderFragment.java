/*
 * Lists the user's flash-sale orders page by page and opens an order's detail screen when an item
 * is tapped. Lazy load, refresh, a click event, a prompt click and an OK activity result each set
 * pageNum to 1 and call requestData, while load-more raises pageNum first. onSuccess and onFailure
 * check pageNum to decide between replacing and appending, and step it back when a later page is
 * empty or fails. initData creates the presenter and sends the first request, and the callbacks
 * use the swipe layout and adapter built in initView. Item clicks build an AspectJ join point that
 * goes to AspectHelper once the click body has run.
 */
package com.quanoren.app.ui.home.snapup.fragment;

import android.app.Activity;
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
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.SaleOrderList;
import com.quanoren.app.ui.home.snapup.SaleOrderDetailActivity;
import com.quanoren.app.ui.home.snapup.SnapupContract;
import com.quanoren.app.ui.home.snapup.SnapupPresenter;
import com.quanoren.app.ui.home.snapup.adapter.SaleOrderAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.library.utils.Log;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class SaleOrderFragment extends LazyLoadFragment implements SnapupContract.View, AbsRecyclerViewAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private SnapupPresenter presenter;
  
    public final static int REQUESTCODE = 100;
    public final static int RESULTCODE = 101;
    /**
     * Built once in the static initializer. Each onItemClick creates its join point from it.
     */
    private static JoinPoint.StaticPart itemClickPart = null;
    private int pageNum = 1;
    private final int pageSize = 10;
    private SaleOrderAdapter mAdapter;
    /**
     * Holds the last result received and is overwritten on every onSuccess.
     */
    private SaleOrderList model;

    static {
        initJoinPoints();
    }

    // Static join point describing onItemClick, handed to the click aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("SaleOrderFragment.java", SaleOrderFragment.class);
        // The signature strings name onItemClick's declaring class, its parameter types and names,
        // and its void return type. They must be changed together with that method's signature.
        itemClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.quanoren.app.ui.home.snapup.fragment.SaleOrderFragment",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 140);
    }

    public static SaleOrderFragment getInstance() {
        return new SaleOrderFragment();
    }

    @Override
    protected void lazyLoad() {
        // Reloads page 1 on every call, whether or not isLoad was already true.
        if (!isLoad) {
            isLoad = true;
        }
        pageNum = 1;
        requestData();
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case REFRESH_ORDER_FARM:
                Log.D("REFRESH_ORDER_FARM");
                // Reloads from page 1.
                pageNum = 1;
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        // Keeps the token that requestData sends up to date. Logging out empties it, and the list
        // is not reloaded here.
        if (event.isLogin) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();

        } else {
            access_token = "";//清空
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_sale_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // Gap between order cards, taken from the size_8 dimension and cut to whole pixels by the
        // int cast.
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_8)));
        mAdapter = new SaleOrderAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {


        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestData();

            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Next page; onSuccess and onFailure step it back if that page is empty or fails.
                pageNum++;
                requestData();
            }
        });

        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new SnapupPresenter(this);
        // First request on creation. lazyLoad asks for page 1 again on its own.
        requestData();

    }

    private void requestData() {
        // Every request passes through here with the current pageNum and access_token.
        presenter.getSaleOrderList(0, access_token, pageNum, pageSize);


    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // The join point records this fragment, the position boxed to an Integer, and the
            // holder, for the aspect.
            JoinPoint point = Factory.makeJP(itemClickPart, this, this, Conversions.intObject(position), holder);
            try {
                // position indexes the adapter's model list directly, and that entry's id goes to
                // the detail screen. onActivityResult checks only the result code, not the request
                // code 1 used here.
                List<SaleOrderList.EntityList> beans = mAdapter.getModels();

                Intent it = new Intent(getActivity(), SaleOrderDetailActivity.class);
                it.putExtra("id", (beans.get(position).getId()));
                startActivityForResult(it, 1);
            } finally {
                // the click aspect runs after the body, also when it throws
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Any throwable from the body or the aspect passes up unchanged, even checked ones.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onSuccess(int type, Object object) {
        // The type argument is ignored, so every result is treated as an order list.
        model = (SaleOrderList) object;
        // Page 1 replaces the adapter data, and a null or empty list shows the no-data prompt
        // instead.
        if (pageNum == 1) {
            swipeLayout.setRefreshing(false);
            if (model != null && model.getSpikeBuyOrdersEntityList() != null
                    && model.getSpikeBuyOrdersEntityList().size() != 0) {
                mAdapter.allData(model.getSpikeBuyOrdersEntityList());
                hidePrompt();
            } else
                showNoData();
        } else {
            // Later page: a null or empty list undoes the pageNum++ from onLoadMore. Load-more
            // stays on, so the next pull asks for the same page again; for example, an empty page
            // 3 leaves pageNum at 2.
            swipeLayout.setLoadingMore(false);
            if (model.getSpikeBuyOrdersEntityList() == null) {
                pageNum--;
                showToast("没有更多订单");
            } else if (model.getSpikeBuyOrdersEntityList().size() == 0) {
                pageNum--;
                showToast("没有更多订单");
            } else {

                mAdapter.addData(model.getSpikeBuyOrdersEntityList());
                hidePrompt();
            }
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
    public void onFailure(int type, @NonNull String failure) {
        // On a page-1 failure the refresh spinner stops. On a later page, loading stops and the
        // page is stepped back. Both paths show the error text in the no-data prompt.
        if (pageNum == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
            pageNum--;
        }
        showNoData(failure);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An OK result from any activity started here reloads page 1.
        if (resultCode == Activity.RESULT_OK) {
            pageNum = 1;
            requestData();
        }
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        pageNum = 1;
        requestData();
    }

    // Rethrows any throwable unchecked, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
