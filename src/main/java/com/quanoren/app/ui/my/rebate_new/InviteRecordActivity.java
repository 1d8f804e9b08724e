/*
 * Shows the user's rebate balance, how many people they invited, and a paged list of invite
 * records, with a share button that opens the invite screen. initData creates the presenter and
 * sends two requests; both answers come back through onSuccess, and the type argument picks the
 * branch. The swipe layout's refresh and load-more listeners move pageNum and ask for the matching
 * page. onSuccess and onError stop the swipe indicators and undo pageNum when a page brings
 * nothing.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.InvitBudgetList;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.rebate_new.adapter.InviteRecordAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InviteRecordActivity extends BaseActivity implements RebateNewContract.View {
    // Join point handed to AspectHelper after the share button click has been handled
    private static final JoinPoint.StaticPart SHARE_CLICK_POINT;

    static {
        Factory factory = new Factory("InviteRecordActivity.java", InviteRecordActivity.class);
        // Describes running the share listener's onClick(View), which returns void, so
        // AspectHelper receives a signature for that method.
        SHARE_CLICK_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.rebate_new.InviteRecordActivity$3", "android.view.View", "view", "",
                        "void"), 109);
    }

    /**
     * Page numbers start at 1; refresh sets this back to 1, load-more raises it, and an empty or
     * failed load-more lowers it again.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    private TextView tv_rabate_balance, tv_invite_count;
    private ShapeButton tv_share;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private RebateNewPresenter presenter;
    private InviteRecordAdapter adapter;

    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, InviteRecordActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invite_record;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back3, "", "返利规则");
        // On API 21 and later the status bar becomes transparent and the layout extends beneath
        // it; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set before setStatusBarColor has any
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        tv_rabate_balance = findViewById(R.id.tv_rabate_balance);
        tv_invite_count = findViewById(R.id.tv_invite_count);
        tv_share = findViewById(R.id.tv_share);
        swipeLayout = findViewById(R.id.swipeLayout);
        recyclerView = findViewById(R.id.swipe_target);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The divider thickness comes from the size_05 dimension, cast to whole pixels.
        recyclerView.addItemDecoration(new DividerItemDecoration(((int) getResources().getDimension(R.dimen.size_05))));
        adapter = new InviteRecordAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        WebViewActivity.startActivity(this, "http://rebate.example/agreement/rebateRules.html", "返利规则");
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always goes back to the first page, so the answer takes onSuccess's
                // replace branch and not its append branch.
                pageNum = 1;
                presenter.invitBudgetList(access_token, pageNum, pageSize,0,2);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request goes out; onSuccess and onError lower it again when
                // the page turns out empty or the call fails.
                pageNum++;
                presenter.invitBudgetList(access_token, pageNum, pageSize,0,2);
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The join point is made before the navigation, and the finally block hands it
                    // to AspectHelper even when starting the activity throws.
                    JoinPoint point = Factory.makeJP(SHARE_CLICK_POINT, this, this, v);
                    try {
                        InviteFriendActivity.startActivity(InviteRecordActivity.this);
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // Rethrows the caught throwable unchanged rather than wrapping it.
                    throw sneakyThrow(throwable);
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new RebateNewPresenter(this);
        // Its answer is expected to be the RebateNumModel that onSuccess reads in its type 1
        // branch.
        presenter.invitationRecord(access_token,1);
        presenter.invitBudgetList(access_token, pageNum, pageSize,0,2);
    }

    @Override
    public void loading(boolean isLoading) {
        if (isLoading)
            showLoading();
        else
            cancelLoading();
    }

    @Override
    public void onSuccess(Object o, int type) {
        if(type == 1){
            RebateNumModel model = (RebateNumModel) o;
            // An empty rebate amount shows as "0" rather than as a blank field.
            if(StringUtils.isEmpty(model.getRebateMoney())){
                tv_rabate_balance.setText("0");
            }else{
                tv_rabate_balance.setText(model.getRebateMoney());
            }
            tv_invite_count.setText(String.valueOf(model.getNumber()));
        }else {
            ArrayList<InvitBudgetList> list = (ArrayList<InvitBudgetList>) o;
            // On page 1 the list replaces what the adapter holds; on later pages it is appended.
            // Example: after pages 1 and 2 have loaded, a load-more asks for page 3, and an empty
            // answer sets pageNum back to 2, so the next load-more asks for page 3 again.
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
                if (list == null || list.size() == 0) {
                    showNoData();
                }else adapter.replaceAll(list);
            } else {
                swipeLayout.setLoadingMore(false);
                if (list == null || list.size() == 0) {
                    pageNum--;
                    showToast("没有更多数据");
                }else adapter.addAll(list);
            }
        }
    }

    @Override
    public void onError(@NonNull String errorMessage) {
        // pageNum is lowered only when the failed call was a load-more beyond page 1, so a failed
        // refresh keeps page 1.
        if (swipeLayout.isLoadingMore() && pageNum > 1) {
            pageNum--;
        }
        // Both indicators are stopped because the error callback does not say which request
        // failed.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
        showToast(errorMessage);
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T leaves the throwable unchanged and lets a checked exception pass
        // through a method with no throws clause; the RuntimeException return type lets callers
        // write throw.
        throw (T) thrown;
    }
}
