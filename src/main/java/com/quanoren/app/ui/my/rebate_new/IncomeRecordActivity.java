/*
 * Shows a paged list of income records with pull-to-refresh and load-more, and a button that
 * shares a web link through the Umeng share panel. initData creates the presenter and sends three
 * requests. Each answer comes back through onSuccess with a type code: 1 carries a page of
 * records, and 2 and 3 carry the banner and config objects that the share button needs. pageNum is
 * shared by the swipe listeners, onSuccess and onError: the listeners change it before each
 * request, and the callbacks roll it back when a later page brings nothing or fails.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.UmengShare;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ConfigLines;
import com.quanoren.app.model.InvitBudgetList;
import com.quanoren.app.model.PropaTaskBanner;
import com.quanoren.app.ui.my.rebate_new.adapter.IncomeRecordAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.DividerItemDecoration;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.ShapeButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class IncomeRecordActivity extends BaseActivity implements RebateNewContract.View, UmengShare.UMShareListener {

    // 分享按钮点击的切面连接点
    private static JoinPoint.StaticPart shareClickPart = null;

    static {
        // Static initialisation finishes before any instance exists, so the click listener never
        // sees this field still null.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("IncomeRecordActivity.java", IncomeRecordActivity.class);
        shareClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                "com.quanoren.app.ui.my.rebate_new.IncomeRecordActivity$3", "android.view.View", "view", "",
                "void"), 108);
    }

    /**
     * One-based index of the page most recently requested; refresh sets it to 1 and load-more
     * raises it.
     */
    private int pageNum = 1;
    private final int pageSize = 10;
    /**
     * Filled by onSuccess for type 2 and null until then; together with configLines it gates the
     * share click.
     */
    private PropaTaskBanner propaTask;
    private ConfigLines configLines;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private TextView tv_total_balance;
    private ShapeButton tv_share;
    private IncomeRecordAdapter adapter;
    private RebateNewPresenter presenter;
    /**
     * Total read from the launching Intent's "sum_count" extra and shown in the header text.
     */
    private String sumCount;

    /**
     * The total travels as a string extra, so callers format it themselves; initView reads it back
     * under the same key.
     */
    public static void startActivity(Activity activity,String sumCount) {
        Intent intent = new Intent(activity, IncomeRecordActivity.class);
        intent.putExtra("sum_count",sumCount);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_income_record;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "收支记录");
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        recyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        // The divider thickness comes from a dimension resource and is truncated to whole pixels.
        recyclerView.addItemDecoration(new DividerItemDecoration((int) getResources().getDimension(R.dimen.size_05)));
        // The adapter is kept in a field so onSuccess can replace or extend its rows.
        recyclerView.setAdapter(adapter = new IncomeRecordAdapter(this));

        tv_total_balance = (TextView) findViewById(R.id.tv_total_balance);
        tv_share = (ShapeButton) findViewById(R.id.tv_share);

        sumCount = getIntent().getStringExtra("sum_count");
        // The total is inserted into HTML markup to colour it; a missing extra is concatenated as
        // the text "null".
        tv_total_balance.setText(Html.fromHtml("累计收益返利<font color='#f16413'>"+sumCount+"</font>元，炫耀一下"));
    }

    @Override
    protected void initListener() {
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes onSuccess replace the list instead of appending to
                // it.
                pageNum = 1;
                presenter.invitBudgetList(access_token, pageNum, pageSize, 1, 1);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request, so the callbacks see the page just asked for and can
                // lower it again if that page brings nothing.
                pageNum++;
                presenter.invitBudgetList(access_token, pageNum, pageSize, 1, 1);
            }
        });


        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds the runtime join point from the static part, with the listener as
                    // this and target and the clicked view as argument; it goes to AspectHelper in
                    // the finally block.
                    JoinPoint point = Factory.makeJP(shareClickPart, this, this, view);
                    try {
                        // The banner and config come from separate requests, so until both have
                        // succeeded a click shares nothing.
                        if (propaTask!=null&&configLines!=null) {
                            UMImage thumb = new UMImage(IncomeRecordActivity.this,R.mipmap.ic_share_logo);
                            UMWeb web = new UMWeb(propaTask.getQrCodeUrl());
                            web.setTitle(configLines.getRushBuyPic());//标题
                            web.setThumb(thumb);  //缩略图
                            web.setDescription(configLines.getRushBuyUrl());//描述
                            // With QQ installed, storage permission is requested first and QQ is
                            // added to the panel; without it the panel opens at once with only the
                            // two WeChat targets.
                            if (Utils.isQQClientAvailable(IncomeRecordActivity.this)){
                                RxPermissions rxPermissions = new RxPermissions(IncomeRecordActivity.this);
                                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Observer<Boolean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(@NonNull Boolean aBoolean) {
                                                // RxPermissions emits true here only when every
                                                // requested permission was granted.
                                                if (aBoolean) {
                                                    new ShareAction(IncomeRecordActivity.this)
                                                            .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                                                            .withMedia(web)
                                                            .setCallback(IncomeRecordActivity.this)
                                                            .open();
                                                } else {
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

                            }else {
                                new ShareAction(IncomeRecordActivity.this)
                                        .setDisplayList(SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .withMedia(web)
                                        .setCallback(IncomeRecordActivity.this)
                                        .open();
                            }

                        }
                    } finally {
                        // Placed in finally so the aspect hook runs after every click, whether the
                        // body shared, did nothing or threw.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // Passes whatever was thrown on unchanged, checked or not, without wrapping
                    // it.
                    throw rethrow(throwable);
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new RebateNewPresenter(this);
        // First load runs with pageNum at 1, so its result takes the replace branch in onSuccess.
        presenter.invitBudgetList(access_token, pageNum, pageSize, 1, 1);
        // onSuccess stores the results of this request and the next one as propaTask and
        // configLines.
        presenter.propaTaskBanner(access_token, 2);
        presenter.configLines(3, access_token);
    }

    @Override
    public void loading(boolean isLoad) {
        if (isLoad)
            showLoading();
        else
            cancelLoading();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object object, int type) {
        // The type code selects which request answered: 1 is a list page, 2 the banner, 3 the
        // config lines, and any other value is ignored.
        if (type == 1) {
            if (object != null) {
                ArrayList<InvitBudgetList> list = (ArrayList<InvitBudgetList>) object;
                // Page 1 means a first load or a refresh, so the refresh spinner stops and the
                // list is replaced or the no-data view shown.
                if (pageNum == 1) {
                    swipeLayout.setRefreshing(false);
                    if (list == null || list.size() == 0) {
                        showNoData();
                    } else {
                        adapter.replaceAll(list);
                    }
                } else {
                    swipeLayout.setLoadingMore(false);
                    if (list == null || list.size() == 0) {
                        // Example: load-more raised pageNum from 3 to 4 and page 4 came back
                        // empty; it drops back to 3, so the next load-more asks for page 4 again.
                        pageNum--;
                        showToast("没有更多数据");
                    } else {
                        adapter.addAll(list);
                    }
                }
            } else {
                // A null result is handled like an empty page, but pageNum is not lowered, so the
                // next load-more asks for the following page.
                if (pageNum == 1) {
                    swipeLayout.setRefreshing(false);
                    showNoData();
                } else {
                    swipeLayout.setLoadingMore(false);
                    showToast("没有更多数据");
                }
            }
        }else if (type == 2){
            propaTask = (PropaTaskBanner) object;
        }else if (type == 3){
            configLines = (ConfigLines) object;
        }
    }

    @Override
    public void onError(@NonNull String msg) {
        // The callback carries no type, so every failed request is handled as a failed list page:
        // the matching spinner stops and, past page 1, pageNum is lowered so the same page is
        // retried.
        if (pageNum == 1) {
            swipeLayout.setRefreshing(false);
        } else {
            swipeLayout.setLoadingMore(false);
            pageNum--;
        }
        // The no-data view is shown for every error, including a failed load-more when rows are
        // already listed.
        showNoData();
    }

    /**
     * The share result callbacks required by the listener interface take no action.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    // 原样抛出切面执行中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type parameter lets a checked Throwable leave without a throws clause;
        // the RuntimeException return type lets callers write throw rethrow(...), so the compiler
        // treats the catch block as ending there.
        throw (T) thrown;
    }
}
