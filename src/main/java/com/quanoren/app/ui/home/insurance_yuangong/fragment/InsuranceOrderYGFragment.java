/*
 * Fetches the user's order list through getYGOrderList with access_token and shows it all at once,
 * with no paging. Tapping a row opens the order detail screen using the row's o_water value.
 * request() is public so that other code can fetch the list again.
 */
package com.quanoren.app.ui.home.insurance_yuangong.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.OrderYGListModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance_yuangong.CommodityOrderItemYGActivity;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.InsuranceOrderYGAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

public class InsuranceOrderYGFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private InsuranceOrderYGAdapter adapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_insurance_order_yg;
    }

    @Override
    protected void initView(@NonNull View view) {
        // 无数据
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.view_padding2)));
        recyclerView.setAdapter(adapter = new InsuranceOrderYGAdapter(recyclerView));
    }

    @Override
    protected void initListener(@NonNull View view) {
        // Both gestures are off, so the list reloads only when request() is called.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
               // Indexes the adapter's models by click position, which relies on rows matching
               // list order.
               OrderYGListModel model=adapter.getModels().get(position);

                CommodityOrderItemYGActivity.startActivity(getContext(),model.getO_water(),"订单详情");
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        request();
    }

    public void request() {
        // The loading indicator is shown before enqueue and cancelled in both callbacks.
        showLoading();
        Task.create(APIService.class).getYGOrderList(access_token).enqueue(new Callback<List<OrderYGListModel>>() {
            @Override
            public void onSuccess(@Nullable List<OrderYGListModel> orderYGListModels) {
                cancelLoading();
                // Both null and empty results show no-data without calling setModels, so rows from
                // an earlier call stay in the adapter.
                if (orderYGListModels != null){
                if (orderYGListModels.size()==0){
                    showNoData();
                }else {
                    adapter.setModels(orderYGListModels);
                }}else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure the toast and the network prompt are both shown, even if rows are
                // already listed.
                cancelLoading();
                showToast(error);
                showNoNetWork();
            }
        });
    }

}
