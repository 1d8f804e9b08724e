/*
 * Shows one product for purchase. initData asks ArgriculturNewPresenter for the detail by id, and
 * the presenter answers through onSuccess with a type code: 1 is the detail, 2 the
 * recommendations, 4 the comment summary and 5 the commissioner status. The type 1 result is
 * stored in detailModel and triggers the type 2 and 4 requests. setDetailData then spreads it over
 * the header, the banner-or-video area and, after a delay, the three pager fragments. Buying,
 * choosing an address, following and reading comments all require login, and the title's right
 * button opens a share board whose targets depend on the QQ client, storage permission and
 * commissioner status.
 */
package com.quanoren.app.ui.home.agricultural_new;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.canyinghao.caneffect.CanShadowDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.event.SlidingEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.AgrCommentModel;
import com.quanoren.app.model.ArgProductDetailModel;
import com.quanoren.app.model.ArgRecommentModel;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.home.agricultural_new.adapter.AgrCommentAdapter;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentCase;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentDetail;
import com.quanoren.app.ui.home.agricultural_new.fragment.FragmentSpecification;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.GlideImageLoader;
import com.quanoren.app.widget.video.NiceVideoPlayer.NiceVideoPlayer;
import com.quanoren.app.widget.video.NiceVideoPlayer.TxVideoPlayerController;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view and as the share listener for link shares. The four UMShareListener
 * callbacks at the end are empty, so share outcomes are not reported anywhere.
 */
public class AgriculturalProductDetailActivity extends BaseActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ArgriculturNewContract.View, UMShareListener {

    private ViewPager viewPager;
    /**
     * Read from the intent in initData, with 1 as the fallback. It is sent with the detail and
     * click requests and is embedded in the mini program path and the QR code link.
     */
    private int product_id;
    private Banner banner;
    /**
     * Header, comment and action views. All of them are bound in initView except the video tabs,
     * which setBannerVideoView binds once the detail arrives.
     */
    private TextView tv_view_all_comment, tv_product_price, tv_product_unit, tv_attention,
            tv_sale_number, tv_product_name, tv_received_address, tv_comment_number,
            tv_comment_hao, btn_sure, tv_kefu, tv_reduction_label;
    /**
     * Tabs that switch the media area between the product video, the case video and the image
     * banner. A tab's visibility also records which video exists, and the tab click handlers, the
     * completion listener and onPause all test it.
     */
    private TextView tv_video_1, tv_image_2, tv_video_2;
    /**
     * videoView1 plays the product video and videoView2 plays the case video, as configured in
     * setBannerVideoData.
     */
    private NiceVideoPlayer videoView1, videoView2;
    private RelativeLayout rl_received_label;
    private LinearLayout ll_label, ll_reduction;
    private RecyclerView comment_view;
    private SlidingTabLayout tabLayout;
    /**
     * Pager pages in tab order. MyPagerAdapter serves pages from this list by position, so its
     * order must match mTitles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"商品详情", "商品说明书", "案例展示"};
    private MyPagerAdapter mAdapter;
    private FragmentDetail fragmentDetail;
    private FragmentSpecification fragmentSpecification;
    private FragmentCase fragmentCase;
    /**
     * Created in initData. onResume and onLoginEvent call it, so they rely on initData having run
     * first.
     */
    private ArgriculturNewPresenter presenter;
    /**
     * Product detail taken from the type 1 response. It is null until then, and the follow click
     * does nothing while it is null.
     */
    private ArgProductDetailModel detailModel;
    /**
     * Product type code sent with the follow and comment-list requests and passed to the comment
     * list screen. It stays 1 in this class.
     */
    private int product_type = 1;
    /**
     * Gate on the type 1 response: the detail is applied only while this equals 1.
     */
    private int refresh = 1;
    /**
     * Delivery address. It comes from the launching intent or from request code 101 in
     * onActivityResult, and it must be set before btn_sure opens the order screen.
     */
    public ReceivingAddressModel receAddress;
    /**
     * Commissioner id passed by the launcher. initData parses it with Integer.valueOf, which
     * throws NumberFormatException unless it holds digits. When present, it is reported as a click
     * and forwarded to the order screen.
     */
    private String commissionerId;

    /**
     * All three launchers use request code 1, so the RESULT_OK this activity sets before finishing
     * reaches the caller under that code.
     */
    public static void startActivity(Activity activity, int product_id) {
        Intent intent = new Intent(activity, AgriculturalProductDetailActivity.class);
        intent.putExtra("product_id", product_id);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Adds a preselected address, so the purchase button can proceed without the user picking one
     * first.
     */
    public static void startActivity(Activity activity, ReceivingAddressModel model, int product_id) {
        Intent intent = new Intent(activity, AgriculturalProductDetailActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("rece_address", model);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Adds a commissioner id, which initData reports through newClick and the purchase button
     * forwards to AgriculturalApplyActivity.
     */
    public static void startActivity(Activity activity, ReceivingAddressModel model, int product_id, String commissionerId) {
        Intent intent = new Intent(activity, AgriculturalProductDetailActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("rece_address", model);
        intent.putExtra("commissionerId", commissionerId);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_agricultural_product_detail;
    }

    @Override
    protected void initView() {
        // The third argument labels the title bar's right button, whose clicks arrive in
        // onClickTitleRight.
        initTitle(R.drawable.ic_back1, "商品详情", "分享");
        banner = findViewById(R.id.banner);
        tv_product_price = findViewById(R.id.tv_product_price);
        tv_product_unit = findViewById(R.id.tv_product_unit);
        tv_attention = findViewById(R.id.tv_attention);
        tv_sale_number = findViewById(R.id.tv_sale_number);
        tv_product_name = findViewById(R.id.tv_product_name);
        tv_received_address = findViewById(R.id.tv_received_address);
        rl_received_label = findViewById(R.id.rl_received_label);
        ll_label = findViewById(R.id.ll_label);
        tv_comment_number = findViewById(R.id.tv_comment_number);
        tv_comment_hao = findViewById(R.id.tv_comment_hao);
        comment_view = findViewById(R.id.comment_view);
        tv_view_all_comment = findViewById(R.id.tv_view_all_comment);
        tabLayout = findViewById(R.id.tabLayout);
        tv_kefu = findViewById(R.id.tv_kefu);
        ll_reduction = findViewById(R.id.ll_reduction);
        tv_reduction_label = findViewById(R.id.tv_reduction_label);

        // Draws a drop shadow under the tab strip; the shadow range and the bottom offset both use
        // the x6 dimension.
        CanShadowDrawable.Builder.on(tabLayout)
                .shadowColor(Color.parseColor("#30000000"))
                .shadowRange(getResources().getDimension(R.dimen.x6))
                .offsetBottom(getResources().getDimension(R.dimen.x6))
                .create();
        viewPager = findViewById(R.id.viewPager);
        btn_sure = findViewById(R.id.btn_sure);

        // Clearing first keeps the list at exactly three entries if initView runs again on this
        // instance.
        mFragments.clear();
        mFragments.add(fragmentDetail = FragmentDetail.getInstance());
        mFragments.add(fragmentSpecification = FragmentSpecification.getInstance());
        mFragments.add(fragmentCase = FragmentCase.getInstance());
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // A limit of 3 with three pages keeps every page's fragment created and retained while the
        // user swipes between tabs.
        viewPager.setOffscreenPageLimit(3);
        // Tab labels come from mTitles, indexed the same way as mFragments.
        tabLayout.setViewPager(viewPager, mTitles);
    }

    @Override
    protected void initListener() {
        // Every view registered here is routed to onClick, which dispatches on the view id.
        btn_sure.setOnClickListener(this);
        rl_received_label.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        tv_view_all_comment.setOnClickListener(this);
        tv_comment_hao.setOnClickListener(this);
        tv_kefu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra falls back to product id 1.
        product_id = getIntent().getIntExtra("product_id", 1);
        commissionerId = getIntent().getStringExtra("commissionerId");
        receAddress = getIntent().getParcelableExtra("rece_address");
        presenter = new ArgriculturNewPresenter(this);
        // The last argument, 1, is the request type that comes back in onSuccess and routes the
        // result to the detail branch.
        presenter.getProductDetail(access_token, product_id, 1);
        if (!StringUtils.isEmpty(commissionerId)) {
            // Records a click arriving through a commissioner's link. The response returns as type
            // 6, which onSuccess has no branch for.
            presenter.newClick(product_id, 3, Integer.valueOf(commissionerId), 6);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserModel model = UserManager.getInstance().getUserModel();
        if (model != null) {
            String mTel = model.getMobile_phone();
            presenter.commissioner(access_token, mTel, 5);
        }
    }

    @Override
    public void onLoginEvent(LoginEvent loginEvent) {
        super.onLoginEvent(loginEvent);
        if (loginEvent.isLogin) {
            // The cached token is replaced before the commissioner query, so that request runs
            // under the new session.
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
            UserModel model = UserManager.getInstance().getUserModel();
            if (model != null) {
                String mTel = model.getMobile_phone();
                presenter.commissioner(access_token, mTel, 5);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Purchase, address, follow and comment actions send a logged-out user to the login screen
        // instead. The support entry works without login.
        switch (v.getId()) {
            case R.id.btn_sure:
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    // Purchase requires an address; without one, only a toast is shown.
                    if (receAddress == null) {
                        showToast("请选择收货地址");
                    } else {
                        // Picks the launcher overload so that a commissioner id reaches the order
                        // screen only when one was passed in.
                        if (StringUtils.isEmpty(commissionerId)) {
                            AgriculturalApplyActivity.startActivity(this, detailModel, receAddress);
                        } else {
                            AgriculturalApplyActivity.startActivity(this, detailModel, receAddress, commissionerId);
                        }
                    }
                }
                break;
            case R.id.rl_received_label:
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    AddressNewActivity.startActivity(this);
                }
                break;
            case R.id.tv_attention:
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    if (detailModel != null) {
                        // The flag and its icon change immediately. The follow request (type 3) is
                        // sent afterwards with the new state and is not awaited.
                        if (detailModel.getIsFollow() == 0) {
                            detailModel.setIsFollow(1);
                            tv_attention.setTextColor(getResources().getColor(R.color.main_color));
                            tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_agr_normaled, 0, 0);
                        } else {
                            detailModel.setIsFollow(0);
                            tv_attention.setTextColor(getResources().getColor(R.color.gray_label));
                            tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_agr_normal, 0, 0);
                        }
                        presenter.follow(access_token, detailModel.getId(), product_type, 3);
                    }
                }
                break;
            case R.id.tv_view_all_comment:
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    // Both the comment count link and the rating text open the same full list for
                    // this product type and id.
                    CommentListActivity.startActivity(this, product_type, detailModel.getId());
                }
                break;
            case R.id.tv_comment_hao:
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    CommentListActivity.startActivity(this, product_type, detailModel.getId());
                }
                break;
            case R.id.tv_kefu:
                // Shows the support number and, on confirm, opens the dialer with it prefilled.
                // ACTION_DIAL needs no call permission because the user still places the call.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("4000-000-000");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();
                        /*激活系统的拨号组件*/
                        Intent intent = new Intent(Intent.ACTION_DIAL); // 意图：不直接拨打电话的意图
                        Uri data = Uri.parse("tel:4000-000-000"); //设置拨打电话的号码
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(@NonNull Object object, int type) {
        // For type 1, the detail is stored, then the recommendations (type 2) and the first page
        // of up to 10 comments (type 4) are requested, and the page is filled.
        if (type == 1) {
            if (refresh == 1) {
                detailModel = (ArgProductDetailModel) object;
                presenter.recommendProduct(2);
                presenter.evaluationList(access_token, detailModel.getId(), product_type, 1, 10, 4);
                setDetailData();
            }
        } else if (type == 2) {
            // The same recommendation list is handed to all three pages.
            ArrayList<ArgRecommentModel> list = (ArrayList<ArgRecommentModel>) object;
            fragmentDetail.setReCommentData(list);
            fragmentSpecification.setReCommentData(list);
            fragmentCase.setReCommentData(list);
        } else if (type == 4) {//评论列表
            // A null body, a zero count or an empty entry list all show the no-reviews text and
            // hide both links to the full list.
            if (object == null) {
                tv_comment_number.setText("暂无评价");
                tv_view_all_comment.setVisibility(View.GONE);
                tv_comment_hao.setVisibility(View.GONE);
            } else {
                AgrCommentModel model = (AgrCommentModel) object;
                if (model.getCommentCount() != 0 && model.getEvaluationEntityList() != null && model.getEvaluationEntityList().size() != 0) {
                    tv_view_all_comment.setVisibility(View.VISIBLE);
                    tv_comment_hao.setVisibility(View.VISIBLE);
                    tv_comment_number.setText("" + model.getCommentCount());
                    tv_comment_hao.setText("好评度 99%");
                    // The layout manager and adapter are rebuilt on every type 4 response,
                    // replacing any earlier list.
                    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    comment_view.setHasFixedSize(true);
                    comment_view.setItemAnimator(null);
                    comment_view.setLayoutManager(manager);
                    AgrCommentAdapter commentAdapter = new AgrCommentAdapter(this);
                    comment_view.setAdapter(commentAdapter);
                    ArrayList<AgrCommentModel.AgrComment> commentList = model.getEvaluationEntityList();
                    // Only the first two comments are previewed. For five comments, subList(0, 2)
                    // passes entries 0 and 1 as a view over the model's list rather than a copy.
                    if (commentList.size() > 2) {
                        List<AgrCommentModel.AgrComment> firstComments = commentList.subList(0, 2);
                        commentAdapter.replaceAll(firstComments);
                    } else {
                        commentAdapter.replaceAll(commentList);
                    }
                } else {
                    tv_comment_number.setText("暂无评价");
                    tv_view_all_comment.setVisibility(View.GONE);
                    tv_comment_hao.setVisibility(View.GONE);
                }
            }
        } else if (type == 5) {
            // Kept for onClickTitleRight, where flag 1 adds the QR code button.
            commissioner = (CommissionerModel) object;
        }
    }

    /**
     * Fills every product section from detailModel, so it must run only after the type 1 response
     * has set that field.
     */
    private void setDetailData() {
        banner.setImageLoader(new GlideImageLoader());
        banner.setIndicatorGravity(7);
        banner.setBannerStyle(2);
        // Banner clicks are accepted but do nothing.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        banner.setImages(detailModel.getBannerList());
        // Decides between banner and videos before the text fields are filled.
        setBannerVideoView();
        tv_product_price.setText("" + detailModel.getProductPrice());
        // The unit follows a slash, so a unit of kg renders as /kg. The sold line below appends
        // the same unit after the count, so 12 sold renders as the sold prefix plus 12kg.
        tv_product_unit.setText("/" + detailModel.getUnit());
        tv_product_name.setText(detailModel.getProductName());
        // Without an address, the prompt text is shown and no location icon is set. With one, the
        // icon is added and the place and street parts are joined without a separator.
        if (receAddress == null) {
            tv_received_address.setText("请选择收货地址");
        } else {
            tv_received_address.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dingwei,0,0,0);
            tv_received_address.setText(receAddress.getPlace_data() + receAddress.getAddress());
        }

        // Cleared first so that a repeated call does not stack labels. One styled TextView is then
        // added per label, each with a check icon on the left.
        ll_label.removeAllViews();
        ArrayList<String> labelList = detailModel.getLabelList();
        if (labelList != null && labelList.size() > 0) {
            for (String label : labelList) {
                TextView newtext = new TextView(this);
                newtext.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, (int)
                        getResources().getDimension(R.dimen.size_45)));
                newtext.setTextColor(getResources().getColor(R.color.main_color));
                newtext.setTextSize(12);
                newtext.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dui, 0, 0, 0);
                newtext.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.view_padding1));
                newtext.setGravity(Gravity.CENTER_VERTICAL);
                newtext.setPadding(0, 0, (int) getResources().getDimension(R.dimen.view_padding3), 0);
                newtext.setText(label);
                ll_label.addView(newtext);
            }
        }
        tv_sale_number.setText("已售" + detailModel.getSoldNum() + detailModel.getUnit());
        if (detailModel.getIsFollow() == 1) {
            tv_attention.setTextColor(getResources().getColor(R.color.main_color));
            tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_agr_normaled, 0, 0);
        } else {
            tv_attention.setTextColor(getResources().getColor(R.color.gray_label));
            tv_attention.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_agr_normal, 0, 0);
        }
        // The fragments receive the model 300 ms after the rest of the page is filled, posted to
        // the main thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fragmentDetail.setArgProductDetailModel(detailModel);
                fragmentSpecification.setArgProductDetailModel(detailModel);
                fragmentCase.setArgProductDetailModel(detailModel);
            }
        }, 300);

        // Caches the head image as a bitmap. The WeChat share later scales it to its 200x200
        // thumbnail, so that share depends on this load having finished.
        Glide.with(this).asBitmap().load(detailModel.getHeadImage()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                productBitmap = resource;
            }
        });

        // A positive threshold shows the reduction line, built from the threshold and the amount,
        // both formatted by StringUtils.getPrice. Zero or less hides the line.
        double reductionMoney = detailModel.getReturnCondition();
        if (reductionMoney > 0) {
            ll_reduction.setVisibility(View.VISIBLE);
            tv_reduction_label.setText("满" + StringUtils.getPrice(reductionMoney + "") + "元减" + StringUtils.getPrice(detailModel.getReturnMoney() + "") + "元");
        } else {
            ll_reduction.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the video tabs, chooses the initial media, wires the tab clicks and then configures
     * the players.
     */
    private void setBannerVideoView() {
        videoView1 = findViewById(R.id.videoView1);
        videoView2 = findViewById(R.id.videoView2);
        tv_video_1 = findViewById(R.id.tv_video_1);
        tv_video_2 = findViewById(R.id.tv_video_2);
        tv_image_2 = findViewById(R.id.tv_image_2);
        String caseVideo1 = detailModel.getCaseVideo();
        String productVideo = detailModel.getProductVideo();
        // Hidden first; only the no-video case below shows it again. With only the case video,
        // video 2 is highlighted. With only the product video, or with both, video 1 is
        // highlighted, and tab 2 stays plain when both exist. The image tab appears whenever any
        // video exists.
        banner.setVisibility(View.GONE);
        if (StringUtils.isEmpty(caseVideo1) && StringUtils.isEmpty(productVideo)) {
            banner.setVisibility(View.VISIBLE);
            banner.toRealPosition(1);
            banner.start();
        } else if (StringUtils.isEmpty(productVideo)) {
            videoView2.setVisibility(View.VISIBLE);
            tv_video_2.setVisibility(View.VISIBLE);
            tv_video_2.setBackgroundResource(R.drawable.bg_btn_radius);
            tv_video_2.setTextColor(getResources().getColor(R.color.white));
            tv_video_2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_bai, 0, 0, 0);
            tv_image_2.setVisibility(View.VISIBLE);
        } else if (StringUtils.isEmpty(caseVideo1)) {
            videoView1.setVisibility(View.VISIBLE);
            tv_video_1.setVisibility(View.VISIBLE);
            tv_video_1.setBackgroundResource(R.drawable.bg_btn_radius);
            tv_video_1.setTextColor(getResources().getColor(R.color.white));
            tv_video_1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_bai, 0, 0, 0);
            tv_image_2.setVisibility(View.VISIBLE);
        } else {
            videoView1.setVisibility(View.VISIBLE);
            tv_video_1.setVisibility(View.VISIBLE);
            tv_video_1.setBackgroundResource(R.drawable.bg_btn_radius);
            tv_video_1.setTextColor(getResources().getColor(R.color.white));
            tv_video_1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_bai, 0, 0, 0);
            tv_video_2.setVisibility(View.VISIBLE);
            tv_image_2.setVisibility(View.VISIBLE);
        }
        // Each video tab deselects, pauses and hides the other video if that tab is visible. It
        // then shows and starts its own player, hides the banner and greys the image tab.
        tv_video_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_video_2.getVisibility() == View.VISIBLE) {
                    tv_video_2.setBackgroundResource(0);
                    tv_video_2.setTextColor(getResources().getColor(R.color.text_color));
                    tv_video_2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_hei, 0, 0, 0);
                    videoView2.pause();
                    videoView2.setVisibility(View.GONE);
                }
                videoView1.setVisibility(View.VISIBLE);
                tv_video_1.setBackgroundResource(R.drawable.bg_btn_radius);
                tv_video_1.setTextColor(getResources().getColor(R.color.white));
                tv_video_1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_bai, 0, 0, 0);
                videoView1.start();
                banner.setVisibility(View.GONE);
                tv_image_2.setBackgroundResource(R.drawable.bg_btn_radius1_1);
                tv_image_2.setTextColor(getResources().getColor(R.color.text_color));
            }
        });
        tv_video_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_video_1.getVisibility() == View.VISIBLE) {
                    tv_video_1.setBackgroundResource(0);
                    tv_video_1.setTextColor(getResources().getColor(R.color.text_color));
                    tv_video_1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_hei, 0, 0, 0);
                    videoView1.pause();
                    videoView1.setVisibility(View.GONE);
                }
                videoView2.setVisibility(View.VISIBLE);
                tv_video_2.setBackgroundResource(R.drawable.bg_btn_radius);
                tv_video_2.setTextColor(getResources().getColor(R.color.white));
                tv_video_2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_bai, 0, 0, 0);
                videoView2.start();
                banner.setVisibility(View.GONE);
                tv_image_2.setBackgroundResource(R.drawable.bg_btn_radius1_1);
                tv_image_2.setTextColor(getResources().getColor(R.color.text_color));
            }
        });
        // Returns to the banner: pauses and hides each video whose tab is visible, then shows and
        // restarts the banner and highlights the image tab.
        tv_image_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_video_1.getVisibility() == View.VISIBLE) {
                    tv_video_1.setBackgroundResource(0);
                    tv_video_1.setTextColor(getResources().getColor(R.color.text_color));
                    tv_video_1.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_hei, 0, 0, 0);
                    videoView1.pause();
                    videoView1.setVisibility(View.GONE);
                }
                if (tv_video_2.getVisibility() == View.VISIBLE) {
                    tv_video_2.setBackgroundResource(0);
                    tv_video_2.setTextColor(getResources().getColor(R.color.text_color));
                    tv_video_2.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sanjiao_hei, 0, 0, 0);
                    videoView2.pause();
                    videoView2.setVisibility(View.GONE);
                }
                banner.setVisibility(View.VISIBLE);
                banner.toRealPosition(1);
                banner.start();
                tv_image_2.setBackgroundResource(R.drawable.bg_btn_radius);
                tv_image_2.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Players are configured only after the tabs are bound, because the first player's
        // completion listener clicks tab 2.
        setBannerVideoData();
    }

    /**
     * Loads each non-empty URL into its player, with a Glide cover image that falls back to the
     * default banner while loading or on error.
     */
    private void setBannerVideoData() {
        String productVideo1 = detailModel.getProductVideo();
        if (!StringUtils.isEmpty(productVideo1)) {
            if (productVideo1.startsWith("https")) {
                productVideo1 = "http" + productVideo1.substring("https".length());
            }
            videoView1.setPlayerType(111);
            videoView1.setUp(productVideo1, null);
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            Glide.with(this)
                    .load(detailModel.getProductVideoImage())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_banner).error(R.drawable.ic_default_banner))
                    .into(controller.imageView());
            videoView1.setController(controller);
            // When the product video ends and a case video exists, the first player is released
            // and tab 2 is clicked, so playback moves on to the case video.
            videoView1.setOnCompletionListener(new NiceVideoPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (videoView1.isCompleted()) {
                        if (tv_video_2.getVisibility() == View.VISIBLE) {
                            videoView1.releasePlayer();
                            tv_video_2.callOnClick();
                        }
                    }
                }
            });
        }
        String caseVideo1 = detailModel.getCaseVideo();
        if (!StringUtils.isEmpty(caseVideo1)) {
            if (caseVideo1.startsWith("https")) {
                caseVideo1 = "http" + caseVideo1.substring("https".length());
            }
            videoView2.setPlayerType(111);
            videoView2.setUp(caseVideo1, null);
            TxVideoPlayerController controller = new TxVideoPlayerController(this);
            Glide.with(this)
                    .load(detailModel.getCaseVideoImage())
                    .apply(new RequestOptions().placeholder(R.drawable.ic_default_banner).error(R.drawable.ic_default_banner))
                    .into(controller.imageView());
            videoView2.setController(controller);
            // The case video plays last, so on completion its player is only released.
            videoView2.setOnCompletionListener(new NiceVideoPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    if (videoView2.isCompleted()) {
                        videoView2.releasePlayer();
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(@NonNull String errorMsg) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Rebroadcasts each app bar offset on the default EventBus as a SlidingEvent for any
        // subscriber.
        EventBus.getDefault().post(new SlidingEvent(verticalOffset));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tv_video_1 != null && tv_video_1.getVisibility() == View.VISIBLE) {
            videoView1.pause();
        }
        if (tv_video_2 != null && tv_video_2.getVisibility() == View.VISIBLE) {
            videoView2.pause();
        }
    }

    /**
     * Serves the pre-built fragments from mFragments by position and their titles from mTitles.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Leaving this empty skips FragmentPagerAdapter's detach, so each page stays attached once
         * created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 101 carries a chosen address. Unlike setDetailData, only its place part is
                // shown here, together with the location icon.
                case 101:
                    receAddress = data.getParcelableExtra("receiving_address");
                    tv_received_address.setText(receAddress.getPlace_data());
                    tv_received_address.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dingwei,0,0,0);
                    break;
                // Code 2 passes RESULT_OK on to this activity's caller and closes the page.
                case 2:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    /**
     * Head image bitmap cached by setDetailData for the WeChat thumbnail; it is null until Glide
     * delivers it.
     */
    private Bitmap productBitmap;
    /**
     * Latest type 5 response. While it is null, the QR button is left off the board.
     */
    private CommissionerModel commissioner;

    @Override
    protected void onClickTitleRight(View view) {
        if (!UserManager.getInstance().isLogin()) {
            LoginDefaultActivity.startActivity(this);
        } else {
            final ShareAction shareAction = new ShareAction(AgriculturalProductDetailActivity.this);
            if (!Utils.isQQClientAvailable(this)) {
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            } else {
                // The permission result arrives through onNext. A denial only shows a toast and
                // sets no display list in this branch.
                new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ);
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
            }
            // 专员可分享二维码
            if (commissioner != null) {
                if (commissioner.getFlag() == 1) {
                    // The keyword given here is the one the click callback matches to open the QR
                    // dialog.
                    shareAction.addButton("二维码", "umeng_sharebutton_custom_er", "ic_code", "ic_code");
                }
            }
            shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    //判断平台
                    if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN) {
                        IWXAPI api = WXAPIFactory.createWXAPI(AgriculturalProductDetailActivity.this, "YOUR_WECHAT_APP_ID");
                        if (!api.isWXAppInstalled()) {
                            showToast("请先安装微信");
                        }
                        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                        miniProgram.webpageUrl = "http://www.shop.example/projects/home/hotspot/Insurance_clauses.html";
                        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                        miniProgram.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                        miniProgram.path = "pages/homePage/detail/detail?id=" + product_id;            //小程序页面路径
                        miniProgram.withShareTicket = true;   //是否使用带 shareTicket 的分享
                        WXMediaMessage msg = new WXMediaMessage(miniProgram);
                        msg.title = detailModel.getProductName();
                        msg.description = detailModel.getProductContent();
                        Bitmap thumb = productBitmap;
                        // The cached head image is scaled to 200x200 with filtering before it is
                        // converted into the card's thumbnail bytes.
                        Bitmap thumbs = Bitmap.createScaledBitmap(thumb, 200, 200, true);
                        msg.thumbData = Utils.bmpToByteArray(thumbs, true);  // 小程序消息封面图片
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = "";
                        // WXSceneSession sends the card to a chat rather than to the moments
                        // timeline.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        req.message = msg;
                        api.sendReq(req);
                    } else if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE || snsPlatform.mPlatform == SHARE_MEDIA.QQ) {
                        UMImage umImage = new UMImage(AgriculturalProductDetailActivity.this, detailModel.getHeadImage());
                        UMWeb web = new UMWeb("http://www.shop.example/projects/home/hotspot/Insurance_clauses.html");
                        web.setTitle(detailModel.getProductName());//标题
                        web.setThumb(umImage);  //缩略图
                        web.setDescription(" ");//描述
                        new ShareAction(AgriculturalProductDetailActivity.this).setPlatform(snsPlatform.mPlatform).withMedia(web).setCallback(AgriculturalProductDetailActivity.this).share();
                    } else if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom_er")) {
                        ErCodeDialog erCodeDialog = new ErCodeDialog(AgriculturalProductDetailActivity.this, R.style.bottom_dialog);
                        erCodeDialog.show();
                        erCodeDialog.setQRcodePath(commissioner.getTwoCodeUrl() + "?productId=" + product_id + "&commissionerId=" + commissioner.getCommissionerId() + "&productType=" + 1);
                        erCodeDialog.setProductData(detailModel);
                    }
                }
            });
            // Shows the board with the targets and buttons configured above.
            shareAction.open();
        }
    }

    /**
     * Outcome callbacks for the link shares; all four are left empty.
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
}
