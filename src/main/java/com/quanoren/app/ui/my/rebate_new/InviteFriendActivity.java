/*
 * Invite screen that loads a promotion banner and config lines, then shows the banner image, a QR
 * code drawn from the banner's URL, the rule text and a rolling list, with buttons for sharing to
 * WeChat, Moments and QQ, a strategy page and a scan screen. initData sends both requests, whose
 * answers arrive in onSuccess as type 1 (banner) and type 2 (config). A single onClick serves
 * every button and acts only after both objects have arrived. onResume and onPause send start and
 * end records to HHUtil, coordinated through a lock, a counter and a flag so that each pause
 * records a start before its end. onClick, onResume and onPause each hand a join point to
 * AspectHelper.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jkb.rollinglayout.RollingLayout;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.ConfigLines;
import com.quanoren.app.model.PropaTaskBanner;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.my.rebate_new.adapter.InviteFriendRollingAdapter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.HHUtil;
import com.quanoren.app.utils.ThreadPoolUtil;
import com.quanoren.app.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Hashtable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener,RebateNewContract.View{

    // 切面连接点：点击、页面开始、页面结束
    private static JoinPoint.StaticPart onClickPart = null;
    /**
     * Join points for onResume and onPause; preClinit builds all three once when the class loads.
     */
    private static JoinPoint.StaticPart onResumePart = null;
    private static JoinPoint.StaticPart onPausePart = null;

    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("InviteFriendActivity.java", InviteFriendActivity.class);
        onClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.rebate_new.InviteFriendActivity",
                "android.view.View", "view", "", "void"), 106);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.quanoren.app.ui.my.rebate_new.InviteFriendActivity", "",
                "", "", "void"), 251);
        onPausePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onPause", "com.quanoren.app.ui.my.rebate_new.InviteFriendActivity", "",
                "", "", "void"), 262);
    }

    private PropaTaskBanner propaTask;
    private ConfigLines configLines;
    // Keeps the delayed record start in order with the record end of the same visit.
    private final Object recordLock = new Object();
    /**
     * Counts pauses; a deferred start whose captured value no longer matches belongs to an earlier
     * visit and is dropped.
     */
    private int recordSeq;
    /**
     * True once the current visit's start has been recorded, by either the deferred task or
     * onPause; every pause resets it.
     */
    private boolean recordStarted;
    private RebateNewPresenter presenter;

    private RollingLayout rollingLayout;
    private ImageView iv_invite_banner,iv_invite_er;
    private TextView tv_role_hint,tv_to_make_money,tv_share_wx,tv_share_wx_q,tv_share_scan,tv_share_qq;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, InviteFriendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invite_friend;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"邀请好友","邀请规则");
        rollingLayout = (RollingLayout) findViewById(R.id.rolling);
        rollingLayout.setRollingPauseTime(3000);

        iv_invite_banner = (ImageView) findViewById(R.id.iv_invite_banner);
        iv_invite_er = (ImageView) findViewById(R.id.iv_invite_er);
        tv_role_hint = (TextView) findViewById(R.id.tv_role_hint);
        tv_to_make_money = (TextView) findViewById(R.id.tv_to_make_money);
        tv_share_wx = (TextView) findViewById(R.id.tv_share_wx);
        tv_share_wx_q = (TextView) findViewById(R.id.tv_share_wx_q);
        tv_share_scan = (TextView) findViewById(R.id.tv_share_scan);
        tv_share_qq = (TextView) findViewById(R.id.tv_share_qq);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        // The super call runs first so the base handling still happens before the rules page opens
        // in WebViewActivity.
        WebViewActivity.startActivity(this,"http://portal.example/agreement/invitationRules.html","邀请规则");
    }

    @Override
    protected void initListener() {
        // All five views share this activity as their listener; onClick tells them apart by view
        // id.
        tv_to_make_money.setOnClickListener(InviteFriendActivity.this);
        tv_share_wx.setOnClickListener(InviteFriendActivity.this);
        tv_share_wx_q.setOnClickListener(InviteFriendActivity.this);
        tv_share_scan.setOnClickListener(InviteFriendActivity.this);
        tv_share_qq.setOnClickListener(InviteFriendActivity.this);
    }

    @Override
    protected void initData() {
        presenter = new RebateNewPresenter(this);
        presenter.propaTaskBanner(access_token,1);
        presenter.configLines(2,access_token);
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickPart, this, this, view);
            try {
                // The share media is built before the switch, so even the strategy and scan
                // buttons do nothing until both the banner and config have arrived.
                if (propaTask!=null&&configLines!=null) {
                    UMWeb web = new UMWeb(propaTask.getQrCodeUrl());
                    UMImage image = new UMImage(this, R.mipmap.ic_share_logo);
                    web.setTitle(configLines.getSpikePic());//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(configLines.getSpikeUrl());//描述
                    switch (view.getId()) {
                        case R.id.tv_to_make_money:
                            WebViewActivity.startActivity(this, "http://portal.example/agreement/moneyStrategy.html", "赚钱攻略");
                            break;
                        case R.id.tv_share_wx:
                            // Shares straight to one platform, with no selection panel and no
                            // result callback.
                            new ShareAction(this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withMedia(web)
                                    .share();
                            break;
                        case R.id.tv_share_wx_q:
                            new ShareAction(this)
                                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                    .withMedia(web)
                                    .share();
                            break;
                        case R.id.tv_share_scan:
                            RebateScanActivity.startActivity(this);
                            break;
                        case R.id.tv_share_qq:
                            // QQ sharing needs the client installed and storage permission; a
                            // missing client or a refused permission each end in a toast.
                            if (Utils.isQQClientAvailable(this)){
                                RxPermissions rxPermissions = new RxPermissions(this);
                                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .subscribe(new Observer<Boolean>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(@NonNull Boolean aBoolean) {
                                                if (aBoolean) {
                                                    new ShareAction(InviteFriendActivity.this)
                                                            .setPlatform(SHARE_MEDIA.QQ)
                                                            .withMedia(web)
                                                            .share();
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
                                showToast("请先安装QQ");
                            }
                            break;
                    }
                }
            } finally {
                // Runs in finally so the aspect hook sees every click, including clicks that did
                // nothing or threw.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void loading(boolean isLoad) {
        if (isLoad)
            showLoading();
        else
            cancelLoading();
    }

    @Override
    public void onSuccess(Object object, int type) {
        // A banner answer fills the banner image, the QR code, the rule text and the rolling list;
        // the rolling adapter is rebuilt on every such answer.
        if (type == 1){
            propaTask = (PropaTaskBanner) object;

            Glide.with(this)
                    .load(propaTask.getPropagandaPic())
                    .apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_image2)
                    .error(R.drawable.ic_default_image2)
                    .centerCrop())
                    .into(iv_invite_banner);

            // May run before the image view has been laid out; createQRcodeImage then defers
            // itself.
            createQRcodeImage(propaTask.getQrCodeUrl());
            tv_role_hint.setText(Html.fromHtml(propaTask.getRuleDescription()));

            InviteFriendRollingAdapter adapter = new InviteFriendRollingAdapter(this);
            adapter.replaceAll(propaTask.getQrCodeList());
            rollingLayout.setAdapter(adapter);
            rollingLayout.startRolling();

        }else if (type == 2){
            configLines = (ConfigLines) object;
        }
    }

    /**
     * Failures are ignored, so the banner and config stay null and the buttons stay inert.
     */
    @Override
    public void onError(@NonNull String msg) {

    }

    /**
     *生成二维码
     * @param url
     */
    public void createQRcodeImage(final String url) {
        // The code is drawn at the image view's own pixel size, which is zero before layout.
        int QR_WIDTH = iv_invite_er.getWidth();
        int QR_HEIGHT = iv_invite_er.getHeight();
        // With no size yet, the call is posted to the view's queue and retried once, and only if
        // the view has a size by then; otherwise no QR code is drawn.
        if (QR_WIDTH <= 0 || QR_HEIGHT <= 0) {
            iv_invite_er.post(new Runnable() {
                @Override
                public void run() {
                    if (iv_invite_er.getWidth() > 0 && iv_invite_er.getHeight() > 0) {
                        createQRcodeImage(url);
                    }
                }
            });
            return;
        }
        try {
            // 判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1) {
                // A null or empty URL leaves the image view as it was.
                return;
            }
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets non-ASCII characters in the URL be encoded.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hst);
            // Pixels are stored row by row at index y times width plus x; for a width of 300, x =
            // 10 and y = 2 land at index 610.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules become opaque black and all other cells opaque white.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xffffffff;
                    }

                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                    Bitmap.Config.ARGB_8888);
            // The stride equals the width because the rows are packed without padding.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            iv_invite_er.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // An encoding failure is only printed, and the image view keeps its earlier content.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        try {
            JoinPoint point = Factory.makeJP(onResumePart, this, this);
            // The aspect start hook runs before super.onResume.
            AspectHelper.aspectOf().onActivityStart(point);
            super.onResume();
            // Captures the pause count at this resume so the deferred task can tell whether a
            // pause has happened since.
            final int seq = recordSeq;
            ThreadPoolUtil.getInstance().doBackTaskDelay(new Runnable() {
                @Override
                public void run() {
                    synchronized (recordLock) {
                        // Example: the resume captures 4; a pause before the task runs raises
                        // recordSeq to 5 and records the start itself, so the task sees 4 != 5 and
                        // returns without a second start.
                        if (seq != recordSeq || recordStarted) {
                            return;
                        }
                        recordStarted = true;
                        HHUtil.onRecordStart("122", "12", InviteFriendActivity.class.getSimpleName(), "社员返利-邀请好友", "邀请好友");
                    }
                }
            },300L);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onPause() {
        try {
            JoinPoint point = Factory.makeJP(onPausePart, this, this);
            // The aspect stop hook runs before super.onPause.
            AspectHelper.aspectOf().onActivityStop(point);
            super.onPause();
            synchronized (recordLock) {
                // Raising the counter voids any start from this visit still waiting in the
                // deferred task.
                recordSeq++;
                // If the deferred start has not run yet, it is recorded here so an end is never
                // sent without a start.
                if (!recordStarted) {
                    HHUtil.onRecordStart("122", "12", InviteFriendActivity.class.getSimpleName(), "社员返利-邀请好友", "邀请好友");
                }
                recordStarted = false;
            }
            // Sent after the flag is reset, outside the lock, once the start for this visit is
            // known to be recorded.
            HHUtil.onRecordEnd("122", "12", InviteFriendActivity.class.getSimpleName(), "社员返利-邀请好友", "邀请好友");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // 原样抛出切面执行中的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Unchecked cast to the type parameter, so the original throwable propagates as it is.
        throw (T) thrown;
    }
}
