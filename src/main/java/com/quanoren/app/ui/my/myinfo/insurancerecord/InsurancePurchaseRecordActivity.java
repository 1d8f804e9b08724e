/*
 * Shows the signed-in user's insurance purchase records in a refreshable list and lets the user
 * add or delete entries. initData creates a RecordPresenter and asks it for the current page, and
 * the presenter answers through the RecordContract.View callbacks, which fill the adapter, stop
 * the swipe indicators and switch the empty or no-network prompts. A delete remembers the row
 * position in delPsi until the delete callback arrives. The right title button either moves on to
 * adding a bank card or just closes, depending on the IS_REGISTER extra. Taps on the add button
 * also pass a join point to AspectHelper.
 */
package com.quanoren.app.ui.my.myinfo.insurancerecord;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.model.InsuranceRecordModel;
import com.quanoren.app.ui.my.myinfo.insurancerecord.adapter.InsurancePurchaseRecordAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 保险购买记录
 */
public class InsurancePurchaseRecordActivity extends BaseActivity implements View.OnClickListener, RecordContract.View, InsurancePurchaseRecordAdapter.OnItemClick {

    // join point description of onClick, handed to the click aspect
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Page sent with every request. Refresh and a successful add reset it to 1, and both result
     * callbacks branch on whether it is 1.
     */
    private int page = 1;
    private FrameLayout layAddRecord;

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private InsurancePurchaseRecordAdapter adapter;
    private RecordPresenter recordPresenter;

    /**
     * Read from the IS_REGISTER extra. When the extra is absent it defaults to true, so the button
     * reads "下一步" and leads on to the bank card screen.
     */
    private boolean isRegister;//注册拦截

    static {
        initStaticParts();
    }

    /**
     * Builds the static description of onClick once per class load. onClick combines it with the
     * target and view to make each join point.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("InsurancePurchaseRecordActivity.java", InsurancePurchaseRecordActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.myinfo.insurancerecord.InsurancePurchaseRecordActivity", "android.view.View",
                        "v", "", "void"), 118);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_purchase_record;
    }

    @Override
    protected void initView() {
        initPrompt();
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", true);
        if (isRegister)
            initTitle(R.drawable.ic_back1, "保险购买记录", "下一步");
        else
            initTitle(R.drawable.ic_back1, "保险购买记录", "保存");

        layAddRecord = (FrameLayout) findViewById(R.id.layAddRecord);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.x42)));
        // The adapter is created here because initListener attaches its item click listener, and
        // that would fail if the adapter were still null.
        recyclerView.setAdapter(adapter = new InsurancePurchaseRecordAdapter(this));
    }

    @Override
    protected void initListener() {
        adapter.setItemClick(this);
        layAddRecord.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onRecordSuccess replace the list instead of appending
                // to it.
                page = 1;
                requestData();
            }
        });
        // Paging is switched off, so only refresh and the add event trigger new requests.
        swipeLayout.setLoadMoreEnabled(false);
        swipeLayout.setLoadingMore(false);
    }

    @Override
    protected void initData() {
        // The presenter must exist before requestData runs, since requestData calls it directly
        // with access_token and page.
        recordPresenter = new RecordPresenter(this);
        requestData();
    }

    private void requestData() {
        recordPresenter.getRecord(access_token, page);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        if (isRegister) {
            RouteManager.getInstance().toBankCardAddActivity(this, true);
        } else {
            finish();
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        // Any other event type is ignored apart from the handling in the superclass.
        switch (event.type) {
            case REGISTER_INFO_INPUT_SUCCESS:
                finish();
                break;
            case INSURANCE_RECORD_ADD_SUCCESS:
                page = 1;
                requestData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point is made before the switch, and the finally block passes it to
            // AspectHelper even if the navigation call throws.
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.layAddRecord:   //添加保险购买记录
                        RouteManager.getInstance().toInsurancePurchaseRecordAddActivity(this, false);
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves this method without being wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public void loading(boolean b) {
        if (b)
            showLoading();
        else
            cancelLoading();
    }

    @Override
    public void onRecordSuccess(ArrayList<InsuranceRecordModel> insuranceRecordModels) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
            // An empty first page clears the adapter and shows the no-data prompt. It returns
            // early so hidePrompt at the end does not hide that prompt again.
            if (insuranceRecordModels.size() == 0) {
                showNoData();
                adapter.deleteAll();
                swipeLayout.setLoadMoreEnabled(false);
                return;
            }
            adapter.replaceAll(insuranceRecordModels);
        } else {
            // For later pages, an empty result only tells the user there is nothing more and stops
            // paging. A non-empty result is appended to the list.
            swipeLayout.setLoadingMore(false);
            if (insuranceRecordModels.size() == 0) {
                showToast(getResources().getString(R.string.load_no_more));
                swipeLayout.setLoadMoreEnabled(false);
            } else {
                adapter.addAll(insuranceRecordModels);
            }
        }
        hidePrompt();
    }

    @Override
    public void onRecordFailure(@NonNull String msg) {
        if (page == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            // Steps back to the page that last loaded, so a retry asks for the failed page again.
            // For example, a failure on page 3 leaves page at 2.
            page--;
            swipeLayout.setLoadingMore(false);
        }
        // The no-network prompt appears only when nothing is listed, so rows already loaded stay
        // visible and only the toast reports the error.
        if (adapter.getItemCount() == 0)
            showNoNetWork();
        showToast(msg);
    }

    @Override
    public void onClickPrompt() {
        super.onClickPrompt();
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onDeleteRecordSuccess(Map<String, String> responseBody) {
        // Removes the row saved in deleteRecord. Both delete callbacks reset delPsi to -1
        // afterwards.
        adapter.delete(delPsi);
        delPsi = -1;
    }

    @Override
    public void onDeleteRecordFailure(@NonNull String msg) {
        showToast(msg);
        delPsi = -1;
    }

    private int delPsi;

    @Override
    public void deleteRecord(InsuranceRecordModel item, int position) {
        // The position is stored because the presenter is sent only the record id, and the success
        // callback needs to know which row to remove.
        delPsi = position;
        recordPresenter.deleteRecord(access_token, String.valueOf(item.getId()));
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable pass as T. At the call site T is inferred as
        // RuntimeException, so callers declare nothing. The method never returns, and its return
        // type lets callers write throw in front of it.
        throw (T) thrown;
    }

}
