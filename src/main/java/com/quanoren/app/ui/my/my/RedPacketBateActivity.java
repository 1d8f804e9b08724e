/*
 * Red-packet rebate screen that loads the remaining amount and a list of entries in one request,
 * then shows them in a text view and a list. The title's right button opens the rules page in
 * WebViewActivity. Pull-to-refresh and load-more are both switched off, so the data is fetched
 * only once, in initData.
 */
package com.quanoren.app.ui.my.my;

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
import com.quanoren.app.model.PacketListModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.my.adapter.RedPacketBateAdapter;

/**
 * 红包返利
 */

public class RedPacketBateActivity extends BaseActivity {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private RedPacketBateAdapter adapter;
    private TextView tv_balance;

    public static void startActivity(Activity context) {
        Intent it = new Intent(context, RedPacketBateActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_red_packet_bate;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "红包返利", "红包规则");
        initPrompt();
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setRefreshEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        // With no item animator, replacing the data through setDatas shows no change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new RedPacketBateAdapter(recyclerView));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        WebViewActivity.startActivity(this, "http://agreement.vendor.example/agreement/redEnvelRules.html", "红包规则");
    }

    @Override
    protected void initData() {
        showLoading();
        // This request uses its own base URL and the inherited access_token.
        Task.create(APIService.class, "https://activity.vendor.example/").getRedEnvelopPage(access_token).enqueue(new Callback<PacketListModel>() {
            @Override
            public void onSuccess(@Nullable PacketListModel packetListModel) {
                cancelLoading();
                // A null body only hides the loader, leaving the balance and list as they were.
                if (packetListModel != null) {
                    tv_balance.setText(String.valueOf(packetListModel.getSurplusMoney()));
                    adapter.setDatas(packetListModel.getFlowingList());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // Failures only hide the loader; no message is shown.
                cancelLoading();
            }
        });
    }
}
