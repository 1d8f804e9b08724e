/*
 * Shows the detail screen of a cooperative the user belongs to, built from a CooperationModel
 * passed in the launching Intent. initView reads that model first, and every later method depends
 * on it. initData then either blocks with an under-review dialog or loads the banner, the HTML
 * introduction, the news tag id and the publicity list. The publicity list fills publicityModels,
 * which switchTONextView reads to put cooperative name and publicity titles into the rolling
 * views. Clicks route to the member, vote, insurance, inquiry, news and publicity screens, and a
 * RESULT_OK reaching onActivityResult is passed up before this screen closes.
 */
package com.quanoren.app.ui.home.cooperation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.CooperationPublicityModel;
import com.quanoren.app.model.NewsTags;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.news.NewsActivity;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.ThreadPoolUtil;
import com.quanoren.app.widget.rollView.RollViewSwitcher;

import java.util.List;

/**
 * Notes:我的合作社
 */
public class MyItemActivity extends BaseActivity implements View.OnClickListener, RollViewSwitcher.SwitchNextViewListener {
    private TextView tv_JJ, tvCY, tvTP, tvBX, tvXX, tv_coo_news;
    private WebView wvContent;
    private ImageView ivBg;
    /**
     * Tag id for the policy and news list; it stays 0 until getColTag succeeds, so a tap on the
     * news entry before then opens NewsActivity with 0.
     */
    private int zccxId = 0;
    private RollViewSwitcher rollingLayout;
    private CooperationModel model;
    /**
     * Set only when the publicity request returns a non-empty list; while null, switchTONextView
     * leaves the views it gets untouched.
     */
    private List<CooperationPublicityModel> publicityModels;

    /**
     * 跳转
     */
    public static void startActivity(Activity activity, CooperationModel model) {
        Intent intent = new Intent(activity, MyItemActivity.class);
        Bundle bundle = new Bundle();
        // The model travels as a Serializable extra keyed by the class name, which initView reads
        // back; request code 110 is what the caller sees in its onActivityResult.
        bundle.putSerializable("MyItemActivity", model);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 110);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_item;
    }

    @Override
    protected void initView() {
        // Precondition: the launching Intent carries the model, since every later method reads it
        // without a null check.
        model = (CooperationModel) getIntent().getSerializableExtra("MyItemActivity");
        initTitle(R.drawable.ic_back2, model.getUsername(), R.mipmap.ic_hezuoshe_shezhi);
        ivBg = findViewById(R.id.iv_coo_bg);
        wvContent = findViewById(R.id.wv_coo_content);
        tv_JJ = findViewById(R.id.tv_coo_jianjie);
        tvCY = findViewById(R.id.tv_coo_members);
        tvTP = findViewById(R.id.tv_coo_vote);
        tvBX = findViewById(R.id.tv_coo_insurance);
        tvXX = findViewById(R.id.tv_coo_inquire);
        tv_coo_news = findViewById(R.id.tv_coo_news);
        rollingLayout = findViewById(R.id.rolling);
    }

    @Override
    protected void initListener() {
        tvCY.setOnClickListener(this);
        tvTP.setOnClickListener(this);
        tvBX.setOnClickListener(this);
        tvXX.setOnClickListener(this);
        tv_coo_news.setOnClickListener(this);
        rollingLayout.setSwitcheNextViewListener(this);
        rollingLayout.setOnClickListener(this);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        CooperationQuitActivity.startActivity(this, model.getUsername(), model.getId());
    }

    @Override
    protected void initData() {
        // Only status 1 loads content; any other value shows a dialog whose single button finishes
        // the activity, and no request is sent.
        if (model.getStatus() != 1) {
            //需要审核
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("您的申请还在审核中");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MyItemActivity.this.finish();
                }
            });
            // Not cancelable, so back or an outside tap cannot dismiss it and leave an empty
            // screen open.
            builder.setCancelable(false);
            builder.show();
        } else {
            Glide.with(this).load("http://images.example/" + model.getBj_image()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        MyItemActivity.this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                    }
                    // Scales the banner to the screen width while keeping its aspect ratio: a
                    // 1080-pixel-wide display and a 750×300 image give ratio 2.5 and a height of
                    // 432.
                    int deviceWidth = metrics.widthPixels;
                    int bitmapWidth = resource.getIntrinsicWidth();   // 获取Drawable固有宽度
                    int bitmapHeight = resource.getIntrinsicHeight(); // 获取Drawable固有高度
                    double ratio = (bitmapWidth + 0.0) / bitmapHeight;// 获取宽高比
                    int resultHeight = (int) (deviceWidth / ratio);   // 计算缩放后的高度
                    // The cast requires ivBg to sit directly inside a RelativeLayout in the layout
                    // file.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
                    lp.height = resultHeight;  // 更改ImageView高度
                    ivBg.setLayoutParams(lp);
                    ivBg.setImageDrawable(resource);
                }
            });
            tv_JJ.setText(model.getUsername() + "简介");
            if (model.getContent() != null) {
                // Introduction HTML is rendered only when content is non-null; otherwise the
                // WebView stays as laid out.
                CooWebViewClient.setHtml(wvContent, model.getContent());
            }
            // The two requests run independently and write separate fields, so their completion
            // order does not matter.
            getColTag();
            getGongshiData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_coo_members://成员
                CooperationUserNameActivity.startActivity(this, model.getId());
                break;
            case R.id.rolling:
                //合作社公示
                CooperationPublicityListActivity.startActivity(this, String.valueOf(model.getId()), model.getUsername());
                break;
            case R.id.tv_coo_vote://投票
                Intent i = new Intent(this, CooperationVoteActivity.class);
                i.putExtra("CooperationVoteActivity", model.getId());
                startActivity(i);
                break;
            case R.id.tv_coo_insurance://保险
                startActivity(new Intent(this, CooperationCollectiveActivity.class));
                break;
            case R.id.tv_coo_inquire://询问
                startActivity(new Intent(this, CooperationInquireActivity.class));
                break;
            case R.id.tv_coo_news://政策与新闻
                NewsActivity.startActivity(this, zccxId);
                break;
        }
    }

    /**
     * 获取政策与新闻 tag id
     */
    private void getColTag() {
        // A null body or a failure leaves zccxId at 0 without telling the user.
        Task.create(APIService.class).getCooTag(access_token).enqueue(new Callback<NewsTags>() {
            @Override
            public void onSuccess(@Nullable NewsTags model) {
                if (model != null) {
                    zccxId = model.getId();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }

    public void getGongshiData() {
        // Loading is cancelled in both callbacks so the indicator cannot outlive either outcome.
        showLoading();
        Task.create(APIService.class).getCooperationsPublicity(access_token, String.valueOf(model.getId())).enqueue(new Callback<List<CooperationPublicityModel>>() {
            @Override
            public void onSuccess(@Nullable List<CooperationPublicityModel> cooperationModel) {
                cancelLoading();
                // A null or empty list leaves the rolling view without its item layout and
                // publicityModels null.
                if (cooperationModel != null && cooperationModel.size() > 0) {
                    publicityModels = cooperationModel;
                    startRollView();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the request code, is forwarded to this screen's caller and
        // closes this screen; other results leave it open.
        if (resultCode == RESULT_OK) {
            MyItemActivity.this.setResult(RESULT_OK);
            finish();
        }
    }

    private void startRollView() {
        // Sets the item layout whose switch_title_text and textview children switchTONextView
        // fills.
        rollingLayout.setContentLayout(R.layout.view_roll_switch_view_item);
    }

    @Override
    public void switchTONextView(View currentView, int index) {
        // Guards against a missing view or a list not yet loaded, so a switch before the data
        // arrives does nothing.
        if (currentView == null || publicityModels == null || publicityModels.size() <= 0) {
            return;
        }
        String name = model.getUsername();
        // The index is wrapped with modulo so a growing index cycles through the list: with 3
        // items, index 7 shows item 1.
        String content = publicityModels.get(index % publicityModels.size()).getTitle();
        TextView nameTx = (TextView) currentView.findViewById(R.id.switch_title_text);
        TextView contentTx = (TextView) currentView.findViewById(R.id.textview);
        nameTx.setText(name + ":");
        contentTx.setText(content);
        nameTx.setTextColor(getResources().getColor(R.color.white));
        contentTx.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onDestroy() {
        rollingLayout.stopAutoPlay();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start record is posted to a background pool after 300 ms, while onPause records the
        // end directly; both use the same identifiers so they pair up.
        ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
            @Override
            public void run() {
                HHUtil.onRecordStart("73", "7", "MyItemActivity", "我要入社-我的合作社详情",
                        "我的合作社详情");
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        HHUtil.onRecordEnd("73", "7", "MyItemActivity", "我要入社-我的合作社详情",
                "我的合作社详情");
    }
}
