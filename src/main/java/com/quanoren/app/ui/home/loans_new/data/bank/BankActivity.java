/*
 * Shows the user's bank cards in a pull-to-refresh list and lets a card be deleted.
 * BankCardPresenter loads the cards in initData, on each pull, and whenever a BANK_CARD_SUCCESS
 * click event arrives. It reports back through onBankCardSuccess or onBankCardFailure, which keep
 * a trailing null entry in the adapter data and stop the refresh spinner. A delete arrives through
 * the adapter's delInfo callback, which records the position in delPsi before calling the
 * presenter; onDelSuccess then removes that row. The bottom button closes the screen, and the
 * title's right action forwards the LoansUserModel received in the intent to ZhengMingActivity.
 */
package com.quanoren.app.ui.home.loans_new.data.bank;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.LoansUserModel;
import com.quanoren.app.ui.home.loans_new.data.adapter.BankCardAdapter;
import com.quanoren.app.ui.home.loans_new.data.daikuanzhengming.ZhengMingActivity;
import com.quanoren.app.ui.my.bankcard.BankCardContract;
import com.quanoren.app.ui.my.bankcard.BankCardPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.widget.ShapeButton;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BankActivity extends BaseActivity implements BankCardAdapter.OnItemClick,
        BankCardContract.View, View.OnClickListener {

    // join point passed to AspectHelper after each click
    private static JoinPoint.StaticPart clickPart;

    static {
        // Built once for the whole class, since every onClick call shares this static part.
        Factory factory = new Factory("BankActivity.java", BankActivity.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans_new.data.bank.BankActivity",
                        "android.view.View", "v", "", "void"), 146);
    }

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private ShapeButton mBtn;
    private BankCardAdapter adapter;
    private BankCardPresenter presenter;

    private LoansUserModel model;

    /**
     * Position of the card whose delete request is in flight. It is set in delInfo and reset to -1
     * once either reply arrives.
     */
    private int delPsi;
    /**
     * Whether the adapter already holds the trailing add-card row.
     */
    private boolean addRowShown;

    /**
     * Adds no USERDATA extra, so model stays null when the screen is opened this way.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BankActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_bank;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "银行卡信息");

        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        // Item change animations are turned off for this list.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration((int) getResources().getDimension(R.dimen.x32));
        recyclerView.addItemDecoration(itemDecoration);
        // The adapter is created with this activity and kept in a field so the presenter callbacks
        // can update it.
        recyclerView.setAdapter(adapter = new BankCardAdapter(this));

        mBtn=findViewById(R.id.btn_hkb);


    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list through the same call used at start. presenter is
                // assigned only in initData, so initData must have run before the first pull.
                presenter.getBankCard(access_token);
            }
        });
        // Only pull-to-refresh is used. Load-more is switched off here and again after every
        // result.
        swipeLayout.setLoadMoreEnabled(false);

        adapter.setItemClick(this);

        mBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new BankCardPresenter(this);
        presenter.getBankCard(access_token);

        // Null when the activity was started through startActivity, which adds no extra. It is
        // only used by the title's right action.
        model = (LoansUserModel) getIntent().getSerializableExtra("USERDATA");


    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);

        // Any other event type is left to the base class handling above.
        switch (event.type) {
            // BankCardAddActivity posts this after a card is bound, so the new card shows up
            // without a manual pull.
            case BANK_CARD_SUCCESS:
                presenter.getBankCard(access_token);
                break;
        }


    }

    @Override
    public void loading(boolean isLoading) {
        // The presenter's flag maps directly to showing or hiding the base loading view.
        if (isLoading)
            showLoading();
        else
            cancelLoading();
    }

    @Override
    public void onBankCardSuccess(List<BankCardModel> list) {
        // Adds a null entry after the cards, which changes the list passed in. The failure path
        // adds one null entry when none is shown yet.
        list.add(null);
        adapter.replaceAll(list);
        // Records that the list now ends with the null entry, so a later failure does not append a
        // second one.
        addRowShown = true;
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void onBankCardFailure(@NonNull String msg) {
        // On the first failure the list receives the trailing null entry alone, so the add-card
        // row still appears. Later failures only show the toast.
        if (!addRowShown) {
            adapter.add(null);
            addRowShown = true;
        }
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadMoreEnabled(false);

        showToast(msg);
    }


    @Override
    public void onDelSuccess(Map<String, String> map) {
        // Relies on delPsi still holding the position given to delInfo. A second delete started
        // before this reply overwrites it.
        adapter.delete(delPsi);
        // -1 marks that no delete is pending.
        delPsi = -1;
    }

    @Override
    public void onDelFailure(@NonNull String msg) {
        showToast(msg);
        delPsi = -1;
    }


    @Override
    public void delInfo(BankCardModel model, int position) {
        // Saved before the request because the reply callbacks do not carry the position.
        delPsi = position;

        // The card number is sent in its string form.
        presenter.delInfo(access_token, String.valueOf(model.getBank_card()));
    }


    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPart, this, this, v);
            try {
                // The bottom button is the only view given this listener, so any click here closes
                // the screen.
                finish();
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void onClickTitleRight(View v) {



                    // Forwards whatever came in the USERDATA extra, which may be null.
                    Intent intent = new Intent(this, ZhengMingActivity.class);
                    intent.putExtra("USERDATA", model);
                    startActivity(intent);

    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked rethrow used by onClick above: the cast is erased, so the throwable
        // passes through unchanged.
        throw (T) thrown;
    }
}
