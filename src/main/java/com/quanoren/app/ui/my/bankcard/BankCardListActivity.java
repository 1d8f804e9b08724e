/*
 * Shows the user's bank cards in a pull-to-refresh list that ends with one add-card row,
 * represented by a null entry the adapter draws as the add button. BankCardPresenter loads the
 * list on start, on pull and on a BANK_CARD_SUCCESS click event, and the adapter reports
 * long-press unbinds and row taps back here. An unbind remembers the tapped position until the
 * presenter answers and removes that row on success. Opened with type 1, a tap returns the chosen
 * card to the caller and closes.
 */
package com.quanoren.app.ui.my.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.ui.my.bankcard.adapter.BankCardAdapter;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 我的 | 银行卡 | 银行卡列表
 */

public class BankCardListActivity extends BaseActivity implements BankCardContract.View, BankCardAdapter.OnItemClick {
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private BankCardAdapter adapter;
    private BankCardPresenter presenter;
    /**
     * Row waiting for an unbind reply; reset to -1 after either reply so a stale index is never
     * reused.
     */
    private int delPsi;
    /**
     * Whether the adapter already holds the trailing add-card row.
     */
    private boolean addRowShown;

    /**
     * Started for a result under request code 110, so the caller's onActivityResult receives the
     * card picked when type is 1.
     */
    public static void startActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, BankCardListActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 110);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "银行卡");
        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.swipe_target);

        LinearLayoutManager manager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x32)));
        recyclerView.setAdapter(adapter = new BankCardAdapter(this));
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getBankCard(access_token);
            }
        });
        // Only pull-to-refresh is used; the whole list arrives in one request.
        swipeLayout.setLoadMoreEnabled(false);
        adapter.setItemClick(this);
    }

    @Override
    protected void initData() {
        presenter = new BankCardPresenter(this);
        presenter.getBankCard(access_token);
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            case BANK_CARD_SUCCESS:
                // Any BANK_CARD_SUCCESS event triggers a full reload of the list.
                presenter.getBankCard(access_token);
                break;
        }
    }

    @Override
    public void loading(boolean isShow) {
        if (isShow) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onBankCardSuccess(List<BankCardModel> list) {
        // The null sentinel becomes the trailing add-card row; it is appended to the list the
        // presenter handed over, and replaceAll drops the old rows first, so refreshes do not
        // stack add rows.
        list.add(null);
        adapter.replaceAll(list);
        addRowShown = true;
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onBankCardFailure(@NonNull String message) {
        // On failure only an add-card row is appended if none is shown yet, so the user can still
        // add a card; existing rows stay.
        if (!addRowShown) {
            adapter.add(null);
            addRowShown = true;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);

        showToast(message);
    }

    @Override
    public void onDelSuccess(Map<String, String> map) {
        // Deletes by the position saved in delInfo; delete ignores -1, so a reply with no pending
        // row changes nothing.
        adapter.delete(delPsi);
        delPsi = -1;
    }

    @Override
    public void onDelFailure(@NonNull String message) {
        showToast(message);
        delPsi = -1;
    }

    @Override
    public void delInfo(BankCardModel model, int position) {
        delPsi = position;
        // The card number goes to the presenter as text; String.valueOf turns a null into the
        // string "null".
        presenter.delInfo(access_token, String.valueOf(model.getBank_card()));
    }

    @Override
    public void itemClick(BankCardModel model, int position) {
        // Only a screen opened with type 1 returns a result; with any other type a tap does
        // nothing here.
        if (getIntent().getIntExtra("type", 0) == 1) {
            Intent it = new Intent();
            it.putExtra("bank_model", model);
            setResult(RESULT_OK,it);
            finish();
        }
    }
}
