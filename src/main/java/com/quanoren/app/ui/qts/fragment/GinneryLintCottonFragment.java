/*
 * Shows a pull-to-refresh list of cotton inspection records fetched with the fragment's access
 * token, and opens a different screen for a tapped row depending on its status. initView builds
 * the list and adapter, and initListener attaches refresh and tap handlers to them, so initView
 * must run before initListener. The initial load, pull-to-refresh and a tap on the prompt all go
 * through getCottonBalesList. A non-empty result replaces the adapter's contents as a whole.
 */
package com.quanoren.app.ui.qts.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.model.CottonInspectionModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.qts.CottonInspectionListActivity;
import com.quanoren.app.ui.qts.CottonInspectionNotActivity;
import com.quanoren.app.ui.qts.adapter.CottonInspectionAdapter;

import java.util.ArrayList;

/**
 * 皮棉
 */

public class GinneryLintCottonFragment extends BaseFragment {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private CottonInspectionAdapter adapter;

    public static GinneryLintCottonFragment getInstance() {
        return new GinneryLintCottonFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_ginnery_cotton_lint;
    }

    @Override
    protected void initView(@NonNull View view) {
        initPrompt();
        swipeLayout = view.findViewById(R.id.swipeLayout);
        // Paging is switched off because each fetch returns the full list; the callbacks switch it
        // off again after every response.
        swipeLayout.setLoadMoreEnabled(false);
        // swipe_target is the id SwipeToLoadLayout expects for its scrolling child, so the list
        // must keep this id in the layout.
        recyclerView = view.findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, rows swap in without change animations when allData replaces the
        // whole list.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        adapter = new CottonInspectionAdapter(recyclerView);
        recyclerView.setAdapter(adapter);


    }

    @Override
    protected void initListener(@NonNull View view) {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCottonBalesList();
            }
        });
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // position indexes the adapter's current data, so it matches the row that was
                // tapped only while that list has not been replaced since.
                ArrayList<CottonInspectionModel> datas = adapter.getDatas();
                int status = datas.get(position).getStatus();
                // Status 4 opens one screen with only the sell number, and status 5 opens another
                // with the sell number and plant name. A tap on a row with any other status does
                // nothing.
                if(status == 4){
                    CottonInspectionNotActivity.startActivity(getActivity(),datas.get(position).getSell_number());
                }else if(status == 5){
                    CottonInspectionListActivity.startActivty(getActivity(),datas.get(position).getSell_number(),datas.get(position).getPlant_name());
                }
            }
        });
    }

    @Override
    protected void initData(@NonNull View view) {
        getCottonBalesList();
    }

    private void getCottonBalesList() {
        // Each showLoading here is paired with a cancelLoading in both callbacks, so the loading
        // indicator is cleared whether the request succeeds or fails.
        showLoading();
        Task.create(APIService.class, "http://service.example/")
                .getCottonBalesList(access_token)
                .enqueue(new Callback<ArrayList<CottonInspectionModel>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<CottonInspectionModel> cottonInspectionModels) {
                        cancelLoading();
                        // Stopping the refresh spinner is harmless when the fetch did not come
                        // from a pull, so the callback can serve every caller.
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        // A null or empty result shows the no-data prompt, but the adapter still
                        // holds the rows from any earlier load.
                        if (cottonInspectionModels == null || cottonInspectionModels.size() == 0) {
                            showNoData();
                        } else {
                            hidePrompt();
                            adapter.allData(cottonInspectionModels);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure the list and prompt stay as they were, and the error text is
                        // not shown.
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                    }
                });
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        // Tapping the prompt, for example the no-data view, runs the same fetch again.
        getCottonBalesList();
    }
}
