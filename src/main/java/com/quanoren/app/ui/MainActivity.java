/*
 * Hosts the app's four bottom tabs (home, message, order, my) and drives start-up for the
 * signed-in user. initData builds the tab fragments once, picks the first tab from the intent and
 * wires the presenters. A successful profile load from PersonDetailPresenter fans out into
 * requests that fill the current user's CottonPlantModel and may pop up notice dialogs. EventBus
 * click, login and logoff events switch tabs and refresh that state. A version check can download
 * a newer package, check that its signature matches the installed app, and then hand it to the
 * installer.
 */
package com.quanoren.app.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.event.LogoffEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.AgreementModel;
import com.quanoren.app.model.AuthBodyModel;
import com.quanoren.app.model.BankFarmerDetail;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.FuZhuRemindModel;
import com.quanoren.app.model.InviteModel;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.model.PlantingInfoGradeInfo;
import com.quanoren.app.model.ShareAppModel;
import com.quanoren.app.model.StoreInfoModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.model.VersionModel;
import com.quanoren.app.model.WXOpenDataModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.CooperationContract;
import com.quanoren.app.ui.home.cooperation.CooperationPresenter;
import com.quanoren.app.ui.home.home.HomeTwoFragment;
import com.quanoren.app.ui.home.insurance.insprice.AgreementDialog;
import com.quanoren.app.ui.home.insurance.insprice.CommodityPriceService;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.message.MessageFragment;
import com.quanoren.app.ui.my.PersonDetailContract;
import com.quanoren.app.ui.my.PersonDetailPresenter;
import com.quanoren.app.ui.my.my.myUpdataTwo.MyTwoFragment;
import com.quanoren.app.ui.my.myloans.CommercilAuthDialog;
import com.quanoren.app.ui.my.rebate_new.RebateNewService;
import com.quanoren.app.ui.order.OrderFragment;
import com.quanoren.app.ui.shop.BankFarmerInfoDialog;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.utils.AMapLocationUtil;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.PermissionUtils;
import com.quanoren.library.utils.PrefsUtils;
import com.quanoren.library.utils.StringUtils;
import com.quanoren.library.utils.SystemUtils;
import com.quanoren.library_updataapp.InstallUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity implements View.OnClickListener, PersonDetailContract.View, OnPaymentListener {
    /**
     * Limits tab values to 1–4; the same numbers are the keys in sparseArray, the value saved in
     * onSaveInstanceState and the KEY_TYPE values read from the launching intent.
     */
    @IntDef({Type.HOME, Type.MESSAGE, Type.ORDER, Type.MY})
    public @interface Type {
        int HOME = 1;
        int MESSAGE = 2;
        int ORDER = 3;
        int MY = 4;
    }

    /**
     * Intent extra key whose int value (1–4, anything else falls back to home) selects the tab
     * opened by initData.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Time in milliseconds of the last back press on the home tab; onBackPressed compares it
     * against a 1500 ms window.
     */
    private long lastChickTime = 0;
    private TextView tvHome, tvMessage, tvOrder, tvNews, tvMy;
    private RelativeLayout rlHome, rlMessage, rlOrder, rlMy;
    private ImageView ivHome, ivMessage, ivOrder, ivMy;
    /**
     * Container view id that every tab fragment is added into; set in initView before any
     * showFragment call.
     */
    private @IdRes
    int contentId;
    /**
     * Tab fragments keyed by Type; created once in initData and reused across onNewIntent, so each
     * fragment instance lives for the activity's lifetime.
     */
    private SparseArray<Fragment> sparseArray;
    /**
     * Read only by the cooperative presenter's type 2 result to pick which dialog to show; 1 and 2
     * each select a dialog, other values show none.
     */
    private int cooperationType = 0;
    /**
     * Cooperative name stored from a type 1 result and placed into the type 2 dialog text.
     */
    private String cooperationName;
    private CooperationContract cooPresenter;

    /**
     * Token delivered by a GET_ACCESS_TOKEN_SUCCESS event; separate from the inherited
     * access_token field that onLoginEvent sets. It is used for the profile request, binding, the
     * rebate login, and the not-logged-in branch of onPersonDetailSuccess.
     */
    private String accessToken = "";
    /**
     * Currently shown tab; starts at 0, which matches no Type value, so the first showFragment
     * call always goes past the same-tab check.
     */
    private @Type
    int mType;
    private ImageView ivRedNumber;
    private PersonDetailPresenter personDetailPresenter;
    /**
     * Gate for requestUnreadCount: set by login and by notification and message events, and
     * cleared on logout.
     */
    private boolean isUnreadCount = false;
    /**
     * Keeps onLogoffEvent from stacking a second dialog while one is still on screen; cleared when
     * the dialog is dismissed.
     */
    private boolean isLogoffDialog = false;
    private boolean isRefresh;
    private HomeTwoFragment homeTwoFragment;
    OrderFragment orderFragment;
    /**
     * Last unread count from onCountSuccess; handed to the my-tab fragment as its "count"
     * argument, but only when that fragment is first added.
     */
    private int mCount;

    /**
     * Refreshes the order tab after a payment; relies on orderFragment having been created in
     * initData.
     */
    @Override
    public void onPaymentSuccess() {
        orderFragment.refreshFragment();
    }

    @Override
    public void onPaymentFail() {

    }

    /**
     * setIntent must come before initData, because initData reads the tab choice from getIntent().
     * Re-running initData creates new presenters and re-runs the start-up checks but keeps the
     * existing fragments, since sparseArray is already set.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * Saves the visible tab so onRestoreInstanceState can bring it back after the process is
     * recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("fragment", mType);
        }
    }

    /**
     * Maps the saved 1–4 back to a tab, with home for anything else. If that tab is already
     * current, showFragment returns without a transaction.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            switch (savedInstanceState.getInt("fragment")) {
                case 1:
                    showFragment(Type.HOME, false, 0);
                    break;
                case 2:
                    showFragment(Type.MESSAGE, false, 0);
                    break;
                case 3:
                    showFragment(Type.ORDER, false, 0);
                    break;
                case 4:
                    showFragment(Type.MY, false, 0);
                    break;
                default:
                    showFragment(Type.HOME, false, 0);
                    break;
            }
        } else {
            showFragment(Type.HOME, false, 0);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.main_act;
    }

    /**
     * Registers this activity with AppManager, which the forced-update cancel path later uses to
     * exit the app. It then caches the tab views that showFragment toggles.
     */
    @Override
    protected void initView() {
        AppManager.getAppManager().addActivity(this);
        contentId = R.id.layContent;
        tvHome = findViewById(R.id.tvHome);
        tvMessage = findViewById(R.id.tvMessage);
        tvOrder = findViewById(R.id.tvOrder);
        tvNews = findViewById(R.id.tvNews);
        tvMy = findViewById(R.id.tvMy);
        ivRedNumber = findViewById(R.id.iv_RedNumber);
        rlHome = findViewById(R.id.rl_home_home);
        rlMessage = findViewById(R.id.rl_home_message);
        rlOrder = findViewById(R.id.rl_home_order);
        rlMy = findViewById(R.id.rl_home_my);
        ivHome = findViewById(R.id.iv_home_two_home);
        ivMessage = findViewById(R.id.iv_home_two_message);
        ivOrder = findViewById(R.id.iv_home_two_order);
        ivMy = findViewById(R.id.iv_home_two_my);

        TextView debug = findViewById(R.id.tvDebug);
        debug.setVisibility(View.GONE);
    }

    /**
     * Requests agreement data for the logged-in user and shows AgreementDialog whenever the
     * response is non-null. It runs on every onResume and on every tab click, so a dialog can
     * appear each time.
     */
    private void getAgreement() {
        if (UserManager.getInstance().getUserModel() != null) {
            String access_token = UserManager.getInstance().getUserModel().getAccess_token();
            Task.createNew(CommodityPriceService.class).getAgreen(access_token).enqueue(new Callback<AgreementModel>() {
                @Override
                public void onSuccess(@Nullable AgreementModel mode) {
                    if (mode != null) {
                        // The dialog is shown before its data is set, so setAgreenMentData fills a
                        // dialog that is already visible.
                        AgreementDialog dialog = new AgreementDialog(MainActivity.this, R.style.bottom_dialog);
                        dialog.show();
                        dialog.setAgreenMentData(mode);
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {

                }
            });
        }
    }

    @Override
    protected void initListener() {
        rlHome.setOnClickListener(this);
        rlMessage.setOnClickListener(this);
        rlOrder.setOnClickListener(this);
        rlMy.setOnClickListener(this);
    }

    /**
     * The version check runs whether or not anyone is logged in. Profile details and the
     * prepayment reminder are requested only when a user is logged in and the stored token is
     * non-empty.
     */
    private void loadUserData() {
        //获取版本
        checkVersion();

        if (UserManager.getInstance().isLogin()) {
            String access_token = UserManager.getInstance().getUserModel().getAccess_token();
            if (!StringUtils.isEmpty(access_token)) {
                personDetailPresenter.detail(UserManager.getInstance().getUserModel().getAccess_token());
                getYGFuzhuOrder(UserManager.getInstance().getUserModel().getAccess_token());
            }
        }
    }

    /**
     * Rebuilds PersonDetailPresenter on each call, including from onNewIntent. User data is loaded
     * only after the guide has been seen for the current version code; the preference key is
     * "IS_LOADED" followed by that code. Otherwise the guide screen opens with no transition
     * animation.
     */
    @Override
    protected void initData() {
        personDetailPresenter = new PersonDetailPresenter(this);

        if (PrefsUtils.read(this, "IS_LOADED" + SystemUtils.getVersionCode(this), false)) {
            loadUserData();
        } else {
            RouteManager.getInstance().toGuideActivity(this);
            overridePendingTransition(0, 0);
        }

        // Only the first call creates the fragments. homeTwoFragment and orderFragment are kept as
        // fields because titleNoWhite, showFragment and onPaymentSuccess call into them directly.
        if (sparseArray == null) {
            sparseArray = new SparseArray<>();
            homeTwoFragment = new HomeTwoFragment();
            sparseArray.put(Type.HOME, homeTwoFragment);
            sparseArray.put(Type.MESSAGE, new MessageFragment());
            orderFragment = new OrderFragment();
            sparseArray.put(Type.ORDER, orderFragment);
            sparseArray.put(Type.MY, new MyTwoFragment());
        }

        // Picks the starting tab from the KEY_TYPE extra, for example 3 selects the order tab. A
        // missing intent, missing extras or missing key all open home.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey(KEY_TYPE)) {
                switch (getIntent().getExtras().getInt(KEY_TYPE)) {
                    case 1:
                        showFragment(Type.HOME, false, 0);
                        break;
                    case 2:
                        showFragment(Type.MESSAGE, false, 0);
                        break;
                    case 3:
                        showFragment(Type.ORDER, false, 0);
                        break;
                    case 4:
                        showFragment(Type.MY, false, 0);
                        break;
                    default:
                        showFragment(Type.HOME, false, 0);
                        break;
                }
            } else {
                showFragment(Type.HOME, false, 0);
            }
        } else {
            showFragment(Type.HOME, false, 0);
        }

        // The anonymous view interprets results by type code. A type 1 result carries an
        // InviteModel whose cooperative name is kept, and a type 2 result shows a joined or
        // declined dialog using that stored name, so a type 2 before any type 1 prints a null
        // name.
        cooPresenter = new CooperationContract(new CooperationPresenter.View() {
            @Override
            public void loading(boolean show) {
                if (show) {
                    cancelLoading();
                } else {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(final Object object, int type) {
                if (type == 1) {
                    InviteModel model = (InviteModel) object;
                    cooperationName = model.getCooperative();
                } else if (type == 2) {
                    if (cooperationType == 1) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("恭喜您，成功加入" + cooperationName + "！去查看合作社功能？");
                        builder.setNegativeButton("不了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();
                    } else if (cooperationType == 2) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("您已拒绝加入" + cooperationName);
                        builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                }
            }

            @Override
            public void onError(@NonNull String error) {
            }

            @Override
            public void onFailure(@NonNull String failure) {
            }
        });

        // Sends the login-flag request using the inherited access_token and the current user's
        // phone; does nothing when no user model exists.
        insLoginFlag();//获取登录标识

    }

    /**
     * Resolves the default home-screen app. It returns null when the resolved activity has no info
     * or belongs to the "android" package, which is the system chooser shown when no default
     * launcher is set.
     */
    public static String getLauncherPackageName() {
        Context context = UP72Application.getInstance().getApplicationContext();
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        final ResolveInfo res = context.getPackageManager()
                .resolveActivity(intent, 0);
        if (res.activityInfo == null) {
            return null;
        }
        if (res.activityInfo.packageName.equals("android")) {
            return null;
        } else {
            return res.activityInfo.packageName;
        }
    }

    /**
     * Routes EventBus click events into tab switches and data refreshes after the base handler has
     * run.
     */
    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        switch (event.type) {
            // Refreshes identity, grade, loan status and commissioner flag in one go; the my-tab
            // click in onClick posts this event.
            case UPDATA_YAHUACHANG:
                getUserIdentity();
                gradeInfo();
                getMyLoansStatus();
                isSpecial();
                break;
            // Stores the event token into accessToken, then loads profile details, the prepayment
            // reminder and the third-party binding with it.
            case GET_ACCESS_TOKEN_SUCCESS:
                accessToken = (String) event.data;
                personDetailPresenter.detail(accessToken);
                getYGFuzhuOrder(accessToken);
                bindOtherLogin();
                break;
            case GO_TO_MY:
                showFragment(Type.MY, false, 0);
                break;
            case GO_TO_ORDER:
                // The event data must be an Integer here; it becomes the order fragment's type
                // through showFragment's isStart path.
                int activityType = (int) event.data;
                titleNoWhite();
                showFragment(Type.ORDER, true, activityType);
                break;
            case NOTIFICATION_RED:
                isUnreadCount = true;
                break;
            case GO_TO_HOME:
                // An Integer payload scrolls the home fragment to that position; any other payload
                // just switches to home.
                if (event.data instanceof Integer) {
                    int data = (int) event.data;
                    showFragment(Type.HOME, true, data);
                } else {
                    showFragment(Type.HOME, false, 0);
                }
                break;
            case GO_TO_MESSAGE:
                showFragment(Type.MESSAGE, false, 0);
                break;
            case NEW_MESSAGE_CUSTOMER_MAIN:
                isUnreadCount = true;
                isRefresh = (boolean) event.data;
                break;
            case NEW_MESSAGE_CUSTOMER_COMENT:
                requestUnreadCount();
                isRefresh = (boolean) event.data;
                break;
            // Event data uses zero-based positions that are shifted to Type values: 0 opens home
            // (1) and 3 opens my (4). Values outside 0–3 are ignored.
            case STARTFRGGMENT:
                int data = (int) event.data;
                switch (data) {
                    case 0:
                        showFragment(Type.HOME, false, 0);
                        break;
                    case 1:
                        showFragment(Type.MESSAGE, false, 0);
                        break;
                    case 2:
                        showFragment(Type.ORDER, false, 0);
                        break;
                    case 3:
                        showFragment(Type.MY, false, 0);
                        break;
                    default:
                        break;
                }

                break;
        }
    }


    /**
     * Resets the user's CottonPlantModel with initialize() and then applies one status per
     * identity record, keyed by the identity string "1"–"9". Records are applied in list order, so
     * if both "6" and "7" appear, the later one decides yahua status, cotton id and is_admin.
     */
    private void getUserIdentity() {
        Task.create(APIService.class, "https://app.agri-platform.example/v2/")
                .getUserIdentity(access_token)
                .enqueue(new Callback<List<AuthBodyModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<AuthBodyModel> authBodyModels) {
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        if (userModel != null) {
                            CottonPlantModel models = userModel.getCottonPlantModels();
                            models.initialize();//初始化
                            // A null or empty list leaves the freshly initialized model, which is
                            // still written back and announced.
                            if (authBodyModels != null && authBodyModels.size() > 0) {
                                for (AuthBodyModel authBodyModel : authBodyModels) {
                                    int status = Integer.valueOf(authBodyModel.getStatus());
                                    switch (authBodyModel.getIdentity()) {
                                        case "1":
                                            models.setChangjia_status(status);
                                            break;
                                        case "2":
                                            models.setNongzi_status(status);
                                            break;
                                        case "3":
                                            models.setShanghu_status(status);
                                            break;
                                        case "4":
                                            models.setNongji_company_status(status);
                                            break;
                                        case "5"://农机手
                                            models.setNongji_shou_status(status);
                                            models.setNongjishou_id(Integer.valueOf(authBodyModel.getLinkid()));
                                            break;
                                        case "6"://棉花采集机构管理员
                                            models.setYahua_status(status);
                                            models.setCotton_id(Integer.valueOf(authBodyModel.getLinkid()));
                                            models.setIs_admin(1);//1为管理员 0为该用户只是一名采棉员
                                            break;
                                        case "7":
                                        case "8":
                                        case "9":
                                            models.setYahua_status(status);
                                            models.setCotton_id(Integer.valueOf(authBodyModel.getLinkid()));
                                            models.setIs_admin(0);
                                            break;
                                    }
                                }
                            }
                            userModel.setCottonPlantModels(models);
                            // The event is posted sticky, so subscribers that register after this
                            // response still receive the header refresh.
                            EventBus.getDefault().postSticky(new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure the model is reset but no UPDATA_HEAD event is posted.
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        if (userModel != null) {
                            CottonPlantModel models = userModel.getCottonPlantModels();
                            models.initialize();//初始化
                            userModel.setCottonPlantModels(models);
                        }
                    }
                });
    }


    /**
     * 判断当前是否是特派员
     */
    private void isSpecial() {
        // Uses the inherited access_token and the user's phone. A non-null response sets tpy
        // status from the returned flag and posts a sticky header refresh, and a failure sets tpy
        // status to 9 without posting.
        if (UserManager.getInstance().getUserModel() != null) {
            Task.create(APIService.class, "https://cms.agri-platform.example/")
                    .commissioner(access_token, UserManager.getInstance().getUserModel().getMobile_phone())
                    .enqueue(new Callback<CommissionerModel>() {
                        @Override
                        public void onSuccess(CommissionerModel model) {
                            if (model != null) {
                                UserModel userModel = UserManager.getInstance().getUserModel();
                                if (userModel != null) {
                                    userModel.getCottonPlantModels().setTpy_status(model.getFlag());
                                    EventBus.getDefault().postSticky(new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            UserModel userModel = UserManager.getInstance().getUserModel();
                            if (userModel != null) {
                                userModel.getCottonPlantModels().setTpy_status(9);
                            }
                        }
                    });
        }
    }


    /**
     * 预付褔助获取提醒
     */
    private void getYGFuzhuOrder(final String access_token) {
        // Shows a non-cancelable reminder only when the response has a non-empty npay list; the
        // dismiss and pay buttons are the only ways to close it.
        Task.create(APIService.class)
                .getYGOrderRemind(access_token)
                .enqueue(new Callback<FuZhuRemindModel>() {
                    @Override
                    public void onSuccess(@Nullable FuZhuRemindModel fuZhuRemindModel) {
                        if (fuZhuRemindModel != null && fuZhuRemindModel.getNpay() != null && fuZhuRemindModel.getNpay().size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            View view = getLayoutInflater().inflate(R.layout.alertdialog_yg_remind, null);
                            TextView tvContent = view.findViewById(R.id.tv_yg_remind_content);
                            TextView tvdismiss = view.findViewById(R.id.tv_yg_remind_dismiss);
                            TextView tvpay = view.findViewById(R.id.tv_yg_remind_pay);
                            tvContent.setText(fuZhuRemindModel.getText());
                            builder.setView(view);
                            builder.setCancelable(false);
                            final AlertDialog dialog = builder.show();
                            tvdismiss.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            tvpay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Pay opens the order tab with type 2. If the order tab is
                                    // already current, showFragment returns early and the type is
                                    // not applied.
                                    dialog.dismiss();
                                    titleNoWhite();
                                    showFragment(Type.ORDER, true, 2);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                    }
                });
    }

    /**
     * 绑定第三方登录
     */
    private void bindOtherLogin() {
        // Binding is attempted only when an openid has been stored; it uses accessToken from the
        // token event, not the inherited field.
        String openid = WXOpenDataModel.getWXOpenModel().getOpenid();
        if (!StringUtils.isEmpty(openid)) {
            Task.create(APIService.class)
                    .bindOtherLogin(accessToken, openid, WXOpenDataModel.getWXOpenModel().getWx_data())
                    .enqueue(new Callback<HashMap<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable HashMap<String, String> s) {
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                        }
                    });
        }
    }


    private void insLoginFlag() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            String phoneNumber = userModel.getMobile_phone();
            Task.create(APIService.class, "https://cms.agri-platform.example/")
                    .insLoginFlag(access_token, phoneNumber)
                    .enqueue(new Callback<HashMap<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable HashMap<String, String> model) {
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                        }
                    });
        }
    }

    /**
     * Shows BankFarmerInfoDialog whenever a non-null detail comes back for the user's phone;
     * errors are ignored.
     */
    private void getBankFarmDetail() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            Task.create(ShopService.class, "https://shop.agri-platform.example/")
                    .getBankFarmerInfo(userModel.getMobile_phone())
                    .enqueue(new Callback<BankFarmerDetail>() {
                        @Override
                        public void onSuccess(@Nullable BankFarmerDetail bankFarmerDetail) {
                            if (bankFarmerDetail != null) {
                                BankFarmerInfoDialog dialog = new BankFarmerInfoDialog(MainActivity.this);
                                dialog.setBankFarmerInfo(bankFarmerDetail);
                                dialog.show();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {

                        }
                    });
        }
    }

    /**
     * On login the inherited access_token is refreshed from the user model, unread counting is
     * enabled and a count is requested at once, then cooperative info is fetched. On logout the
     * token and flag are cleared and a non-sticky header refresh is posted.
     */
    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
        if (event.isLogin) {
            access_token = UserManager.getInstance().getUserModel().getAccess_token();
            isUnreadCount = true;
            requestUnreadCount();
            cooPresenter.getCoopterative(UserManager.getInstance().getUserModel().getAccess_token(), 1);
        } else {
            isUnreadCount = false;
            access_token = "";
            EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
        }
    }

    /**
     * Asks the presenter for the unread count only while isUnreadCount is set; results arrive in
     * onCountSuccess or onCountFailure.
     */
    private void requestUnreadCount() {
        if (isUnreadCount) {
            personDetailPresenter.unreadCount(access_token);
        }
    }

    /**
     * Re-requests the unread count on each resume while logged in, then checks for an agreement to
     * show.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            requestUnreadCount();
        }

        getAgreement();
    }

    /**
     * Presenter loading callback: true shows the base loading indicator and false hides it.
     */
    @Override
    public void loading(boolean show) {
        if (show) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    /**
     * First settles which token the returned model carries. When logged in, the stored token is
     * copied in, or login is opened if it is empty. Otherwise accessToken is used if set, and
     * login is opened if the model still has no token. toLogin does not end the method: the model
     * is still saved and all the follow-up requests below still fire.
     */
    @Override
    public void onPersonDetailSuccess(UserModel userModel) {
        if (UserManager.getInstance().isLogin()) {
            if (StringUtils.isEmpty(UserManager.getInstance().getUserModel().getAccess_token())) {
                toLogin();
            } else {
                userModel.setAccess_token(UserManager.getInstance().getUserModel().getAccess_token());
            }
        } else {
            if (!StringUtils.isEmpty(accessToken)) {
                userModel.setAccess_token(accessToken);
            }
            if (StringUtils.isEmpty(userModel.getAccess_token())) {
                toLogin();
            }
        }
        // Saving comes before the follow-up requests because getStoreInfo, getBankFarmDetail and
        // the identity calls read the user model back from UserManager.
        loadUserModel(userModel);

        updateRebateData();

        insLoginFlag();//获取登录标识

        getUserIdentity();

        gradeInfo();

        getStoreInfo();//获取商家的信息

        getMyLoansStatus();

        isSpecial();//判断当前是否是特派员

        getBankFarmDetail();//银行农户请求
    }

    /**
     * Only the first loan record is used. A null or empty list sets nd_status to 0. The try block
     * catches any exception thrown while writing to the user model, for example when no user model
     * is stored.
     */
    private void getMyLoansStatus() {
        Task.create(APIService.class, "https://ctsbank.agri-platform.example/")
                .getNDbankApplyStatus(access_token)
                .enqueue(new Callback<List<LoansInfoModel>>() {
                    @Override
                    public void onSuccess(@Nullable List<LoansInfoModel> loansInfoModel) {
                        cancelLoading();
                        try {
                            if (loansInfoModel != null) {
                                if (loansInfoModel.size() > 0) {
                                    int status = loansInfoModel.get(0).getStatus();
                                    UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(status);
                                    UserManager.getInstance().getUserModel().getCottonPlantModels().setNdpay_bankcode(loansInfoModel.get(0).getBankcode());
                                    UserManager.getInstance().getUserModel().getCottonPlantModels().setType(loansInfoModel.get(0).getType());
                                } else {
                                    UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(0);
                                }
                            } else {
                                UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }

    /**
     * 获取商家申请状态信息
     */
    private void getStoreInfo() {
        // Reads the token from the stored user model rather than from either token field.
        // CommercilAuthDialog is shown only when xy_pass equals 0.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            Task.createShop(ShopService.class, "https://shop.agri-platform.example/")
                    .getstoreinfo(userModel.getAccess_token())
                    .enqueue(new Callback<StoreInfoModel>() {
                        @Override
                        public void onSuccess(@Nullable StoreInfoModel storeInfoModel) {
                            if (storeInfoModel != null) {
                                if (storeInfoModel.getData() != null) {
                                    StoreInfoModel.DataBean data = storeInfoModel.getData();
                                    int xy_pass = data.getXy_pass();
                                    if (xy_pass == 0) {
                                        CommercilAuthDialog dialog = new CommercilAuthDialog(MainActivity.this);
                                        dialog.setCommercilStoreInfo(data);
                                        dialog.show();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {

                        }
                    });
        }
    }

    /**
     * 获取棉农的等级 以及升级状态
     */
    private void gradeInfo() {
        // Reads id_code straight from the stored user model, so this expects a logged-in user; the
        // grade flag is written inside a try block for the same reason.
        String id_code = UserManager.getInstance().getUserModel().getId_code();
        Task.createVideo(APIService.class)
                .gradeInfo(access_token, id_code)
                .enqueue(new Callback<PlantingInfoGradeInfo>() {

                    @Override
                    public void onSuccess(@Nullable PlantingInfoGradeInfo info) {
                        cancelLoading();
                        if (info != null) {
                            try {
                                UserManager.getInstance().getUserModel().getCottonPlantModels().setGrade_status(info.getGradeFlag());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }

    /**
     * Fires a rebate login with accessToken and the user's phone; the response and errors are not
     * used.
     */
    private void updateRebateData() {
        if (UserManager.getInstance().getUserModel() != null) {
            String phone = UserManager.getInstance().getUserModel().getMobile_phone();
            Task.createVideo(RebateNewService.class).rebateLogin(accessToken, phone).enqueue(new Callback<String>() {
                @Override
                public void onSuccess(@Nullable String mode) {

                }

                @Override
                public void onFailure(@NonNull String error) {

                }
            });
        }
    }

    /**
     * Saves without the second-flag behavior of save, then posts a header refresh and a
     * LoginEvent(true) so subscribers see the new profile.
     */
    private void loadUserModel(UserModel userModel) {
        UserManager.getInstance().save(userModel, false);
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATA_HEAD, null, null));
        EventBus.getDefault().post(new LoginEvent(true));
    }

    /**
     * The error text is always shown as a toast. Only the "LOGOFF_VALUE" error skips the jump to
     * login, leaving the logoff flow to handle that case.
     */
    @Override
    public void onPersonDetailFailure(@NonNull String error) {
        showToast(error);
        if (!error.equals("LOGOFF_VALUE")) {
            toLogin();
        }
    }

    /**
     * A count above zero shows the red dot and 0 or less hides it. The count is kept for the
     * my-tab fragment's arguments.
     */
    @Override
    public void onCountSuccess(int count, int type) {
        if (count > 0) {
            ivRedNumber.setVisibility(View.VISIBLE);
        } else {
            ivRedNumber.setVisibility(View.GONE);
        }

        mCount = count;
    }

    @Override
    public void onCountFailure(@NonNull String error) {
        ivRedNumber.setVisibility(View.GONE);
    }

    @Override
    public void onShareApp(ShareAppModel shareAppModel) {

    }

    /**
     * Logs the user out before asking. Any way of closing the dialog, including "重新登录" after
     * toLogin, runs the dismiss listener, which clears the guard and returns to the home tab.
     */
    @Override
    public void onLogoffEvent(LogoffEvent event) {
        if (!isLogoffDialog) {
            isLogoffDialog = true;
            UserManager.getInstance().logout();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("账号已在其他设备登录,是否重新登录？");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    toLogin();
                }
            });
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isLogoffDialog = false;
                    showFragment(Type.HOME, false, 0);
                }
            });
            builder.show();
        }
    }

    /**
     * Every tab click first checks for an agreement. Each tab then applies its own status bar
     * style before switching.
     */
    @Override
    public void onClick(View v) {

        getAgreement();

        switch (v.getId()) {
            case R.id.rl_home_home:
                titleNoWhite();
                showFragment(Type.HOME, false, 0);
                break;
            case R.id.rl_home_message:
                titleWhite();
                showFragment(Type.MESSAGE, false, 0);
                break;
            case R.id.rl_home_order:
                titleWhite();
                showFragment(Type.ORDER, false, 0);
                break;
            case R.id.rl_home_my:
                // The my tab needs a login. When logged in, it posts UPDATA_YAHUACHANG with the
                // inherited token so the identity, grade, loan and commissioner data are refreshed
                // on the way in.
                if (!UserManager.getInstance().isLogin()) {
                    LoginDefaultActivity.startActivity(this);
                } else {
                    EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.UPDATA_YAHUACHANG, null, access_token));
                    MyFragmenttitleNoWhite();
                    showFragment(Type.MY, false, 0);
                }
                break;
        }
    }

    /**
     * API 21 and up: opaque white status bar with dark icons and the layout drawn behind it; older
     * versions are left unchanged.
     */
    private void titleWhite() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * API 21 and up: transparent status bar. Dark icons are used when the home fragment shows its
     * title, otherwise a stable fullscreen layout. This needs homeTwoFragment, so it must run
     * after initData.
     */
    private void titleNoWhite() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (homeTwoFragment.isShowTitle) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Transparent status bar with dark icons, used for the my tab; API 21 and up only.
     */
    private void MyFragmenttitleNoWhite() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Switches tabs with a single hide/show transaction. Message and order need a login, and a
     * logged-out call opens login instead. The call is a no-op when the fragments do not exist yet
     * or the tab is already shown, so isStart and activityType only take effect when the tab
     * actually changes.
     */
    private void showFragment(@Type int type, boolean isStart, int activityType) {
        if (!UserManager.getInstance().isLogin() && (type == Type.ORDER || type == Type.MESSAGE)) {
            LoginDefaultActivity.startActivity(this);
            return;
        }

        if (sparseArray == null || mType == type) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding the previous tab has to happen before mType is overwritten; on the first call
        // mType is 0, nothing is found and nothing is hidden.
        if (sparseArray.get(mType) != null) {
            transaction.hide(sparseArray.get(mType));
        }
        mType = type;
        Fragment f = sparseArray.get(type);
        if (f != null) {
            // Already-added fragments are only shown. A new fragment is added to contentId, and
            // the my tab (4) gets the latest unread count as its "count" argument before that
            // first add.
            if (f.isAdded()) {
                transaction.show(f);
            } else {
                if (type == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("count", mCount);
                    f.setArguments(bundle);
                }
                transaction.add(contentId, f);
            }
        }
        // Allowing state loss lets this run from network callbacks and event handlers after the
        // state has been saved, at the cost of that transaction possibly not being kept.
        transaction.commitAllowingStateLoss();

        // Clears all four tab highlights, then the switch below selects only the current one.
        setSelected(ivHome, tvHome, false);
        setSelected(ivMessage, tvMessage, false);
        setSelected(ivOrder, tvOrder, false);
        setSelected(ivMy, tvMy, false);

        switch (mType) {
            case Type.HOME:
                setSelected(ivHome, tvHome, true);
                if (isStart) {
                    // Home with isStart scrolls to activityType, for example the Integer sent with
                    // GO_TO_HOME.
                    homeTwoFragment.moveToPostion(activityType);
                }
                break;
            case Type.MESSAGE:
                setSelected(ivMessage, tvMessage, true);
                break;
            case Type.ORDER:
                // The order tab always applies the white status bar, and with isStart it passes
                // activityType to the fragment, for example 2 from the prepayment reminder.
                titleWhite();
                setSelected(ivOrder, tvOrder, true);
                if (isStart) {
                    orderFragment.setType(activityType);
                }
                break;
            case Type.MY:
                setSelected(ivMy, tvMy, true);
                break;
        }
    }

    private void setSelected(ImageView view, TextView tv, boolean isSelect) {
        view.setSelected(isSelect);
        tv.setSelected(isSelect);
    }

    /**
     * Back from any other tab returns to home. On home, two presses within 1500 ms send the task
     * to the background rather than finishing it. Example: presses at 0 ms and 1200 ms leave;
     * presses at 0 ms and 2000 ms show the toast again and restart the window.
     */
    @Override
    public void onBackPressed() {
        if (mType != Type.HOME) {
            showFragment(Type.HOME, false, 0);
        } else {
            if (System.currentTimeMillis() - lastChickTime > 1500) {
                showToast(getResources().getString(R.string.exit_info));
                lastChickTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(false);
            }
        }
    }

    /**
     * Forwards results to the visible tab's fragment so requests it started through the activity
     * reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sparseArray != null && sparseArray.get(mType) != null) {
            sparseArray.get(mType).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set once the download reports any progress; the finished-download handler installs only when
     * this is true.
     */
    private boolean isProgress = false;

    /**
     * Built by initCallBack before each download starts and passed to InstallUtils.
     */
    private InstallUtils.DownloadCallBack downloadCallBack;
    /**
     * Path of the finished download, reused by the permission and settings callbacks that install
     * later.
     */
    private String apkDownloadPath;
    /**
     * Update progress dialog created by showPro; onLoading updates it and the install failure path
     * dismisses it.
     */
    private ProgressDialog dialog;

    private RxPermissions rxPermissions;

    /**
     * Offers an update only when the server's version code is higher than the installed one. The
     * progress dialog and callback are set up before storage permission is requested, and the
     * target file name is built from the version name.
     */
    private void checkVersion() {
        Task.create(VersionService.class)
                .getVersionInfo()
                .enqueue(new Callback<VersionModel>() {
                    @Override
                    public void onSuccess(@Nullable final VersionModel versionModel) {
                        if (versionModel != null && versionModel.getCode() > SystemUtils.getVersionCode(MainActivity.this)) {
                            String titile = "发现新版本：" + versionModel.getName() + " （" + versionModel.getSize() + "）";
                            String message = versionModel.getContent();
                            showPro(titile, message, versionModel.isMust());
                            initCallBack();
                            final String path = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + "/lianhua/lianhua" + versionModel.getName() + ".apk";
                            rxPermissions = new RxPermissions(MainActivity.this);
                            rxPermissions
                                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .subscribe(new Observer<Boolean>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Boolean aBoolean) {
                                            // Denied permission leaves the dialog on screen
                                            // without downloading.
                                            if (!aBoolean) {
                                                return;
                                            }
                                            InstallUtils.with(MainActivity.this)
                                                    //必须-下载地址
                                                    .setApkUrl(versionModel.getDownloadUrl())
                                                    //非必须-下载保存的文件的完整路径+文件名
                                                    .setApkPath(path)
                                                    //非必须-下载回调
                                                    .setCallBack(downloadCallBack)
                                                    //开始下载
                                                    .startDownload();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showToast("onError___" + e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {
                                            // Runs after the permission result; if SD card read
                                            // permission is still missing, the activity finishes.
                                            if (!PermissionUtils.isGrantSDCardReadPermission(MainActivity.this)) {
                                                finish();
                                            }
                                        }
                                    });

                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

    private void initCallBack() {
        downloadCallBack = new InstallUtils.DownloadCallBack() {
            @Override
            public void onStart() {

            }

            // Installs only after progress was reported and the user has not cancelled
            // (isInstall). On Android O and later, permission to install unknown apps is checked
            // first, and when it is missing the system request goes through
            // INSTALL_PACKAGES_REQUESTCODE.
            @Override
            public void onComplete(String path) {
                apkDownloadPath = path;
                if (isProgress) {
                    if (isInstall) {
                        InstallUtils.checkInstallPermission(MainActivity.this, new InstallUtils.InstallPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    boolean b = getPackageManager().canRequestPackageInstalls();
                                    if (b) {
                                        installApk(apkDownloadPath);
                                    } else {
                                        //请求安装未知应用来源的权限
                                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUESTCODE);
                                    }
                                } else {
                                    installApk(apkDownloadPath);
                                }
                            }

                            @Override
                            public void onDenied() {
                                // Without install permission the user can cancel, which finishes
                                // the activity, or open the settings screen, which installs once
                                // permission is granted.
                                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                                        .setTitle("温馨提示")
                                        .setMessage("必须授权才能安装APK，请设置允许安装")
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                InstallUtils.openInstallPermissionSetting(MainActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                                    @Override
                                                    public void onGranted() {
                                                        installApk(apkDownloadPath);
                                                    }

                                                    @Override
                                                    public void onDenied() {

                                                    }
                                                });
                                            }
                                        })
                                        .create();
                                alertDialog.show();
                            }
                        });
                    }
                }
            }

            @Override
            public void onLoading(long total, long current) {
                // Converts bytes to a percentage for the 0–100 dialog: 512 of 2048 bytes gives 100
                // * 512 / 2048 = 25.
                int progress = (int) (100 * current / total);
                if (progress >= 0) {
                    isProgress = true;
                }
                dialog.setProgress(progress);
            }

            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void cancle() {
            }
        };
    }

    /**
     * Request code that links the unknown-sources permission request to
     * onRequestPermissionsResult.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 1001;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUESTCODE:
                // Installs the saved download only when the first grant result is
                // PERMISSION_GRANTED.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    installApk(apkDownloadPath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the archive at path parses, has at least one signature, declares this
     * app's package name, and carries a signature array equal to the installed package's. A null
     * path or a missing installed package gives false.
     */
    private boolean hasOwnSignature(String path) {
        if (path == null) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, own.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Each install goes through the signature check first. On mismatch or installer failure, a
     * must-install update (isInstall still true) finishes the activity, while a cancelled one only
     * dismisses the progress dialog.
     */
    private void installApk(String path) {
        if (!hasOwnSignature(path)) {
            Toast.makeText(MainActivity.this, "安装失败", Toast.LENGTH_SHORT).show();
            if (isInstall) {
                MainActivity.this.finish();
            } else {
                dialog.dismiss();
            }
            return;
        }
        InstallUtils.installAPK(MainActivity.this, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(MainActivity.this, "正在安装程序", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(MainActivity.this, "安装失败", Toast.LENGTH_SHORT).show();
                if (isInstall) {
                    MainActivity.this.finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Starts true and is cleared by the progress dialog's cancel button; download completion and
     * the failure paths read it.
     */
    private boolean isInstall = true;

    /**
     * Creates a non-cancelable horizontal progress dialog whose max of 100 matches onLoading's
     * percentage. Cancel on a required update exits the app through AppManager; otherwise it just
     * closes the dialog. Both paths clear isInstall so the finished download is not installed.
     */
    private void showPro(String title, String message, final boolean must) {
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);//设置标题
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (must) {
                    AppManager.getAppManager().AppExit(MainActivity.this);
                    isInstall = false;
                } else {
                    dialog.dismiss();
                    isInstall = false;
                }
            }
        });
        dialog.setMax(100);//这里的setMax是一百
        dialog.setProgress(0);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        AMapLocationUtil.destroy();
        super.onDestroy();
    }
}
