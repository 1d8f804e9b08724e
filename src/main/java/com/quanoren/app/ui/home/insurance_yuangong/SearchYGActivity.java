/*
 * Looks up people by a typed keyword and returns the one the user taps. Tapping tvSearch sends the
 * trimmed text to getUserYG. Results fill SearchYGAdapter, while a null, empty or failed response
 * shows the no-data prompt. Selecting a row returns that SearchUserModel in extra "usermodel" with
 * result code 101 and closes the screen.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.SearchUserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.SearchYGAdapter;

import java.util.List;

/**
 * 查询并选择人员
 */
public class SearchYGActivity extends BaseActivity implements View.OnClickListener, AbsRecyclerViewAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private SearchYGAdapter mAdapter;

    private EditText etSearch;
    private TextView tvSearch;

    /**
     * Request code 100; callers recognise this screen's result by code 101.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, SearchYGActivity.class);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_search_yg;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "搜索人员");
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        etSearch = (EditText) findViewById(R.id.et_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    protected void initListener() {
        tvSearch.setOnClickListener(this);

        // Paging and pull-to-refresh are off, so each search shows a single full result list.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        initPrompt();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new SearchYGAdapter(recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    private void request() {
        // An empty box still sends a request with "" after trimming.
        String searchString = etSearch.getText().toString().trim();
        showLoading();
        Task.create(APIService.class)
                .getUserYG(access_token, searchString)
                .enqueue(new Callback<List<SearchUserModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<SearchUserModel> searchUserModel) {
                        // Loading is cancelled on every path, success or failure, before the
                        // prompt or list is updated.
                        cancelLoading();
                        if (searchUserModel != null) {
                            if (searchUserModel.size() == 0)
                                showNoData();
                            else {
                                hidePrompt();
                                mAdapter.setDatalist(searchUserModel);
                            }
                        } else {
                            showNoData();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String status) {
                        cancelLoading();
                        showNoData();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        request();
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // position indexes the adapter's current list, which is the one set by the most recent
        // non-empty search.
        List<SearchUserModel> searchUserModel;
        searchUserModel = mAdapter.getDatalist();
        Intent intent = new Intent();
        intent.putExtra("usermodel", searchUserModel.get(position));
        setResult(101, intent);
        finish();
    }
}
