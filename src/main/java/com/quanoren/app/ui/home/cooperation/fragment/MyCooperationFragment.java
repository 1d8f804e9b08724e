/*
 * Shows the user's own cooperations in a vertical list above which publicity entries rotate one at
 * a time in a RollViewSwitcher. Two independent requests feed the screen: getMyCooList fills the
 * list page by page, and getGongshiData supplies the rotating entries. switchTONextView writes the
 * entry currently shown into CooperationId and CooperationName, and onClick reads them to open
 * that entry's publicity list. Tapping a list row opens MyItemActivity when its status is 1 and
 * OtherItemActivity otherwise. Pull-to-refresh reloads page 1 together with the publicity data.
 */
package com.quanoren.app.ui.home.cooperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.CooperationPublicityModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.CooperationPublicityListActivity;
import com.quanoren.app.ui.home.cooperation.MyItemActivity;
import com.quanoren.app.ui.home.cooperation.OtherItemActivity;
import com.quanoren.app.ui.home.cooperation.adapter.CooperationAdapter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.widget.rollView.RollViewSwitcher;

import java.util.List;

public class MyCooperationFragment extends BaseFragment implements AbsRecyclerViewAdapter.OnItemClickListener,
        RollViewSwitcher.SwitchNextViewListener, View.OnClickListener{

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private CooperationAdapter mAdapter;
    private RollViewSwitcher rollingLayout;
    /**
     * Holds the rotating entries; it is replaced only when a non-empty response arrives and is
     * read by switchTONextView.
     */
    private List<CooperationPublicityModel> publicityModels;
    /**
     * Id and name of the entry last shown by the switcher. Until the first switch both are null,
     * and they are passed that way to onClick's activity start.
     */
    private String CooperationId;
    private String CooperationName;

    /**
     * Page requested by getMyCooList; refresh resets it to 1 and load more adds one.
     */
    private int page = 1;

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_cooperation;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        rollingLayout = (RollViewSwitcher) view.findViewById(R.id.rolling);
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_15)));
        mRecyclerView.setAdapter(mAdapter = new CooperationAdapter(mRecyclerView));
    }

    @Override
    protected void initListener(@NonNull View view) {
        // Refresh restarts the list at page 1 and also reloads the publicity entries, so both
        // parts of the screen update together.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getMyCooList();
                getGongshiData();

            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more is switched off below and again after each first-page load, so this
                // path runs only if something else enables it.
                page++;
                getMyCooList();
            }
        });
        mAdapter.setOnItemClickListener(this);
        swipeLayout.setLoadMoreEnabled(false);
        // Registers this fragment to fill each view the switcher moves to, and makes a tap
        // anywhere on the switcher go to onClick.
        rollingLayout.setSwitcheNextViewListener(this);
        rollingLayout.setOnClickListener(this);

    }

    @Override
    protected void initData(@NonNull View view) {
        getMyCooList();
        getGongshiData();
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // The position is used directly as an index into the adapter's model list, so it must be
        // within that list.
        List<CooperationModel> models = mAdapter.getModel();
        CooperationModel item = models.get(position);
        if (item.getStatus()==1){
            MyItemActivity.startActivity(getActivity(), item);
        }else{
            OtherItemActivity.startActivity(getActivity(), item);
        }
    }

    private void getMyCooList(){
        // Both requests call showLoading and cancelLoading on their own, on success and on failure
        // alike.
        showLoading();
        Task.create(APIService.class).getMyCooperations(access_token,page).enqueue(new Callback<List<CooperationModel>>() {
            @Override
            public void onSuccess(@Nullable List<CooperationModel> cooperationModel) {
                cancelLoading();
                // On page 1 the list is either replaced as a whole or, when the result is null or
                // empty, the no-data prompt is shown instead.
                if (page == 1){
                    swipeLayout.setRefreshing(false);
                    if (cooperationModel==null||cooperationModel.size()==0){
                        showNoData();
                    }else{
                        hidePrompt();
                        mAdapter.setAllModel(cooperationModel);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                }else{
                    // Later pages are appended only when non-empty; an empty or null page leaves
                    // the list unchanged.
                    if (cooperationModel!=null&&cooperationModel.size()>0){
                        mAdapter.addModel(cooperationModel);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull String error) {
                // Clears both swipe indicators so the layout does not stay in a refreshing or
                // loading state after an error.
                cancelLoading();
                swipeLayout.setRefreshing(false);
                swipeLayout.setLoadingMore(false);

            }
        });
    }

    /**
     * Fetches all publicity entries. A non-empty result shows the switcher, stores the list and
     * sets up rolling; a null or empty result stops autoplay and hides the switcher. A failure
     * only cancels the loading indicator and leaves the switcher as it was.
     */
    public void getGongshiData(){
        showLoading();
        Task.create(APIService.class).getCooperationsPublicityAll(access_token).enqueue(new Callback<List<CooperationPublicityModel>>() {
            @Override
            public void onSuccess(@Nullable List<CooperationPublicityModel> cooperationModel) {
                cancelLoading();
                if (cooperationModel != null && cooperationModel.size() > 0) {
                    rollingLayout.setVisibility(View.VISIBLE);
                    publicityModels = cooperationModel;
                    startRollView();
                }else {
                    rollingLayout.stopAutoPlay();
                    rollingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to any request code: an OK result only sets the refresh indicator on.
        if (resultCode == Activity.RESULT_OK) {
            swipeLayout.setRefreshing(true);
        }
    }

    /**
     * 启动轮动
     *
     */
    private void startRollView() {
        // Gives the switcher the layout to use for its views; switchTONextView, registered in
        // initListener, puts an entry's text into each view handed to it.
        rollingLayout.setContentLayout(R.layout.view_roll_switch_view);
    }

    @Override
    public void switchTONextView(View nextView, int index) {
        // Returns without touching the view when no view is given or no entries have been stored
        // yet.
        if (nextView == null||publicityModels==null||publicityModels.size()<=0) {
            return;
        }
        // The index wraps around the entry list. Example: with 3 entries, index 7 gives 7 % 3 = 1,
        // the second entry.
        int indexitem = index % publicityModels.size();
        String cooName  = publicityModels.get(indexitem).getCoo_name();
        String title  = publicityModels.get(indexitem).getTitle();
        TextView name = (TextView) nextView.findViewById(R.id.switch_title_text);
        TextView content = (TextView) nextView.findViewById(R.id.textview);

        // Shows the cooperation name followed by a colon, with the title beside it, both in the
        // main colour.
        name.setText(cooName+":");
        content.setText(title);
        name.setTextColor(getResources().getColor(R.color.main_color));
        content.setTextColor(getResources().getColor(R.color.main_color));
         // Remembers the entry now on screen so that a tap opens the publicity list of what the
         // user is looking at.
         CooperationId = publicityModels.get(indexitem).getCoopid();
         CooperationName = publicityModels.get(indexitem).getCoo_name();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the switcher's autoplay when the view goes away, matching the stop in
        // getGongshiData's empty branch.
        rollingLayout.stopAutoPlay();
    }

    @Override
    public void onClick(View v) {
        CooperationPublicityListActivity.startActivity(getContext(),CooperationId,CooperationName);

    }
}
