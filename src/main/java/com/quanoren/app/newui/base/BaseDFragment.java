/*
 * Base fragment that inflates a subclass layout, binds its views with ButterKnife and wires up a
 * presenter, then runs init and, unless disabled, loadData once the view exists. It also owns a
 * loading dialog built on first use, an inline prompt panel for empty or offline states, and a
 * reusable toast. onCreateView, onDestroyView and the prompt click listeners report to
 * AspectHelper through static join points built when the class loads. onDestroy undoes the
 * bindings, closes the dialog, detaches the presenter and unregisters the RxBus subscription.
 */
package com.quanoren.app.newui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.newui.event.RxBus;
import com.quanoren.app.utils.AspectHelper;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.Disposable;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Subclasses supply the layout id, view setup, data loading and presenter; the base class calls
 * them in the order getLayoutId, initPresenter, init, then loadData.
 */
public abstract class BaseDFragment<P extends BaseFragmentPresenter> extends RxFragment {
    public P mPresenter;
    public View mView;
    /**
     * onDestroy passes this to RxBus unregister when RxBus reports an observer.
     */
    public Disposable mDisposable;
    /**
     * Set once in onCreateView, and only when a user is logged in; otherwise it stays null, and
     * nothing here updates it afterwards.
     */
    public String access_token;
    /**
     * When true, onViewCreated calls loadData automatically; setInitData(false) before the view is
     * created defers loading to the subclass.
     */
    public boolean isInitData = true;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    public abstract void loadData();

    public abstract P initPresenter();


    protected Unbinder bind;
    private Dialog mDialog;
    /**
     * Delayed dismiss posted by cancelLoading, kept so that showLoading can remove it while it is
     * still pending.
     */
    private Runnable pendingDismiss;
    private ImageView ivLoading;
    private TextView tvLoading;
    private ImageView ivPromptIcon;
    private TextView tvPromptText;
    private LinearLayout layPrompt;
    /**
     * cancelToast nulls this, so showToast builds a fresh Toast on every call.
     */
    private Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Reports the fragment start to AspectHelper, with the inflater, container and saved
            // state as arguments, before any view work.
            JoinPoint point = Factory.makeJP(onCreateViewPoint, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            AspectHelper.aspectOf().onFragmentStart(point);
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(getLayoutId(), container, false);
            bind = ButterKnife.bind(this, mView);
            mPresenter = initPresenter();
            if (mPresenter != null) {
                // The fragment is passed as both view and fragment, and initModel runs only after
                // both references are set.
                mPresenter.attachView(this);
                mPresenter.attachFragment(this);
                mPresenter.initModel();
            }
            if (UserManager.getInstance().isLogin()) {
                access_token = UserManager.getInstance().getUserModel().getAccess_token();
            }

            return mView;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Dismisses the dialog 500 ms later rather than at once, so a showLoading call within that
     * window removes the callback and the dialog stays up. Does nothing if showLoading never built
     * the dialog, because ivLoading is still null.
     */
    public void cancelLoading() {
        if (ivLoading != null) {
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
     * Posts to the UI thread, so callers on other threads can use it while the fragment is
     * attached; a null msg hides the text line.
     */
    protected void showLoading(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Example: cancelLoading followed 200 ms later by showLoading removes the pending
                // dismiss, and the dialog keeps showing.
                if (ivLoading != null && pendingDismiss != null) {
                    ivLoading.removeCallbacks(pendingDismiss);
                    pendingDismiss = null;
                }
                // The dialog is built once and reused; later calls only update the text and
                // visibility.
                if (mDialog == null || tvLoading == null || ivLoading == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading, null, false);
                    tvLoading = (TextView) view.findViewById(R.id.tvContent);
                    ivLoading = (ImageView) view.findViewById(R.id.ivLoading);
                    mDialog = new Dialog(getActivity(), R.style.dialog_transparent);
                    // Default cancel handling is off; the key listener below dismisses on back
                    // instead.
                    mDialog.setCancelable(false);
                    mDialog.setContentView(view);
                    Window win = mDialog.getWindow();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 48, 0, 0);
                    if (win.getDecorView() != null) {
                        win.getDecorView().setLayoutParams(params);
                    }
                    mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Stopping the animation is skipped once the fragment is detached or
                            // the host activity is destroyed.
                            Activity activity = getActivity();
                            if (activity != null && !activity.isDestroyed()) {
                                AnimationDrawable anim = (AnimationDrawable) ivLoading.getDrawable();
                                anim.stop();
                            }
                        }
                    });
                    mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    });
                }
                if (msg == null) {
                    tvLoading.setVisibility(View.GONE);
                } else {
                    tvLoading.setVisibility(View.VISIBLE);
                    tvLoading.setText(msg);
                }
                // Starting the animation and showing only when the dialog is hidden keeps repeated
                // calls from restarting it.
                if (!mDialog.isShowing()) {
                    AnimationDrawable anim = (AnimationDrawable) ivLoading.getDrawable();
                    anim.start();
                    mDialog.show();
                }
            }
        });
    }


    /**
     * Must run after onCreateView, because it looks the views up in mView, and the layout must
     * contain layPrompt, ivPromptIcon and tvPromptText. Until it runs, showNoData, showNoNetWork
     * and hidePrompt do nothing. The panel starts hidden.
     */
    protected void initPrompt() {
        layPrompt = (LinearLayout) mView.findViewById(R.id.layPrompt);
        ivPromptIcon = (ImageView) mView.findViewById(R.id.ivPromptIcon);
        tvPromptText = (TextView) mView.findViewById(R.id.tvPromptText);
        layPrompt.setVisibility(View.GONE);

        ivPromptIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Inside the listener, this is the listener object, so the join point's this
                    // and target are the listener, not the fragment.
                    JoinPoint point = Factory.makeJP(onClickIconPoint, this, this, v);
                    try {
                        onClickPrompt();
                    } finally {
                        // The aspect runs in finally, so it is notified even when onClickPrompt
                        // throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
        tvPromptText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickTextPoint, this, this, v);
                    try {
                        onClickPrompt();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }
        });
    }

    /**
     * Called for taps on the prompt icon or text; empty here, so subclasses override it to react.
     */
    public void onClickPrompt() {

    }

    protected void showNoData() {
        showNoData(getResources().getString(R.string.no_data));
    }

    /**
     * Has no effect until initPrompt has found the panel.
     */
    protected void showNoData(String msg) {
        if (layPrompt != null) {
            tvPromptText.setText(msg);
            ivPromptIcon.setImageResource(R.mipmap.ic_prompt_no_data);
            layPrompt.setVisibility(View.VISIBLE);
        }
    }

    protected void showNoNetWork() {
        showNoNetWork(getResources().getString(R.string.no_network));
    }

    protected void showNoNetWork(String msg) {
        if (layPrompt != null) {
            tvPromptText.setText(msg);
            ivPromptIcon.setImageResource(R.drawable.ic_prompt_no_network);
            layPrompt.setVisibility(View.VISIBLE);
        }
    }

    protected void hidePrompt() {
        // Does nothing when the panel is already hidden; otherwise it resets the text and icon
        // before hiding it.
        if (layPrompt != null && layPrompt.getVisibility() != View.GONE) {
            tvPromptText.setText("");
            ivPromptIcon.setImageResource(0);
            layPrompt.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // init runs before super and before loadData, so views are set up before any data arrives.
        init(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
        if (isInitData) loadData();
    }

    @Override
    public Context getContext() {
        // Returns the host activity, which is null once the fragment is detached.
        return getActivity();
    }

    public BaseActivity getBaseActivity() {
        // The result is null when the fragment is detached or the host is not a BaseActivity, so
        // callers must check it.
        Activity ac = getActivity();
        BaseActivity baseActivity = null;
        if (ac != null && ac instanceof BaseActivity)
            baseActivity = (BaseActivity) ac;
        return baseActivity;
    }

    public void showToast(String msg) {
        // This exact message produces no toast.
        if (msg.equals("LOGOFF_VALUE")) return;
        // Because cancelToast nulls the field, the null check below always passes and each call
        // shows a new toast with msg. For example, two quick calls replace the first toast instead
        // of queuing behind it.
        cancelToast();
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * create a Snackbar
     *
     * @param message
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showSnackBar(String message) {
        BaseActivity activity = getBaseActivity();
        // Does nothing when getBaseActivity returns null.
        if (activity != null)
            activity.showSnackBar(message);
    }

    /**
     * cancel toast display
     */
    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    @Override
    public void onDestroy() {
        // bind is set in onCreateView, which may not have run.
        if (bind != null) {
            bind.unbind();
        }
        // Dismisses the loading dialog so it does not stay on the activity window after the
        // fragment is destroyed.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // Presenter references are cleared before super, so the presenter's getView and
        // getFragment return null from then on.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachFragment();
        }
        // mDisposable is unregistered only when RxBus reports that it has an observer.
        if (RxBus.getInstance().isObserver())
            RxBus.getInstance().unregister(mDisposable);
        super.onDestroy();

    }

    /**
     * Only affects the automatic load in onViewCreated, so it must be called before the view is
     * created.
     */
    public void setInitData(boolean isInit) {
        this.isInitData = isInit;
    }

    /**
     * Each field is filled once by the static initializer below and passed to AspectHelper by the
     * method it describes.
     */
    private static JoinPoint.StaticPart onCreateViewPoint = null;
    private static JoinPoint.StaticPart onDestroyViewPoint = null;
    // join points for the two prompt click listeners (anonymous classes $3 and $4)
    private static JoinPoint.StaticPart onClickIconPoint = null;
    private static JoinPoint.StaticPart onClickTextPoint = null;

    /**
     * 使用Aop切点材料 监听Fragment生命周期
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseDFragment.java", BaseDFragment.class);
        onCreateViewPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onCreateView", "com.quanoren.app.newui.base.BaseDFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 52);
        onDestroyViewPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onDestroyView", "com.quanoren.app.newui.base.BaseDFragment", "", "", "", "void"), 288);
        onClickIconPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.base.BaseDFragment$3", "android.view.View", "v", "", "void"), 144);
        onClickTextPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.quanoren.app.newui.base.BaseDFragment$4", "android.view.View", "v", "", "void"), 150);
    }

    static {
        // Runs at class load, before any instance can reach the methods that use these join
        // points.
        initJoinPoints();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        try {
            // Reports the view teardown to AspectHelper before super destroys the view.
            AspectHelper.aspectOf().onFragmentDestory(Factory.makeJP(onDestroyViewPoint, this, this));
            super.onDestroyView();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(...) so the
        // compiler treats that path as ending; the method never returns.
        throw (T) thrown;
    }
}
