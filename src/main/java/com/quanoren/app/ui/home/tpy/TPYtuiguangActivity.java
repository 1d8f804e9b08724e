/*
 * Shows promotion statistics for the signed-in user: a header with avatar and name, order and
 * paid/unpaid totals, and a list of orders filtered by a paid or unpaid tab. initData fills the
 * header from UserManager and starts the first request with the paid filter. The two tab click
 * handlers, pull-to-refresh and the prompt retry all lead into getDataList. getDataList posts
 * type, page p and size to the promotion API, then on reply updates the three counters and hands
 * the order list to TPYtuiguangAdapter. The fields type and p are the request state that each
 * trigger sets before calling getDataList.
 */
package com.quanoren.app.ui.home.tpy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.TPYTGModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.tpy.adapter.TPYtuiguangAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;

/*
* 推广统计界面
* */

public class TPYtuiguangActivity extends BaseActivity {
    /**
     * Counter labels and the two tab labels; the selected state of tv_has_pay and tv_no_pay is
     * also the record of which filter is active.
     */
    public TextView tv_order_count, tv_has_pay_count, tv_no_pay_count, tv_has_pay, tv_no_pay;
    private ImageView iv_head_image;
    public TextView tv_user_name;
    private RecyclerView recyclerView;
    private TPYtuiguangAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    /**
     * Filter sent to the API: 1 while the paid tab is chosen, 0 for unpaid. initData replaces the
     * 0 default with 1 before the first request.
     */
    private int type = 0;
    /**
     * Page number sent with each request. Every trigger in this class sets it to 1 or leaves it
     * there, and load-more stays disabled, so responses always take the replace branch in
     * getDataList.
     */
    private int p = 1;
    /**
     * Number of orders requested per page.
     */
    private int size = 10;


    /**
     * Needs no extras, because everything the screen shows comes from UserManager and the API.
     */
    public static void startActivity(Activity from) {
        Intent it = new Intent(from, TPYtuiguangActivity.class);
        from.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_tpy_tuiguang;
    }


    @Override
    protected void initView() {

        initTitle(R.drawable.ic_back3, "推广统计");
        // Sets up the base class prompt that getDataList later shows or hides depending on the
        // result.
        initPrompt();
        LinearLayout ll_title_bar = (LinearLayout) findViewById(R.id.ll_title_bar);
        // The title bar is made transparent and its title white so the header shows through behind
        // it, matching the transparent status bar set below.
        ll_title_bar.setBackgroundColor(getResources().getColor(R.color.transparent));
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_has_pay_count = (TextView) findViewById(R.id.tv_has_pay_count);
        tv_no_pay_count = (TextView) findViewById(R.id.tv_no_pay_count);
        tv_has_pay = (TextView) findViewById(R.id.tv_has_pay);
        tv_no_pay = (TextView) findViewById(R.id.tv_no_pay);

        TextView tv_title_content = (TextView) findViewById(R.id.tv_title_content);
        tv_title_content.setTextColor(getResources().getColor(R.color.white));

        iv_head_image = (ImageView) findViewById(R.id.iv_head_image);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);

        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        // Only pull-to-refresh is used; load-more is switched off here and again after every
        // response.
        swipeLayout.setLoadMoreEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // Item animations are off, so a full reload through replaceAll redraws rows without
        // animating them.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.view_padding2)));
        recyclerView.setLayoutManager(manager);
        adapter = new TPYtuiguangAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        // The transparent status bar needs Lollipop or later; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets content draw under the status bar, and LAYOUT_STABLE keeps
            // the insets from changing when system bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Draw the status bar background ourselves, fully transparent
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void initListener() {

        // Paid tab: it acts only if it is not already selected, so repeated taps send no extra
        // request. It swaps the highlight colours, marks the selection, sets type 1 and reloads
        // from page 1.
        findViewById(R.id.ll_has_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_has_pay.isSelected()) {
                    tv_has_pay.setTextColor(getResources().getColor(R.color.text_color));
                    tv_has_pay_count.setTextColor(getResources().getColor(R.color.text_color));
                    tv_no_pay.setTextColor(getResources().getColor(R.color.gray_label));
                    tv_no_pay_count.setTextColor(getResources().getColor(R.color.gray_label));
                    tv_has_pay.setSelected(true);
                    tv_no_pay.setSelected(false);
                    type = 1;
                    p = 1;
                    getDataList();
                }
            }
        });
        // Unpaid tab, the mirror of the paid tab: it highlights itself, sets type 0 and reloads
        // from page 1.
        findViewById(R.id.ll_no_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_no_pay.isSelected()) {
                    tv_has_pay.setTextColor(getResources().getColor(R.color.gray_label));
                    tv_has_pay_count.setTextColor(getResources().getColor(R.color.gray_label));
                    tv_no_pay.setTextColor(getResources().getColor(R.color.text_color));
                    tv_no_pay_count.setTextColor(getResources().getColor(R.color.text_color));
                    tv_has_pay.setSelected(false);
                    tv_no_pay.setSelected(true);
                    type = 0;
                    p = 1;
                    getDataList();
                }
            }
        });

        // Repeats the request with the current type and page; both callbacks in getDataList end
        // the refreshing state.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataList();

            }
        });

    }

    @Override
    protected void initData() {
        UserModel us = UserManager.getInstance().getUserModel();
        // The avatar falls back to the default user icon while loading or on error, and it is
        // centre-cropped and then clipped to a circle.
        Glide.with(this).load(us.getAvatar()).apply(new RequestOptions().placeholder(R.mipmap.ic_my_two_user).error(R.mipmap.ic_my_two_user).centerCrop()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_head_image);
        tv_user_name.setText(us.getUsername());

        // Starts on the paid tab. The selected flag is what the tab handlers test, so the paid tab
        // ignores its first tap.
        tv_has_pay.setSelected(true);
        type = 1;
        getDataList();

    }

    private void getDataList() {
        // Both callbacks below clear this loading indicator.
        showLoading();
        // Along with the inherited access_token, the request carries the user's mobile number, the
        // current filter and the paging values.
        String phone = UserManager.getInstance().getUserModel().getMobile_phone();
        Task.create(APIService.class,"https://promo-api.example/")
                .promotionStatistics(access_token, type, phone, p, size)
                .enqueue(new Callback<TPYTGModel>() {
                    @Override
                    public void onSuccess(@Nullable TPYTGModel value) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        // A null reply stops the spinner but leaves the counters and the list as
                        // they were.
                        if (value != null) {
                            tv_order_count.setText(value.getOrderNum() + "");
                            tv_has_pay_count.setText(value.getPaidTotal() + "");
                            tv_no_pay_count.setText(value.getUnPaidTotal() + "");
                            List<TPYTGModel.BzOrderListBean> infoList = value.getBzOrderList();
                            // On page 1 the list is replaced, or the no-data prompt is shown for
                            // an empty result. Later pages append, and an empty page changes
                            // nothing.
                            if (p == 1) {
                                if (infoList != null && infoList.size() > 0) {
                                    hidePrompt();
                                    adapter.replaceAll(infoList);
                                } else {
                                    showNoData();
                                }
                            } else {
                                if (infoList != null && infoList.size() > 0) {
                                    adapter.addAll(infoList);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        swipeLayout.setRefreshing(false);
                        swipeLayout.setLoadMoreEnabled(false);
                        showNoData();
                    }
                });
    }


    /**
     * A tap on the prompt after an empty or failed load retries with the same type and page.
     */
    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        getDataList();
    }
}
