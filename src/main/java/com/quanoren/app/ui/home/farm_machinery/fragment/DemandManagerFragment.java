/*
 * Shows the user's posted demands in a swipe-to-refresh list and lets the user post, re-post, view
 * or cancel one. Every load goes through FarmPresenter.getDemand. The list arrives in
 * onFarmSuccess(Object), loses its need_status 4 entries, is kept in demandModel and is handed to
 * DemandAdapter, and later clicks index demandModel by adapter position. Cancelling takes two
 * steps: listener opens a DialogUitl dialog with the row position, then a DialogCapitalEvent
 * received on the main thread calls presenter.cancle, and the CANCLE-tagged success reloads the
 * list. A posting screen opened for a result reloads the list only when it returns RESULTCODE.
 */
package com.quanoren.app.ui.home.farm_machinery.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.LazyLoadFragment;
import com.quanoren.app.event.DialogCapitalEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.DemandModel;
import com.quanoren.app.model.PostDemandModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.home.farm_machinery.FarmContract;
import com.quanoren.app.ui.home.farm_machinery.FarmPresenter;
import com.quanoren.app.ui.home.farm_machinery.PostDemandActivity;
import com.quanoren.app.ui.home.farm_machinery.adapter.DemandAdapter;
import com.quanoren.app.utils.DialogUitl;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.UserInfoUtil;
import com.quanoren.library.utils.Log;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DemandManagerFragment extends LazyLoadFragment implements View.OnClickListener, FarmContract.View,
        DemandAdapter.DemanStateListener, AbsRecyclerViewAdapter.OnItemClickListener {

    /**
     * Lazy holder: the instance is created on the first getInstance call, and every later call
     * returns that same fragment object.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static DemandManagerFragment fragment = new DemandManagerFragment();
    }

    public static DemandManagerFragment getInstance() {
        return DemandManagerFragment.Holder.fragment;
    }

    /**
     * Request code for PostDemandActivity launches whose return may reload the list;
     * onActivityResult needs it together with RESULTCODE.
     */
    private static final int REQUESTCODE = 1001;
    private static final int RESULTCODE = 1002;
    /**
     * Tag passed to presenter.cancle and matched in onFarmSuccess(BaseModel, int) to recognise a
     * finished cancel.
     */
    private static final int CANCLE = 100;

    @SuppressLint("ValidFragment")
    public DemandManagerFragment() {

    }


    /**
     * Constant holder for the "DemandType" extra sent to PostDemandActivity: NEW from the issue
     * button, ANEW when re-posting a demand whose need_status is 2 or 3, and EXAMINE when viewing
     * one after an item click.
     */
    public @interface Type {
        int NEW = 0;
        int ANEW = 1;
        int EXAMINE = 2;

    }

    private SwipeToLoadLayout swipeLayout;
    private Button mIssue;
    private RecyclerView mRecyclerView;
    private DemandAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Built with this fragment as its view, so presenter results come back through the
     * FarmContract.View callbacks below.
     */
    private FarmPresenter presenter = new FarmPresenter(this);
    /**
     * Last filtered list from the presenter. The adapter gets this same list, so adapter positions
     * index it directly. It stays null until the first load succeeds.
     */
    private List<DemandModel> demandModel;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopLoad() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_demand_manager;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        mIssue = view.findViewById(R.id.tv_demand_manage_issue);
        swipeLayout = view.findViewById(R.id.swipeLayout);
        mRecyclerView = view.findViewById(R.id.swipe_target);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        mAdapter = new DemandAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener(@NonNull View view) {
        mIssue.setOnClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnClickListener(this);
        // Refresh and load-more both refetch the whole list with the same call, so load-more does
        // not page. Either path ends in onFarmSuccess, onFarmError or onFarmFailure, and each of
        // these stops both indicators.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getDemand(access_token);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.getDemand(access_token);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        // Users below step 5 get the user-info dialog, but the list is requested either way.
        if (userModel.getStep() < 5) {
            UserInfoUtil.UserInfoDialog(getActivity(),access_token);
        }
        presenter.getDemand(access_token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_demand_manage_issue:
                UserModel userModel = UserManager.getInstance().getUserModel();
                // Only users at step 5 or above may post; all others get the user-info dialog
                // instead.
                if (userModel.getStep() >= 5) {
                    Intent intent = new Intent(getContext(), PostDemandActivity.class);
                    intent.putExtra("DemandType", DemandManagerFragment.Type.NEW);
                    startActivityForResult(intent, REQUESTCODE);
                } else {
                    UserInfoUtil.UserInfoDialog(getActivity(),access_token);
                }
                break;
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
    public void onFarmSuccess(@NonNull BaseModel model, int type) {
        // Only the CANCLE tag is handled: a successful cancel shows the server message and reloads
        // the list.
        switch (type) {
            case CANCLE:
                showToast(((PostDemandModel) model).getErrmsg());
                presenter.getDemand(access_token);
                break;
        }
    }

    @Override
    public void onFarmSuccess(@NonNull Object object) {
        demandModel = (List<DemandModel>) object;
        Log.D("demandModel:" + demandModel.toString());
        int size = demandModel.size();
        // Removes need_status 4 entries in place. After each removal, both i and size step back so
        // the element that shifted into slot i is still checked. Example: statuses [4, 1] remove
        // index 0, size becomes 1, i returns to 0, and the former index 1 is tested next.
        for (int i = 0; i < size; i++) {
            if (demandModel.get(i).getNeed_status() == 4) {
                demandModel.remove(i);
                size--;
                i--;
            }
        }
        // The filtering above happens before this call, so the adapter and demandModel hold the
        // same rows in the same order.
        mAdapter.getData(demandModel);
        Log.D(mAdapter.getItemCount() + "____getItemCount()");
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        hidePrompt();
    }

    @Override
    public void onFarmError(@NonNull String message) {
        showNoData(message);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onFarmFailure(@NonNull String message) {
        showToast(message);
        showNoNetWork(message);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        Intent intent = new Intent(getContext(), PostDemandActivity.class);
        intent.putExtra("DemandData", demandModel.get(position));
        intent.putExtra("DemandType", Type.EXAMINE);
        startActivity(intent);
    }

    @Override
    public void listener(int position) {
        int need_status = demandModel.get(position).getNeed_status();
        switch (need_status) {
            case 0:
            case 1:
                // The message joins the crop content name, the crop name and the operation scale.
                // The position goes along with the text, and the dialog method below reads a
                // position from DialogCapitalEvent.
                DialogUitl.getInstance(getContext()).dialog("提醒：", "确认取消" + demandModel.get(position).getCrop_content().getName() +
                        demandModel.get(position).getCrop_name().getName() + demandModel.get(position).getOperation_scale() + "亩", "确定", "取消", position);
                break;
            case 2:
            case 3:
                Intent intent = new Intent(getContext(), PostDemandActivity.class);
                intent.putExtra("DemandData", demandModel.get(position));
                intent.putExtra("DemandType", Type.ANEW);
                startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialog(DialogCapitalEvent dialogCapitalEvent) {
        presenter.cancle(access_token, "" + demandModel.get(dialogCapitalEvent.position).getId(), CANCLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match; any other return leaves the list as it is.
        if (requestCode == REQUESTCODE && resultCode == RESULTCODE) {
            presenter.getDemand(access_token);

        }
    }
}
