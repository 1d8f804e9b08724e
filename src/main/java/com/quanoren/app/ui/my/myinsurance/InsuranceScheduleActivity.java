/*
 * Shows the progress steps of one insurance booking. The order id and the insurance model come
 * from the launching Intent; the header shows the product image, type and order id, and the list
 * shows the schedule entries. initData creates the presenter and asks it for the schedule. The
 * presenter reports back through loading, onScheduleSuccess and onScheduleFailure, which fill the
 * adapter and stop the pull-to-refresh spinner. Pulling down repeats the same request. A header
 * row starts a phone call and asks for the call permission first when it is missing.
 */
package com.quanoren.app.ui.my.myinsurance;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.InsuranceScheduleModel;
import com.quanoren.app.model.ItemModel;
import com.quanoren.app.ui.my.claimsettlement.adapter.ScheduleAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class InsuranceScheduleActivity extends BaseActivity implements View.OnClickListener,
        InsuranceScheduleContract.View {

    private ImageView ivImage;
    private TextView tvTitle;
    private TextView tvOrder;
    private LinearLayout layCallPhone;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private RxPermissions rxPermissions;

    /**
     * Order id from the "o_water" Intent extra; it is sent with every schedule request and shown
     * in the header.
     */
    private String o_water;
    /**
     * Pixel size of dimension x80, used as the top offset of the first list item.
     */
    private int space;
    private ScheduleAdapter adapter;
    private InsuranceSchedulePresenter presenter;

    /**
     * When the Intent carries no model, the header image and texts stay unset.
     */
    private InsuranceModel insuranceModel;

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_schedule;
    }

    @Override
    protected void initView() {
        o_water = getIntent().getStringExtra("o_water");
        insuranceModel = getIntent().getParcelableExtra("insuranceModel");
        space = (int) getResources().getDimension(R.dimen.x80);
        rxPermissions = new RxPermissions(this);
        initTitle(R.drawable.ic_back1, "预约进度");

        ivImage = (ImageView) findViewById(R.id.ivImage);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvOrder = (TextView) findViewById(R.id.tvOrder);
        layCallPhone = (LinearLayout) findViewById(R.id.layCallPhone);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                OrientationHelper.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replaceAll redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Top spacing above the first item only
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only adapter position 0 gets the offset, so the gap sits above the list and not
                // between rows.
                int position = parent.getChildAdapterPosition(view);
                switch (position) {
                    case 0:
                        outRect.top = space;
                        break;
                }
            }
        });

        // The adapter is kept in a field so onScheduleSuccess can refill it.
        recyclerView.setAdapter(adapter = new ScheduleAdapter(this));
    }

    @Override
    protected void initListener() {
        layCallPhone.setOnClickListener(this);

        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the presenter created in initData, with the same token and order id as the
                // first request.
                presenter.getSchedule(access_token, o_water);
            }
        });
        // Only pull-to-refresh is used, because the schedule arrives as one list.
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        presenter = new InsuranceSchedulePresenter(this);
        presenter.getSchedule(access_token, o_water);

        // Without the model, only the schedule request runs.
        if (insuranceModel != null) {
            Glide.with(this)
                    .load("http://images.example/" + insuranceModel.getImage_url())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_default_image1).error(R.drawable.ic_default_image1).centerCrop())
                    .into(ivImage);

            tvTitle.setText(insuranceModel.getCategory_name().getProduct_type());
            tvOrder.setText("订单 " + o_water);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layCallPhone:
                // 0 is PackageManager.PERMISSION_GRANTED, so the call starts at once when
                // permission is held. Otherwise RxPermissions asks the user and reports the answer
                // through onNext.
                if (ActivityCompat.checkSelfPermission(InsuranceScheduleActivity.this, Manifest.permission.CALL_PHONE) == 0) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:95585"));
                    startActivity(intent);
                } else {
                    rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:95585"));
                                startActivity(intent);
                            } else {
                                // After a denial no call is made; the toast tells the user to
                                // grant the permission in settings.
                                showToast("拒绝了权限,如需权限请到设置里开启。");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public void loading(boolean pullToRefresh) {
        // true shows the loading indicator and false hides it. The presenter sends true before
        // each request and false when it ends.
        if (pullToRefresh)
            showLoading();
        else
            cancelLoading();
    }

    @Override
    public void onScheduleSuccess(ArrayList<InsuranceScheduleModel> insuranceScheduleModels) {
        // Wraps each entry in an ItemModel so ScheduleAdapter can choose its row type. An empty
        // result clears the list.
        List<ItemModel> itemModels = new ArrayList<>();
        for (int i = 0; i < insuranceScheduleModels.size(); i++) {
            // 1029: view type of schedule entries in ScheduleAdapter
            itemModels.add(new ItemModel(ItemModel.Type.ITEM_INSURANCE_SCHEDULE, insuranceScheduleModels.get(i)));
        }
        adapter.replaceAll(itemModels);

        // Ends the spinner started by a pull, and load more stays off.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onScheduleFailure(@NonNull String message) {
        // On failure the list keeps its previous entries; only the toast and spinner change.
        showToast(message);
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
    }
}
