/*
 * Lists draft orders kept in local storage through SPUtils, with no network call. The user id plus
 * "YG" is the key for a list of time strings. Each time string is the key for that draft's product
 * list and insured-person list. These are flattened into parallel lists for the adapter, and
 * tapping a row opens the submit activity with the row position. updata reads the storage again.
 */
package com.quanoren.app.ui.home.insurance_yuangong.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.SearchUserModel;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceSubmitOrderYGCGXActivity;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.InsuranceOrderYGCGXAdapter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.SPUtils;
import com.quanoren.library.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 草稿箱
 */

public class InsuranceOrderCGXFragment extends BaseFragment {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private InsuranceOrderYGCGXAdapter adapter;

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
        recyclerView.setAdapter(adapter = new InsuranceOrderYGCGXAdapter(recyclerView));
    }

    @Override
    protected void initListener(@NonNull View view) {
        // Both gestures are off; the list changes only through updata.
        swipeLayout.setRefreshEnabled(false);
        swipeLayout.setLoadMoreEnabled(false);
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Only the position is passed, so the activity must find the draft from that index
                // itself.
                InsuranceSubmitOrderYGCGXActivity.startActivity(getActivity(),position);
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        getData();
    }
    private void getData() {
        SPUtils spUtils = SPUtils.getInstance();
        List<InsuranceModel> baxianchanpin=new ArrayList<>();
        // The key joins the user id with "YG", for example id 42 gives "42YG"; this needs a
        // logged-in user model.
        String userid=UserManager.getInstance().getUserModel().getId()+"YG";
        Log.D(userid);
        List<String> times = spUtils.getDataList(userid, String.class);
        // Only null shows no-data; an empty stored list goes to the else branch and gives the
        // adapter empty lists.
        if (times==null){
            showNoData();
        }else {
            List<String> username=new ArrayList<>();
            List<String> phone=new ArrayList<>();
            for (String time : times) {
                // Every product of each draft is appended, so positions line up with times only
                // when each draft holds one product.
                baxianchanpin.addAll(spUtils.getDataList(time+"保险产品", InsuranceModel.class));
                // Only the first insured entry is used, and get(0) needs that list to be
                // non-empty. A null first entry adds null placeholders so phone and username stay
                // aligned with times.
                if (spUtils.getDataList(time+"投保人信息", SearchUserModel.class).get(0)==null){
                    phone.add(null);
                    username.add(null);
                }else {
                    phone.add(spUtils.getDataList(time+"投保人信息", SearchUserModel.class).get(0).getMobile_phone());
                    username.add(spUtils.getDataList(time+"投保人信息", SearchUserModel.class).get(0).getUsername());
                }
            }
            adapter.setModels(baxianchanpin,times,phone,username);
        }
    }

    public void updata() {
        getData();
    }
}
