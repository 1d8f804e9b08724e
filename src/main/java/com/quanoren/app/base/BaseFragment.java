/*
 * Gives support fragments a shared lifecycle and UI toolkit. It inflates the subclass layout, then
 * on view creation registers with EventBus, reads the user's access token and runs initView,
 * initListener and initData in that order. Helpers that a subclass calls once its view exists
 * drive a reused loading dialog whose dismissal is delayed and can be cancelled by a new show, a
 * prompt panel for no-data, no-network or custom messages, and a title bar whose parts show or
 * hide by argument. Prompt and title clicks reach overridable hooks, and view creation, view
 * destruction and each such click are reported to AspectHelper through prebuilt AspectJ join
 * points. The isHidden flag, kept in step by onHiddenChanged, silences showToast, Glide requests
 * follow the lifecycle, and onDestroyView dismisses the dialog and unregisters from EventBus.
 */
package com.quanoren.app.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quanoren.app.R;
import com.quanoren.app.event.CartEvent;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.library.utils.Log;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    // 切面连接点（onCreateView / onDestroyView / 各点击事件）
    private static JoinPoint.StaticPart createViewPart;
    private static JoinPoint.StaticPart destroyViewPart;
    private static JoinPoint.StaticPart promptIconClickPart;
    private static JoinPoint.StaticPart promptTextClickPart;
    private static JoinPoint.StaticPart titleLeftIconClickPart;
    private static JoinPoint.StaticPart titleRightIconClickPart;
    private static JoinPoint.StaticPart titleLeftTextClickPart;
    private static JoinPoint.StaticPart titleRightTextClickPart;

    static {
        // The join-point parts are built once when the class loads and reused by every call below;
        // the onClick parts name the listener classes BaseFragment$3 to $8, so they depend on the
        // order of the anonymous classes declared in this file.
        Factory factory = new Factory("BaseFragment.java", BaseFragment.class);
        createViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("11", "onCreateView", "com.quanoren.app.base.BaseFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 57);
        destroyViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onDestroyView", "com.quanoren.app.base.BaseFragment", "", "", "", "void"),
                373);
        promptIconClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.base.BaseFragment$3",
                        "android.view.View", "v", "", "void"), 180);
        promptTextClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.base.BaseFragment$4",
                        "android.view.View", "v", "", "void"), 186);
        titleLeftIconClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.base.BaseFragment$5",
                        "android.view.View", "v", "", "void"), 281);
        titleRightIconClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.base.BaseFragment$6",
                        "android.view.View", "v", "", "void"), 294);
        titleLeftTextClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.base.BaseFragment$7",
                        "android.view.View", "v", "", "void"), 306);
        titleRightTextClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.base.BaseFragment$8",
                        "android.view.View", "v", "", "void"), 324);
    }

    /**
     * These views of the loading dialog are found when showLoading builds it; while ivLoading is
     * null, cancelLoading does nothing.
     */
    private TextView tvLoading;
    private ImageView ivLoading;
    private Toast toast;
    /**
     * The dialog is created lazily by showLoading and reused; onDestroyView dismisses it and sets
     * it to null so the next showLoading builds a new one.
     */
    private Dialog mDialog;
    /**
     * This holds the last dismiss task posted by cancelLoading, so a following showLoading can
     * remove it before it runs.
     */
    private Runnable pendingDismiss;
    protected Log log = new Log(getClass());

    private ImageView ivPromptIcon;
    private TextView tvPromptText;
    private LinearLayout layPrompt;
    /**
     * Read once in onViewCreated; it stays empty when no user is logged in at that moment, and a
     * later login does not change it here.
     */
    protected String access_token = "";
    /**
     * Starts true so showToast stays silent until onViewCreated clears it; onHiddenChanged updates
     * it afterwards.
     */
    protected boolean isHidden = true;

    @LayoutRes
    protected abstract int getContentView();

    /**
     * First of the three hooks run from onViewCreated; getView() already returns the new view by
     * then, so initPrompt and initTitle work here.
     */
    protected abstract void initView(@NonNull View view);

    protected abstract void initListener(@NonNull View view);

    protected abstract void initData(@NonNull View view);

    /**
     * Final so every subclass goes through the aspect call; the layout comes only from
     * getContentView.
     */
    @Override
    @Nullable
    final public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            JoinPoint point = Factory.makeJP(createViewPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            // The aspect is told before inflation, so it runs even if inflation then throws.
            AspectHelper.aspectOf().onFragmentStart(point);
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getContentView(), container, false);
        } catch (Throwable throwable) {
            // rethrow passes the throwable on unchanged, checked ones included, although this
            // method declares none.
            throw rethrow(throwable);
        }
    }

    /**
     * Final so subclasses cannot change the setup order: register, read the token, mark visible,
     * then the three init hooks.
     */
    @Override
    final public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus throws for a class with no @Subscribe methods; the three empty subscribers
        // below keep registration valid for any subclass, and onDestroyView unregisters.
        EventBus.getDefault().register(this);
        if (UserManager.getInstance().isLogin()) {
            // This relies on getUserModel returning a model whenever isLogin is true.
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
        }
        isHidden = false;
        initView(view);
        initListener(view);
        initData(view);
    }

    /**
     * text must not be null, because equals is called on it.
     */
    @SuppressLint("ShowToast")
    public void showToast(String text) {
        // A hidden page shows no toast, and the text "LOGOFF_VALUE" is never shown.
        if (!isHidden && !text.equals("LOGOFF_VALUE")) {
            // cancelToast sets toast to null, so the null check below always passes and each call
            // builds a new Toast with the current text.
            cancelToast();
            if (toast == null) {
                toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    /**
     * Unlike showToast, this shows a toast whatever isHidden is, and it neither cancels nor keeps
     * the earlier one.
     */
    public void showToasts(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * This cancels only the toast kept by showToast; toasts from showToasts are not tracked.
     */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }


    /**
     * The dialog is dismissed 500 ms later, not at once. Example: cancelLoading at 0 ms and
     * showLoading at 200 ms removes the task, so the dialog stays up.
     */
    public void cancelLoading() {
        if (ivLoading != null) {
            // Each call overwrites pendingDismiss, so showLoading can remove only the latest task;
            // earlier posted tasks still run.
            ivLoading.postDelayed(pendingDismiss = new Runnable() {
                @Override
                public void run() {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }, 500);
        }
    }


    public void showLoading() {
        showLoading(getString(R.string.loading));
    }

    /**
     * The work runs on the UI thread, so any thread may call this, but getActivity() must not be
     * null, meaning the fragment must be attached.
     */
    protected void showLoading(final String content) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This cancels a dismiss from cancelLoading that has not run yet, so a quick
                // cancel followed by a show keeps the dialog open.
                if (ivLoading != null && pendingDismiss != null) {
                    ivLoading.removeCallbacks(pendingDismiss);
                    pendingDismiss = null;
                }
                // The dialog is rebuilt when any of the three references is missing, which covers
                // the first call and any call after onDestroyView.
                if (mDialog == null || tvLoading == null || ivLoading == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading, null, false);
                    tvLoading = (TextView) view.findViewById(R.id.tvContent);
                    ivLoading = (ImageView) view.findViewById(R.id.ivLoading);

                    mDialog = new Dialog(getActivity(), R.style.dialog_transparent);
                    // Not cancelable by default back handling; the key listener below handles the
                    // back key itself.
                    mDialog.setCancelable(false);
                    mDialog.setContentView(view);


                    Window win = mDialog.getWindow();
                    // The decor view gets match-parent size and a 48 top margin; setMargins takes
                    // pixels.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.setMargins(0, 48, 0, 0);
                    if (win.getDecorView() != null) {
                        win.getDecorView().setLayoutParams(lp);
                    }

                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The loading image must hold an AnimationDrawable or this cast fails;
                            // stopping it on dismiss ends the animation while the dialog is
                            // hidden.
                            AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
                            animationDrawable.stop();
                        }
                    });
                    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back dismisses the dialog despite setCancelable(false); returning
                            // false leaves the key event unconsumed.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });
                }
                // A null content hides the text line, leaving only the animation.
                if (content == null) {
                    tvLoading.setVisibility(View.GONE);
                } else {
                    tvLoading.setVisibility(View.VISIBLE);
                    tvLoading.setText(content);
                }
                // A second show while the dialog is visible only updates the text; the animation
                // starts just before each real show.
                if (!mDialog.isShowing()) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getDrawable();
                    animationDrawable.start();
                    mDialog.show();
                }
            }
        });

    }

    /**
     * 初始化提示布局
     */
    protected void initPrompt() {
        // getView() must exist and contain layPrompt, ivPromptIcon and tvPromptText; if this
        // returns early, layPrompt stays null and the show and hide helpers below do nothing.
        View view = getView();
        if (view == null) {
            return;
        }
        layPrompt = (LinearLayout) view.findViewById(R.id.layPrompt);
        ivPromptIcon = (ImageView) view.findViewById(R.id.ivPromptIcon);
        tvPromptText = (TextView) view.findViewById(R.id.tvPromptText);
        layPrompt.setVisibility(View.GONE);
        ivPromptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Inside the listener, this is the listener object, so the join point records
                    // it as both this and target.
                    JoinPoint point = Factory.makeJP(promptIconClickPart, this, this, v);
                    try {
                        onClickPrompt();
                    } finally {
                        // The aspect runs in finally, after onClickPrompt, so it is reached even
                        // if the hook throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });

        // The text gets the same handler as the icon, so either view triggers onClickPrompt.
        tvPromptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(promptTextClickPart, this, this, v);
                    try {
                        onClickPrompt();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        });

    }

    /**
     * 可以重载的点击事件
     */
    public void onClickPrompt() {

    }

    /**
     * 显示无数据
     */
    protected void showNoData() {
        showNoData(getResources().getString(R.string.no_data));
    }

    /**
     * 显示无数据
     *
     * @param msg 无数据提示信息
     */
    protected void showNoData(String msg) {
        // Only layPrompt is checked; initPrompt finds the other two views together with it.
        if (layPrompt != null) {
            tvPromptText.setText(msg);
            ivPromptIcon.setImageResource(R.mipmap.ic_prompt_no_data);
            layPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示自定义提示信息
     *
     * @param msg   提示信息
     * @param resId 提示图片
     */
    protected void showCustom(String msg, @DrawableRes int resId) {
        if (layPrompt != null) {
            tvPromptText.setText(msg);
            ivPromptIcon.setImageResource(resId);
            layPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示无网络
     */
    protected void showNoNetWork() {
        showNoNetWork(getResources().getString(R.string.no_network));
    }

    /**
     * 显示无网络
     *
     * @param msg 网络异常提示信息
     */
    protected void showNoNetWork(String msg) {
        if (layPrompt != null) {
            tvPromptText.setText(msg);
            ivPromptIcon.setImageResource(R.drawable.ic_prompt_no_network);
            layPrompt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏提示信息
     */
    protected void hidePrompt() {
        // If the panel is already gone nothing changes; otherwise text and icon are cleared before
        // hiding.
        if (layPrompt != null && layPrompt.getVisibility() != View.GONE) {
            tvPromptText.setText("");
            // Resource id 0 clears the image.
            ivPromptIcon.setImageResource(0);
            layPrompt.setVisibility(View.GONE);
        }
    }

    /**
     * 只有中间文字
     *
     * @param strContent 中间文字
     */
    protected final void initTitle(String strContent) {
        // Each overload passes 0 for an unused image and null for an unused text, which hides that
        // part in the five-argument version.
        initTitle(0, null, strContent, null, 0);
    }

    /**
     * 左边图片，中间文字
     *
     * @param resLeft    左边图片
     * @param strContent 中间文字
     */
    protected final void initTitle(int resLeft, String strContent) {
        initTitle(resLeft, null, strContent, null, 0);
    }

    /**
     * 左边图片，中间文字，右边文字
     *
     * @param resLeft    左边图片
     * @param strContent 中间文字
     * @param strRight   右边文字
     */
    protected final void initTitle(int resLeft, String strContent, String strRight) {
        initTitle(resLeft, null, strContent, strRight, 0);
    }

    /**
     * 左右都是图片
     *
     * @param resLeft    左边图片
     * @param strContent 中间文字
     * @param resRight   右边图片
     */
    protected final void initTitle(int resLeft, String strContent, int resRight) {
        initTitle(resLeft, null, strContent, null, resRight);
    }

    /**
     * 左中右都是文字
     *
     * @param strLeft
     * @param strContent
     * @param strRight
     */
    protected final void initTitle(String strLeft, String strContent, String strRight) {
        initTitle(0, strLeft, strContent, strRight, 0);
    }

    /**
     * 初始化标题布局
     *
     * @param resLeft    左边图片
     * @param strLeft    左边文字
     * @param strContent 中间文字
     * @param strRight   右边文字
     * @param resRight   右边图片
     */
    protected final void initTitle(int resLeft, String strLeft, String strContent, String strRight, final int resRight) {

        // Each part whose argument is set is shown and the rest are hidden. Example:
        // initTitle(icon, "Cart", "Edit") shows the left image, the center text and the right
        // text, while the left text and right image are gone.
        View view = getView();
        if (view == null) {
            return;
        }
        ImageView ivTitleLeft = (ImageView) view.findViewById(R.id.iv_title_left);
        ImageView ivTitleRight = (ImageView) view.findViewById(R.id.iv_title_right);
        TextView tvTitleLeft = (TextView) view.findViewById(R.id.tv_title_left);
        TextView tvTitleContent = (TextView) view.findViewById(R.id.tv_title_content);
        TextView tvTitleRight = (TextView) view.findViewById(R.id.tv_title_right);


        if (resLeft == 0) {
            ivTitleLeft.setVisibility(View.GONE);
        } else {
            ivTitleLeft.setVisibility(View.VISIBLE);
            ivTitleLeft.setImageResource(resLeft);
            // Listeners are set only on parts being shown; a listener from an earlier call stays
            // on a view that a later call hides.
            ivTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(titleLeftIconClickPart, this, this, v);
                        try {
                            onClickTitleLeft(v);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        }

        if (resRight == 0) {
            ivTitleRight.setVisibility(View.GONE);
        } else {
            ivTitleRight.setVisibility(View.VISIBLE);
            ivTitleRight.setImageResource(resRight);
            ivTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(titleRightIconClickPart, this, this, v);
                        try {
                            onClickTitleRight(v);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        }


        if (strLeft == null) {
            tvTitleLeft.setVisibility(View.GONE);
        } else {
            tvTitleLeft.setVisibility(View.VISIBLE);
            tvTitleLeft.setText(strLeft);
            // The left text and the left image both call onClickTitleLeft, and the right parts
            // both call onClickTitleRight; only the view argument tells them apart.
            tvTitleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(titleLeftTextClickPart, this, this, v);
                        try {
                            onClickTitleLeft(v);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        }


        // An empty string still shows the view; only null hides it.
        if (strContent == null) {
            tvTitleContent.setVisibility(View.GONE);
        } else {
            tvTitleContent.setVisibility(View.VISIBLE);
            tvTitleContent.setText(strContent);
        }


        if (strRight == null) {
            tvTitleRight.setVisibility(View.GONE);
        } else {
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText(strRight);
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JoinPoint point = Factory.makeJP(titleRightTextClickPart, this, this, v);
                        try {
                            onClickTitleRight(v);
                        } finally {
                            AspectHelper.aspectOf().arounds(point);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }
            });
        }


    }

    /**
     * 可以重载的点击事件
     *
     * @param view
     */
    protected void onClickTitleLeft(View view) {

    }

    /**
     * 可以重载的点击事件
     *
     * @param view
     */
    protected void onClickTitleRight(View view) {

    }


    /**
     * 登录事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
    }

    /**
     * 点击事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ClickEvent event) {
    }


    /**
     * Like the two subscribers above, this is an empty default delivered on the main thread, for a
     * subclass to override.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickCartEvent(CartEvent event) {
    }


    /**
     * Called when the hidden state (as returned by {@link #isHidden()}) of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // isHidden gates showToast, and this fragment's Glide loads pause while it is hidden and
        // resume when it is shown.
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        if (hidden) {
            Glide.with(this).pauseRequests();
        } else {
            Glide.with(this).resumeRequests();
        }
    }

    /**
     * Called when the fragment is resumed; resumes image loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * Called when the Fragment is no longer resumed; pauses image loading.
     */
    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    /**
     * Teardown order: notify the aspect, dismiss and clear the dialog, call super, then unregister
     * the EventBus registration made in onViewCreated.
     */
    @Override
    public void onDestroyView() {
        try {
            JoinPoint point = Factory.makeJP(destroyViewPart, this, this);
            AspectHelper.aspectOf().onFragmentDestory(point);
            // Clearing the field makes the next showLoading build a new dialog.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            super.onDestroyView();
            EventBus.getDefault().unregister(this);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * These lifecycle overrides only call super.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Sets a hint for whether this fragment's UI is currently visible to the user.
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user
     *                        (default), false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 原样抛出任意异常，不做包装
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets any throwable leave without wrapping; at each call site T
        // is inferred as RuntimeException, and the return type lets callers write throw
        // rethrow(...) so the compiler sees the path ends.
        throw (T) thrown;
    }

}
