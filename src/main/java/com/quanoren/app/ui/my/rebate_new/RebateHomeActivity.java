/*
 * Rebate landing page that shows the user's rebate balance and links to the invite, income,
 * invitation record, task, scan, strategy and help screens. initData creates a RebateNewPresenter
 * and requests the balance with type 1. The presenter answers through loading and onSuccess, and
 * onSuccess stores the model in rebate and fills in the balance text. Most links first check
 * UserManager and open login for a logged-out user. A login event reloads the token and repeats
 * the balance request, so the balance appears without reopening the page.
 */
package com.quanoren.app.ui.my.rebate_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.RebateNumModel;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;

/**
 *
 * 返利首页
 *
 */

public class RebateHomeActivity extends BaseActivity implements View.OnClickListener, RebateNewContract.View {

    /**
     * Balance amount; hidden while logged out and shown again once a balance reply arrives.
     */
    private TextView tv_rabate_balance;//返利余额
    private TextView tv_invite_person;//邀请好友
    private TextView tv_income_record;//返利明细
    private TextView tv_invite_record;//邀请记录
    private TextView tv_rebate_task;//社员任务
    private TextView tv_scan;//邀请好友扫描
    private TextView tv_strategy_money;//赚钱攻略
    private TextView tv_help_backup;//反馈与帮助
    /**
     * Unit label next to the balance; while logged out it also serves as a login prompt that opens
     * the login screen when tapped.
     */
    private TextView tv_rabate_unit;

    /**
     * Last balance reply; it stays null until the first type-1 success, and the income record link
     * does nothing while it is null.
     */
    private RebateNumModel rebate;
    /**
     * Created in initData; onLoginEvent calls it, so it must exist before a login event is
     * handled.
     */
    private RebateNewPresenter presenter;

    public static void startActivity(Activity activity){
        Intent it = new Intent(activity, RebateHomeActivity.class);
        activity.startActivity(it);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_rebate_home;
    }

    @Override
    protected void initView() {

        initTitle(R.drawable.ic_back3, "社员返利", "返利规则");

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the layout extends under a transparent status bar; older releases
            // keep the default bar.
            Window window = getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        tv_rabate_balance = (TextView) findViewById(R.id.tv_rabate_balance);
        tv_invite_person = (TextView) findViewById(R.id.tv_invite_person);
        tv_income_record = (TextView) findViewById(R.id.tv_income_record);
        tv_invite_record = (TextView) findViewById(R.id.tv_invite_record);
        tv_rebate_task = (TextView) findViewById(R.id.tv_rebate_task);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        tv_strategy_money = (TextView) findViewById(R.id.tv_strategy_money);
        tv_help_backup = (TextView) findViewById(R.id.tv_help_backup);
        tv_rabate_unit = (TextView) findViewById(R.id.tv_rabate_unit);

        // Sets only the initial look; onSuccess later overrides it by making the balance visible
        // and setting the unit text.
        if (!UserManager.getInstance().isLogin()) {
            tv_rabate_balance.setVisibility(View.GONE);
            tv_rabate_unit.setText("登录后显示");
            tv_rabate_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginDefaultActivity.startActivity(RebateHomeActivity.this);
                }
            });
        }
        else{
            tv_rabate_balance.setVisibility(View.VISIBLE);
            tv_rabate_unit.setText("元");
        }
    }

    @Override
    protected void initListener() {
        // Uses views found in initView, which must run first. tv_rabate_unit gets its own listener
        // in initView, and only when the user is logged out.
        tv_invite_person.setOnClickListener(this);
        tv_income_record.setOnClickListener(this);
        tv_invite_record.setOnClickListener(this);
        tv_rebate_task.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        tv_strategy_money.setOnClickListener(this);
        tv_help_backup.setOnClickListener(this);
    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        // Logout events are ignored. On login the token is reloaded from the user model so the
        // request uses the new account, and type 1 sends the reply into the balance branch of
        // onSuccess.
        if (event.isLogin) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
            presenter.rebateNum(access_token,1);
        }
    }

    @Override
    protected void initData() {

        presenter = new RebateNewPresenter(this);
        // Sends whatever access_token holds at this point, whether or not the user is logged in;
        // type 1 marks the reply as the balance.
        presenter.rebateNum(access_token,1);
    }

    @Override
    protected void onClickTitleRight(View v) {
        super.onClickTitleRight(v);

        // The title's right-hand text opens the rebate rules page in the web view.
        WebViewActivity.startActivity(RebateHomeActivity.this,"http://agreement.app.example/agreement/rebateRules.html","返利规则");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tv_invite_person://邀请好友
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(RebateHomeActivity.this);
                    return;
                }
                InviteFriendActivity.startActivity(RebateHomeActivity.this);
                break;
            case R.id.tv_income_record://返利明细
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(RebateHomeActivity.this);
                    return;
                }
                if (rebate != null){
                    // Passes the total count from the loaded balance model, so the tap is ignored
                    // until that reply has arrived.
                    IncomeRecordActivity.startActivity(RebateHomeActivity.this,rebate.getSumCount());
                }
                break;
            case R.id.tv_invite_record://邀请记录
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(RebateHomeActivity.this);
                    return;
                }
                InviteRecordActivity.startActivity(RebateHomeActivity.this);
                break;
            case R.id.tv_rebate_task://社员任务
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(RebateHomeActivity.this);
                    return;
                }
                RebateTaskActivity.startActivity(RebateHomeActivity.this);
                break;
            case R.id.tv_scan://扫一扫
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(RebateHomeActivity.this);
                    return;
                }
                RebateScanActivity.startActivity(RebateHomeActivity.this);
                break;
            case R.id.tv_strategy_money://赚钱攻略
                // The strategy and help pages are public, so these two cases skip the login check.
                WebViewActivity.startActivity(RebateHomeActivity.this,"http://agreement.app.example/agreement/moneyStrategy.html","赚钱攻略");
                break;
            case R.id.tv_help_backup://反馈与帮助
                RebateHelpActivity.startActivity(RebateHomeActivity.this);
                break;
        }
    }

    @Override
    public void loading(boolean isLoading) {
        // Maps the presenter's loading flag onto the base activity's loading dialog.
        if (isLoading) showLoading();
        else cancelLoading();
    }

    @Override
    public void onSuccess(Object object, int type) {
        // Only type 1 is handled, and replies with any other type are ignored. For example,
        // rebateNum(token, 1) succeeds, the model is cast, and its surplus is shown with the unit
        // text.
        if (type == 1){
            rebate = (RebateNumModel) object;
            tv_rabate_balance.setText(rebate.getSurplus());
            tv_rabate_balance.setVisibility(View.VISIBLE);
            tv_rabate_unit.setText("元");
        }
    }

    @Override
    public void onError(@NonNull String error) {

    }

}
