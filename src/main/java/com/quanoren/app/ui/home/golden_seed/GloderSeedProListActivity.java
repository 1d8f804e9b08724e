/*
 * Lists the golden-seed products of one type in a two-column grid and opens the detail screen for
 * a tapped item. initData reads type_id from the intent, using 0 when it is absent, and requests
 * the list once. A non-empty result is handed to the adapter, and the click listener reads it back
 * by position. The type id and name received from the caller are passed on unchanged to the detail
 * screen.
 */
package com.quanoren.app.ui.home.golden_seed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.golden_seed.adapter.GolderProductAdapter;
import com.quanoren.app.ui.home.golden_seed.model.GloderProductModel;
import com.quanoren.app.utils.AspectHelper;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class GloderSeedProListActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private GolderProductAdapter adapter;

    /**
     * Both extras are read again later: type_id drives the request, and both are forwarded on item
     * clicks. Uses request code 1000.
     */
    public static void startActivity(Activity activity, int type_id, String type_name) {
        Intent it = new Intent(activity, GloderSeedProListActivity.class);
        it.putExtra("type_id", type_id);
        it.putExtra("type_name", type_name);
        activity.startActivityForResult(it, 1000);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gloder_seed_pro_list;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "活动品种");

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // Refresh and load-more are both off, so the list is fetched only once, from initData.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = 0;
                outRect.bottom = 0;
                int position = parent.getChildLayoutPosition(view);
                // Even positions sit in the left column of the 2-span grid and odd ones in the
                // right. For example, position 3 gives 1, so that item gets a left inset.
                int i = position % 2;
                if (i == 0) {
                    // Each side of the column gap gets size_05, so the gap totals twice that, and
                    // every item gets size_1 below it.
                    outRect.right = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                } else {
                    outRect.left = (int) getResources().getDimension(R.dimen.size_05);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.size_1);
                }
            }
        };
        GridLayoutManager managerProduct = new GridLayoutManager(this, 2);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing the adapter data is not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(managerProduct);
        recyclerView.setAdapter(adapter = new GolderProductAdapter(recyclerView));
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
            // Built once per listener instance and reused for every item click.
            private final JoinPoint.StaticPart clickPart = makeItemClickPart(getClass());

            @Override
            public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                try {
                    // The int position is boxed with Conversions.intObject because join point
                    // arguments are objects.
                    JoinPoint point = Factory.makeJP(clickPart, this, this, Conversions.intObject(position), holder);
                    try {
                        List<GloderProductModel> data = adapter.getProductData();
                        if (data != null) {
                            // The position comes from the adapter's click, so it indexes the list
                            // the adapter holds.
                            GloderProductModel gloderProductModel = data.get(position);
                            GloderSeedDetailActivity.startActivity(GloderSeedProListActivity.this, gloderProductModel,getIntent().getIntExtra("type_id",0),getIntent().getStringExtra("type_name"));
                        }
                    } finally {
                        // Runs after the navigation inside finally, so the aspect is still invoked
                        // when it throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw GloderSeedProListActivity.<RuntimeException>rethrow(throwable);
                }
            }
        });
    }

    // Describes the onItemClick execution of the listener for AspectHelper
    private static JoinPoint.StaticPart makeItemClickPart(Class<?> listenerClass) {
        Factory factory = new Factory("GloderSeedProListActivity.java", listenerClass);
        // Describes a public onItemClick(int position, ClickableViewHolder holder) returning void.
        // Parameter types and names are colon-separated in matching order.
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onItemClick", listenerClass.getName(),
                        "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder",
                        "", "void"), 83);
    }

    // Passes any throwable on unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast rethrows the original throwable unchanged; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }

    @Override
    protected void initData() {
        int type_id = getIntent().getIntExtra("type_id", 0);
        getProductList(type_id);
    }

    private void getProductList(int type_id) {
        showLoading();
        Task.create(APIService.class, "https://seed-api.example/").get_jzz_product(access_token, type_id).enqueue(new Callback<List<GloderProductModel>>() {
            @Override
            public void onSuccess(@Nullable List<GloderProductModel> gloderSeedPros) {
                cancelLoading();
                // A null or empty list leaves the adapter's current data untouched, so an empty
                // first load shows no items.
                if (gloderSeedPros != null && gloderSeedPros.size() > 0) {
                    adapter.setProductData(gloderSeedPros);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // Only hides the loading dialog. With refresh disabled, this screen offers no
                // retry.
                cancelLoading();
            }
        });
    }


}
