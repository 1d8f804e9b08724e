/*
 * Reports onCreate, onResume and onPause to AspectHelper before the superclass code runs. It also
 * builds each screen in a fixed onCreate order. The loading dialog, its animated image and
 * pendingDismiss are shared by showLoading, cancelLoading and onDestroy: cancelLoading schedules
 * the close, showLoading withdraws that schedule, and onDestroy closes and drops the dialog at
 * once. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.quanoren.app.newui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quanoren.app.R;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.utils.AspectHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Base of the newui screens (a hierarchy apart from base.BaseActivity): sets the layout, binds
 * the views, attaches the presenter, then runs init and loadData.
 */
public abstract class BaseActivity<P extends BaseActivityPresenter> extends RxAppCompatActivity {

    /**
     * Built once in the static block and passed, with this activity as target, to AspectHelper on
     * each matching call. Each one names its method, the owning class and the parameters.
     */
    private static final JoinPoint.StaticPart ON_CREATE_PART;
    private static final JoinPoint.StaticPart ON_RESUME_PART;
    private static final JoinPoint.StaticPart ON_PAUSE_PART;

    static {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        ON_CREATE_PART = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate",
                "com.quanoren.app.newui.base.BaseActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 0);
        ON_RESUME_PART = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onResume",
                "com.quanoren.app.newui.base.BaseActivity", "", "", "", "void"), 0);
        ON_PAUSE_PART = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onPause",
                "com.quanoren.app.newui.base.BaseActivity", "", "", "", "void"), 0);
    }

    /**
     * Set from initPresenter in onCreate. It may be null, which both onCreate and onDestroy check.
     */
    public P mPresenter;
    protected Context mContext;
    /**
     * Stays empty unless the user is logged in when onCreate runs. It is read only once, so a
     * later login is not picked up until the activity is created again.
     */
    protected String access_token = "";
    private Unbinder unbinder;
    private Dialog mDialog;
    /**
     * The dismiss runnable last posted by cancelLoading, kept so that showLoading can remove it
     * before it fires.
     */
    private Runnable pendingDismiss;
    private ImageView ivLoading;
    private Toast toast;

    /**
     * Used by setContentView before ButterKnife.bind, so this layout must contain every view the
     * subclass binds.
     */
    protected abstract int getLayoutResId();

    /**
     * Runs after views are bound, the presenter is attached and access_token is read, so it can
     * rely on all three.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * Called right after init, in the same onCreate pass.
     */
    protected abstract void loadData();

    /**
     * May return null; the activity then runs with no presenter.
     */
    public abstract P initPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Runs before super.onCreate. Any Throwable it raises is rethrown unchanged through
            // sneakyThrow, and creation stops there.
            AspectHelper.aspectOf().onActivityCreate(Factory.makeJP(ON_CREATE_PART, this, this, savedInstanceState));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutResId());
        // Needs the content view set on the line before, otherwise the views to bind are not in
        // the hierarchy yet.
        unbinder = ButterKnife.bind(this);
        mPresenter = initPresenter();
        if (mPresenter != null) {
            // Both attach calls receive this activity. initModel runs after them so it can use
            // either reference.
            mPresenter.attachView(this);
            mPresenter.attachActivity(this);
            mPresenter.initModel();
        }
        if (UserManager.getInstance().isLogin()) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
        }
        init(savedInstanceState);
        loadData();
    }

    @Override
    protected void onResume() {
        try {
            // The start hook fires on every resume, including a return from another screen, before
            // super.onResume.
            AspectHelper.aspectOf().onActivityStart(Factory.makeJP(ON_RESUME_PART, this, this));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        try {
            // The stop hook fires on pause, before super.onPause.
            AspectHelper.aspectOf().onActivityStop(Factory.makeJP(ON_PAUSE_PART, this, this));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        super.onPause();
    }

    /**
     * Title bar: left image (0 hides it; a click goes to onClickTitleLeft) and centre text.
     */
    protected void initTitle(int resLeft, String strContent) {
        ImageView ivLeft = (ImageView) findViewById(R.id.iv_title_left);
        TextView tvContent = (TextView) findViewById(R.id.tv_title_content);
        // The null checks let a layout without these title views call this method safely.
        if (ivLeft != null) {
            // A resLeft of 0 hides the image, but the click listener is still set on it.
            ivLeft.setVisibility(resLeft == 0 ? View.GONE : View.VISIBLE);
            ivLeft.setImageResource(resLeft);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTitleLeft(v);
                }
            });
        }
        if (tvContent != null) {
            tvContent.setText(strContent);
        }
    }

    /**
     * By default this closes the screen; override it to change what the left title image does.
     */
    protected void onClickTitleLeft(View view) {
        finish();
    }

    public void showLoading() {
        // Example: cancelLoading at 0 ms, then showLoading at 200 ms. Removing the posted runnable
        // stops the dismiss due at 500 ms from closing the dialog that was just shown again.
        if (ivLoading != null && pendingDismiss != null) {
            ivLoading.removeCallbacks(pendingDismiss);
            pendingDismiss = null;
        }
        // Built on first use and then reused; ivLoading is first assigned here.
        if (mDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_loading, null, false);
            ((TextView) view.findViewById(R.id.tvContent)).setText(R.string.loading);
            ivLoading = (ImageView) view.findViewById(R.id.ivLoading);
            mDialog = new Dialog(this, R.style.dialog_transparent);
            // Not cancelable, so Back and outside taps do not close it; only the dismiss runnable
            // and onDestroy do.
            mDialog.setCancelable(false);
            mDialog.setContentView(view);
        }
        // Starts the animation only when the dialog is not already up, so repeated calls do not
        // restart it.
        if (!mDialog.isShowing()) {
            ((AnimationDrawable) ivLoading.getDrawable()).start();
            mDialog.show();
        }
    }

    /**
     * Dismisses the loading dialog 500 ms later, like the other base classes.
     */
    public void cancelLoading() {
        // Before the first showLoading, ivLoading is null and this call does nothing.
        if (ivLoading != null) {
            // Each call posts a new runnable, and only the latest one is kept in pendingDismiss.
            ivLoading.postDelayed(pendingDismiss = new Runnable() {
                @Override
                public void run() {
                    // mDialog is checked because onDestroy may already have dismissed it and
                    // cleared it to null before the 500 ms pass.
                    if (mDialog != null && mDialog.isShowing()) {
                        ((AnimationDrawable) ivLoading.getDrawable()).stop();
                        mDialog.dismiss();
                    }
                }
            }, 500);
        }
    }

    public void showToast(String msg) {
        // "LOGOFF_VALUE" is never shown, as in the other base classes.
        if ("LOGOFF_VALUE".equals(msg)) return;
        // Cancels the previous toast, so a new message replaces it at once instead of queuing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showSnackBar(String message) {
        // Anchored to the window's content root, so it works with whatever layout the subclass
        // set.
        Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses at once instead of after the delay. Setting mDialog to null turns any dismiss
        // runnable still pending into a no-op.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter.detachActivity();
        }
        // Releases the bindings made in onCreate, after the presenter has been detached.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Throws the given Throwable as it is, checked or not, with no throws clause: T is inferred as
     * an unchecked type at the call and the cast is erased. The RuntimeException return type lets
     * a caller write throw, so the compiler sees that branch end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
