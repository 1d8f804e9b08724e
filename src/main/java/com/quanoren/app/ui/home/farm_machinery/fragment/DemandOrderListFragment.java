/*
 * Lists demand orders for one status filter, as a single page in DemandOrderFragment's pager. The
 * filter code fixed by getInstance is sent as a string to FarmPresenter.getDemandOrderList. This
 * happens on lazy load, on refresh and load-more, after a cancel, and whenever a started activity
 * returns. Results come back through the FarmContract.View callbacks, which replace the adapter
 * data or clear it on error. A row tap opens DemandOrderItemActivity for viewing, while the row's
 * pay button either asks to cancel or opens the same activity in pay mode, depending on the order
 * status.
 */
package com.quanoren.app.ui.home.farm_machinery.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.DemandOrderListModer;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.PostDemandModel;
import com.quanoren.app.ui.home.farm_machinery.DemandOrderItemActivity;
import com.quanoren.app.ui.home.farm_machinery.FarmContract;
import com.quanoren.app.ui.home.farm_machinery.FarmPresenter;
import com.quanoren.app.ui.home.farm_machinery.adapter.DemandOrderListAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

public class DemandOrderListFragment extends LazyLoadFragment implements FarmContract.View, AbsRecyclerViewAdapter.OnItemClickListener,
        DemandOrderListAdapter.PayListener {

    /**
     * Codes sent as the list filter; their order follows the tab titles in DemandOrderFragment.
     */
    public @interface Type {
        int ALL = 0; //全部
        int NOTBUGEN = 1; // 未开始
        int UNDERWAY = 2; // 进行中
        int NONPAYMENT = 3; // 未支付
        int COMPLETE = 4; // 已完成
        int CANCLE = 5; // 已取消
    }

    @InsuranceModel.PayStatus
    private int type;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private int page = 1;
    private FarmPresenter presenter;
    private DemandOrderListAdapter adapter;
    /**
     * Latest list from the presenter, given as-is to the adapter; the click callbacks index it by
     * adapter position.
     */
    private List<DemandOrderListModer> moders;
    /**
     * Tag passed to presenter.cancleOrder and matched in onFarmSuccess(BaseModel, int).
     */
    private static final int CANCLEORDER = 100;

    /**
     * Maps a tab title to a Type. The titles must match DemandOrderFragment's mTitles exactly. The
     * type is kept in the arguments too, so a page the system rebuilds reads it back in initView.
     */
    public static DemandOrderListFragment getInstance(String type) {
        DemandOrderListFragment sf = new DemandOrderListFragment();
        if (type.equals("全部")) {
            sf.type = DemandOrderListFragment.Type.ALL;
        }
        if (type.equals("未开始")) {
            sf.type = DemandOrderListFragment.Type.NOTBUGEN;
        }
        if (type.equals("进行中")) {
            sf.type = DemandOrderListFragment.Type.UNDERWAY;
        }
        if (type.equals("未支付")) {
            sf.type = DemandOrderListFragment.Type.NONPAYMENT;
        }
        if (type.equals("已完成")) {
            sf.type = DemandOrderListFragment.Type.COMPLETE;
        }
        if (type.equals("已取消")) {
            sf.type = DemandOrderListFragment.Type.CANCLE;
        }
        Bundle args = new Bundle();
        args.putInt("type", sf.type);
        sf.setArguments(args);
        return sf;
    }

    @Override
    protected void lazyLoad() {
        if (!isLoad) {
            isLoad = true;
        }
        page = 1;
        requestData();
    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_demand_order_list;
    }

    @Override
    protected void initView(@NonNull View view) {
        // Reads the filter from the arguments, so a page recreated through the no-argument
        // constructor still gets the value that getInstance set.
        type = getArguments().getInt("type");
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        recyclerView.setAdapter(adapter = new DemandOrderListAdapter(recyclerView));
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
        // Load-more refetches the same filtered list.
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        adapter.setOnItemClickListener(this);
        adapter.setOnClickPayListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        // The presenter exists only after this runs, so requestData must not be called before
        // initData.
        presenter = new FarmPresenter(this);
    }

    private void requestData() {
        // The filter is sent as a string; for example, NONPAYMENT becomes "3".
        presenter.getDemandOrderList(access_token, String.valueOf(type));
    }

    @Override
    public void loading(boolean show) {
        // Only the page the user can see shows or hides the loading overlay, so other pages in the
        // pager load without one.
        if (getUserVisibleHint()) {
            if (show) {
                showLoading();
            } else {
                cancelLoading();
            }
        }
    }

    @Override
    public void onFarmSuccess(@NonNull BaseModel model, int type) {
        switch (type) {
            // Only a cancel tagged CANCLEORDER is handled: it shows the server message and
            // refetches the list.
            case CANCLEORDER:
                showToast(((PostDemandModel) model).getErrmsg());
                requestData();
                break;
        }
    }

    @Override
    public void onFarmSuccess(@NonNull Object object) {
        moders = (List<DemandOrderListModer>) object;
        adapter.getData(moders);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        hidePrompt();
    }

    @Override
    public void onFarmError(@NonNull String message) {
        showNoData(message);
        // Clears the rows so that no orders remain under the no-data prompt.
        adapter.getData(null);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onFarmFailure(@NonNull String message) {
        showNoNetWork(message);
        adapter.getData(null);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        Intent intent = new Intent(getContext(), DemandOrderItemActivity.class);
        intent.putExtra("DemandOrderItme", moders.get(position));
        intent.putExtra("DemandOrderItmePay", false);
        startActivity(intent);
    }

    @Override
    public void pay(int position) {
        // Acts on the order status: 1 asks to confirm a cancel, 3 opens the details in pay mode
        // for a result, and any other status does nothing.
        switch (moders.get(position).getOrder_status().getStatus()) {
            case 1: // 未开始可以取消
                dialog(position);
                break;
            case 3: // 未支付可以发起支付
                Intent intent = new Intent(getContext(), DemandOrderItemActivity.class);
                intent.putExtra("DemandOrderItme", moders.get(position));
                intent.putExtra("DemandOrderItmePay", true);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches on every return, whatever the request or result code, so the list reflects any
        // change made in the opened screen.
        presenter.getDemandOrderList(access_token, String.valueOf(type));
    }

    private void dialog(int position) {
        // Builds a confirmation that names the need's crop content, crop name and operation scale.
        // Confirming sends the order id as a string to cancleOrder, tagged CANCLEORDER, and its
        // success lands in onFarmSuccess.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提醒：");
        builder.setMessage("确认取消" + moders.get(position).getNeed().getCrop_content().getName() + moders.get(position).getNeed().getCrop_name().getName() +
                moders.get(position).getNeed().getOperation_scale() + "亩订单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads moders when the button is pressed, so the order id comes from whatever
                // list is current at that moment.
                presenter.cancleOrder(access_token, moders.get(position).getId() + "", CANCLEORDER);
                builder.create().dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });
        builder.show();
    }

}
