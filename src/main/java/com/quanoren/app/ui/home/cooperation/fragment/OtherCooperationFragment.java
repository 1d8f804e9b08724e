package com.quanoren.app.ui.home.cooperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jkb.rollinglayout.RollingLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.model.RecommCooperationModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.OtherItemActivity;
import com.quanoren.app.ui.home.cooperation.adapter.CooperationRecommendAdapter;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.library.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows recommended cooperations as one flat list in two sections, invited ones first and nearby
 * ones after. Each section starts with a heading row. getRequest sends the coordinates stored in
 * preferences, rebuilds the shared models list from the response and hands it to the adapter.
 * Refresh, first load and any OK activity result all call getRequest. Load more stays disabled
 * throughout. Tapping a row opens the cooperation only for a logged-in user; otherwise the tap
 * leads to the login screen.
 */
public class OtherCooperationFragment extends BaseFragment implements AbsRecyclerViewAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private CooperationRecommendAdapter mAdapter;
    /**
     * Shows the saved "location" preference, or an empty text when none is stored.
     */
    private TextView tv_address;

    /**
     * Flattened rows reused across requests; every successful non-empty response clears and
     * refills it.
     */
    private List<ItemModel> models = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.fragment_recommend_cooperation;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        RollingLayout rollingLayout = (RollingLayout) view.findViewById(R.id.rolling);
        // The rolling layout from the shared layout file is hidden here and not used further in
        // this fragment.
        rollingLayout.setVisibility(View.GONE);
        tv_address = (TextView) view.findViewById(R.id.tv_address);
        tv_address.setText(PrefsUtils.read(getContext(),"location",""));
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_15)));
        mRecyclerView.setAdapter(mAdapter = new CooperationRecommendAdapter(mRecyclerView));
        // Only pull-to-refresh is offered; each response turns load more off again.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRequest();
            }
        });
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {
        getRequest();
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // A heading row (type 1033) opens nothing.
        if (mAdapter.getItemViewType(position) == ItemModel.Type.ITEM_COOL_TITLE) return;
        // A user who is not logged in is sent to the login screen instead of the cooperation.
        if (!UserManager.getInstance().isLogin()){
            LoginDefaultActivity.startActivity(getActivity());
        }else{
            // Only item rows carry a CooperationModel as data; heading rows hold a string, which
            // is why they are filtered out above.
            CooperationModel model = (CooperationModel) mAdapter.getModel().get(position).data;
            OtherItemActivity.startActivity(getActivity(), model);
        }
    }

    private void getRequest(){

        // Coordinates are read as strings and default to empty strings when they were never saved.
        String latitude = PrefsUtils.read(getContext(),"latitude","");
        String longitude = PrefsUtils.read(getContext(),"longitude","");

        Task.create(APIService.class).getRecommendCooperations(access_token,latitude,longitude).enqueue(new Callback<RecommCooperationModel>() {
            @Override
            public void onSuccess(@Nullable RecommCooperationModel cooperationModels) {
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
                if (cooperationModels==null){
                    showNoData();
                }else {
                    // The no-data prompt is shown only when both lists are null or empty; a single
                    // non-empty list is enough to fill the screen.
                    if ((cooperationModels.getInvite_list()==null||cooperationModels.getInvite_list().size()==0)&&(cooperationModels.getNear_list()==null||cooperationModels.getNear_list().size()==0)){
                        showNoData();
                    }else{
                        // The list is cleared so that a refresh replaces the old rows instead of
                        // adding to them.
                        models.clear();
                        List<CooperationModel> invite_list = cooperationModels.getInvite_list();
                        if(invite_list!=null&&invite_list.size()>0){
                            // A heading row with data "1" is added before the invited entries and
                            // one with "2" before the nearby entries. Example: 2 invited and 1
                            // nearby give 5 rows, with headings at positions 0 and 3.
                            models.add(new ItemModel(ItemModel.Type.ITEM_COOL_TITLE, "1"));
                            for(CooperationModel inviteListBean : invite_list){
                                models.add(new ItemModel(ItemModel.Type.ITEM_COOL_ITEM, inviteListBean));
                            }
                        }
                        List<CooperationModel> near_list = cooperationModels.getNear_list();
                        if(near_list!=null&&near_list.size()>0){
                            models.add(new ItemModel(ItemModel.Type.ITEM_COOL_TITLE, "2"));
                            for(CooperationModel nearListBean : near_list){
                                models.add(new ItemModel(ItemModel.Type.ITEM_COOL_ITEM, nearListBean));
                            }
                        }
                        mAdapter.setAllModel(models);
                    }

                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // A failure only stops the refresh indicator and keeps the rows already shown.
                swipeLayout.setLoadMoreEnabled(false);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, reloads the recommendations.
        if (resultCode == Activity.RESULT_OK) {
            getRequest();
        }
    }

}
