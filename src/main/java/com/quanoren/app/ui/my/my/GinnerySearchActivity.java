/*
 * Lets the user search ginneries by keyword and pick one, returning its corporate_name and
 * machin_coding to the caller. A search starts from the keyboard's search action or from
 * pull-to-refresh, and both paths go through search(), which rejects an empty keyword. Load-more
 * stays disabled throughout, and each successful search replaces the adapter's data.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.GinneryModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.my.adapter.GinnerySearchAdapter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;

import java.util.List;

public class GinnerySearchActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private GinnerySearchAdapter mAdapter;
    private EditText et_keyward;

    /**
     * Started for result with the caller's request code. The result code sent back is always 1003,
     * set in the item click handler.
     */
    public static void startActivity(Activity context, int code) {
        Intent intent = new Intent(context, GinnerySearchActivity.class);
        context.startActivityForResult(intent, code);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ginnery_search;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "选择轧花厂");

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        et_keyward = (EditText) findViewById(R.id.et_keyward);

        initPrompt();

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);

        recyclerView.setAdapter(mAdapter = new GinnerySearchAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disabled again on every refresh, so pulling up never triggers a load-more.
                swipeLayout.setLoadMoreEnabled(false);
                search();
            }
        });
        swipeLayout.setLoadMoreEnabled(false);

        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // The position indexes the list last passed to setData.
                List<GinneryModel.PlantListBean> beans = mAdapter.getModels();
                Intent intent = new Intent();
                intent.putExtra("corporate_name", beans.get(position).getCorporate_name());
                intent.putExtra("machin_coding", beans.get(position).getMachin_coding());
                // finish delivers this intent to the caller's onActivityResult together with
                // result code 1003.
                setResult(1003, intent);
                finish();
            }
        });

        et_keyward.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true for the search action, which consumes it even when the keyword is
                // empty and nothing runs. Any other action returns false so default handling
                // proceeds.
                boolean bool = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywards = et_keyward.getText().toString();
                    // search() repeats the emptiness check on the trimmed text, so either check
                    // can stop the request.
                    if (!StringUtils.isEmpty(keywards)) {
                        Utils.hideKeyboard(GinnerySearchActivity.this);
                        search();
                    }
                    bool = true;
                }
                return bool;
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void search() {
        // Stops the pull-to-refresh spinner at once; the loading dialog shows progress instead.
        swipeLayout.setRefreshing(false);
        final String content = et_keyward.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showToast("请输入关键字");
            return;
        }

        showLoading();
        Task.create(APIService.class).getGinnery(access_token, content).enqueue(new Callback<GinneryModel>() {
            @Override
            public void onSuccess(@Nullable GinneryModel ginneryModel) {
                cancelLoading();
                if (ginneryModel != null) {
                    // A null or empty result shows the no-data prompt without clearing the
                    // adapter.
                    if (ginneryModel.getPlant_list() == null || ginneryModel.getPlant_list().size() == 0) {
                        showNoData();
                    } else {
                        hidePrompt();
                        mAdapter.setData(ginneryModel.getPlant_list());
                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // Any failure, whatever the error text, is shown as the no-network prompt, and the
                // error string is not displayed.
                showNoNetWork();
            }
        });
    }
}
