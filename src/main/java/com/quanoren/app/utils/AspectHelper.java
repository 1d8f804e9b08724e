/*
 * Records page-view starts and ends plus click events for an Android app through AspectJ advice
 * woven into shared base activity, fragment and listener methods. Each activity's onResume and
 * onPause hand the join point to a background task, which matches the running activity's simple
 * class name against a fixed list and passes a matching HHUtil.onRecordStart or onRecordEnd call a
 * page code, a group code and two labels. Click handlers are caught after they run, and their
 * arguments are read on a background thread. getViewName turns a view ID into package, type and
 * entry names through the application's Resources. Only MainActivity's onCreate triggers a
 * synchronous call, HHUtil.onStartAppRecord.
 */
package com.quanoren.app.utils;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import com.quanoren.app.UP72Application;
import com.quanoren.app.model.ViewBean;
import com.quanoren.app.newui.nzactivity.Act14DetailActivity;
import com.quanoren.app.newui.nzactivity.Act14OrderActivity;
import com.quanoren.app.newui.nzactivity.ActIntroduceActivity;
import com.quanoren.app.newui.nzactivity.OfOrderDetailActivity;
import com.quanoren.app.ui.MainActivity;
import com.quanoren.app.ui.home.commercial_ins.CommercialinsuranceActivity;
import com.quanoren.app.ui.home.commercial_ins.health.AnticancerDescraptionActivity;
import com.quanoren.app.ui.home.cooperation.CooperationActivity;
import com.quanoren.app.ui.home.insurance.CommodityActivity;
import com.quanoren.app.ui.home.insurance.CommodityProcessActivity;
import com.quanoren.app.ui.home.insurance.details.CommodityDetailsActivity;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderActivity;
import com.quanoren.app.ui.home.insurance.order.CommodityOrderLPLCActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceParticularsAcitivity;
import com.quanoren.app.ui.my.rebate_new.IncomeRecordActivity;
import com.quanoren.app.ui.my.rebate_new.InviteRecordActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHelpActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.my.rebate_new.RebateScanActivity;
import com.quanoren.app.ui.my.rebate_new.RebateTaskActivity;
import com.quanoren.app.ui.qts.GinneryCottonSellActivity;
import com.quanoren.app.ui.qts.GinneryManageActivity;
import com.quanoren.app.ui.shop.ShopBuyActivity;
import com.quanoren.app.ui.shop.ShopHomeActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Pointcuts are declared as empty private or public methods, and advice refers to them by name
 * inside annotation strings, so renaming a pointcut method means editing every advice string that
 * uses it.
 */
@Aspect
public class AspectHelper {
    private static final String TAG = "HHLog";
    /**
     * Created eagerly when the class loads, so aspectOf has an instance to return from its first
     * call on.
     */
    private static final AspectHelper INSTANCE = new AspectHelper();

    /** The aspect's one instance, as the woven call sites reach it. */
    public static AspectHelper aspectOf() {
        return INSTANCE;
    }

    /**
     * Marks methods with an annotation kept at runtime, so it can be read by reflection on a
     * method while the app runs; it cannot be placed on classes or fields.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Click {
    }

    /**
     * Same retention and target as Click: runtime-visible and for methods only.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface SingleClick {
    }

    /**
     * The two onCreate pointcuts cover base activities in two different packages, and
     * onActivityCreate joins them with ||, so activities from either hierarchy are seen.
     */
    @Pointcut("execution(* com.quanoren.app.newui.base.BaseActivity.onCreate(..))")
    private void methodBaseActivityN() {
    }

    @Pointcut("execution(* com.quanoren.app.base.BaseActivity.onCreate(..))")
    private void methodBaseActivity() {
    }

    /**
     * Despite the Start names, these two pointcuts select onResume, so a page start is recorded
     * each time an activity returns to the foreground, not only once per launch.
     */
    @Pointcut("execution(* com.quanoren.app.newui.base.BaseActivity.onResume(..))")
    private void methodBaseActivityNStart() {
    }

    @Pointcut("execution(* com.quanoren.app.base.BaseActivity.onResume(..))")
    private void methodBaseActivityStart() {
    }

    /**
     * The Stop pointcuts select onPause, the counterpart of the onResume pair, so every recorded
     * start on a resume has a matching end on a pause.
     */
    @Pointcut("execution(* com.quanoren.app.newui.base.BaseActivity.onPause(..))")
    private void methodBaseActivityNStop() {
    }

    @Pointcut("execution(* com.quanoren.app.base.BaseActivity.onPause(..))")
    private void methodBaseActivityStop() {
    }

    /**
     * Fragment pointcuts select onCreateView and onDestroyView in the two fragment base classes;
     * their advice methods have empty bodies.
     */
    @Pointcut("execution(* com.quanoren.app.base.BaseFragment.onCreateView(..))")
    private void methodBaseFragment() {
    }

    @Pointcut("execution(* com.quanoren.app.newui.base.BaseDFragment.onCreateView(..))")
    private void methodBaseFragmentN() {
    }

    @Pointcut("execution(* com.quanoren.app.base.BaseFragment.onDestroyView(..))")
    private void methodBaseFragmentDestroyView() {
    }

    @Pointcut("execution(* com.quanoren.app.newui.base.BaseDFragment.onDestroyView(..))")
    private void methodBaseFragmentNDestroyView() {
    }

    @Pointcut("execution(* com.quanoren.app.base.BaseFragment.setUserVisibleHint(..))")
    private void methodBaseFragmentHidden() {
    }

    @Pointcut("execution(* com.quanoren.app.base.LazyLoadFragment.setUserVisibleHint(..))")
    private void methodLazyLoadFragmentHidden() {
    }

    @Pointcut("execution(@butterknife.OnClick * *(..))")
    public void butterKnifeOnClick() {

    }

    /**
     * Matches any method whose name starts with "on" and ends with "ItemClick", in any type, such
     * as onItemClick or onChildItemClick.
     */
    @Pointcut("execution(* *.on*ItemClick(..)) ")
    public void onItemClick() {

    }

    /**
     * Matches on*Click methods of View's nested On*Listener interfaces, for example
     * View.OnClickListener.onClick and View.OnLongClickListener.onLongClick.
     */
    @Pointcut("execution(* android.view.View.On*Listener.on*Click(..)) ")
    public void onClick() {

    }

    // 定点捕获程序执行前的操作
    @Before("methodBaseActivityN() || methodBaseActivity() ")
    public void onActivityCreate(final JoinPoint point) throws Throwable {
        // getThis() is the running activity, so its simple name is that of the concrete subclass;
        // the check runs on the calling thread before onCreate's body, and again whenever
        // MainActivity is created anew.
        if (point.getThis().getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
            HHUtil.onStartAppRecord();
        }
    }

    ;

    @Before(" methodBaseActivityNStart() || methodBaseActivityStart()")
    public void onActivityStart(final JoinPoint joinPoint) throws Throwable {
        // The name lookup and recording run on a pool thread so onResume does not wait for them;
        // the join point is final so the Runnable can capture it. setThreadName gets the join
        // point's text, such as "execution(void ...BaseActivity.onResume())".
        ThreadPoolUtil.getInstance().setThreadName(joinPoint.toString()).doBackTask(new Runnable() {
            @Override
            public void run() {
                activityOnStartRecord(joinPoint);
            }
        });

    }

    @Before(" methodBaseActivityNStop() || methodBaseActivityStop()")
    public void onActivityStop(final JoinPoint joinPoint) throws Throwable {
        // Mirrors onActivityStart for onPause, handing the join point to the same background path,
        // which calls activityOnStopRecord instead.
        ThreadPoolUtil.getInstance().setThreadName(joinPoint.toString()).doBackTask(new Runnable() {
            @Override
            public void run() {
                activityOnStopRecord(joinPoint);
            }
        });

    }

    @Before("methodBaseFragment() || methodBaseFragmentN() ")
    public void onFragmentStart(final JoinPoint point) throws Throwable {
    }

    @Before(" methodBaseFragmentDestroyView() || methodBaseFragmentNDestroyView()")
    public void onFragmentDestory(final JoinPoint point) throws Throwable {
    }

    /**
     * 方法执行之后记录
     */
    @After("onClick() || onItemClick() || butterKnifeOnClick()")
    public void arounds(final JoinPoint joinPoint) {
        // 注意：需要异步
        ThreadPoolUtil.getInstance().setThreadName(joinPoint.toString()).doBackTask(new Runnable() {
            // Advice declared with @After runs once the click handler has finished, whether it
            // returned normally or threw, and the work it starts goes to the thread pool.
            @Override
            public void run() {
                long start = SystemClock.currentThreadTimeMillis();
                // Method execution join points carry a MethodSignature; the check keeps any other
                // signature kind out of the parameter handling.
                if (joinPoint.getSignature() instanceof MethodSignature) {
                    printParameterInfo(joinPoint);
                }
            }
        });
    }

    /**
     * Pairs each declared parameter name with its argument, appending "\nname=value" with the
     * value rendered by ObjToStringUtils; for onClick(View v) one entry "\nv=..." is built.
     */
    private static void printArgs(JoinPoint joinPoint) {
        String[] parameterNames = ((MethodSignature) joinPoint.getSignature()).getParameterNames();
        Object[] parameterValues = joinPoint.getArgs();
        StringBuilder parameterSb = new StringBuilder();
        // Indexing parameterNames by the argument index assumes the signature's name array is as
        // long as the argument array.
        for (int i = 0; i < parameterValues.length; i++) {
            parameterSb.append("\n").append(parameterNames[i])
                    .append("=").append(ObjToStringUtils
                    .toString(parameterValues[i]));

            // View arguments are also resolved to resource names, using the class and method
            // signature of the handler as context.
            if (parameterValues[i] instanceof View) {
                // 拿到当前注解的类名和方法名
                String tag = joinPoint.getSignature().toString();

                // The lookup goes by the view's ID only; a view without an ID yields an empty
                // ViewBean, as getViewName shows.
                ViewBean viewBeanName = getViewName(((View) parameterValues[i]).getId());
            }
        }
    }

    /**
     * Reads the argument values and the simple class name of the object whose handler ran.
     */
    private void printParameterInfo(JoinPoint point) {
        // 获取参数值
        Object[] paramValues = point.getArgs();

        // For a handler in an anonymous listener class, getSimpleName returns an empty string, so
        // this value can be "".
        String currentViewClass = point.getThis().getClass().getSimpleName();
    }

    /**
     * Builds a ViewBean from a view ID: the ID itself, then the resource package, type and entry
     * names when the ID can be resolved through the application's Resources.
     */
    static ViewBean getViewName(int id) {
        ViewBean vb = new ViewBean();
        // A view without an ID returns an empty bean, without even the ID set.
        if (id == View.NO_ID) {
            return vb;
        }
        vb.setViewId(id);
        // Resources come from the application singleton rather than from the view's own context,
        // so lookups use the app's resource table.
        Resources rs = UP72Application.getInstance().getResources();
        String pkgname = null;
        try {
            // IDs with the top bit set are negative ints and fail this test, as does any ID if
            // Resources is null; either way the bean keeps only its ID.
            if (id > 0 && rs != null) {
                // 资源ID的高8位为包标识
                switch (id & 0xff000000) {
                    // The high byte of a resource ID is its package ID; 0x7f is the app's own
                    // package, so 0x7f0a0012 & 0xff000000 gives 0x7f000000 and the name "app".
                    case 0x7f000000:
                        pkgname = "app";
                        break;
                    // Package ID 0x01 is the Android framework's resources, e.g. an ID like
                    // 0x01020002 gives "android".
                    case 0x01000000:
                        pkgname = "android";
                        break;
                    // Any other package ID asks Resources for the name; an ID it does not know,
                    // such as one from View.generateViewId, makes it throw NotFoundException.
                    default:
                        pkgname = rs.getResourcePackageName(id);
                        break;
                }
                // These lookups can also throw NotFoundException, which the catch below swallows.
                String typename = rs.getResourceTypeName(id);
                String entryname = rs.getResourceEntryName(id);
                // The setters run only after all three lookups succeed, so a failed lookup leaves
                // the bean with just its view ID, never a partial set of names.
                vb.setPakeName(pkgname);
                vb.setTypeName(typename);
                vb.setViewName(entryname);
            }
        } catch (Resources.NotFoundException ignored) {
        }

        // The bean is never null: at worst it holds nothing, or only the ID.
        return vb;
    }

    /**
     * Chooses at most one page to record from the running activity's simple class name; the first
     * matching branch wins and a class not listed records nothing.
     */
    void activityOnStartRecord(JoinPoint joinPoint) {
        long start = SystemClock.currentThreadTimeMillis();
        // Matching by simple name means a subclass of a listed activity, having its own name, does
        // not match, while a same-named class from another package would.
        if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityActivity.class.getSimpleName())) {
            // In every branch the first code begins with the second, e.g. "51" with "5", and the
            // last argument is the part of the fourth after its hyphen.
            HHUtil.onRecordStart("51", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-产品列表", "产品列表");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(ShopHomeActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("61", "6", joinPoint.getThis().getClass().getSimpleName(), "链花农资-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CooperationActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("71", "7", joinPoint.getThis().getClass().getSimpleName(), "我要入社-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommercialinsuranceActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("111", "11", joinPoint.getThis().getClass().getSimpleName(), "商业保险-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(AnticancerDescraptionActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("112", "11", joinPoint.getThis().getClass().getSimpleName(), "商业保险-抗癌保", "抗癌保");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(PriceParticularsAcitivity.class.getSimpleName())) {
            HHUtil.onRecordStart("113", "11", joinPoint.getThis().getClass().getSimpleName(), "商业保险-价格险", "价格险");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateHomeActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("121", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(ShopBuyActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("63", "6", joinPoint.getThis().getClass().getSimpleName(), "链花农资-提交订单", "提交订单");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityDetailsActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("52", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-产品详情", "产品详情");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityOrderActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("53", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-确认订单", "确认订单");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(GinneryManageActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("92", "9", joinPoint.getThis().getClass().getSimpleName(), "质量追溯-轧花厂管理", "轧花厂管理");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(GinneryCottonSellActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("91", "9", joinPoint.getThis().getClass().getSimpleName(), "质量追溯-棉花交售", "棉花交售");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(IncomeRecordActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("123", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-收支记录", "收支记录");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(InviteRecordActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("124", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-邀请记录", "邀请记录");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateTaskActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("125", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-返利任务", "返利任务");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateScanActivity.class.getSimpleName())) {
            // The fourth label here has no hyphen, so the last argument is an empty string.
            HHUtil.onRecordStart("3", "3", joinPoint.getThis().getClass().getSimpleName(), "扫一扫", "");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateHelpActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("126", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-反馈与帮助", "反馈与帮助");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(ActIntroduceActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("191", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动首页", "活动首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(Act14OrderActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("192", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动参与订单", "活动参与订单");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(Act14DetailActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("193", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动参与订单详情", "活动参与订单详情");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(OfOrderDetailActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("194", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动订单详情", "活动订单详情");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityOrderLPLCActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("54", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-理赔流程", "理赔流程");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityProcessActivity.class.getSimpleName())) {
            HHUtil.onRecordStart("55", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-投保流程", "投保流程");
        }
    }

    /**
     * Must list the same activities with the same codes and labels as activityOnStartRecord, so
     * each end call pairs with the start call made on resume; adding a page to one list means
     * adding it to the other.
     */
    void activityOnStopRecord(JoinPoint joinPoint) {
        long end = SystemClock.currentThreadTimeMillis();
        if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("51", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-产品列表", "产品列表");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(ShopHomeActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("61", "6", joinPoint.getThis().getClass().getSimpleName(), "链花农资-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CooperationActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("71", "7", joinPoint.getThis().getClass().getSimpleName(), "我要入社-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommercialinsuranceActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("111", "11", joinPoint.getThis().getClass().getSimpleName(), "商业保险-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(AnticancerDescraptionActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("112", "11", joinPoint.getThis().getClass().getSimpleName(), "商业保险-抗癌保", "抗癌保");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(PriceParticularsAcitivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("113", "11", joinPoint.getThis().getClass().getSimpleName(), "商业保险-价格险", "价格险");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateHomeActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("121", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-首页", "首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(ShopBuyActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("63", "6", joinPoint.getThis().getClass().getSimpleName(), "链花农资-提交订单", "提交订单");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityDetailsActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("52", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-产品详情", "产品详情");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityOrderActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("53", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-确认订单", "确认订单");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(GinneryManageActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("92", "9", joinPoint.getThis().getClass().getSimpleName(), "质量追溯-轧花厂管理", "轧花厂管理");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(GinneryCottonSellActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("91", "9", joinPoint.getThis().getClass().getSimpleName(), "质量追溯-棉花交售", "棉花交售");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(IncomeRecordActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("123", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-收支记录", "收支记录");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(InviteRecordActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("124", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-邀请记录", "邀请记录");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateTaskActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("125", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-返利任务", "返利任务");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateScanActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("3", "3", joinPoint.getThis().getClass().getSimpleName(), "扫一扫", "");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(RebateHelpActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("126", "12", joinPoint.getThis().getClass().getSimpleName(), "社员返利-反馈与帮助", "反馈与帮助");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(ActIntroduceActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("191", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动首页", "活动首页");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(Act14OrderActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("192", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动参与订单", "活动参与订单");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(Act14DetailActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("193", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动参与订单详情", "活动参与订单详情");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(OfOrderDetailActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("194", "19", joinPoint.getThis().getClass().getSimpleName(), "1元享400-活动订单详情", "活动订单详情");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityOrderLPLCActivity.class.getSimpleName())) {
            HHUtil.onRecordEnd("54", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-理赔流程", "理赔流程");
        } else if (joinPoint.getThis().getClass().getSimpleName().equals(CommodityProcessActivity.class.getSimpleName())) {
            // As in the start list, the last branch has no else, so unlisted activities pass
            // through without any end record.
            HHUtil.onRecordEnd("55", "5", joinPoint.getThis().getClass().getSimpleName(), "农业保险-投保流程", "投保流程");
        }
    }
}
