/*
 * Lists the insurance products of one type, taken from the "type" argument, with pull-to-refresh,
 * and routes taps by each item's type. getInsuranceList runs on the first initData and on each
 * refresh. Its result either replaces all adapter rows or shows an empty-state prompt. A tap on
 * type 3 opens the price details screen. A tap on type 2001 passes through login and identity
 * checks before opening a description screen, and other types do nothing.
 */
package com.quanoren.app.ui.home.commercial_ins;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.commercial_ins.health.AnticancerDescraptionActivity;
import com.quanoren.app.ui.home.commercial_ins.health.adapter.InsuranceListAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.InsuranceListModel;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceParticularsAcitivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class CommercialinsuranceFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private InsuranceListAdapter adapter;

    /**
     * The type is stored as an argument and read back on every fetch.
     */
    public static CommercialinsuranceFragment getInstance(int type){
        CommercialinsuranceFragment sf = new CommercialinsuranceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        sf.setArguments(bundle);
        return sf;
    }


    @Override
    protected int getContentView() {
        return R.layout.fragment_commercial_insurance;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        // Only pull-to-refresh is used; the list is always fetched whole, never in pages.
        swipeLayout.setLoadMoreEnabled(false);
        recyclerView = (RecyclerView)view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new InsuranceListAdapter(recyclerView));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getInsuranceList();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes the adapter's own data, so it always matches the row that
                // was tapped.
                List<InsuranceListModel> datas = adapter.getData();
                InsuranceListModel model = datas.get(position);
                // Routing uses the tapped item's type, not the fragment's argument.
                if (model.getType() == 3){
                    PriceParticularsAcitivity.startActivity(getActivity());
                }else if (model.getType() == 2001){
                    // A logged-out user is sent to login and nothing else happens on that tap.
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("您尚未实名认证，是否去实名？");
                        // A null listener means the negative button just dismisses the dialog.
                        builder.setNegativeButton("取消", null);
                        builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CertificationActivity.startActivity(getActivity());
                            }
                        });
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                        builder.show();
                    }else{
                        // The item's type, here always 2001, is passed to the description screen.
                        AnticancerDescraptionActivity.startActivity(getActivity(),model.getType());
                    }
                }
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        getInsuranceList();
    }

    private void getInsuranceList(){
        // Falls back to 0 when the argument is missing.
        final int type = getArguments().getInt("type",0);
        APIService service = Task.createNew(APIService.class);
        service.getInsuranceList(access_token,type).enqueue(new Callback<ArrayList<InsuranceListModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<InsuranceListModel> insuranceListModels) {
                // The refresh spinner is stopped on both outcomes, so a pull always ends its
                // animation.
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
                if (insuranceListModels == null || insuranceListModels.size() == 0){
                    // For type 3, an empty result shows a custom prompt with the forthcoming image
                    // instead of the generic no-data view.
                    if (type == 3){
                        showCustom("即将推出", R.drawable.ic_prompt_forthcoming);
                    }else{
                        showNoData();
                    }
                }else{
                    hidePrompt();
                    // Replacing rather than appending keeps a refresh from duplicating rows.
                    adapter.replaceAllData(insuranceListModels);
                    // Measuring with UNSPECIFIED specs gives the list's full content height, which
                    // is only written to the log.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    recyclerView.measure(w, h);
                    Log.D(type + "高" + recyclerView.getMeasuredHeight());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // On failure the network prompt shows the error text, and the adapter keeps
                // whatever rows it had.
                showNoNetWork(error);
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }
}
