/*
 * Shows a menu of app features and turns each tap into navigation to another screen. initView
 * makes the activity itself the click listener for sixteen views. onClick switches on the tapped
 * view's id and then does one of three things: starts a screen directly, routes through
 * RouteManager, or posts a news event and closes. Five entries first check the login state and
 * send a logged-out user to the login screen instead. Every click, matched or not, is then passed
 * to AspectHelper as a join point built from the static part prepared when the class loads.
 */
package com.quanoren.app.ui.my.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.my.statement.special.SpecialMainActivity;
import com.quanoren.app.ui.news.MyCollectActivity;
import com.quanoren.app.utils.AspectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class MyAllMenyActivity extends BaseActivity implements View.OnClickListener {
    // Static join point describing onClick, handed to the aspect after each click
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        // Runs once when the class loads, so onClickJoinPoint is already set before the first
        // onClick passes it to Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyAllMenyActivity.java", MyAllMenyActivity.class);
        // Describes onClick as a method with modifier value 1 (public in
        // java.lang.reflect.Modifier) that takes one View named view and returns void; the
        // trailing number is passed through as given.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.MyAllMenyActivity",
                "android.view.View", "view", "", "void"), 69);
    }

    public static void startActivity(Activity activity) {
        // Carries no extras, so this screen needs nothing from its caller beyond the launching
        // Activity.
        Intent it = new Intent(activity, MyAllMenyActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_all_menu;
    }

    @Override
    protected void initView() {
        // Sets the back icon and header title for this screen.
        initTitle(R.drawable.ic_back1, "全部功能");
        // Each id registered here needs a matching case in onClick; an id with no case still
        // reaches the aspect but opens nothing.
        findViewById(R.id.tv_rushe).setOnClickListener(this);
        findViewById(R.id.tv_wodexinyong).setOnClickListener(this);
        findViewById(R.id.tv_zijin).setOnClickListener(this);
        findViewById(R.id.tv_ins_price).setOnClickListener(this);
        findViewById(R.id.tv_ins_zhong).setOnClickListener(this);
        findViewById(R.id.tv_ins_xinyong).setOnClickListener(this);
        findViewById(R.id.tv_nongzi).setOnClickListener(this);
        findViewById(R.id.tv_fanli).setOnClickListener(this);
        findViewById(R.id.tv_news).setOnClickListener(this);
        findViewById(R.id.tv_qation).setOnClickListener(this);
        findViewById(R.id.tv_mianhua).setOnClickListener(this);
        findViewById(R.id.tv_order).setOnClickListener(this);
        findViewById(R.id.tv_wodebaoxian).setOnClickListener(this);
        findViewById(R.id.tv_zhangben).setOnClickListener(this);
        findViewById(R.id.tv_wodeshoucang).setOnClickListener(this);
        findViewById(R.id.tv_baobiaofenxi).setOnClickListener(this);

    }

    /**
     * Left empty because all click wiring is done in initView.
     */
    @Override
    protected void initListener() {

    }

    /**
     * Left empty; the menu is static layout with no data to load.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        try {
            // Built before the switch so the finally block can hand it to the aspect even when a
            // navigation call throws.
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.tv_rushe:
                        RouteManager.getInstance().toCooperation(this);
                        break;
                    case R.id.tv_wodexinyong:
                        // A logged-out user gets the login screen instead of the target; the same
                        // check guards the order, insurance, account-book and collection entries.
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                        } else {
                            RouteManager.getInstance().toWebApp(this, "xinyong");
                        }
                        break;
                    case R.id.tv_zijin:
                        RouteManager.getInstance().toCapitalHelpActivity(this);
                        break;
                    case R.id.tv_ins_price:
                        RouteManager.getInstance().toPriceInsDetail(this);
                        break;
                    case R.id.tv_ins_zhong:
                        RouteManager.getInstance().toInsuranceCommodityActivity(this);
                        break;
                    case R.id.tv_ins_xinyong:
                        // Same RouteManager method as tv_ins_zhong, but with the extra argument 1.
                        RouteManager.getInstance().toInsuranceCommodityActivity(this, 1);
                        break;
                    case R.id.tv_nongzi:
                        RouteManager.getInstance().toSnapupActivity(this);
                        break;
                    case R.id.tv_fanli:
                        RebateHomeActivity.startActivity(this);
                        break;
                    case R.id.tv_news:
                        // 发送点击新闻广播
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_NEWS, null, ""));
                        // Unlike the other entries, this one starts nothing itself; it posts the
                        // event and closes this screen.
                        finish();
                        break;
                    case R.id.tv_qation:
                        RouteManager.getInstance().toPriceInsQuoDetail(this);
                        break;
                    case R.id.tv_mianhua:
                        RouteManager.getInstance().toWebApp(this, "mianhua");
                        break;
                    case R.id.tv_order:
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                        } else {
                            RouteManager.getInstance().toMyOrderActivity(this);
                        }
                        break;
                    case R.id.tv_wodebaoxian:
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                        } else {
                            RouteManager.getInstance().toMyInsuranceActivity(this);
                        }
                        break;
                    case R.id.tv_zhangben:
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                        } else {
                            RouteManager.getInstance().toAccountBookActivity(this);
                        }
                        break;
                    case R.id.tv_wodeshoucang:
                        if (!UserManager.getInstance().isLogin()) {
                            LoginDefaultActivity.startActivity(this);
                        } else {
                            MyCollectActivity.startActivity(this);
                        }
                        break;
                    case R.id.tv_baobiaofenxi:
                        SpecialMainActivity.startActivity(this);
                        break;
                }
            } finally {
                // Runs after every click, including ids with no case; if arounds throws, its
                // throwable replaces any throwable from the switch.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Checked and unchecked throwables are passed on unchanged through rethrow; the throw
            // keyword only lets the method end cleanly, since rethrow never returns.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // as is, without being wrapped.
        throw (T) thrown;
    }
}
