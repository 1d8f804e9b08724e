/*
 * A search screen that filters records by four single-choice condition grids shown in a dropdown
 * popup, plus a typed keyword, and lists what the server returns. initData first requests the
 * condition lists asynchronously, then builds the popup and its grids, then runs an initial query.
 * The four selected-index fields are shared by the grid click handlers, the reset button and the
 * query builder. The query builder turns each index into the value of the matching entry in the
 * loaded condition model. The last result list is kept so that a tapped row position can be mapped
 * back to its record for the details screen.
 */
package com.quanoren.app.ui.qts;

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

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.SeekConditionQTSModel;
import com.quanoren.app.model.SeekConditionSeekModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.QTS.QTSDetailsActivity;
import com.quanoren.app.ui.qts.adapter.QTSSearchAdapter;
import com.quanoren.app.ui.qts.adapter.SearchAdapter;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.widget.popwindow.QTSPopwindow;

import java.util.List;

/**
 * Serves as the click listener both for its own buttons and for rows of the result list.
 */
public class QTSSearchActivity extends BaseActivity implements View.OnClickListener, AbsRecyclerViewAdapter.OnItemClickListener{

    private TextView tvSs;
    private EditText etCode;
    private LinearLayout llSs;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rcView1;
    private RecyclerView rcView2;
    private RecyclerView rcView3;
    private RecyclerView rcView4;
    private RecyclerView recyclerView;
    private SearchAdapter adapter1;
    private SearchAdapter adapter2;
    private SearchAdapter adapter3;
    private SearchAdapter adapter4;
    private TextView tvChongZhi;
    private TextView tvQueDing;
    /**
     * Holds the condition lists from the server and stays null until the first successful load;
     * the four selected indices point into its lists.
     */
    private SeekConditionQTSModel seekConditionQTSModel;
    private QTSSearchAdapter adapter;

    private QTSPopwindow popwindow;
    private View popwindView;
    private TextView tvSearch;

    // Selected position in each filter grid, -1 when nothing is selected
    private int year = -1;
    private int length = -1;
    private int micronaire = -1;
    private int strong = -1;
    /**
     * Holds the last result list received; onItemClick uses the clicked position as an index into
     * it, so it must match what the result adapter shows.
     */
    private List<SeekConditionSeekModel> seekConditionSeekModels;

    /**
     * Launches the screen without extras.
     */
    public static void startActivity(Context context){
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // The item animator is removed, so replacing the result list does not animate row changes.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);

        // The divider size comes from the x42 dimension resource, converted to whole pixels.
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));

        recyclerView.setAdapter(adapter = new QTSSearchAdapter(recyclerView));
        adapter.setOnItemClickListener(this);
        etCode = (EditText) findViewById(R.id.et_keyward);
        tvSearch = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    protected void initListener() {
        tvSs.setOnClickListener(this);
        // Pull-to-refresh and load-more are both disabled; results change only through the search
        // and confirm buttons.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        tvSearch.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initTitle(R.drawable.ic_back1,"质量追溯");
        initPrompt();
        // This request is asynchronous, so it may finish after the grids below are built; its
        // callback then passes the model to the adapters through setDate.
        getQTSSeekCondition();

        popwindow = new QTSPopwindow(this,null,1);
        // The popup's view must exist before initRecycView, because the four grids and both popup
        // buttons are looked up inside it rather than in the activity layout.
        popwindView = popwindow.getView();

        initRecycView();
        // This first query runs with all four indices at -1, so no grid condition is applied and
        // only the keyword field's current text is sent.
        getQTSSkkeConditionSeek();
    }

    private void initRecycView() {
        if(popwindView != null){
            rcView1 = (RecyclerView) popwindView.findViewById(R.id.rv_content_niandu);
            rcView2 = (RecyclerView) popwindView.findViewById(R.id.rv_content_changdu);
            rcView3 = (RecyclerView) popwindView.findViewById(R.id.rv_content_mazhi);
            rcView4 = (RecyclerView) popwindView.findViewById(R.id.rv_content_qiangli);
        }

        // Each grid has four columns and gets its own manager, since a RecyclerView LayoutManager
        // can be attached to only one RecyclerView.
        GridLayoutManager layout1 = new GridLayoutManager(this,4);
        GridLayoutManager layout2 = new GridLayoutManager(this,4);
        GridLayoutManager layout3 = new GridLayoutManager(this,4);
        GridLayoutManager layout4 = new GridLayoutManager(this,4);

        rcView1.setLayoutManager(layout1);
        rcView2.setLayoutManager(layout2);
        rcView3.setLayoutManager(layout3);
        rcView4.setLayoutManager(layout4);

        // All four adapters share the same model and get a distinct number from 1 to 4 in grid
        // order. The model may still be null here; setDate supplies it once loaded.
        adapter1 = new SearchAdapter(rcView1,seekConditionQTSModel,1);
        adapter2 = new SearchAdapter(rcView2,seekConditionQTSModel,2);
        adapter3 = new SearchAdapter(rcView3,seekConditionQTSModel,3);
        adapter4 = new SearchAdapter(rcView4,seekConditionQTSModel,4);

        rcView1.setAdapter(adapter1);
        rcView2.setAdapter(adapter2);
        rcView3.setAdapter(adapter3);
        rcView4.setAdapter(adapter4);

        tvChongZhi = (TextView) popwindView.findViewById(R.id.tv_chongzhi);
        tvQueDing = (TextView) popwindView.findViewById(R.id.tv_queren);
        // The reset and confirm buttons inside the popup are handled in onClick like the
        // activity's own buttons.
        tvChongZhi.setOnClickListener(this);
        tvQueDing.setOnClickListener(this);

        // Keeps a single choice in the year grid. The first tap marks the item and stores its
        // index. Tapping another item marks it and unmarks the old one; for example, with year 2,
        // tapping 5 marks item 5, unmarks item 2 and sets year to 5. Tapping the already selected
        // item does nothing, so only reset can clear it.
        adapter1.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
               if(year != -1){
                   if(year != position){
                       adapter1.setItem(position,true);
                       adapter1.setItem(year,false);
                       year = position;
                   }
               }else{
                   adapter1.setItem(position,true);
                   year = position;
               }
            }
        });

        // Applies the same single-choice rule to the length grid, tracked in length.
        adapter2.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if(length!= -1){
                    if(length!= position){
                        adapter2.setItem(position,true);
                        adapter2.setItem(length,false);
                        length= position;
                    }
                }else{
                    adapter2.setItem(position,true);
                    length = position;
                }
            }
        });

        // Applies the same single-choice rule to the micronaire grid.
        adapter3.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if(micronaire!= -1){
                    if(micronaire!= position){
                        adapter3.setItem(position,true);
                        adapter3.setItem(micronaire,false);
                        micronaire= position;
                    }
                }else {
                    adapter3.setItem(position,true);
                    micronaire = position;
                }
            }
        });

        // Applies the same single-choice rule to the strong grid.
        adapter4.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                if(strong != -1){
                    if(strong != position){
                        adapter4.setItem(position,true);
                        adapter4.setItem(strong,false);
                        strong = position;
                    }
                }else {
                    adapter4.setItem(position,true);
                    strong = position;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_qts_sousuo:
                // If the conditions have not loaded yet, they are requested again.
                if (seekConditionQTSModel == null) {
                    getQTSSeekCondition();
                }
                // The popup opens below the llSs bar even while a condition reload may still be
                // pending.
                popwindow.showAsDropDown(llSs);
                break;
            case R.id.tv_chongzhi:

                // Reset unmarks each selected item and sets its index back to -1. It neither
                // closes the popup nor reruns the query, so results update only on confirm or
                // search.
                if(year != -1){
                        adapter1.setItem(year,false);
                    year = -1;
                }
                if(length != -1){
                    adapter2.setItem(length,false);
                    length = -1;
                }
                if(micronaire != -1){
                    adapter3.setItem(micronaire,false);
                    micronaire = -1;
                }
                if(strong != -1){
                    adapter4.setItem(strong,false);
                    strong = -1;
                }

                break;
            case R.id.tv_queren:
                // Confirm queries with the current selections, then closes the popup.
                getQTSSkkeConditionSeek();
                popwindow.dismiss();
                break;
            case R.id.tv_search:
                // Selections stay set after the popup closes, so this keyword search still applies
                // any chosen grid conditions.
                getQTSSkkeConditionSeek();
                break;

            default:break;
        }
    }

    /**
     * On success with a non-null model, the model is stored and handed to all four grid adapters;
     * a null model keeps the previous state. A failure only shows the message as a toast.
     */
    private void getQTSSeekCondition() {
        Task.create(APIService.class)
                .getQTSSeekCondition(access_token)
                .enqueue(new Callback<SeekConditionQTSModel>() {

                    @Override
                    public void onSuccess(@Nullable SeekConditionQTSModel model) {
                        if(model != null){
                            seekConditionQTSModel = model;
                            adapter1.setDate(seekConditionQTSModel);
                            adapter2.setDate(seekConditionQTSModel);
                            adapter3.setDate(seekConditionQTSModel);
                            adapter4.setDate(seekConditionQTSModel);
                        }

                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        showToast(msg);
                    }
                });
    }

    private void getQTSSkkeConditionSeek() {
        // The keyword is trimmed, and an empty field is sent as an empty string rather than null.
        String string=etCode.getText().toString().trim();

        // Both callback paths call cancelLoading, so the loading indicator is cleared whether the
        // request succeeds or fails.
        showLoading();
        // Each selected index becomes the value of that position in the matching condition list,
        // or null when nothing is selected. For example, micronaire 1 sends
        // getMicronaire().get(1).getValue().
        Task.create(APIService.class)
                .getQTSSeekConditionSeek(access_token,
                        year == -1 ? null : (seekConditionQTSModel.getYear().get(year)).getValue(),
                        length == -1 ? null : (seekConditionQTSModel.getLength().get(length)).getValue(),
                        micronaire == -1 ? null : (seekConditionQTSModel.getMicronaire().get(micronaire)).getValue(),
                        strong == -1 ? null : (seekConditionQTSModel.getStrong().get(strong)).getValue(),
                        string

                )
                .enqueue(new Callback<List<SeekConditionSeekModel>>() {

                    @Override
                    public void onSuccess(@Nullable List<SeekConditionSeekModel> models) {
                        cancelLoading();
                        // A null result list leaves the previous results on screen, yet the prompt
                        // is still hidden.
                        if(models != null){
                            seekConditionSeekModels = models;
                            adapter.setModelList(seekConditionSeekModels);
                        }
                        hidePrompt();
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        cancelLoading();
                        // On failure the no-data prompt is shown, while the stored list and the
                        // adapter keep their previous rows.
                        showNoData("暂无数据");
                    }
                });
    }

    /**
     * Opens the details screen with six fields taken from the record at the clicked position in
     * seekConditionSeekModels.
     */
    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        QTSDetailsActivity.startActivty(this, seekConditionSeekModels.get(position).getRe_code(),
                seekConditionSeekModels.get(position).getMobile_phone(),
                seekConditionSeekModels.get(position).getId_code(),
                seekConditionSeekModels.get(position).getCotton_area(),
                seekConditionSeekModels.get(position).getPlant_name(),
                seekConditionSeekModels.get(position).getId());
    }
}
