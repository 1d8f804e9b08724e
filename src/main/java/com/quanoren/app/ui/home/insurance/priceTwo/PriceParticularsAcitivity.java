/*
 * Shows the detail page for a cotton price insurance product and walks the user toward buying it.
 * On start, getData fetches the product model and getInsExtension asks whether the logged-in user
 * is a promoter; both run independently and only touch shared fields from their callbacks. When
 * the model arrives, showUI loads a banner and a detail image, then may show a blocking notice.
 * The subscribe button checks, in order, login, the agreement toggle, identity verification and
 * planting info, then forwards the model and any promoter name and phone from the launching
 * intent. A promoter gets a share title button whose board can show a QR code carrying the user's
 * phone and name.
 */
package com.quanoren.app.ui.home.insurance.priceTwo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.PriceParticularsModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.insurance.insprice.PriceInsCodeDialog;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.StringUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description:  第三期棉花价格保险
 */
public class PriceParticularsAcitivity extends BaseActivity implements View.OnClickListener, UMShareListener {


    /**
     * Detail image; showUI resizes its height so the picture fills the screen width without
     * distortion.
     */
    private ImageView ivContent;
    private WebView webview_content;
    private TextView tv_insurance_clause;
    private TextView tv_agree;
    private LinearLayout tvSubscribe;
    private ImageView banner;
    /**
     * Stays null until getData succeeds; it is handed on to the quantity screen when subscribing.
     */
    private PriceParticularsModel model;//棉花价格保险详情
    /**
     * Written by getInsExtension; onClickTitleRight reads it to decide whether the share board
     * gets the QR-code button.
     */
    private boolean isInsExtension = false;//是否推广员
    /**
     * Base address for the QR code; onClickTitleRight appends the user's phone, name and a type
     * parameter to it.
     */
    private String jumpUrl;//跳转连接
    /**
     * Both promoter fields are read from intent extras in initData and are null when the
     * no-argument launcher was used.
     */
    private String promoter_name;//二维码带入
    private String promoter_phone;//二维码带入

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PriceParticularsAcitivity.class);
        context.startActivity(intent);
    }

    /**
     * Stores the promoter under the same extra keys that initData reads back.
     */
    public static void startActivity(Context context, String promoter_name, String promoter_phone) {
        Intent intent = new Intent(context, PriceParticularsAcitivity.class);
        intent.putExtra("promoter_name", promoter_name);
        intent.putExtra("promoter_phone", promoter_phone);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_price_particulars;
    }

    @Override
    protected void initView() {
        // Registering here lets the failure path in getData close this screen through
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
        // Starts with no right-hand title button; getInsExtension may call initTitle again to add
        // the share label.
        initTitle(R.drawable.ic_back1, "第三期棉花价格保险");
        webview_content = (WebView) findViewById(R.id.webview_content);
        tv_insurance_clause = (TextView) findViewById(R.id.tv_insurance_clause);//委托协议
        tv_agree = (TextView) findViewById(R.id.tv_agree);//我已阅读并同意
        tvSubscribe = (LinearLayout) findViewById(R.id.tvSubscribe_ljtb);//立即投保
        banner = (ImageView) findViewById(R.id.banner);
        ivContent = (ImageView) findViewById(R.id.iv_content);
    }

    @Override
    protected void initListener() {
        tv_insurance_clause.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tvSubscribe.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both requests are queued before the extras are read; the extras are only used later,
        // when subscribing.
        getData();
        getInsExtension();
        promoter_name = getIntent().getStringExtra("promoter_name");
        promoter_phone = getIntent().getStringExtra("promoter_phone");
    }

    /**
     * 获取保险详情
     */
    private void getData() {
        showLoading();
        // A null body only removes the loading indicator, so model stays null and no UI or notice
        // is shown.
        Task.create(APIService.class, "http://insprice.cotton-app.example/").getPriceData(3).enqueue(new Callback<PriceParticularsModel>() {
            @Override
            public void onSuccess(@Nullable PriceParticularsModel priceParticularsModel) {
                cancelLoading();
                if (priceParticularsModel != null) {
                    model = priceParticularsModel;
                    showUI();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                // The error is surfaced through showLoading(error), then the screen is closed both
                // through AppManager and directly.
                cancelLoading();
                showLoading(error);
                AppManager.getAppManager().finishActivity(PriceParticularsAcitivity.class);
                PriceParticularsAcitivity.this.finish();
            }
        });
    }

    /**
     * 获取推广员信息，是否是推广员
     */
    private void getInsExtension() {
        // Uses the access_token held by BaseActivity and the stored user's phone; a failure leaves
        // isInsExtension false and the plain title in place.
        Task.createVideo(APIService.class).commissioner(access_token, UserManager.getInstance().getUserModel().getMobile_phone()).enqueue(new Callback<CommissionerModel>() {
            @Override
            public void onSuccess(CommissionerModel model) {
                // A flag of 1 marks a promoter: the title is rebuilt with a "分享" label, whose tap
                // reaches onClickTitleRight.
                if (model != null && model.getFlag() == 1) {
                    isInsExtension = true;
                    initTitle(com.quanoren.app.R.drawable.ic_back1, "第三期棉花价格保险","分享");
                    jumpUrl = model.getTwoCodeUrl();
                } else {
                    isInsExtension = false;
                    initTitle(com.quanoren.app.R.drawable.ic_back1, "第三期棉花价格保险");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }

    /**
     * Called only from getData's success path, after model has been set.
     */
    private void showUI() {

        //设置轮播图
        Glide.with(this).load(model.getBanner_url())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image1)
                        .error(R.drawable.ic_default_image1)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不使用磁盘缓存
                        .centerCrop())
                .into(banner);

        //详情
        Glide.with(this).load(model.getPsimage()).into(new SimpleTarget<Drawable>() {
            // The detail image goes to a custom target rather than straight into the view, so its
            // height can be set from the loaded size first.
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable>
                    transition) {
                // 你可以在这里得到一张 Drawable
                //获取当前屏幕属性
                DisplayMetrics outMetrics=new DisplayMetrics();
                // getRealMetrics needs API 17 and reports the full display size; older devices
                // fall back to getMetrics.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
                    getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                } else {
                    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                }
                //获取屏幕像素
                int screenWidth=outMetrics.widthPixels;
                //获取到本次图片宽高
                int bitWidth= resource.getIntrinsicWidth();
                // Example: a 750×1500 image gives multiple 0.5, so on a 1080-pixel-wide screen
                // showHeight is 1080 / 0.5 = 2160.
                int bitHeight= resource.getIntrinsicHeight();
                //求缩放比例
                double multiple=(double) bitWidth/(double)bitHeight;
                //设置图片显示高度
                int showHeight= (int) (screenWidth/multiple);
                // The cast requires ivContent to sit inside a LinearLayout; any other parent would
                // throw a ClassCastException.
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) ivContent.getLayoutParams();
                layoutParams.height = showHeight;
                ivContent.setLayoutParams(layoutParams);
                ivContent.setImageDrawable(resource);
            }
        });

        //显示协议是否同意弹窗
        showPriceInsDialog();
    }

    /**
     * A non-empty alert_content shows a dialog that cannot be cancelled by touch or back, and its
     * only button closes the page, so such a notice blocks the whole screen.
     */
    private void showPriceInsDialog() {

        if (model != null ){
            String alert_content = model.getAlert_content();
            if(!StringUtils.isEmpty(alert_content))  {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage(alert_content);
                builder.setCancelable(false);//禁止touch和返回键取消
                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.create().dismiss();

                        // Closing the activity is the only way out of the notice.
                        finish();

                    }
                });
                builder.show();
            }

        }

    }

    /**
     * 配置WebView的加载设置
     *
     * @param mWebContent
     */
    private void initWebViewContent(final WebView mWebContent) {
        // 根据SDK版本当前版本号大于18时加快载入图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, images load with the page; below that, automatic image loading is
            // turned off.
            mWebContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebContent.getSettings().setLoadsImagesAutomatically(false);
        }
        //解决 错误请求网址的网址：混合式含已阻止(Mixed Content: The page at 'XXXXX' was loaded over HTTP, but requested an insecure element 'XXXX'. This request has been blocked; the content must be served over HTTPS.)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许https和http混合模式（https中使用http图片等，http脚本仍被阻止）
            mWebContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Text that declares no charset is decoded as UTF-8.
        mWebContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // 如果允许通过脚本打开窗口

        mWebContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置WebView可以运行JS脚木
        mWebContent.getSettings().setJavaScriptEnabled(true);
        // 本地DOM存贮打开
        mWebContent.getSettings().setDomStorageEnabled(true);


        // After every page finishes loading, a script caps each img at its container's width with
        // auto height, so wide images do not force horizontal scrolling.
        mWebContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 设置图片自适应
                mWebContent.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];  " +
                        "  img.style.maxWidth = '100%';img.style.height='auto';}})()");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebContent.getSettings().setSupportZoom(true);          //支持缩放
        mWebContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebContent.getSettings().setLoadWithOverviewMode(true);   //缩放至屏幕的大小
        // Used with overview mode and the single-column layout so content is laid out to the view
        // width rather than a wide desktop viewport.
        mWebContent.getSettings().setUseWideViewPort(false);
    }

    @Override
    public void onClick(View v) {
        // The three ids match the views wired in initListener; other ids fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_insurance_clause: //委托协议
                WebViewActivity.startActivity(this, "http://agreement.cotton-app.example/agreement/protocol", "委托协议");
                break;
            case R.id.tv_agree: //我已阅读并同意
                // The selected state of tv_agree serves as the agreement checkbox; the subscribe
                // branch reads it.
                if (tv_agree.isSelected()) {
                    tv_agree.setSelected(false);
                } else {
                    tv_agree.setSelected(true);
                }
                break;
            case R.id.tvSubscribe_ljtb: //立即投保
                // The checks run in a fixed order and each failed one returns early, so the later
                // checks can rely on a logged-in user model.
                if(!UserManager.getInstance().isLogin()){
                    LoginDefaultActivity.startActivity(this);
                    return;
                }
                // Unless the agreement toggle is on, a reminder dialog is shown and nothing else
                // happens.
                if(!tv_agree.isSelected()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("请您确认并同意《委托协议》");
                    builder.setCancelable(false);//禁止touch和返回键取消
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                //判断是否实名
                if (UserManager.getInstance().getUserModel().getIs_identity()!=1){
                    android.support.v7.app.AlertDialog.Builder alerBuilder2=new android.support.v7.app.AlertDialog.Builder(this);
                    alerBuilder2.setTitle("提示");
                    alerBuilder2.setMessage("您尚未实名认证，是否去实名？");
                    alerBuilder2.setNegativeButton("取消", null);
                    alerBuilder2.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            CertificationActivity.startActivity(PriceParticularsAcitivity.this);
                        }
                    });
                    alerBuilder2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    alerBuilder2.show();
                    return;
                }
                //判断种植信息是否完善
                if (UserManager.getInstance().getUserModel().getCotton_area()<=0||StringUtils.isEmpty(UserManager.getInstance().getUserModel().getNew_plant())){
                    android.support.v7.app.AlertDialog.Builder alerBuilder3=new android.support.v7.app.AlertDialog.Builder(this);
                    alerBuilder3.setTitle("提示");
                    alerBuilder3.setMessage("信息未完善,是否继续完善？");
                    alerBuilder3.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alerBuilder3.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            PlantingInfoActivity.startActivity(PriceParticularsAcitivity.this);
                        }
                    });
                    alerBuilder3.setCancelable(false);
                    alerBuilder3.show();
                    return;
                }
                // Reached only after all four checks pass; the promoter name and phone may be null
                // if the page was opened without them.
                InsuranceNumbeActivity.startActivity(this,model,promoter_name,promoter_phone); //输入保险份数
                break;
        }
    }

    /**
     * Builds a fresh share board on each tap; the custom QR-code entry is added only for
     * promoters.
     */
    @Override
    protected void onClickTitleRight(View titleRight) {
        super.onClickTitleRight(titleRight);
        ShareAction shareAction = new ShareAction(this);
        if (isInsExtension) {
            shareAction.addButton("二维码", "umeng_sharebutton_custom_er", "ic_code",
                    "ic_code");
        }

        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UserModel user = UserManager.getInstance().getUserModel();
                // Example: with phone 13800000000, this produces jumpUrl +
                // "?phoneNumber=13800000000"; the name and "&type=2" are appended below.
                String insExtensionUrl = jumpUrl + "?phoneNumber=" + encodeQuery(user.getMobile_phone());
                // The keyword matches the one given to addButton above, so only the custom QR
                // entry opens the code dialog.
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom_er")) {
                    PriceInsCodeDialog codeDialog = new PriceInsCodeDialog(PriceParticularsAcitivity.this, R.style.bottom_dialog);
                    codeDialog.show();
                    //生成二维码
                    codeDialog.setQRcodePath(insExtensionUrl + "&name=" + encodeQuery(user.getUsername()) + "&type=2");
                }
            }
        });
        shareAction.open();
    }

    /**
     * String.valueOf turns null into the text "null" before encoding; for example, "a b" becomes
     * "a+b" and "张三" becomes "%E5%BC%A0%E4%B8%89".
     */
    private static String encodeQuery(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this fallback returns the raw text only in the
            // exception case.
            return String.valueOf(value);
        }
    }

    /**
     * The share-result callbacks are left empty, so starting, finishing, failing or cancelling a
     * share has no effect here.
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
