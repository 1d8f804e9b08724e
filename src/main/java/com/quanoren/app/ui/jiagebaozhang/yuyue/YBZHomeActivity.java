/*
 * Shows one cotton price-guarantee product and lets the user sign up for it or share it.
 * startActivity only opens the screen for a logged-in, identity-verified user, and passes the
 * promoter name and phone and the product id. initData loads the product, fills the text views,
 * three WebViews and a banner scaled to the screen width, and only then requests the agreement
 * list and the sign status, because both need the product id. A separate commissioner request
 * decides whether the share board gets a QR-code button. The screen closes when an ended product
 * is confirmed, when an already-signed notice is confirmed, or when a child screen returns
 * RESULT_OK.
 */
package com.quanoren.app.ui.jiagebaozhang.yuyue;

import android.annotation.SuppressLint;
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
import java.util.Map;

public class YBZHomeActivity extends BaseActivity implements UMShareListener{

    private ImageView iv_banner;
    private WebView tv_jieshao;
    private TextView tv_time;
    private TextView tv_zhouqi;
    private TextView tv_money;
    private WebView tv_content;
    private WebView tv_tiaojian;
    private TextView tv_notice;
    private ShapeButton btn_baoming;

    /**
     * A null or empty value means the product has no agreements, so signup opens directly.
     */
    private ArrayList<JgbzXieyiModel> jgbzXieyiModels;
    /**
     * Becomes true only when getAgree succeeds, and it gates the signup button.
     */
    private boolean agreeLoaded;
    /**
     * Stays null until the product request succeeds; getAgree and checksign read its id.
     */
    private JgbzProductModel jgbzProductModel;
    private String tgname;
    private String tgphone;

    /**
     * Has three outcomes: with no user it opens login; with is_identity 1 it opens this screen,
     * using extra keys that initData reads back; otherwise it asks whether to open
     * CertificationActivity.
     */
    public static void startActivity(final Activity context, String tgname, String tgphone, int product_id) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if (UserManager.getInstance().getUserModel().getIs_identity() == 1) {
                Intent intent = new Intent(context, YBZHomeActivity.class);
                intent.putExtra("tgname",tgname);
                intent.putExtra("tgphone",tgphone);
                intent.putExtra("product_id",product_id);
                context.startActivity(intent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setNegativeButton("取消", null);
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(context);
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                builder.show();
            }
        } else {
            LoginDefaultActivity.startActivity(context);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bz_home;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "棉花价格保障活动");
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        tv_jieshao = (WebView) findViewById(R.id.tv_jieshao);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_zhouqi = (TextView) findViewById(R.id.tv_zhouqi);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_content = (WebView) findViewById(R.id.tv_content);
        tv_tiaojian = (WebView) findViewById(R.id.tv_tiaojian);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        btn_baoming = (ShapeButton) findViewById(R.id.btn_baoming);
    }

    @Override
    protected void initListener() {
        btn_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until the product has loaded, since getAgree needs its id.
                if (jgbzProductModel == null) {
                    return;
                }
                // If the agreement list has not arrived yet or the request failed, it is requested
                // again and this tap is dropped, so the user has to tap again.
                if (!agreeLoaded) {
                    getAgree();
                    return;
                }

                if (jgbzXieyiModels == null || jgbzXieyiModels.size() == 0) {
                    YBaoMingActivity.startActivity(YBZHomeActivity.this, jgbzProductModel);
                } else {
                    YBZXieyiActivity.startActivity(YBZHomeActivity.this, jgbzProductModel,0);
                }
            }
        });
    }

    @Override
    protected void initData() {
        tgname = getIntent().getStringExtra("tgname");
        tgphone = getIntent().getStringExtra("tgphone");
        // Falls back to 0 when the extra is missing.
        int product_id = getIntent().getIntExtra("product_id",0);
        // Only the introduction WebView gets these settings; the content and condition WebViews
        // keep their defaults.
        initWebViewContent(tv_jieshao);

        showLoading();
        Task.create(APIService.class, "http://service-one.example/").getJgbzProduct(access_token,product_id).enqueue(new Callback<JgbzProductModel>() {
            @Override
            public void onSuccess(@Nullable JgbzProductModel jgbzProductModel) {
                cancelLoading();
                if (jgbzProductModel != null) {
                    String end_text = jgbzProductModel.getEnd_text();
                    // Status 3 with non-empty end text shows a non-cancelable dialog that closes
                    // the screen on confirm, while the page is still filled behind it.
                    if (jgbzProductModel.getStatus() == 3 && !StringUtils.isEmpty(end_text)) {
                        showDialogDimss(jgbzProductModel.getEnd_text());
                    }
                    // The promoter data from the intent is copied into the model, so the signup
                    // and agreement screens receive it with the product.
                    jgbzProductModel.setTgname(tgname);
                    jgbzProductModel.setTgphone(tgphone);
                    YBZHomeActivity.this.jgbzProductModel = jgbzProductModel;
                    tv_jieshao.loadDataWithBaseURL(null, jgbzProductModel.getBrief(), "text/html", "UTF-8", null);
                    tv_time.setText(jgbzProductModel.getStime() + "-" + jgbzProductModel.getEtime());
                    // The end of the usage period drops its first five characters before it is
                    // shown.
                    tv_zhouqi.setText(jgbzProductModel.getUstime() + "-" + jgbzProductModel.getUetime().substring(5));
                    tv_money.setText(jgbzProductModel.getPrice() + "元/" + jgbzProductModel.getPrice_txt());
                    tv_content.loadDataWithBaseURL(null, jgbzProductModel.getContent(), "text/html", "UTF-8", null);
                    tv_tiaojian.loadDataWithBaseURL(null, jgbzProductModel.getMust(), "text/html", "UTF-8", null);
                    tv_notice.setText("特别提示：" + jgbzProductModel.getRemark());

                    // A SimpleTarget receives the drawable itself, so the banner height can be
                    // worked out from its intrinsic size before it is displayed.
                    Glide.with(YBZHomeActivity.this).load(jgbzProductModel.getImg_url()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            DisplayMetrics outMetrics = new DisplayMetrics();

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                            }
                            int width = outMetrics.widthPixels; //获取屏幕宽度

                            int iw = resource.getIntrinsicWidth();
                            int ih = resource.getIntrinsicHeight();


                            // 设置图片宽高比例放大到和屏幕一样宽
                            int sc= (int) ((double) width / ((double) iw / ih));

                            LinearLayout.LayoutParams pa = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                            pa.height = sc;

                            iv_banner.setLayoutParams(pa);
                            iv_banner.setImageDrawable(resource);


                        }
                    });

                    // Both requests run only at this point, because they dereference the loaded
                    // product's id.
                    getAgree();
                    checksign();
                } else {
                    // A successful response with no body closes the screen.
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {
                // On failure the page stays empty, and the signup button does nothing because the
                // product is still null.
                cancelLoading();
            }
        });
        // Starts together with the product request and does not wait for it.
        getInsExtension();
    }

    /**
     * The dialog cannot be dismissed by back or outside touch, so the only way out is confirming,
     * which closes the screen.
     */
    private void showDialogDimss(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(content);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * On success it stores the list (possibly null) and marks it loaded; on failure the flag stays
     * false, so the next button tap retries.
     */
    private void getAgree(){
        Task.create(APIService.class, "http://service-one.example/").getJgbzAgree(access_token, jgbzProductModel.getId()).enqueue(new Callback<ArrayList<JgbzXieyiModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<JgbzXieyiModel> jgbzXieyiModels) {
                YBZHomeActivity.this.jgbzXieyiModels = jgbzXieyiModels;
                agreeLoaded = true;
            }

            @Override
            public void onFailure(@NonNull String msg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a screen started from here also closes this one.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @SuppressLint("NewApi")
    private void initWebViewContent(WebView mWebContent) {
        // Images in the HTML load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop, which is why this call is behind a
            // version check.
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebContent.getSettings().setJavaScriptEnabled(true);
        mWebContent.getSettings().setDomStorageEnabled(true);

        mWebContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When each page finishes loading, injected script limits every image to the view
                // width and scales its height to match, so wide images fit without sideways
                // scrolling.
                mWebContent.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img'); " +
                        "for(var i=0;i<objs.length;i++)  " +
                        "{" +
                        "var img = objs[i]; " +
                        "   img.style.maxWidth = '100%';img.style.height='auto';"
                        +
                        "}" +
                        "})()");
            }
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            };
        });

        //自适应屏幕
        mWebContent.getSettings().setSupportZoom(true);
        // Together with the wide viewport being off, content is laid out to the WebView's own
        // width.
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);
        mWebContent.getSettings().setUseWideViewPort(false);

    }

    /**
     * Null until the commissioner request succeeds; onClickTitleRight reads it to decide on the QR
     * button.
     */
    private CommissionerModel commissionerModel;
    private void getInsExtension() {
        // Dereferences the current user, which relies on the login check in startActivity.
        Task.create(APIService.class, "http://service-two.example/").commissioner(access_token,UserManager.getInstance().getUserModel().getMobile_phone()).enqueue(new Callback<CommissionerModel>() {
            @Override
            public void onSuccess(CommissionerModel commissionerModel2) {
                YBZHomeActivity.this.commissionerModel = commissionerModel2;
            }

            @Override
            public void onFailure(@NonNull String msg) {

            }
        });
    }

    /**
     * Asks whether the user has already signed up for this product; a positive answer shows a
     * blocking notice.
     */
    private void checksign(){
        Task.create(APIService.class, "http://service-one.example/").checksign(access_token, jgbzProductModel.getId()).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> map) {
                String is_order = map.get("is_order");
                // Parsing as a double makes both "1" and "1.0" compare equal to 1.
                double isOrder = Double.valueOf(is_order);
                if (isOrder == 1) {
                    dalog(map.get("msg"));
                }
            }

            @Override
            public void onFailure(@NonNull String msg) {

            }
        });
    }

    /**
     * Confirming the dialog reports RESULT_OK to a caller that started this screen for a result,
     * then closes it.
     */
    private void dalog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onClickTitleRight(View view) {
        super.onClickTitleRight(view);
        ShareAction shareAction = new ShareAction(this);
        // The board lists the two WEIXIN targets, plus a custom QR button only when the
        // commissioner flag is 1.
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        if (commissionerModel != null && commissionerModel.getFlag() == 1) {
            shareAction.addButton("二维码", "umeng_sharebutton_custom_er", "ic_code", "ic_code");
        }
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UserModel userModel = UserManager.getInstance().getUserModel();
                // The name and phone come from the current user and are encoded with Uri.encode,
                // so characters such as spaces or & keep the query intact.
                String shareUrl = "http://share-page.example/pages/fx_index/fx_index?tgname=" + Uri.encode(userModel.getUsername()) + "&tgphone=" + Uri.encode(userModel.getMobile_phone())+"&type=jgbz_pro";
                // The custom QR button has no standard platform, so it falls through to the else
                // branch.
                if (snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN || snsPlatform.mPlatform == SHARE_MEDIA.WEIXIN_CIRCLE || snsPlatform.mPlatform == SHARE_MEDIA.QQ) {
                    UMImage image = new UMImage(YBZHomeActivity.this, R.mipmap.ic_logo);
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle("棉花价格保障活动升级了！");//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription("棉花价格战如何获胜？“双保双退”棉花价格保障活动点击加入就一定有收获和惊喜");//描述
                    new ShareAction(YBZHomeActivity.this).setPlatform(snsPlatform.mPlatform).withMedia(web).setCallback(YBZHomeActivity.this).share();
                } else {
                    // The dialog is shown first and then given the share URL to encode and the
                    // user name to display.
                    JgbzCodeDialog jgbzCodeDialog = new JgbzCodeDialog(YBZHomeActivity.this,R.style.bottom_dialog);
                    jgbzCodeDialog.show();
                    jgbzCodeDialog.setQRcodePath(shareUrl);
                    jgbzCodeDialog.setUserName(userModel.getUsername());
                }
            }
        });
        shareAction.open();
    }

    /**
     * Share outcomes are not acted on; each listener callback is empty.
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
