/*
 * Hosts two tabs, demand management and demand orders, in one container and switches between them
 * by hiding the current fragment and then showing or adding the other. The fragments live in a
 * SparseArray keyed by Type. initData first looks them up by tag, so fragments the FragmentManager
 * restored are reused instead of duplicated, and showFragment adds them under that same
 * String.valueOf(type) tag. The shown tab is kept in mType, chosen from the KEY_TYPE launch extra,
 * saved in onSaveInstanceState and reapplied in onRestoreInstanceState. Tab taps go through
 * onClick, which also reports each click to AspectHelper.
 */
package com.quanoren.app.ui.home.farm_machinery;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.ui.home.farm_machinery.fragment.DemandManagerFragment;
import com.quanoren.app.ui.home.farm_machinery.fragment.DemandOrderFragment;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能描述: 农机服务
 */
public class FramMachineryMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds one fragment per Type value; it stays null until initData runs, and showFragment does
     * nothing while it is null.
     */
    private SparseArray<Fragment> sparseArray;
    private TextView tvManager, tvOrder;
    private @IdRes
    int contentId;
    /**
     * Intent extra key: 1 opens the management tab and 2 the order tab, matching Type.MANAGER and
     * Type.ORDER; any other value falls back to management.
     */
    public static final String KEY_TYPE = "KEY_TYPE_FRAM";

    // Join point of onClick, handed to AspectHelper after each click
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("FramMachineryMainActivity.java", FramMachineryMainActivity.class);
        // Builds the static join-point description once per class, so each click only has to
        // create the dynamic JoinPoint.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.farm_machinery.FramMachineryMainActivity", "android.view.View",
                        "v", "", "void"), 69);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fram_machinery_main;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "农机服务");
        contentId = R.id.fl_fram_machinery_main_content;
        tvManager = findViewById(R.id.tv_demand_manage);
        tvOrder = findViewById(R.id.tv_demand_order);
    }

    @Override
    protected void initListener() {
        tvManager.setOnClickListener(this);
        tvOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.tv_demand_manage:
                        showFragment(Type.MANAGER);
                        break;
                    case R.id.tv_demand_order:
                        showFragment(Type.ORDER);
                        break;
                }
            } finally {
                // The finally block makes AspectHelper see the click even when showFragment
                // throws; rethrow then passes the Throwable on unchanged.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void initData() {
        if (this.sparseArray == null) {
            sparseArray = new SparseArray<>();
            // The tags are "1" and "2", the same strings showFragment uses when adding, so a
            // fragment the FragmentManager already restored is picked up here.
            Fragment manager = getSupportFragmentManager().findFragmentByTag(String.valueOf(Type.MANAGER));
            Fragment order = getSupportFragmentManager().findFragmentByTag(String.valueOf(Type.ORDER));
            sparseArray.put(Type.MANAGER, manager != null ? manager : DemandManagerFragment.getInstance());
            sparseArray.put(Type.ORDER, order != null ? order : new DemandOrderFragment());
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(KEY_TYPE)) {
                switch (getIntent().getExtras().getInt(KEY_TYPE)){
                    case 1:
                        showFragment(Type.MANAGER);
                        break;
                    case 2:
                        showFragment(Type.ORDER);
                        break;
                    default:
                        showFragment(Type.MANAGER);
                        break;
                }
            }else {
                showFragment(Type.MANAGER);
            }
        }else {
            showFragment(Type.MANAGER);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves 1 or 2 for the shown tab, or 0 if no tab has been shown yet.
        outState.putInt("fragment", mType);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            int fragment = savedInstanceState.getInt("fragment");
            // A saved 0, or any value other than 1 or 2, matches no case and leaves the current
            // tab as it is.
            switch (fragment) {
                case 1:
                    showFragment(Type.MANAGER);
                    break;
                case 2:
                    showFragment(Type.ORDER);
                    break;
            }
        } else {
            showFragment(Type.MANAGER);
        }
    }

    /**
     * Starts at 0, which is neither Type value, so the first showFragment call is never skipped by
     * the equality check.
     */
    private @Type
    int mType;

    private void showFragment(@Type int type) {
        // Returning early when the tab is already shown avoids an empty transaction and keeps the
        // visible fragment in place.
        if (this.sparseArray == null || mType == type) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // On the first call mType is 0 and has no entry, so nothing is hidden.
        if (this.sparseArray.get(mType) != null) {
            transaction.hide(this.sparseArray.get(mType));
        }
        mType = type;
        Fragment fragment = this.sparseArray.get(type);
        if (fragment != null) {
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                // Adding with the type as tag is what lets initData find this fragment again after
                // the activity is recreated.
                transaction.add(contentId, fragment, String.valueOf(type));
            }
        }
        // Unlike commit, commitAllowingStateLoss does not throw when it runs after
        // onSaveInstanceState; the cost is that such a change can be lost on restore.
        transaction.commitAllowingStateLoss();
        // Both selections are cleared first, so exactly one tab label ends up selected.
        tvManager.setSelected(false);
        tvOrder.setSelected(false);
        switch (mType) {
            case Type.MANAGER:
                tvManager.setSelected(true);
                break;
            case Type.ORDER:
                tvOrder.setSelected(true);
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @IntDef({Type.MANAGER, Type.ORDER})
    private @interface Type {
        int MANAGER = 0x001;
        int ORDER = 0X002;
    }
}
