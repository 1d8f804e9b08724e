/*
 * Shows the votes of one cooperation in a two-column staggered grid with pull-to-refresh and
 * load-more. initData reads the cooperation id and vote type from the arguments, builds the
 * adapter and fires the first request. The refresh and load-more listeners change page and call
 * request again. onSuccess either replaces or appends rows, while onError and onFailure undo the
 * page step and stop both spinners.
 */
package com.quanoren.app.ui.home.cooperation.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.CooperationVoteModel;
import com.quanoren.app.ui.home.cooperation.CooperationContract;
import com.quanoren.app.ui.home.cooperation.CooperationPresenter;
import com.quanoren.app.ui.home.cooperation.adapter.CooperationVoteAdapter;

import java.util.List;

public class CooperationVoteFragment extends BaseFragment implements CooperationPresenter.View{

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private CooperationVoteAdapter mAdapter;
    private CooperationContract presenter;
    /**
     * Page counter shared by the listeners and the callbacks: refresh sets it to 1, load more adds
     * one, and a failed call takes one back but never goes below 1.
     */
    private int page = 1;
    private int vote_type;
    private int cooId;

    private List<CooperationVoteModel> models;

    @Override
    protected int getContentView() {
        return R.layout.fragment_coo_vote;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
    }

    /**
     * Needs vote_type to be read already, because the adapter is built with it; initData calls
     * this only after reading the arguments.
     */
    private void setRecyclerView(){
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter = new CooperationVoteAdapter(mRecyclerView,vote_type));
    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                request();
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                request();
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        // getArguments must not be null here, and a missing key yields 0 for both values.
        cooId = getArguments().getInt("coo_id");
        vote_type = getArguments().getInt("coo_vote_type");
        presenter = new CooperationContract(this);
        setRecyclerView();
        swipeLayout.setRefreshing(true);
        request();
    }

    private void request(){
        presenter.getVoteList(access_token,cooId,page,vote_type,page);
    }

    @Override
    public void onSuccess(Object object, int type) {
        // The result object is taken as a List of CooperationVoteModel without any check.
        models = (List<CooperationVoteModel>)object;
        // Type 1 is handled as a full reload that replaces the grid. Every other type is an
        // appended page, and an empty one only shows a toast.
        switch (type){
            case 1:
                swipeLayout.setRefreshing(false);
                mAdapter.setAllDate(models);
                break;
            default:
                swipeLayout.setLoadingMore(false);
                if (models.size()>0){
                    mAdapter.setAddDate(models);
                }else{
                    showToasts("没有更多内容");
                }
                break;
        }
        // Runs after both branches, so the prompt overlay is hidden after any successful response.
        hidePrompt();
    }

    @Override
    public void loading(boolean show) {

    }

    @Override
    public void onError(@NonNull String error) {
        // Example: load more moves page from 2 to 3; if that call fails, page goes back to 2, so
        // the next load more asks for 3 again.
        if (page > 1) {
            page--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        // Shows the no-data prompt, whereas onFailure below only shows the message as a toast.
        showNoData("暂无投票");
    }

    @Override
    public void onFailure(@NonNull String failure) {
        if (page > 1) {
            page--;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        showToasts(failure);

    }

}
