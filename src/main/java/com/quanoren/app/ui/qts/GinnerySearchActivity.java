/*
 * Lets the user search ginneries by keyword and pick one, returning its name and machine code to
 * the launching screen. Pull-to-refresh, the keyboard search action and the search button all call
 * search(). search() reads the trimmed keyword, calls getGinnery and either fills the adapter or
 * shows an empty or no-network state. Results come as one page, so load-more stays off. A tap on a
 * row sets result code 1003 and closes the screen.
 */
package com.quanoren.app.ui.qts;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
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
import com.quanoren.app.ui.qts.adapter.GinnerySearchAdapter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;

import java.util.List;

public class GinnerySearchActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private EditText et_keyward;
    private TextView tv_search;
    private GinnerySearchAdapter mAdapter;

    /**
     * Started for a result, so the caller receives the choice in onActivityResult under this
     * requestCode.
     */
    public static void startActivity(Activity context, int requestCode) {
        Intent intent = new Intent(context, GinnerySearchActivity.class);
        context.startActivityForResult(intent, requestCode);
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
        tv_search = (TextView) findViewById(R.id.tv_search);
        initPrompt();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // mAdapter is created here, and initListener uses it, so initView has to run first.
        recyclerView.setAdapter(mAdapter = new GinnerySearchAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off both here and at setup, since each search returns its
                // whole list in one response.
                swipeLayout.setLoadMoreEnabled(false);
                search();
            }
        });
        swipeLayout.setLoadMoreEnabled(false);

        mAdapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                // position indexes the list set by the last successful search.
                List<GinneryModel.PlantListBean> beans = mAdapter.getModels();
                // Return the selected ginnery to the caller
                Intent intent = new Intent();
                intent.putExtra("corporate_name", beans.get(position).getCorporate_name());
                intent.putExtra("machin_coding", beans.get(position).getMachin_coding());
                // The caller must check for 1003 rather than RESULT_OK, and read the
                // "corporate_name" and "machin_coding" extras.
                setResult(1003, intent);
                finish();
            }
        });

        et_keyward.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; it returns true even when the keyword is
                // empty, so nothing happens then. Other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywards = et_keyward.getText().toString();
                    // This check uses the untrimmed text, while search() trims again and shows a
                    // toast if nothing is left.
                    if (!StringUtils.isEmpty(keywards)) {
                        Utils.hideKeyboard(GinnerySearchActivity.this);
                        search();
                    }
                    return true;
                }
                return false;
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String keywards = et_keyward.getText().toString();
                if (!StringUtils.isEmpty(keywards)) {
                    Utils.hideKeyboard(GinnerySearchActivity.this);
                    search();
                }
            }
        });
    }

    /**
     * Nothing loads at start; the list stays empty until the first search.
     */
    @Override
    protected void initData() {

    }

    private void search() {
        // The swipe spinner is stopped at once, and progress is shown through showLoading instead.
        swipeLayout.setRefreshing(false);
        String content = et_keyward.getText().toString().trim();
        // Pull-to-refresh does not check the keyword, so an empty field reaches this toast by that
        // route.
        if (StringUtils.isEmpty(content)) {
            showToast("请输入关键字");
            return;
        }
        showLoading();
        Task.create(APIService.class, "http://service.example/").getGinnery(access_token, content).enqueue(new Callback<GinneryModel>() {

            @Override
            public void onSuccess(@Nullable GinneryModel ginneryModel) {
                cancelLoading();
                if (ginneryModel != null) {
                    // A null model and an empty list are treated the same; setData is not called,
                    // so the adapter keeps its earlier models.
                    if (ginneryModel.getPlant_list() != null && ginneryModel.getPlant_list().size() != 0) {
                        hidePrompt();
                        mAdapter.setData(ginneryModel.getPlant_list());
                    } else {
                        showNoData();
                    }
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                // The error text is discarded, and any failure shows the no-network state.
                showNoNetWork();
            }
        });
    }
}
