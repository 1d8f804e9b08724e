/*
 * Shows the description of one insurance product, chosen by the "type" extra, in a list whose
 * adapter later reports back a price and an id, and lets the user move on to the health disclosure
 * screen. initData fetches the detail and keeps it in anticancerDesModel, and the adapter callback
 * fills currentAntiId and the price label. Submit does nothing until both of these are set.
 * initView must run before initListener and initData, because they use the views and adapter it
 * creates. The loading indicator shown in initData is dismissed on failure, on a null body, or by
 * the adapter callback.
 */
package com.quanoren.app.ui.home.commercial_ins.health;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.commercial_ins.health.adapter.InsuranceDesAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.AnticancerDesModel;
import com.quanoren.app.utils.StringUtils;

public class AnticancerDescraptionActivity extends BaseActivity {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextView tv_price;
    private TextView tv_submit;
    private InsuranceDesAdapter adapter;
    private AnticancerDesModel anticancerDesModel;
    private String currentAntiId;
    private boolean isFirst = true;

    /**
     * Without an order_id the submit button keeps its layout text, and HealthInformActivity later
     * receives a null order_id.
     */
    public static void startActivity(Activity activity, int type) {
        Intent it = new Intent(activity, AnticancerDescraptionActivity.class);
        it.putExtra("type", type);
        activity.startActivity(it);
    }

    /**
     * A non-empty order_id switches the submit text to the renewal wording and is passed through
     * to the next screens.
     */
    public static void startActivity(Activity activity, int type, String order_id) {
        Intent it = new Intent(activity, AnticancerDescraptionActivity.class);
        it.putExtra("type", type);
        it.putExtra("order_id", order_id);
        activity.startActivity(it);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_anticaner_descraption;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "抗癌保");

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Both gestures are off, so the layout only hosts the swipe_target list.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter is created here but attached to the list only after the detail arrives in
        // initData.
        adapter = new InsuranceDesAdapter(recyclerView);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_submit = (TextView) findViewById(R.id.tv_submit_ljtb);

    }

    @Override
    protected void initListener() {

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks before the detail has loaded, or before the adapter has reported an id,
                // are ignored.
                if (anticancerDesModel != null && !StringUtils.isEmpty(currentAntiId)) {
                    String order_id = getIntent().getStringExtra("order_id");
                    HealthInformActivity.startActivity(AnticancerDescraptionActivity.this, anticancerDesModel.getId(), anticancerDesModel.getType(), currentAntiId, anticancerDesModel.getHealth_url(), order_id);
                }

            }
        });

        adapter.setOnAnroidJsCallBack(new InsuranceDesAdapter.OnAnroidJsCallBack() {
            @Override
            public void androidJsCallBack(final String price, final String id) {
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it otherwise, so views are only touched on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a successful load this is where the loading indicator closes, so it
                        // stays up until the adapter first reports a price.
                        cancelLoading();
                        tv_price.setText(price);
                        currentAntiId = id;
                        // isFirst limits this scroll to the first report whose id is "2"; later
                        // reports only update the price and currentAntiId.
                        if (isFirst && "2".equals(id)) {
                            recyclerView.scrollToPosition(0);
                            isFirst = false;
                        }
                    }
                });
            }
        });


    }

    @Override
    protected void initData() {

        // An order_id that is present but empty counts as no order.
        if (getIntent().hasExtra("order_id") && !StringUtils.isEmpty(getIntent().getStringExtra("order_id"))) {
            tv_submit.setText("立即续保");
        }

        // The type defaults to 0 when the extra is missing.
        int type = getIntent().getIntExtra("type", 0);
        showLoading();
        Task.createNew(APIService.class).getHealthDetail(access_token, type).enqueue(new Callback<AnticancerDesModel>() {
            @Override
            public void onSuccess(@Nullable AnticancerDesModel anticancerDesModel) {
                if (anticancerDesModel != null) {
                    AnticancerDescraptionActivity.this.anticancerDesModel = anticancerDesModel;
                    // The adapter is set only for a non-null model, so on failure the list stays
                    // empty; success leaves cancelling the loading indicator to the adapter
                    // callback.
                    recyclerView.setAdapter(adapter);
                    adapter.replaceAllData(anticancerDesModel);
                } else {
                    cancelLoading();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }
}
