/*
 * Shared base for the app's activities. It runs a fixed startup sequence and offers toasts, a
 * loading dialog, an empty or no-network prompt, a configurable title bar and a fast-tap guard. It
 * also reports lifecycle and click events to AspectHelper through join points it builds itself.
 * onCreate registers with EventBus, sets the subclass layout, binds views and reads the login
 * token, then calls initView, initListener and initData in that order; onDestroy unregisters and
 * tears the dialog down. showLoading builds the loading dialog lazily and cancelLoading closes it
 * after a delay; the two share pendingDismiss, so a new show cancels a queued close.
 */
package com.quanoren.app.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.event.LogoffEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StatusBarUtil;
import com.quanoren.app.utils.tpautoverifycode.AutoVerifyCode;
import com.quanoren.library.utils.Log;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有activity 的基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 生命周期切面的连接点静态信息
     */
    private static final JoinPoint.StaticPart ON_CREATE_PART;
    private static final JoinPoint.StaticPart ON_RESUME_PART;
    private static final JoinPoint.StaticPart ON_PAUSE_PART;

    static {
        // Built once when the class loads. Each static part describes one lifecycle method, so
        // onCreate, onResume and onPause can hand a matching JoinPoint to AspectHelper without
        // rebuilding signatures on every call.
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        ON_CREATE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quanoren.app.base.BaseActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 66);
        ON_RESUME_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onResume", "com.quanoren.app.base.BaseActivity", "", "", "", "void"),
                384);
        ON_PAUSE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onPause", "com.quanoren.app.base.BaseActivity", "", "", "", "void"), 391);
    }

    /**
     * showToast calls cancelToast first, which nulls this field, so in practice every showToast
     * creates a fresh Toast.
     */
    private Toast toast;
    /**
     * tvLoading, ivLoading and mDialog are created together by showLoading; ivLoading also hosts
     * the delayed dismiss posted by cancelLoading.
     */
    private TextView tvLoading;
    private ImageView ivLoading;//动画容器
    private Dialog mDialog;
    /**
     * Delayed dismiss queued by cancelLoading, kept so showLoading can remove it if loading is
     * shown again before it runs.
     */
    private Runnable pendingDismiss;
    /**
     * Tagged with getClass(), so log output carries the concrete subclass rather than
     * BaseActivity.
     */
    protected Log log = new Log(getClass());
    /**
     * Stays empty unless a user is logged in when onCreate runs; nothing in this class refreshes
     * it afterwards.
     */
    protected String access_token = "";
    /**
     * 上一次点击的时间
     */
    private long mLastClickTime = 0;
    /**
     * touch延迟锁
     */
    private boolean mOpenTouchEventDelay = true;

    /**
     * The prompt views stay null until initPrompt runs, which makes showNoData, showNoNetWork and
     * hidePrompt do nothing before then.
     */
    private LinearLayout layPrompt;
    private ImageView ivPromptIcon;
    private TextView tvPromptText;

    /**
     * 1.视图设置
     */
    @LayoutRes
    protected abstract int getContentView();

    /**
     * Called after view binding and the access_token lookup, and before initListener and initData.
     */
    protected abstract void initView();


    /**
     * 添加监听
     */
    protected abstract void initListener();

    /**
     * 2.初始化数据
     */
    protected abstract void initData();

    @Override
    @Subscribe
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The lifecycle aspect is notified before super.onCreate, so it sees the activity before
        // any setup; any Throwable it raises is rethrown unchanged.
        try {
            AspectHelper.aspectOf().onActivityCreate(Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the subscriber methods declared below make
        // every subclass a valid subscriber.
        EventBus.getDefault().register(this);
        android.util.Log.d("activity", getLocalClassName());
        int layoutId = getContentView();
        // A subclass returning 0 skips setContentView, and ButterKnife then binds against whatever
        // view is already in place.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        ButterKnife.bind(this);

        // The token is read before initView so subclass setup and first requests can use it.
        if (UserManager.getInstance().isLogin()) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
        }
        // Passing zero for both animations opens the activity without an enter transition.
        overridePendingTransition(0, 0);
        // Fixed order: views first, then listeners that may reference them, then data loading that
        // may update them.
        initView();
        initListener();
        initData();
    }

    /**
     * 获取状态栏高度
     *
     * @param cxt
     * @return
     */
    public static int getStatusBarHeight(Context cxt) {
        // Looks up the platform's status_bar_height dimension by name in the android package and
        // converts it to whole pixels for the device density.
        int statusBarHeight = 0;
        Resources res = cxt.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = res.getDimensionPixelSize(resId);
        return statusBarHeight;
    }

    /**
     * @param msg 正文文字常量
     * @desc 打印提示信息
     */
    public void showToast(String msg) {
        // A message equal to the literal LOGOFF_VALUE is dropped without showing anything. msg
        // must not be null, because equals is called on it.
        if (msg.equals("LOGOFF_VALUE")) ;
        else {
            // Cancelling first means a new message replaces one still on screen instead of waiting
            // behind it.
            cancelToast();
            if (toast == null)
                toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 关闭加载中...
     *
     * @desc
     */
    public void cancelLoading() {
        // Does nothing if showLoading never ran, because ivLoading is only set when the dialog is
        // built.
        if (ivLoading != null) {
            // The dismissal waits 500 ms. The Runnable is stored in pendingDismiss so that a
            // showLoading call within that window can cancel it and keep the dialog up.
            ivLoading.postDelayed(pendingDismiss = new Runnable() {
                @Override
                public void run() {
                    // mDialog may already have been dismissed and nulled by onDestroy before the
                    // delay ends.
                    if (null != mDialog) {
                        mDialog.dismiss();
                    }
                }
            }, 500);
        }
    }

    public void showLoading() {
        // Uses the app's loading string resource as the caption.
        showLoading(getString(R.string.loading));
    }

    /**
     * 显示自定义提示语加载中...
     *
     * @param msg
     */
    protected void showLoading(final String msg) {
        // Posted to the UI thread so background callers can show loading; the dialog and its views
        // are only touched there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing the queued dismiss stops an earlier cancelLoading from closing the
                // dialog that is about to be shown.
                if (ivLoading != null && pendingDismiss != null) {
                    ivLoading.removeCallbacks(pendingDismiss);
                    pendingDismiss = null;
                }
                // Built lazily on first use and then reused; if any of the three is null, all
                // three are rebuilt.
                if (mDialog == null || tvLoading == null || ivLoading == null) {
                    View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout
                            .layout_loading, null, false);
                    tvLoading = (TextView) view.findViewById(R.id.tvContent);
                    ivLoading = (ImageView) view.findViewById(R.id.ivLoading);

                    mDialog = new Dialog(BaseActivity.this, R.style.dialog_transparent);
                    // Not cancelable, so a touch outside does not close it; the back key is
                    // handled by the key listener below instead.
                    mDialog.setCancelable(false);
                    mDialog.setContentView(view);

                    Window win = mDialog.getWindow();
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                            .MATCH_PARENT);
                    // The margin is given in raw pixels, not density-independent units.
                    layoutParams.setMargins(0, 48, 0, 0);
                    if (win.getDecorView() != null)
                        win.getDecorView().setLayoutParams(layoutParams);
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Stops the frame animation on every dismissal unless the activity is
                            // already destroyed.
                            if (!isDestroyed())
                                ((AnimationDrawable) ivLoading.getDrawable()).stop();
                        }
                    });

                    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back dismisses the dialog even though it is not cancelable.
                            // Returning false leaves the key event unconsumed.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });
                }
                // A null message hides the caption; any non-null message, even an empty one, shows
                // it.
                if (msg == null) {
                    tvLoading.setVisibility(View.GONE);
                } else {
                    tvLoading.setVisibility(View.VISIBLE);
                    tvLoading.setText(msg);
                }

                // The animation starts only when the dialog is not already showing, so repeated
                // showLoading calls just update the caption.
                if (!mDialog.isShowing()) {
                    ((AnimationDrawable) ivLoading.getDrawable()).start();
                    mDialog.show();
                }
            }
        });
    }


    /**
     * 初始化Prompt
     */
    protected void initPrompt() {
        // Must run after the content view is set, and the layout must contain these three ids; the
        // prompt starts hidden.
        layPrompt = (LinearLayout) findViewById(R.id.layPrompt);
        ivPromptIcon = (ImageView) findViewById(R.id.ivPromptIcon);
        tvPromptText = (TextView) findViewById(R.id.tvPromptText);
        layPrompt.setVisibility(View.GONE);

        // 点击文字或图标重新加载
        ivPromptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a JoinPoint for this listener and notifies the aspect in finally, so the
                // notification happens even if onClickPrompt throws.
                JoinPoint point = Factory.makeJP(clickPart(getClass(), 198), this, this, v);
                try {
                    onClickPrompt();
                } finally {
                    afterClick(point);
                }
            }
        });
        tvPromptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinPoint point = Factory.makeJP(clickPart(getClass(), 204), this, this, v);
                try {
                    onClickPrompt();
                } finally {
                    afterClick(point);
                }
            }
        });
    }

    /**
     * Empty hook that subclasses override to reload when the prompt text or icon is tapped.
     */
    public void onClickPrompt() {}

    /**
     * 显示暂无数据
     */
    protected void showNoData() {
        showNoData(getResources().getString(R.string.no_data));
    }

    /**
     * 显示暂无数据
     */
    protected void showNoData(String prompt) {
        // Ignored unless initPrompt has run.
        if (layPrompt != null) {
            tvPromptText.setText(prompt);
            ivPromptIcon.setImageResource(R.mipmap.ic_prompt_no_data);
            layPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示网络异常
     */
    protected void showNoNetWork() {
        showNoNetWork(getResources().getString(R.string.no_network));
    }

    /**
     * 显示网络异常
     */
    protected void showNoNetWork(String prompt) {
        // Same as showNoData but with the no-network icon; it is also ignored before initPrompt.
        if (layPrompt != null) {
            tvPromptText.setText(prompt);
            ivPromptIcon.setImageResource(R.drawable.ic_prompt_no_network);
            layPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏
     */
    protected void hidePrompt() {
        // Acts only while the prompt is showing, and clears the text and icon before hiding.
        // Resource id 0 leaves the ImageView with no drawable.
        if (layPrompt != null && layPrompt.getVisibility() != View.GONE) {
            tvPromptText.setText("");
            ivPromptIcon.setImageResource(0);
            layPrompt.setVisibility(View.GONE);
        }
    }


    /**
     * @param strContent null 不显示
     * @desc 布局参数接口
     */
    protected final void initTitle(String strContent) {
        // Delegates with no left icon, no side text and no right icon, so only the centre title
        // can show.
        initTitle(0, null, strContent, null, 0);
    }

    protected final void initTitle(int resLeft, String strContent) {
        initTitle(resLeft, null, strContent, null, 0);
    }

    protected final void initTitle(int resLeft, String strContent, String strRight) {
        initTitle(resLeft, null, strContent, strRight, 0);
    }

    protected final void initTitle(int resLeft, String strContent, int resRight) {
        initTitle(resLeft, null, strContent, null, resRight);
    }

    protected final void initTitle(String strLeft, String strContent, String strRight) {
        initTitle(0, strLeft, strContent, strRight, 0);
    }

    /**
     * @param resLeft    0 不显示
     * @param strLeft    左文字 null 不显示
     * @param strContent null 不显示
     * @param strRight   纯文字 null 不显示
     * @param resRight   0不显示
     * @desc 公用标题栏
     */
    protected final void initTitle(int resLeft, String strLeft, String
            strContent, String
                                           strRight, int resRight) {
        // Every view here is optional: a null lookup just skips that part. The spacer, when
        // present, is sized to the status bar height.
        View vSystemBar = findViewById(R.id.vSystemBar);
        if (vSystemBar != null)
            vSystemBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, getStatusBarHeight(this)));

        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        ImageView ivRight = (ImageView) findViewById(R.id.iv_title_right);
        TextView tvLeft = (TextView) findViewById(R.id.tv_title_left);
        TextView tvContent = (TextView) findViewById(R.id.tv_title_content);
        TextView tvRight = (TextView) findViewById(R.id.tv_title_right);
        if (vSystemBar != null) {
            // On Lollipop and above, the status bar is drawn opaque white with light-status-bar
            // icons, and the spacer stays visible below it. Older versions tint through
            // StatusBarUtil and hide the spacer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0xFFFFFFFF);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                vSystemBar.setVisibility(View.VISIBLE);
            } else {
                StatusBarUtil.setColor(BaseActivity.this, 0xFFFFFF);
                vSystemBar.setVisibility(View.GONE);
            }
        }
        if (ivLeft != null) {
            // 0 hides the left icon. Any other value is shown and wired to onClickTitleLeft, the
            // same hook the left text uses.
            if (resLeft == 0) {
                ivLeft.setVisibility(View.GONE);
            } else {
                ivLeft.setVisibility(View.VISIBLE);
                ivLeft.setImageResource(resLeft);
                ivLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(clickPart(getClass(), 302), this, this, v);
                        try {
                            onClickTitleLeft(v);
                        } finally {
                            afterClick(point);
                        }
                    }
                });
            }
        }
        if (ivRight != null) {
            // 0 hides the right icon. Otherwise it shares onClickTitleRight with the right text.
            if (resRight == 0) {
                ivRight.setVisibility(View.GONE);
            } else {
                ivRight.setVisibility(View.VISIBLE);
                ivRight.setImageResource(resRight);
                ivRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(clickPart(getClass(), 317), this, this, v);
                        try {
                            onClickTitleRight(v);
                        } finally {
                            afterClick(point);
                        }
                    }
                });
            }
        }
        if (tvLeft != null) {
            // A null left text hides the view. Otherwise the text also triggers onClickTitleLeft.
            if (strLeft == null) {
                tvLeft.setVisibility(View.GONE);
            } else {
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(strLeft);
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(clickPart(getClass(), 332), this, this, v);
                        try {
                            onClickTitleLeft(v);
                        } finally {
                            afterClick(point);
                        }
                    }
                });
            }
        }

        if (tvContent != null) {
            // The centre title has no click handler, only visibility and text.
            if (strContent == null) {
                tvContent.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(strContent);
            }
        }
        if (tvRight != null) {
            // A null right text hides the view. Otherwise taps go to onClickTitleRight, like the
            // right icon.
            if (strRight == null) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(strRight);
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JoinPoint point = Factory.makeJP(clickPart(getClass(), 354), this, this, v);
                        try {
                            onClickTitleRight(v);
                        } finally {
                            afterClick(point);
                        }
                    }
                });
            }
        }

    }

    /**
     * By default the left title action closes the activity; subclasses override it to change that.
     */
    protected void onClickTitleLeft(View v) {
        finish();
    }

    protected void onClickTitleRight(View v) {
    }


    /**
     * <登录事件为了更新 EventBus>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
    }

    /**
     * <点击事件为了更新 EventBus>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event) {
    }


    /**
     * <退出登录事件, 关闭当前界面>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoffEvent(LogoffEvent event) {
        // overridePendingTransition is called after finish, so it replaces the right_out exit set
        // there and the activity closes with no animation.
        finish();
        overridePendingTransition(0, 0);
    }

    public void toLogin() {
        // Only calls logout on UserManager; this method starts no navigation.
        UserManager.getInstance().logout();
    }

    @Override
    protected void onResume() {
        try {
            // The aspect is notified before super, as in onCreate. Glide image loads then resume
            // and the analytics session is resumed.
            AspectHelper.aspectOf().onActivityStart(Factory.makeJP(ON_RESUME_PART, this, this));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        super.onResume();
        Glide.with(this).resumeRequests();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        try {
            // Mirror of onResume: aspect first, then Glide requests pause and the analytics
            // session pauses.
            AspectHelper.aspectOf().onActivityStop(Factory.makeJP(ON_PAUSE_PART, this, this));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        super.onPause();
        Glide.with(this).pauseRequests();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the default left title action, leaves with the right_out exit
        // animation and no enter animation for the screen below.
        overridePendingTransition(0, R.anim.right_out);
    }

    @Override
    protected void onDestroy() {
        // Dismissed and nulled before super.onDestroy, so a cancelLoading Runnable still queued
        // later finds no dialog.
        if (null != mDialog) {
            mDialog.dismiss();
            mDialog = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // AutoVerifyCode is a shared instance, released whenever any activity based on this class
        // is destroyed.
        AutoVerifyCode.getInstance().release();
    }

    /**
     * 显示状态栏
     */
    public void showTitle() {
        // Unlike initTitle, there is no null check, so the layout must contain vSystemBar.
        View vSystemBar = findViewById(R.id.vSystemBar);
        vSystemBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, getStatusBarHeight(this)));
        // Below KitKat the spacer is hidden. KitKat gets a translucent status bar and Lollipop and
        // above draw it white; in both cases the spacer stays visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            vSystemBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0xFFFFFFFF);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            vSystemBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 防快速点击: 开启时, 间隔过短的按下事件被拦截
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is filtered. Returning true without calling super keeps that press from
        // every view, so no click can start from it.
        if (mOpenTouchEventDelay && ev.getAction() == MotionEvent.ACTION_DOWN && isFastDoubleClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否是快速点击
     *
     * @return true 是
     */
    public boolean isFastDoubleClick() {
        // Example: last accepted press at 1000 ms. A press at 1300 gives timeD 300, which is
        // blocked. A press at 1600 gives 600, which is accepted and becomes the new
        // mLastClickTime.
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        //500毫秒
        long ALLOW_TIME = 500;
        // The lower bound 0 lets a press through if the clock has moved backwards.
        if (0 <= timeD && timeD <= ALLOW_TIME) {
            return true;
        }
        // Only accepted presses update the time, so blocked presses do not extend the 500 ms
        // window.
        mLastClickTime = time;
        return false;
    }

    /**
     * 设置touch拦截
     *
     * @param open true 是打开防快速点击,false 为不防快速点击
     */
    protected void openTouchDelay(boolean open) {
        this.mOpenTouchEventDelay = open;
    }

    /**
     * 构造点击回调切面所用的连接点静态信息
     */
    private static JoinPoint.StaticPart clickPart(Class<?> listenerClass, int line) {
        // A new Factory is made for each click, with the listener's own class recorded as the
        // declaring type of onClick.
        Factory factory = new Factory("BaseActivity.java", listenerClass);
        return factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", listenerClass.getName(),
                        "android.view.View", "v", "", "void"), line);
    }

    /**
     * 点击回调执行后通知切面
     */
    private static void afterClick(JoinPoint point) {
        try {
            // Called after the click hook returns or throws; any Throwable from the aspect is
            // rethrown unchanged.
            AspectHelper.aspectOf().arounds(point);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不包装地重新抛出异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so even a checked Throwable is rethrown without
        // wrapping. The declared RuntimeException return lets callers write throw sneakyThrow(t),
        // but the method never returns.
        throw (T) thrown;
    }
}
