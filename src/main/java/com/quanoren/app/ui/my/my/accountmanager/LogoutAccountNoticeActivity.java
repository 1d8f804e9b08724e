/*
 * Shows the account-cancellation agreement screen, where the user must select the agree text
 * before the confirm button leads on. tvAgree's selected state is the only record of consent.
 * loadData attaches a listener that toggles that state and swaps the confirm button's background
 * between gray and the rounded style. onViewClicked is wired up by
 * LogoutAccountNoticeActivity_ViewBinding; it reads the same state and either shows a prompt or
 * opens LogoutAccountHintActivity. Each click handler runs its body and then, in a finally block,
 * passes a join point for the call to AspectHelper, so the aspect also runs when the body throws.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.base.BaseActivityPresenter;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @注销账户--协议页面
 */

public class LogoutAccountNoticeActivity extends BaseActivity {
    // Join point handed to the click aspect after each onViewClicked
    private static final JoinPoint.StaticPart ON_VIEW_CLICKED_JOIN_POINT;

    static {
        // Built once, when the class loads, to describe the execution of onViewClicked; each click
        // then makes a cheap per-call join point from it.
        Factory factory = new Factory("LogoutAccountNoticeActivity.java", LogoutAccountNoticeActivity.class);
        ON_VIEW_CLICKED_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked",
                        "com.quanoren.app.ui.my.my.accountmanager.LogoutAccountNoticeActivity", "", "", "", "void"), 67);
    }

    /**
     * Set by LogoutAccountNoticeActivity_ViewBinding, which also attaches the click handler that
     * calls onViewClicked; unbind sets both fields back to null.
     */
    @BindView(R.id.tv_logout_account_sure)
    TextView tvLogoutAccountSure;
    @BindView(R.id.tv_agree)
    TextView tvAgree;

    /**
     * Launches this screen from the given activity with a plain Intent that carries no extras.
     */
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, LogoutAccountNoticeActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_logout_account_notice;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "注销账户");

    }

    @Override
    protected void loadData() {
        // Each tap flips tvAgree's selected state, and the confirm button's background follows it:
        // gray when unselected, the rounded style when selected.
        tvAgree.setOnClickListener(new View.OnClickListener() {
            // Join point handed to the click aspect after each onClick
            private final JoinPoint.StaticPart onClickJoinPoint = makeJoinPoint();

            // Runs once per listener instance during field initialisation, so the description is
            // built when loadData runs, not on every click.
            private JoinPoint.StaticPart makeJoinPoint() {
                Factory factory = new Factory("LogoutAccountNoticeActivity.java", getClass());
                return factory.makeSJP("method-execution",
                        factory.makeMethodSig("1", "onClick",
                                "com.quanoren.app.ui.my.my.accountmanager.LogoutAccountNoticeActivity$1",
                                "android.view.View", "view", "", "void"), 49);
            }

            @Override
            public void onClick(View view) {
                try {
                    // The join point is made before the body so that the finally block has it
                    // whichever branch runs.
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        if (tvAgree.isSelected()) {
                            tvAgree.setSelected(false);
                            tvLogoutAccountSure.setBackgroundResource(R.drawable.bg_btn_gray_corners);
                        } else {
                            tvAgree.setSelected(true);
                            tvLogoutAccountSure.setBackgroundResource(R.drawable.bg_btn_radius);
                        }
                    } finally {
                        // Runs after the toggle, and also when the toggle throws.
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    // Any Throwable, including one from arounds, is rethrown unchanged even though
                    // onClick declares no checked exceptions.
                    throw sneakyThrow(throwable);
                }
            }
        });
    }

    @Override
    public BaseActivityPresenter initPresenter() {
        // All logic lives in the click handlers, so no presenter is supplied.
        return null;
    }

    @OnClick(R.id.tv_logout_account_sure)
    public void onViewClicked() {
        try {
            JoinPoint point = Factory.makeJP(ON_VIEW_CLICKED_JOIN_POINT, this, this);
            try {
                // This is the consent gate. If tvAgree is not selected, a dialog asks the user to
                // read and accept the agreement and the flow stops here. Only a selected tvAgree
                // opens LogoutAccountHintActivity.
                if (!tvAgree.isSelected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("请您阅读并同意注销协议");
                    // The dialog can be closed only through its button, not by back or an outside
                    // tap.
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // Nothing finishes this activity, so it stays on the back stack beneath the
                    // hint screen.
                    LogoutAccountHintActivity.startActivity(this);
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause, because at
        // runtime the original object is thrown as is. The RuntimeException return type lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
