/*
 * Shows a paged list of farm product orders and opens the detail screen for a tapped order. Every
 * reload sets pageNum to 1 and calls getFPOrderList: initData, lazyLoad, pull-to-refresh, a
 * REFRESH_ORDER_FARM click event, a tap on the prompt, and a detail screen that returns
 * RESULTCODE; load-more raises pageNum first. The presenter answers through onSuccess, onError and
 * onFailure, which use the same pageNum to replace or append rows and to stop the matching swipe
 * indicator. onItemClick wraps its body in an AspectJ join point handed to AspectHelper.
 */
package com.quanoren.app.ui.home.farm_product.fragment;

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
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.FramProductOrderModel;
import com.quanoren.app.ui.home.farm_product.FramProductOrderContract;
import com.quanoren.app.ui.home.farm_product.FramProductOrderItemActivity;
import com.quanoren.app.ui.home.farm_product.FramProductOrderPresenter;
import com.quanoren.app.ui.home.farm_product.adapter.FramproductOrderAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.library.utils.Log;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class FarmProductOrderFragment extends LazyLoadFragment implements FramProductOrderContract.View, AbsRecyclerViewAdapter.OnItemClickListener {

    // AspectJ join point describing the execution of onItemClick
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private RecyclerView recyclerView;
    private FramproductOrderAdapter mAdapter;
    private SwipeToLoadLayout swipeLayout;
    private FramProductOrderPresenter presenter;
    /**
     * Holds the last response received; every onSuccess call overwrites it, and it may hold null.
     */
    private FramProductOrderModel model;
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * Request code for the detail screen; onActivityResult reloads only when this code comes back
     * together with RESULTCODE.
     */
    public static final int REQUESTCODE = 100;
    public static final int RESULTCODE = 101;

    static {
        // Builds the join point description in the static initializer, so it is ready before the
        // first onItemClick.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("FarmProductOrderFragment.java", FarmProductOrderFragment.class);
        // Describes the execution of onItemClick, which takes an int position and a
        // ClickableViewHolder and returns void.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.quanoren.app.ui.home.farm_product.fragment.FarmProductOrderFragment",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 145);
    }

    public static FarmProductOrderFragment getInstance() {
        return new FarmProductOrderFragment();
    }

    @Override
    protected void lazyLoad() {
        // isLoad belongs to the base fragment and is set to true on the first call, while the
        // reload below runs on every call and needs the presenter created in initData.
        if (!isLoad) {
            isLoad = true;
        }
        pageNum=1;
        // pageNum is passed in both the second and the fourth argument positions.
        presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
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
                // Reloads from page 1, so onSuccess replaces the existing rows.
                pageNum = 1;
                presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
                break;
        }
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        if (event.isLogin) {
            // Later requests use the refreshed token; logging out clears it.
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
        } else {
            access_token = "";
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fram_product_order;
    }

    @Override
    protected void initView(@NonNull View view) {
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_8)));
        recyclerView.setAdapter(mAdapter = new FramproductOrderAdapter(recyclerView));
        initPrompt();
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; stopSwipe and onSuccess lower it again when the page
                // fails or comes back empty.
                pageNum++;
                presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
            }
        });
        // The fragment itself receives row taps, which are routed to onItemClick.
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        presenter = new FramProductOrderPresenter(this);
        presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // Records the call with this as both caller and target, and with the boxed position
            // and the holder as arguments, for the advice in the finally block.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, Conversions.intObject(position), holder);
            try {
                List<FramProductOrderModel.OrdersEntityListBean> beans = mAdapter.getModels();
                Intent intent = new Intent(getActivity(), FramProductOrderItemActivity.class);
                Bundle bundle = new Bundle();
                // position indexes the adapter's current models, so the id belongs to the tapped
                // row.
                bundle.putSerializable("order_id",beans.get(position).getId());
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUESTCODE);
            } finally {
                // AspectHelper advice runs after the click has been handled
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable undeclared$) {
            // Any throwable from the body or the advice is passed on unchanged through rethrow$,
            // so the method needs no throws clause.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void onSuccess(Object object, int type) {
        model = (FramProductOrderModel) object;
        if(pageNum == 1){
            swipeLayout.setRefreshing(false);
            // A null model, a null list or an empty list all show the no-data prompt; rows already
            // in the adapter are left as they are.
            if (model==null||model.getOrdersEntityList() == null||model.getOrdersEntityList().size() == 0){
                showNoData();
            }else{
                mAdapter.allData(model.getOrdersEntityList());
            }
        }else{
            swipeLayout.setLoadingMore(false);
            if (model == null || model.getOrdersEntityList() == null) {
                // A null or empty later page undoes the increment: if page 3 comes back empty,
                // pageNum returns to 2, so the next load-more asks for 3 again.
                pageNum--;
                showToast("没有更多订单");
            }else if (model.getOrdersEntityList().size() == 0) {
                pageNum--;
                showToast("没有更多订单");
            }else{
                mAdapter.addData(model.getOrdersEntityList());
                // Hides the prompt once new rows are appended.
                hidePrompt();
            }
        }
    }

    @Override
    public void loading(boolean show) {
        if (show) showLoading();
        else cancelLoading();
    }

    @Override
    public void onError(@NonNull String error) {
        stopSwipe();
        // onError shows the given message in the no-data prompt, while onFailure shows the
        // no-network prompt.
        showNoData(error);
    }

    @Override
    public void onFailure(@NonNull String failure) {
        stopSwipe();
        showNoNetWork();
    }

    private void stopSwipe() {
        // Stops the indicator that matches the request type; a failed later page also rolls
        // pageNum back by one.
        if (pageNum == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
            pageNum--;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            pageNum = 1;
            presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
        }
    }

    @Override
    public void onClickPrompt() {
        // Tapping the prompt retries from the first page.
        super.onClickPrompt();
        pageNum = 1;
        presenter.getFPOrderList(access_token, pageNum, pageSize, pageNum);
    }

    // Rethrows any throwable without having to declare it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so the original throwable is
        // thrown as it is; the RuntimeException return type only lets callers write throw
        // rethrow$(...).
        throw (T) thrown;
    }
}
