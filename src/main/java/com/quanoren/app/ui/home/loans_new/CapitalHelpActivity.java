/*
 * Hosts two tabs, a loan list and an order list, as fragments kept in a SparseArray and swapped by
 * hiding and showing them in one container. The starting tab comes from the LOANS_TYPE preference,
 * read in initData and again in onResume. Another screen can therefore write 2 before opening this
 * one to land on the order list. Tapping the order tab requires a login, and the title's right
 * button opens the separate order screen.
 */
package com.quanoren.app.ui.home.loans_new;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.ui.home.loans_new.fragment.LoandFragment;
import com.quanoren.app.ui.home.loans_new.fragment.LoandOrderFragment;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.utils.SPUtils;
import com.quanoren.library.utils.Log;

public class CapitalHelpActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 定义注解
     */
    private @interface Type {
        /**
         * These tab keys serve both as SparseArray keys and as the stored LOANS_TYPE values.
         */
        int MANAGER = 1;
        int ORDER = 2;
    }

    /**
     * Container for the tab fragments; initView must set it before showFragment first adds a
     * fragment.
     */
    @IdRes
    private int contentId;//fragment 显示的地址
    private SparseArray<Fragment> sparseArray;
    public static final String KEY_TYPE="KEY_TYPE_FRAM";
    /**
     * Starts at 0, which matches neither key, so the first showFragment call always runs and finds
     * nothing to hide.
     */
    @Type
    private int mType;//fragment 显示 区别

    private TextView tvOrder,tvManager;

    @Override
    protected int getContentView() {
        return R.layout.activity_capital_help;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "示例金融", "我的贷款");
        contentId = R.id.fl_loand_main_content;

        tvManager = (TextView) findViewById(R.id.tv_loand_manage);
        tvOrder = (TextView) findViewById(R.id.tv_loand_order);

    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);
        /*我的贷款*/
        CapitalHelpOrderActivity.startActivity(this);
    }

    @Override
    protected void initListener() {
        tvManager.setOnClickListener(this);
        tvOrder.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // Fragments are created once per activity instance, even if initData runs again.
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
            sparseArray.put(Type.MANAGER, LoandFragment.getInstance());
            sparseArray.put(Type.ORDER, LoandOrderFragment.getInstance());

        }
        //展示 fragment
        int i = SPUtils.getInstance().getInt("LOANS_TYPE", 1);
        // Any stored value other than 2 falls back to the loan list; for example, 0 or 3 both show
        // MANAGER.
        switch (i){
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
    }




    @Override
    public void onResume() {
        super.onResume();
        int i = SPUtils.getInstance().getInt("LOANS_TYPE", 1);
        Log.D("------------------------------"+i);
        // Reading again here picks up a value another screen wrote while this one was stopped.
        switch (i){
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
    }

    @Override
    protected void onStart() {
        super.onStart();

        int i = SPUtils.getInstance().getInt("LOANS_TYPE", 1);
        // This only logs the stored value; tab selection happens in initData and onResume.
        Log.D("onStart"+i);
    }

    @Override
    protected void onDestroy() {
        // Sets the stored tab back to 1 when this screen is closed.
        SPUtils.getInstance().setInt("LOANS_TYPE",1);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_loand_manage:
                showFragment(Type.MANAGER);
                break;
            case R.id.tv_loand_order:
                // Without a login the tab stays unchanged and the login screen opens instead.
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    showFragment(Type.ORDER);
                }
                break;
        }
    }

    /**
     * Does nothing when the requested tab is already showing, so repeated onResume calls do not
     * rebuild the transaction.
     */
    private void showFragment(@Type int type) {
        /*隐藏上一个 fragment, 显示当前的 fragment*/
        if (null != sparseArray && mType != type) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            /*隐藏上一个 fragment*/
            if (null != sparseArray.get(mType)) {
                beginTransaction.hide(sparseArray.get(mType));

            }
            /*显示当前的 fragment*/
            mType = type;
            Fragment fragment = sparseArray.get(type);
            if (null != fragment) {
                // A fragment is added to the container on first use and only shown afterwards, so
                // a hidden fragment stays alive with its state.
                if (fragment.isAdded()) {
                    beginTransaction.show(fragment);
                } else {
                    beginTransaction.add(contentId, fragment);
                }
            }
            // This commits even after the activity has saved its state, accepting that such a
            // change may be lost on restore.
            beginTransaction.commitAllowingStateLoss();
            tvManager.setSelected(false);
            tvOrder.setSelected(false);
            switch (mType) {
                case 1:
                    tvManager.setSelected(true);
                    break;
                case 2:
                    tvOrder.setSelected(true);
                    break;
            }

        }
    }
}
