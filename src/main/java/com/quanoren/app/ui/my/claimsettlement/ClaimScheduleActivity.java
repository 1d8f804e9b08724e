/*
 * Shows a claim-progress screen: a fixed list of eight schedule rows in a vertical RecyclerView
 * inside a pull-to-refresh layout, and a row that dials a customer-service number. initView
 * creates the views and the adapter. initListener and initData both use those fields, so initView
 * must run first. initData fills the adapter with local rows rather than loading them. Clicks go
 * through onClick, which wraps the handling in an AspectJ join point, passes it to AspectHelper
 * afterwards, and rethrows any failure unchanged through sneakyThrow.
 */
package com.quanoren.app.ui.my.claimsettlement;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.ui.my.claimsettlement.adapter.ScheduleAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 理赔进度
 */

public class ClaimScheduleActivity extends BaseActivity implements View.OnClickListener {

    //onClick 切面的连接点
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        Factory factory = new Factory("ClaimScheduleActivity.java", ClaimScheduleActivity.class);
        // Builds the static part of the onClick join point once, when the class loads, so each
        // click only needs Factory.makeJP to add the instance and the clicked view.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.claimsettlement.ClaimScheduleActivity",
                        "android.view.View", "v", "", "void"), 98);
    }

    private RxPermissions rxPermissions;

    private LinearLayout layCallPhone;
    private TextView tvPhone;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private ScheduleAdapter adapter;

    /**
     * Extra top gap in pixels for the first list row. It is read in initView before the decoration
     * that uses it is attached.
     */
    private int space;

    @Override
    protected int getContentView() {
        return R.layout.activity_claim_schedule;
    }

    @Override
    protected void initView() {
        // getDimension returns a float and the cast truncates it, so a value such as 80.6 becomes
        // 80 pixels.
        space = (int) getResources().getDimension(R.dimen.x80);

        rxPermissions = new RxPermissions(this);

        initTitle(R.drawable.ic_back1, "理赔进度");

        layCallPhone = (LinearLayout) findViewById(R.id.layCallPhone);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);//去除 Item 效果
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // getChildAdapterPosition returns -1 for views that are no longer bound. So only
                // the row at adapter position 0 gets the extra top gap, and every other row keeps
                // zero offsets.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.top = space;
                }
            }
        });

        adapter = new ScheduleAdapter(ClaimScheduleActivity.this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        layCallPhone.setOnClickListener(this);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is stopped at once and nothing is reloaded, so a pull-down only shows
                // and then hides the indicator.
                swipeLayout.setRefreshing(false);
            }
        });

        // Only pull-down is active; pulling up never starts a load.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        String companyPhone = "0991-0000000";
        tvPhone.setText("联系客服 " + companyPhone);

        // Eight rows of the same type are built here. Only the fifth carries a non-empty string;
        // the others get an empty one. replaceAll puts them into the adapter that initView
        // created, so initView must have run.
        List<ItemModel> itemModels = new ArrayList<>();
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, ""));
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, ""));
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, ""));
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, ""));
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, "亮"));
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, ""));
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, ""));
        itemModels.add(new ItemModel(ItemModel.Type.ITEM_CHAIM_SCHEDULE, ""));
        adapter.replaceAll(itemModels);

    }

    @Override
    public void onClick(View view) {
        try {
            // The join point pairs the static part with this activity, as both the executing
            // object and the target, and with the clicked view as the argument.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.layCallPhone:
                        Utils.callPhone(ClaimScheduleActivity.this, "0991-0000000");
                        break;
                }
            } finally {
                // Because this runs in finally, the aspect helper receives the join point even
                // when the phone call throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves onClick as raised. sneakyThrow never returns;
            // the surrounding throw only lets the statement end the method under Java's flow
            // rules.
            throw sneakyThrow(throwable);
        }
    }

    //原样抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown without
        // wrapping. The generic throws clause lets callers avoid declaring checked exceptions.
        throw (T) thrown;
    }
}
