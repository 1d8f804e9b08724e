/*
 * Lists the publicity notices of one cooperative, named by id and name in the start intent, in a
 * pull-to-refresh RecyclerView. getGongshiData loads the list on start and on every refresh. A
 * non-empty answer fills the adapter, and any other outcome shows a no-notices prompt. Tapping a
 * row stamps the cooperative name onto that model and opens CooperationPublicityItemActivity for a
 * result. When that screen returns code 1001, the adapter's setItemData gets the returned
 * position. Item clicks are also reported to AspectHelper through a join point prepared in the
 * class initializer.
 */
package com.quanoren.app.ui.home.cooperation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CooperationPublicityModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.adapter.CooperationPublicityAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 公示 页面
 */
public class CooperationPublicityListActivity extends BaseActivity implements AbsRecyclerViewAdapter.OnItemClickListener {

    // Join point metadata for the item click aspect
    private static JoinPoint.StaticPart onItemClickStaticPart = null;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private CooperationPublicityAdapter mAdapter;
    /**
     * Read once in initData: id is sent with each load, and name goes to the adapter and into
     * clicked items.
     */
    private String id, name;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CooperationPublicityListActivity.java", CooperationPublicityListActivity.class);
        onItemClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick",
                "com.quanoren.app.ui.home.cooperation.CooperationPublicityListActivity",
                "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "",
                "void"), 116);
    }

    public static void startActivity(Context context, String id, String name) {
        Intent intent = new Intent(context, CooperationPublicityListActivity.class);
        intent.putExtra("cooperation_id", id);
        intent.putExtra("cooperation_name", name);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_cooperation_publici;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "公示");
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_15)));
        // mAdapter is kept for later calls that set data, read clicked items and update single
        // rows.
        mRecyclerView.setAdapter(mAdapter = new CooperationPublicityAdapter(mRecyclerView));
        initPrompt();

    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGongshiData();
                // Load-more stays off after each refresh as well as at setup, since the request
                // takes no page number.
                swipeLayout.setLoadMoreEnabled(false);
            }
        });
        swipeLayout.setLoadMoreEnabled(false);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("cooperation_id");
        name = getIntent().getStringExtra("cooperation_name");
        getGongshiData();
    }

    /**
     * 获取公示数据
     */
    public void getGongshiData() {
        showLoading();
        Task.create(APIService.class)
                .getCooperationsPublicity(access_token, id)
                .enqueue(new com.quanoren.app.task.Callback<List<CooperationPublicityModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<CooperationPublicityModel> cooperationModel) {
                        cancelLoading();
                        // Stops the refresh spinner on both paths, including the first load.
                        swipeLayout.setRefreshing(false);
                        // Null and empty lists both show the no-notices prompt; a list of 3
                        // instead hides the prompt and hands those 3 items and name to the
                        // adapter.
                        if (cooperationModel != null && cooperationModel.size() > 0) {
                            hidePrompt();
                            mAdapter.setDataList(cooperationModel, name);
                        } else {
                            showNoData("暂无公告");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // Failure shows the same prompt as no data and does not show the error
                        // text.
                        showNoData("暂无公告");
                        swipeLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        try {
            // The int position is boxed with Conversions.intObject so it can sit next to holder in
            // the join point's arguments.
            JoinPoint point = Factory.makeJP(onItemClickStaticPart, this, this, Conversions.intObject(position), holder);
            try {
                // Sets the name on the list's own model before it is serialized into the intent,
                // because the detail screen displays getCoo_name.
                mAdapter.getDataList().get(position).setCoo_name(name);
                CooperationPublicityItemActivity.startActivity(this, mAdapter.getDataList().get(position), position);
            } finally {
                // Placed in finally, so the aspect still runs if opening the detail screen throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 1001, which the detail screen sets together with the position extra, triggers a row
        // update; any other result, such as leaving without a successful read, is ignored.
        if (resultCode == 1001) {
            mAdapter.setItemData(data.getIntExtra("CooperationPublicityItem_positon", 0));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable leave unchanged, and the RuntimeException
        // return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
