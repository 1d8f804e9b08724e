/*
 * Lists certificate registration records of one of two kinds, chosen by the integer type in the
 * launching Intent: type 0 uses CertificateFeiLiaoModel data and any other value uses
 * CertificateNongYaoModel data. The first page arrives ready-made in the Intent and initData shows
 * it. Later pages and new searches come from request, which calls APIService with the search box
 * text, the shared pageNum counter and a page size of 10. On success, page 1 replaces the adapter
 * contents and later pages are appended; failures and empty later pages roll pageNum back. Tapping
 * a row opens CertificateParticularsActivity for the matching entry of the stored model.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CertificateFeiLiaoModel;
import com.quanoren.app.model.CertificateNongYaoModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.agricultural_new.adapter.CertificateitemAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class CertificateitemActivity extends BaseActivity implements View.OnClickListener, AbsRecyclerViewAdapter.OnItemClickListener {

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CertificateitemAdapter mAdapter;
    private EditText etContent;
    private ImageView ivBack;
    private TextView tvSousuo;
    /**
     * Page currently shown or being fetched, starting at 1. The load-more listener increments it
     * before requesting, and request resets it to 1 for a new search. The callbacks decrement it
     * when a later page fails or comes back empty, so the next attempt asks for the same page
     * again.
     */
    private int pageNum = 1;
    private static final String KEY = "type";
    private static final String TITLE = "title";
    /**
     * Each model travels under its own extra key, so initData reads both. When launched through
     * these helpers, only the one put by the overload that was used is non-null.
     */
    private static final String HUAFEI = "CertificateFeiLiaoModel";
    private static final String NONGYAO = "CertificateNongYaoModel";
    private CertificateFeiLiaoModel feiLiaoModel;
    private CertificateNongYaoModel nongYaoModel;
    private int type;
    private String title;

    /**
     * Callers must pass type 0 with this overload, because initData and onItemClick read
     * feiLiaoModel only when type is 0 and read nongYaoModel otherwise.
     */
    public static void startActivity(Context context, CertificateFeiLiaoModel feiLiaoModel, String title, int type) {
        Intent intent = new Intent(context, CertificateitemActivity.class);
        intent.putExtra(HUAFEI, feiLiaoModel);
        intent.putExtra(KEY, type);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }

    /**
     * Pair this overload with any type other than 0; with type 0, initData would dereference the
     * absent CertificateFeiLiaoModel extra instead.
     */
    public static void startActivity(Context context, CertificateNongYaoModel nongYaoModel, String title, int type) {
        Intent intent = new Intent(context, CertificateitemActivity.class);
        intent.putExtra(NONGYAO, nongYaoModel);
        intent.putExtra(KEY, type);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_certificate_item;
    }

    @Override
    protected void initView() {
        showTitle();
        initPrompt();
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        etContent = (EditText) findViewById(R.id.et_content);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvSousuo = (TextView) findViewById(R.id.tv_sousuo);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
        // Only pulling up to load more is enabled; a fresh first page comes from the search button
        // instead.
        swipeLayout.setRefreshEnabled(false);
        tvSousuo.setOnClickListener(this);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advancing the counter before the call makes request fetch the next page. Passing
                // 1 as the mode also skips the empty-search check, so load-more still runs with
                // the box cleared and searches whatever text it holds now.
                pageNum++;
                request(type, 1);
            }
        });
    }

    @Override
    protected void initData() {
        feiLiaoModel = (CertificateFeiLiaoModel) getIntent().getSerializableExtra(HUAFEI);
        nongYaoModel = (CertificateNongYaoModel) getIntent().getSerializableExtra(NONGYAO);
        // A missing extra gives -1, which falls into the non-zero branch below and is handled like
        // the CertificateNongYaoModel kind.
        type = getIntent().getIntExtra(KEY, -1);
        title = getIntent().getStringExtra(TITLE);
        // Prefills the search box with the title, so a later search or load-more sends that text
        // as the condition.
        if (!StringUtils.isEmpty(title)) {
            etContent.setText(title);
        }
        // The adapter receives the type so its rows match the model kind in use.
        mRecyclerView.setAdapter(mAdapter = new CertificateitemAdapter(mRecyclerView, type));
        mAdapter.setOnItemClickListener(this);
        if (type == 0) {
            Log.D("initData__" + type);
            // The model of the chosen kind must be present. The size of the list inside it decides
            // between the empty state and filling the adapter.
            if (feiLiaoModel.getFertilizerRegistlist().size() == 0) {
                showNoData();
            } else {
                initPrompt();
                mAdapter.allFeiliao(feiLiaoModel);
            }
        } else {
            if (nongYaoModel.getObjectList().size() == 0) {
                showNoData();
            } else {
                initPrompt();
                mAdapter.allNongYao(nongYaoModel);
            }
        }
    }

    /**
     * Static description of onClick, shared by every JoinPoint built in onClick and filled once by
     * the static initializer below.
     */
    private static JoinPoint.StaticPart onClickJoinPoint;

    static {
        initJoinPoints();
    }

    /**
     * Make the StaticPart.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CertificateitemActivity.java", CertificateitemActivity.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.agricultural_new.CertificateitemActivity", "android.view.View", "v", "", "void"), 135);
    }

    @Override
    public void onClick(View v) {
        // Builds a join point for this call. The finally block hands it to AspectHelper after the
        // click is handled, so the aspect still runs if finish or request throws.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        try {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.tv_sousuo:
                    request(type, 0);
                    break;
            }
        } finally {
            AspectHelper.aspectOf().arounds(joinPoint);
        }
    }

    /**
     * The second argument is a mode, not a page. 0 means a new search from the button, which
     * requires non-empty text and restarts at page 1. Any other value leaves pageNum as the
     * load-more listener already set it.
     */
    private void request(int type, int pageNume) {
        String condition = etContent.getText().toString();
        if (pageNume == 0 && StringUtils.isEmpty(condition)) {
            showToast("请输入搜索内容");
            return;
        } else {
            if (pageNume == 0) {
                // A new search starts from the first page, so onSuccess replaces the list rather
                // than appending to it.
                pageNum = 1;
            }
            showLoading();
        }
        // Both branches run the same paging logic against different endpoints and model types,
        // always with a page size of 10.
        if (type == 0) {
            Task.create(APIService.class, "http://api.certdata.example/").getCertificateFeiLiao(type, condition, pageNum, 10).enqueue(new Callback<CertificateFeiLiaoModel>() {
                        @Override
                        public void onSuccess(@Nullable CertificateFeiLiaoModel certificateFeiLiaoModel) {
                            cancelLoading();
                            // On page 1, a non-empty result replaces both the stored model and the
                            // adapter contents. An empty result shows the no-data view and leaves
                            // the stored model as it was.
                            if (pageNum == 1) {
                                if (certificateFeiLiaoModel.getFertilizerRegistlist().size() == 0) {
                                    showNoData();
                                } else {
                                    feiLiaoModel = certificateFeiLiaoModel;
                                    mAdapter.allFeiliao(feiLiaoModel);
                                    initPrompt();
                                }
                            } else {
                                swipeLayout.setLoadingMore(false);
                                // An empty later page means the end was reached. For example,
                                // after load-more moved pageNum from 3 to 4, it drops back to 3,
                                // so the next pull asks for page 4 again.
                                if (certificateFeiLiaoModel.getFertilizerRegistlist().size() == 0) {
                                    pageNum--;
                                    showToast("没有更多了");
                                } else {
                                    mAdapter.addFeiliao(certificateFeiLiaoModel);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String errorMsg) {
                            // A failed first page shows the empty state. A failed later page stops
                            // the load-more indicator and undoes the increment, so the same page
                            // is requested on the next pull.
                            if (pageNum == 1) {
                                showNoData();
                            } else {
                                swipeLayout.setLoadingMore(false);
                                pageNum--;
                            }
                            cancelLoading();
                        }
                    }
            );
        } else {
            // Same flow as the branch above, using getCertificateNongYao and the object list of
            // CertificateNongYaoModel.
            Task.create(APIService.class, "http://api.certdata.example/").getCertificateNongYao(type, condition, pageNum, 10).enqueue(new Callback<CertificateNongYaoModel>() {
                        @Override
                        public void onSuccess(@Nullable CertificateNongYaoModel certificateNongYaoModel) {
                            cancelLoading();
                            if (pageNum == 1) {
                                if (certificateNongYaoModel.getObjectList().size() == 0) {
                                    showNoData();
                                } else {
                                    nongYaoModel = certificateNongYaoModel;
                                    mAdapter.allNongYao(nongYaoModel);
                                    initPrompt();
                                }
                            } else {
                                swipeLayout.setLoadingMore(false);
                                if (certificateNongYaoModel.getObjectList().size() == 0) {
                                    pageNum--;
                                    showToast("没有更多了");
                                } else {
                                    mAdapter.addNongYao(certificateNongYaoModel);
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String errorMsg) {
                            if (pageNum == 1) {
                                showNoData();
                            } else {
                                swipeLayout.setLoadingMore(false);
                                pageNum--;
                            }
                            cancelLoading();
                        }
                    }
            );
        }
    }

    @Override
    public void onItemClick(final int position, final AbsRecyclerViewAdapter.ClickableViewHolder holder) {
        // The position is boxed with Conversions.intObject because the join point holds its
        // arguments as objects.
        JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, Conversions.intObject(position), holder);
        try {
            Log.D("onItemClick__" + type);
            // The row position indexes straight into the stored model's list. Type 0 passes the
            // whole registration entry and its registration number; other types pass only the
            // entry id and its registration number.
            if (type == 0) {
                CertificateParticularsActivity.startActivity(CertificateitemActivity.this, feiLiaoModel.getFertilizerRegistlist()
                        .get(position), feiLiaoModel.getFertilizerRegistlist()
                        .get(position).getRegistNumber(), type);
            } else {
                CertificateParticularsActivity.startActivity(CertificateitemActivity.this, nongYaoModel.getObjectList()
                        .get(position).getId(), nongYaoModel.getObjectList()
                        .get(position).getRegisterNumber(), type);
            }
        } finally {
            AspectHelper.aspectOf().arounds(joinPoint);
        }
    }

    /**
     * Declared after onItemClick, but it is still set before any instance exists, because static
     * initializers run when the class is loaded.
     */
    private static JoinPoint.StaticPart onItemClickJoinPoint;

    static {
        initJoinPointsItemClick();
    }

    /**
     * Make the StaticPart.
     */
    private static void initJoinPointsItemClick() {
        Factory factory = new Factory("CertificateitemActivity.java", CertificateitemActivity.class);
        onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.quanoren.app.ui.home.agricultural_new.CertificateitemActivity", "int:com.quanoren.app.base.AbsRecyclerViewAdapter$ClickableViewHolder", "position:holder", "", "void"), 222);
    }
}
