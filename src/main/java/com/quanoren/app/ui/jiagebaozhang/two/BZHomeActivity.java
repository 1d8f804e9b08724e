/*
 * Shows a price-guarantee product screen. The static launcher lets only a logged-in,
 * identity-verified user in, and passes a promoter name, phone and product id as extras. initData
 * sets up the three WebViews and fetches the product. On success it fills the views, sizes the
 * banner to the image's aspect ratio, and then fetches the agreement list. A separate request runs
 * alongside and loads the commissioner record, which decides whether the share board offers a
 * QR-code button. The sign-up button depends on the agreement list, and any result returned with
 * RESULT_OK closes the screen.
 */
package com.quanoren.app.ui.jiagebaozhang.two;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.JgbzProductModel;
import com.quanoren.app.model.JgbzXieyiModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.jiagebaozhang.JgbzCodeDialog;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

/**
 * 棉花价格保障
 */

public class BZHomeActivity extends BaseActivity implements UMShareListener {

    private ImageView iv_banner;
    private WebView tv_jieshao, tv_content, tv_tiaojian;
    private TextView tv_time, tv_zhouqi, tv_money, tv_notice;
    private ShapeButton btn_baoming;
    /**
     * Holds the product, set only when the product fetch succeeds and stays null until then;
     * getAgree reads its id, so it must not run before this is set.
     */
    private JgbzProductModel jgbzProductModel;
    /**
     * Stays null while the agreement list is not yet fetched or every fetch so far has failed;
     * after a successful fetch it is a list, possibly empty.
     */
    private ArrayList<JgbzXieyiModel> jgbzXieyiModels;

    /**
     * Read from the launch intent and copied onto the product model so they travel with it to the
     * sign-up and agreement screens.
     */
    private String tgname, tgphone;

    /**
     * With no user model it opens login. An is_identity other than 1 shows a dialog whose positive
     * button opens certification. Otherwise it starts this screen with the three extras.
     */
    public static void startActivity(final Activity activity, String tgname, String tgphone, int product_id) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
            } else {
                Intent it = new Intent(activity, BZHomeActivity.class);
                it.putExtra("tgname", tgname);
                it.putExtra("tgphone", tgphone);
                it.putExtra("product_id", product_id);
                activity.startActivity(it);
            }
        } else {
            LoginDefaultActivity.startActivity(activity);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bz_home;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "棉花价格保障活动");
        iv_banner = findViewById(R.id.iv_banner);
        tv_jieshao = findViewById(R.id.tv_jieshao);
        tv_time = findViewById(R.id.tv_time);
        tv_zhouqi = findViewById(R.id.tv_zhouqi);
        tv_money = findViewById(R.id.tv_money);
        tv_content = findViewById(R.id.tv_content);
        tv_tiaojian = findViewById(R.id.tv_tiaojian);
        tv_notice = findViewById(R.id.tv_notice);
        btn_baoming = findViewById(R.id.btn_baoming);
    }

    @Override
    protected void initListener() {

        btn_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: list not loaded, empty list or non-empty list. For example, two
                // agreements open the agreement screen first, while zero go straight to sign-up.
                if (jgbzXieyiModels == null) {
                    // Retries the agreement fetch when it has not succeeded yet; the click then
                    // returns, so the user must tap again once the list arrives. Before the
                    // product loads, the tap does nothing.
                    if (jgbzProductModel != null) getAgree();
                    return;
                }
                if (jgbzXieyiModels.size() == 0) {
                    BaoMingActivity.startActivity(BZHomeActivity.this, jgbzProductModel);
                } else {
                    BZXieyiActivity.startActivity(BZHomeActivity.this, jgbzProductModel,0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        tgname = getIntent().getStringExtra("tgname");
        tgphone = getIntent().getStringExtra("tgphone");
        // Falls back to 0 when the extra is missing.
        int product_id = getIntent().getIntExtra("product_id", 0);
        // The clients are configured before any HTML is loaded so the image-sizing script runs on
        // the first page.
        initWebViewContent(tv_jieshao);
        initWebViewContent(tv_content);
        initWebViewContent(tv_tiaojian);
        // Both callbacks cancel this loading indicator.
        showLoading();
        Task.create(APIService.class, "https://jgbz.cotton-app.example/").getJgbzProduct(access_token, product_id).enqueue(new Callback<JgbzProductModel>() {
            @Override
            public void onSuccess(@Nullable JgbzProductModel jgbzProductModel) {
                cancelLoading();
                if (jgbzProductModel != null) {
                    String end_text = jgbzProductModel.getEnd_text();
                    // Status 3 with a non-empty end text shows a dialog that can only be closed by
                    // finishing the screen; the fields below are still filled behind it.
                    if (jgbzProductModel.getStatus() == 3 && !StringUtils.isEmpty(end_text)) {

                        showDialogDimss(jgbzProductModel.getEnd_text());
                    }
                    // The promoter extras are stored on the model before it is kept as a field, so
                    // later screens receive them.
                    jgbzProductModel.setTgname(tgname);
                    jgbzProductModel.setTgphone(tgphone);
                    BZHomeActivity.this.jgbzProductModel = jgbzProductModel;
                    // The brief is raw HTML, loaded with no base URL, so relative links inside it
                    // have nothing to resolve against.
                    tv_jieshao.loadDataWithBaseURL(null, jgbzProductModel.getBrief(), "text/html", "UTF-8", null);
                    tv_time.setText(jgbzProductModel.getStime() + "-" + jgbzProductModel.getEtime());
                    // substring(5) drops the first five characters of the end value, so only its
                    // remainder follows the start value and the dash.
                    tv_zhouqi.setText(jgbzProductModel.getUstime() + "-" + jgbzProductModel.getUetime().substring(5));
                    // Formats as price, then the currency character and slash, then the unit text
                    // from the server.
                    tv_money.setText(jgbzProductModel.getPrice() + "元/" + jgbzProductModel.getPrice_txt());
                    tv_content.loadDataWithBaseURL(null, jgbzProductModel.getContent(), "text/html", "UTF-8", null);
                    tv_tiaojian.loadDataWithBaseURL(null, jgbzProductModel.getMust(), "text/html", "UTF-8", null);
                    tv_notice.setText("特别提示：" + jgbzProductModel.getRemark());
                    Glide.with(BZHomeActivity.this).load(jgbzProductModel.getImg_url()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            // Real metrics include system bars. Below API 17 the metrics are never
                            // filled, so the width stays 0 and the computed height is 0.
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            if (Build.VERSION.SDK_INT >= 17) {
                                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                            }
                            int widthPixels = outMetrics.widthPixels;
                            int intrinsicWidth = resource.getIntrinsicWidth();
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            // Aspect ratio width/height. For example, a 750x300 image gives 2.5,
                            // and on a 1080-pixel-wide screen the banner height becomes 1080 / 2.5
                            // = 432.
                            double v = (double) intrinsicWidth / intrinsicHeight;
                            int listImgHeightPixel = (int) (widthPixels / v);
                            // The cast requires the banner's parent to be a LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                            layoutParams.height = listImgHeightPixel;
                            iv_banner.setLayoutParams(layoutParams);
                            iv_banner.setImageDrawable(resource);
                        }
                    });
                    // The agreement fetch is chained here because it needs the product id that was
                    // just stored.
                    getAgree();
                } else {
                    // A successful response with no product closes the screen.
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                // On failure only the loading indicator goes away; the product stays null, so the
                // sign-up button does nothing.
                cancelLoading();
            }
        });
        // Started right after the product request and independent of it; the two may finish in
        // either order.
        getInsExtension();
    }

    /**
     * The dialog is not cancelable, so back or an outside tap cannot dismiss it, and its only
     * button also finishes the activity.
     */
    private void showDialogDimss(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Fetches the agreement list for the stored product id. A null body becomes an empty list,
     * which sends the button straight to sign-up. A failure leaves the field as it was.
     */
    private void getAgree() {
        Task.create(APIService.class, "https://jgbz.cotton-app.example/").getJgbzAgree(access_token, jgbzProductModel.getId()).enqueue(new Callback<ArrayList<JgbzXieyiModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<JgbzXieyiModel> jgbzXieyiModels) {
                BZHomeActivity.this.jgbzXieyiModels = jgbzXieyiModels != null ? jgbzXieyiModels : new ArrayList<JgbzXieyiModel>();
            }

            @Override
            public void onFailure(@NonNull String message) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the request code, so a RESULT_OK from any activity started for a result closes
        // this screen.
        if(resultCode == RESULT_OK)finish();
    }

    /**
     * Applies the same settings to each content WebView; it must run before content is loaded.
     */
    private void initWebViewContent(WebView mWebContent) {
        // Images load automatically only on KitKat and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and newer, compatibility mode lets HTTP resources load inside the content.
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // 默认情况下是不能运行JavaScript的 我们设置运行就可以了
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebContent.getSettings().setJavaScriptEnabled(true);

        // 开启DOM支持
        mWebContent.getSettings().setDomStorageEnabled(true);


        // After each page finishes, a script caps every img at the container width with automatic
        // height, so wide images fit without horizontal scrolling.
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String js = "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++) " +
                        " {var img = objs[i]; " + "   img.style.maxWidth = '100%';img.style.height='auto';}})()";
                // A javascript: URL runs in the current page instead of navigating, which depends
                // on JavaScript being enabled above.
                mWebContent.loadUrl(js);
            }

            @Override
            public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        // 设置支持缩放
        mWebContent.getSettings().setSupportZoom(true);
        // 自适应屏幕大小
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        // With the wide viewport off and the single-column layout, the content is laid out at the
        // WebView's own width.
        mWebContent.getSettings().setUseWideViewPort(false);
    }

    /**
     * Stays null until the commissioner fetch succeeds; only a flag of 1 adds the QR-code button.
     */
    private CommissionerModel commissionerModel;

    /**
     * Looks up the current user's phone number; a failure leaves commissionerModel unchanged, so
     * the QR button stays hidden.
     */
    private void getInsExtension() {
        Task.create(APIService.class, "https://cms.cotton-app.example/")
                .commissioner(access_token, UserManager.getInstance().getUserModel().getMobile_phone()).enqueue(
                new com.quanoren.app.task.Callback<CommissionerModel>() {
                    @Override
                    public void onSuccess(CommissionerModel model) {
                        commissionerModel = model;
                    }

                    @Override
                    public void onFailure(@NonNull String message) {
                    }
                });
    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        ShareAction shareAction = new ShareAction(this);
        // The board lists WeChat and WeChat Moments, plus the custom QR button when it is allowed.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        if (commissionerModel != null && commissionerModel.getFlag() == 1) {
            shareAction.addButton("二维码", "umeng_sharebutton_custom_er", "ic_code", "ic_code");
        }
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UserModel userModel = UserManager.getInstance().getUserModel();
                // The share link carries the current user's name and phone as query values;
                // Uri.encode escapes characters such as spaces or ampersands that would otherwise
                // break the query.
                String surl = "http://h5jgbz.cotton-app.example/pages/fx_index/fx_index" +
                        "?tgname=" + Uri.encode(userModel.getUsername()) +
                        "&tgphone=" + Uri.encode(userModel.getMobile_phone()) +
                        "&type=jgbz_pro";
                // The listed platforms share a web card. QQ is also checked, but it is not on the
                // board, so in practice the else branch handles only the custom QR button.
                if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN || snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE ||
                        snsPlatform.mPlatform == SHARE_MEDIA.QQ) {
                    UMImage umImage = new UMImage(BZHomeActivity.this, R.mipmap.ic_logo);
                    UMWeb mShareWeb = new UMWeb(surl);
                    mShareWeb.setTitle("棉花价格保障活动升级了！");
                    mShareWeb.setThumb(umImage);
                    mShareWeb.setDescription("棉花价格战如何获胜？“双保双退”棉花价格保障活动点击加入就一定有收获和惊喜");
                    new ShareAction(BZHomeActivity.this).setPlatform(snsPlatform.mPlatform).
                            withMedia(mShareWeb).setCallback(BZHomeActivity.this).share();
                } else {
                    // The dialog is shown first and then given the link to encode and the user
                    // name to display.
                    JgbzCodeDialog dialog = new JgbzCodeDialog(BZHomeActivity.this, R.style.bottom_dialog);
                    dialog.show();
                    dialog.setQRcodePath(surl);
                    dialog.setUserName(userModel.getUsername());
                }
            }
        });
        shareAction.open();
    }

    /**
     * The share callbacks take no action on start, success, error or cancel.
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
