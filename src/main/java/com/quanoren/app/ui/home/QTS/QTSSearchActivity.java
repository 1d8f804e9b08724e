/*
 * Searches records by a typed code plus up to four optional single-choice filters, and opens a
 * details screen for a tapped result. On start it requests the filter options, builds a drop-down
 * panel holding four four-column grids, and runs a search with no filter selected. The fields
 * year, length, micronaire and strong hold the selected grid position for each filter, or -1 for
 * none. The grid tap handlers and the reset button change them, and getQTSSkkeConditionSeek turns
 * them into option values from seekConditionQTSModel when it sends the query. Results are stored
 * in seekConditionSeekModels, the same list the results adapter shows, so a row position indexes
 * straight into it.
 */
package com.quanoren.app.ui.home.QTS;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.SeekConditionQTSModel;
import com.quanoren.app.model.SeekConditionSeekModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.QTS.adapter.QTSSearchAdapter;
import com.quanoren.app.ui.home.QTS.adapter.SearchAdapter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.widget.popwindow.QTSPopwindow;

import java.util.List;

public class QTSSearchActivity extends BaseActivity implements View.OnClickListener, AbsRecyclerViewAdapter.OnItemClickListener {

    private TextView tvSs;
    private TextView tvChongZhi;
    private TextView tvQueDing;
    private EditText etCode;
    private TextView tvSearch;
    private RecyclerView recyclerView;
    private RecyclerView rcView1;
    private RecyclerView rcView2;
    private RecyclerView rcView3;
    private RecyclerView rcView4;
    private SwipeToLoadLayout swipeLayout;
    private LinearLayout llSs;
    /**
     * Root view of the filter panel; the four grids and the reset and confirm buttons are looked
     * up inside it, not in the activity layout.
     */
    private View popwindView;
    private QTSPopwindow popwindow;
    /**
     * Filter options from the server; stays null until the first successful getQTSSeekCondition
     * response.
     */
    private SeekConditionQTSModel seekConditionQTSModel;
    private SearchAdapter adapter1;
    private SearchAdapter adapter2;
    private SearchAdapter adapter3;
    private SearchAdapter adapter4;
    /**
     * Each of these four holds a position in the matching option list of seekConditionQTSModel,
     * with -1 meaning no choice, which sends null for that filter.
     */
    private int year = -1;
    private int length = -1;
    private int micronaire = -1;
    private int strong = -1;
    private QTSSearchAdapter adapter;
    /**
     * Last non-null result list; onItemClick indexes it by the tapped row, so it must stay the
     * same list the adapter displays.
     */
    private List<SeekConditionSeekModel> seekConditionSeekModels;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, QTSSearchActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qts_search;
    }

    @Override
    protected void initView() {
        tvSs = (TextView) findViewById(R.id.tv_qts_sousuo);
        llSs = (LinearLayout) findViewById(R.id.ll_qts_sousuo);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        // The results adapter is kept in a field because each search success hands it a new list
        // through setModelList.
        recyclerView.setAdapter(adapter = new QTSSearchAdapter(recyclerView));
        adapter.setOnItemClickListener(this);
        etCode = (EditText) findViewById(R.id.et_keyward);
        tvSearch = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    protected void initListener() {
        tvSs.setOnClickListener(this);
        // Both pull gestures are off, so the list changes only through an explicit search and is
        // never paged.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        tvSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back1, "质量追溯");
        initPrompt();
        // The options request is asynchronous; its success callback writes into adapter1 to
        // adapter4, which initRecycView creates right after this call.
        getQTSSeekCondition();
        popwindow = new QTSPopwindow(this, null, 1);
        popwindView = popwindow.getView();
        initRecycView();
        // At this point all four selections are -1, so this first search sends null for every
        // filter along with the current text of etCode.
        getQTSSkkeConditionSeek();
    }

    private void initRecycView() {
        if (popwindView != null) {
            rcView1 = (RecyclerView) popwindView.findViewById(R.id.rv_content_niandu);
            rcView2 = (RecyclerView) popwindView.findViewById(R.id.rv_content_changdu);
            rcView3 = (RecyclerView) popwindView.findViewById(R.id.rv_content_mazhi);
            rcView4 = (RecyclerView) popwindView.findViewById(R.id.rv_content_qiangli);
        }
        // Each grid gets its own manager because a RecyclerView LayoutManager can be attached to
        // only one RecyclerView.
        GridLayoutManager manager1 = new GridLayoutManager(this, 4);
        GridLayoutManager manager2 = new GridLayoutManager(this, 4);
        GridLayoutManager manager3 = new GridLayoutManager(this, 4);
        GridLayoutManager manager4 = new GridLayoutManager(this, 4);

        rcView1.setLayoutManager(manager1);
        rcView2.setLayoutManager(manager2);
        rcView3.setLayoutManager(manager3);
        rcView4.setLayoutManager(manager4);

        // seekConditionQTSModel may still be null here; the options callback passes the loaded
        // model to every adapter later through setDate.
        adapter1 = new SearchAdapter(rcView1, seekConditionQTSModel, 1);
        adapter2 = new SearchAdapter(rcView2, seekConditionQTSModel, 2);
        adapter3 = new SearchAdapter(rcView3, seekConditionQTSModel, 3);
        adapter4 = new SearchAdapter(rcView4, seekConditionQTSModel, 4);

        rcView1.setAdapter(adapter1);
        rcView2.setAdapter(adapter2);
        rcView3.setAdapter(adapter3);
        rcView4.setAdapter(adapter4);
        tvChongZhi = (TextView) popwindView.findViewById(R.id.tv_chongzhi);
        tvQueDing = (TextView) popwindView.findViewById(R.id.tv_queren);
        tvChongZhi.setOnClickListener(this);
        tvQueDing.setOnClickListener(this);
        adapter1.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // Single choice per grid: tapping a new cell marks it and unmarks the old one,
                // e.g. year 2 then a tap on 5 gives setItem(5, true), setItem(2, false), year = 5.
                // Tapping the selected cell again changes nothing, so only reset clears a choice.
                if (year != -1) {
                    if (year != position) {
                        adapter1.setItem(position, true);
                        adapter1.setItem(year, false);
                        year = position;
                    }
                } else {
                    adapter1.setItem(position, true);
                    year = position;
                }
            }
        });
        // Same single-choice rule as the first grid, tracked in length.
        adapter2.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if (length != -1) {
                    if (length != position) {
                        adapter2.setItem(position, true);
                        adapter2.setItem(length, false);
                        length = position;
                    }
                } else {
                    adapter2.setItem(position, true);
                    length = position;
                }


            }
        });
        // Same single-choice rule, tracked in micronaire.
        adapter3.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if (micronaire != -1) {
                    if (micronaire != position) {
                        adapter3.setItem(position, true);
                        adapter3.setItem(micronaire, false);
                        micronaire = position;
                    }
                } else {
                    adapter3.setItem(position, true);
                    micronaire = position;
                }
            }
        });
        // Same single-choice rule, tracked in strong.
        adapter4.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if (strong != -1) {
                    if (strong != position) {
                        adapter4.setItem(position, true);
                        adapter4.setItem(strong, false);
                        strong = position;
                    }
                } else {
                    adapter4.setItem(position, true);
                    strong = position;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // The search button uses the current text together with whatever filters are
                // selected in the panel.
                getQTSSkkeConditionSeek();
                break;
            case R.id.tv_qts_sousuo:
                // The filter panel drops down under the search bar row. If the conditions have not
                // loaded yet, they are requested again.
                if (seekConditionQTSModel == null) {
                    getQTSSeekCondition();
                }
                popwindow.showAsDropDown(llSs);
                break;
            case R.id.tv_queren:
                //获取查询条件请求
                getQTSSkkeConditionSeek();
                // The panel closes right away; the request finishes later and updates the list
                // from its callback.
                popwindow.dismiss();
                break;
            case R.id.tv_chongzhi:
                // Reset unmarks the highlighted cells and returns every selection to -1 but does
                // not search again; the list keeps the old results until search or confirm is
                // pressed.
                if (year != -1) {
                    adapter1.setItem(year, false);
                    year = -1;
                }
                if (length != -1) {
                    adapter2.setItem(length, false);
                    length = -1;
                }
                if (micronaire != -1) {
                    adapter3.setItem(micronaire, false);
                    micronaire = -1;
                }
                if (strong != -1) {
                    adapter4.setItem(strong, false);
                    strong = -1;
                }
                break;
        }
    }

    /**
     * 查询条件模型
     */
    private void getQTSSeekCondition() {
        Task.create(APIService.class).getQTSSeekCondition(access_token)
                .enqueue(new Callback<SeekConditionQTSModel>() {
                    @Override
                    public void onSuccess(@Nullable SeekConditionQTSModel seekConditionQTSModel) {
                        // A null body is ignored, leaving any earlier model and grid contents as
                        // they were.
                        if (seekConditionQTSModel != null) {
                            QTSSearchActivity.this.seekConditionQTSModel = seekConditionQTSModel;
                            // All four adapters receive the same model object; each was built with
                            // its own number (1 to 4) in initRecycView.
                            adapter1.setDate(QTSSearchActivity.this.seekConditionQTSModel);
                            adapter2.setDate(QTSSearchActivity.this.seekConditionQTSModel);
                            adapter3.setDate(QTSSearchActivity.this.seekConditionQTSModel);
                            adapter4.setDate(QTSSearchActivity.this.seekConditionQTSModel);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // The model stays null after a failure, which makes the next tap on the
                        // panel trigger a new options request.
                        Toast.makeText(QTSSearchActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 查询搜索数据
     */
    private void getQTSSkkeConditionSeek() {
        // The trimmed code is sent even when empty, so an empty box searches by the filters alone.
        String recode = etCode.getText().toString().trim();
        // Every exit of the request callback below calls cancelLoading, so the loading indicator
        // is shown once per request and removed on both success and failure.
        showLoading();
        Task.create(APIService.class)
                .getQTSSeekConditionSeek(access_token, year == -1 ? null : seekConditionQTSModel.getYear().get(year).getValue(),
                        length == -1 ? null : seekConditionQTSModel.getLength().get(length).getValue(),
                        micronaire == -1 ? null : seekConditionQTSModel.getMicronaire().get(micronaire).getValue(),
                        strong == -1 ? null : seekConditionQTSModel.getStrong().get(strong).getValue(),
                        recode)
                .enqueue(new Callback<List<SeekConditionSeekModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<SeekConditionSeekModel> seekConditionSeekModels) {
                        cancelLoading();
                        // A null list keeps the previous results on screen and in
                        // seekConditionSeekModels, so row taps still match what is shown.
                        if (seekConditionSeekModels != null) {
                            QTSSearchActivity.this.seekConditionSeekModels = seekConditionSeekModels;
                            adapter.setModelList(QTSSearchActivity.this.seekConditionSeekModels);
                        }
                        // The prompt is hidden on every success, including when the body was null.
                        hidePrompt();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // Only the empty-data view is shown; the adapter and
                        // seekConditionSeekModels still hold the previous results.
                        showNoData("暂无数据");
                    }
                });
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // The tapped position indexes the same list given to the results adapter, and six fields
        // of that record are passed to QTSDetailsActivity.
        QTSDetailsActivity.startActivty(this, seekConditionSeekModels.get(position).getRe_code(),
                seekConditionSeekModels.get(position).getMobile_phone(),
                seekConditionSeekModels.get(position).getId_code(),
                seekConditionSeekModels.get(position).getCotton_area(),
                seekConditionSeekModels.get(position).getPlant_name(),
                seekConditionSeekModels.get(position).getId());
    }
}
