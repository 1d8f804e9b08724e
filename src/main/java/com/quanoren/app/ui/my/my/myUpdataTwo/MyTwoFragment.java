/*
 * Drives the user profile tab. It draws the header (avatar, name, identity, business-subject and
 * membership badges), shows or hides feature rows from the cached user model and from server
 * answers, and sends each tap to another screen. initData starts several network calls whose
 * callbacks write status fields into the shared UserModel held by UserManager. onClick later reads
 * those fields to choose a destination, so a tap made before a callback returns sees the older
 * value. insExtension stores the inherited access_token that the other requests send, which is why
 * it runs first, and setHead redraws the header from the cached model on every resume and on the
 * UPDATA_HEAD event.
 */
package com.quanoren.app.ui.my.my.myUpdataTwo;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.RouteManager;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.CooVipUserModel;
import com.quanoren.app.model.CottonPlantModel;
import com.quanoren.app.model.LoansInfoModel;
import com.quanoren.app.model.StoreInfoModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.commercial_ins.CommercialinsuranceActivity;
import com.quanoren.app.ui.home.cooperation.CooMemberLevelActivity;
import com.quanoren.app.ui.home.cooperation.CooMemberLevelSuuActivity;
import com.quanoren.app.ui.home.cooperation.CooperationActivity;
import com.quanoren.app.ui.home.insurance.priceTwo.PriceParticularsAcitivity;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceHomeYGActivity;
import com.quanoren.app.ui.home.insurance_yuangong.InsuranceOrderYGActivity;
import com.quanoren.app.ui.home.tpy.TPYHomeActivity;
import com.quanoren.app.ui.home.tpy.TPYNotActivity;
import com.quanoren.app.ui.home.tpy.TPYtuiguangActivity;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.MyService;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.my.IdentityActivity;
import com.quanoren.app.ui.my.my.MySettingActivity;
import com.quanoren.app.ui.my.my.PromoteActivity;
import com.quanoren.app.ui.my.my.RedPacketBateActivity;
import com.quanoren.app.ui.my.my.SelectAuthBodyActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoActivity;
import com.quanoren.app.ui.my.myloans.CommercilAuthDialog;
import com.quanoren.app.ui.my.myloans.MyLoansDetailActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoAuthActivity;
import com.quanoren.app.ui.my.myloans.MyLoansInfoReplActivity;
import com.quanoren.app.ui.my.rebate_new.RebateHomeActivity;
import com.quanoren.app.ui.my.rebate_new.RebateNewService;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.my.statement.special.SpecialMainActivity;
import com.quanoren.app.ui.news.MyCollectActivity;
import com.quanoren.app.ui.news.NewsActivity;
import com.quanoren.app.ui.qts.GinneryCottonSellActivity;
import com.quanoren.app.ui.qts.GinneryManageActivity;
import com.quanoren.app.ui.shop.ShopHomeActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.ui.shop.StoreDetailActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.library.picture.Picture;
import com.quanoren.library.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * This fragment is the one listener for every clickable row, the header badges and the three
 * buttons of the avatar sheet, so onClick dispatches purely on the view id.
 */
public class MyTwoFragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_user_head;
    private TextView tv_user_name, tv_auth_status, tv_cotton_status,tv_vip_status,tv_yahuachang_title;
    /**
     * The field view is the separator hidden together with the report row when logged out, and
     * view2 is shown and hidden together with rlYHC by yahuachang.
     */
    private View view,view1,view2,view3;
    private RxPermissions rxPermissions;
    /**
     * Bottom sheet for picking the avatar source. It is created in initData, so the avatar tap
     * depends on initData having run before it.
     */
    private Dialog headerDialog;
    private RelativeLayout rlBaobiao, rlYHC, rlUserStatus, rlInsFuZhu,rlInsFuZhuOrder,rl_tepaiyuan,rl_my_two_store,rl_my_two_tuiguang,rl_coo_level;
    private CardView cardview_promote;
    /**
     * Filled by getYGUserData from the staff lookup and reset to null in the logged-out branch of
     * setHead. insuser goes to the settings screen and the two mechanism values go to the
     * insurance assistant screen, so those screens get null until a staff lookup has succeeded.
     */
    private String insuser, mechanism_code, mechanism_name;

    private LinearLayout ll_ins_fuzhu,ll_level_pic;

    private TextView tv_level_name,tv_level_view;

    /**
     * Raw key/value answer of insExtension. It stays null until that request succeeds, and while
     * it is null a tap on the promote card does nothing.
     */
    private HashMap<String, String> insExtensionModel;

    @Override
    protected int getContentView() {
        return R.layout.fragment_my_two;
    }

    @Override
    protected void initView(@NonNull View view) {
        // The decor view is laid out under the status bar because of LAYOUT_FULLSCREEN, so the
        // vSystemBar placeholder is sized to the status bar height to keep the content below it.
        // The dark-icon flag only takes effect from API 23. Below API 21 none of this runs, and
        // the placeholder keeps its layout size and visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            view.findViewById(R.id.vSystemBar).getLayoutParams().height = BaseActivity.getStatusBarHeight(getContext());
            view.findViewById(R.id.vSystemBar).setVisibility(View.VISIBLE);
        }
        iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_auth_status = (TextView) view.findViewById(R.id.tv_auth_status);
        cardview_promote = (CardView) view.findViewById(R.id.cardview_promote);
        //报表中心
        rlBaobiao = (RelativeLayout) view.findViewById(R.id.rl_my_two_baobiao);
        // this.view is the separator field. The bare name view in this method is the root passed
        // in, so the prefix is what tells the two apart.
        this.view = view.findViewById(R.id.view);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        rlYHC = (RelativeLayout) view.findViewById(R.id.rl_my_two_yahuachang);
        rlUserStatus = (RelativeLayout) view.findViewById(R.id.rl_user_status);
        tv_cotton_status = (TextView) view.findViewById(R.id.tv_cotton_status);
        tv_vip_status = (TextView) view.findViewById(R.id.tv_vip_status);
        ll_ins_fuzhu = (LinearLayout) view.findViewById(R.id.ll_ins_fuzhu);
        rlInsFuZhu = (RelativeLayout) view.findViewById(R.id.rl_my_two_ins_fuzhu);
        rlInsFuZhuOrder = (RelativeLayout) view.findViewById(R.id.rl_my_two_ins_fzdd);
        rl_tepaiyuan = (RelativeLayout) view.findViewById(R.id.rl_my_two_tpy);
        // Both insurance assistant rows start hidden. In this class only a non-null answer in
        // getYGUserData makes them visible.
        rlInsFuZhu.setVisibility(View.GONE);
        rlInsFuZhuOrder.setVisibility(View.GONE);

        rl_my_two_store = (RelativeLayout) view.findViewById(R.id.rl_my_two_store);
        rl_my_two_tuiguang = (RelativeLayout) view.findViewById(R.id.rl_my_two_tuiguang);
        rl_coo_level = (RelativeLayout) view.findViewById(R.id.rl_coo_level);

        tv_level_name = (TextView) view.findViewById(R.id.tv_level_name);
        tv_level_view = (TextView) view.findViewById(R.id.tv_level_view);
        ll_level_pic = (LinearLayout) view.findViewById(R.id.ll_level_pic);
        // This text sits inside the level row, which isCoooVip shows only for members. Its tap
        // opens the member success screen directly.
        tv_level_view.setOnClickListener(this);

        tv_yahuachang_title= (TextView) view.findViewById(R.id.tv_yahuachang_title);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The window belongs to the host activity, so flags set by other screens stay in place.
        // Applying them again on every resume brings back the transparent status bar. The
        // placeholder height is not redone here because initView already fixed it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // setHead runs on every resume, so a login, logout or profile change made in another
        // screen shows when the user returns. It only reads the cached model and sends no request.
        setHead();
    }
    @Override
    protected void initListener(@NonNull View view) {
        view.findViewById(R.id.tv_setting).setOnClickListener(this);
        // The promote card is registered here even when hidden. insExtension decides whether it is
        // visible.
        cardview_promote.setOnClickListener(this);//我要推广

        iv_user_head.setOnClickListener(this);
        view.findViewById(R.id.ll_two_authentication).setOnClickListener(this);//去认证
        view.findViewById(R.id.ll_my_two_planting).setOnClickListener(this);//种植信息
        view.findViewById(R.id.ll_my_two_block).setOnClickListener(this);//地块信息
        view.findViewById(R.id.ll_my_two_receiving).setOnClickListener(this);//收货地址
        view.findViewById(R.id.rl_my_two_rushe).setOnClickListener(this);//在线入社
        view.findViewById(R.id.rl_my_two_wodexinyong).setOnClickListener(this);//我的信用
        view.findViewById(R.id.rl_my_two_zijinhuzhu).setOnClickListener(this);//资金互助
        view.findViewById(R.id.rl_my_two_priceins).setOnClickListener(this);//价格保险
        view.findViewById(R.id.rl_my_two_zhongzhiins).setOnClickListener(this);//种植保险
        view.findViewById(R.id.rl_my_two_xinyongins).setOnClickListener(this);//信用保证保险
        view.findViewById(R.id.rl_my_two_myins).setOnClickListener(this);//我的保险
        view.findViewById(R.id.rl_my_two_nongzi).setOnClickListener(this);//农资商城
        view.findViewById(R.id.rl_my_two_rebate).setOnClickListener(this);//返现记录
        view.findViewById(R.id.rl_my_two_news).setOnClickListener(this);//棉花信息
        view.findViewById(R.id.rl_my_two_qihuo).setOnClickListener(this);//棉花期货
        view.findViewById(R.id.rl_my_two_mianhua).setOnClickListener(this);//商业保险
        view.findViewById(R.id.rl_my_two_order).setOnClickListener(this);//我的订单
        view.findViewById(R.id.rl_my_two_zhangben).setOnClickListener(this);//我的账本
        view.findViewById(R.id.rl_my_two_shoucang).setOnClickListener(this);//我的收藏
        view.findViewById(R.id.rl_my_two_game).setOnClickListener(this);//游戏
        view.findViewById(R.id.rl_my_two_mianhuajiaoshou).setOnClickListener(this);//棉花交售
        rl_my_two_store.setOnClickListener(this);//我的店铺

        rlBaobiao.setOnClickListener(this);//报表中心
        rlYHC.setOnClickListener(this);//轧花厂管理
        // setHead later replaces this listener. It removes it once any business subject is
        // certified and sets it again otherwise.
        tv_cotton_status.setOnClickListener(this);//经营主体认证
        tv_vip_status.setOnClickListener(this);//会员认证

        rl_tepaiyuan.setOnClickListener(this);//特派员

        // These two rows are registered while still hidden. They can only be tapped after
        // getYGUserData has made them visible.
        view.findViewById(R.id.rl_my_two_ins_fuzhu).setOnClickListener(this);//保险辅助
        view.findViewById(R.id.rl_my_two_ins_fzdd).setOnClickListener(this);//保险辅助订单
        view.findViewById(R.id.rl_my_two_wodenongdai).setOnClickListener(this);//我的农贷

        view.findViewById(R.id.rl_my_two_zhuti).setOnClickListener(this);//选择类型

        rl_my_two_tuiguang.setOnClickListener(this);

        view.findViewById(R.id.rl_my_two_redpack).setOnClickListener(this);//返点红包

    }

    @Override
    protected void initData(@NonNull View view) {
        // The order matters. setHead draws from the cached data first. rxPermissions and
        // headerDialog must exist before the avatar can be tapped. When a user model exists,
        // insExtension stores access_token before getYGUserData and isCoooVip send it.
        setHead();
        rxPermissions = new RxPermissions(getActivity());
        initHeaderDialog();
        insExtension();
        //判断隐藏或显示保险辅助
        getYGUserData();
        isCoooVip();
    }

    /**
     * Static description of onClick's execution. It is built once by the static initializer below
     * and combined on each call with this fragment and the tapped view.
     */
    private static JoinPoint.StaticPart onClickJoinPoint=null;

    static {
        initJoinPoints();
    }
    @Override
    public void onClick(View view) {
        // The join point records this fragment as both the executing object and the target, plus
        // the clicked view. It is passed to AspectHelper.arounds in the finally block.
        JoinPoint joinPoint=Factory.makeJP(onClickJoinPoint,this ,this ,view);
        AspectHelper checkNet = AspectHelper.aspectOf();
        // The whole dispatch sits inside try, so the aspect call in finally runs after every
        // branch, including one that throws. A Throwable raised by the aspect replaces any
        // exception from the switch and is rethrown unchecked through sneakyThrow.
        try {
            switch (view.getId()) {
                case R.id.tv_setting://设置
                    // insuser is null unless a staff lookup has succeeded since the last logout.
                    MySettingActivity.startActivity(getActivity(), insuser);
                    break;
                case R.id.cardview_promote://我要推广
                    // The card is only visible after insExtension stored a model with a nonzero
                    // flag. The null check also covers a tap made before that request answers.
                    if (insExtensionModel!=null){
                        PromoteActivity.startActivity(getActivity(),insExtensionModel);
                    }
                    break;
                case R.id.iv_user_head://头像
                    // A logged-out user is sent to login instead of the picture sheet, so no
                    // permission prompt appears without a session.
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        // If the camera permission is already held, the sheet opens at once.
                        // Otherwise RxPermissions shows the system prompt and emits one Boolean
                        // with the result.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED) {
                            headerDialog.show();
                        } else {
                            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // true means the user granted the permission in the prompt.
                                    // false shows a refusal toast and leaves the sheet closed, and
                                    // onError and onComplete do nothing.
                                    if (aBoolean) {
                                        headerDialog.show();
                                    } else {
                                        showToast("拒绝了权限,如需权限请到设置里开启。");
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                        }
                    }
                    break;
                case R.id.ll_two_authentication://去认证
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        // Only is_identity 0 opens certification here, and any other value opens
                        // IdentityActivity. The planting and membership taps below require exactly
                        // 1. For example, a user with 2 reaches IdentityActivity here but gets the
                        // real-name prompt there.
                        if (userModel.getIs_identity() == 0) {
                            CertificationActivity.startActivity(getActivity());
                        } else {
                            IdentityActivity.startActivity(getActivity());
                        }
                    }
                    break;
                case R.id.ll_my_two_planting://种植信息
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        UserModel mModel = UserManager.getInstance().getUserModel();
                        if (mModel.getIs_identity() != 1) {
                            // An unverified user gets a confirm dialog whose positive button opens
                            // certification. The negative button and the empty dismiss listener
                            // only close it, so the planting screen is not opened.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("提示");
                            builder.setMessage("您尚未实名认证，是否去实名？");
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CertificationActivity.startActivity(getActivity());
                                }
                            });
                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                            builder.show();
                        } else {
                            PlantingInfoActivity.startActivity(getActivity());
                        }
                    }
                    break;
                case R.id.ll_my_two_block://地块信息
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        // The 2 passed here and to AddressNewActivity is an argument read by those
                        // activities. This class does not use it.
                        LandParcelInfoActivity.startActivity(getActivity(), 2);
                    }
                    break;
                case R.id.ll_my_two_receiving://收货地址
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        AddressNewActivity.startActivity(getActivity(), 2);
                    }
                    break;
                // Several entries open without a login check, among them this one, zijinhuzhu,
                // xinyongins, rebate, nongzi, news, qihuo, mianhua, rlYHC, the insurance assistant
                // rows, zhuti, redpack, store and tuiguang.
                case R.id.rl_my_two_rushe://加入合作社
                    CooperationActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_wodexinyong://我的信用
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        RouteManager.getInstance().toWebApp(getContext(), "xinyong");
                    }


                    break;
                case R.id.rl_my_two_zijinhuzhu:
                    // Same activity as the mianhuajiaoshou row below, but with 1 instead of 0 and
                    // without a login check.
                    GinneryCottonSellActivity.startActivity(getActivity(), 1);
                    break;
                case R.id.rl_my_two_priceins://价格保险
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        PriceParticularsAcitivity.startActivity(getActivity());
                    }


                    break;
                case R.id.rl_my_two_zhongzhiins://种植保险
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        RouteManager.getInstance().toInsuranceCommodityActivity(getActivity());
                    }


                    break;
                case R.id.rl_my_two_xinyongins://信用保证保险
                    // Uses the RouteManager overload with an extra argument of 1, while the
                    // zhongzhiins row calls the variant without it.
                    RouteManager.getInstance().toInsuranceCommodityActivity(getActivity(), 1);
                    break;
                case R.id.rl_my_two_myins://我的保险
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        RouteManager.getInstance().toMyInsuranceActivity(getActivity());
                    }


                    break;
                case R.id.rl_my_two_rebate://返现
                    RebateHomeActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_nongzi://农资商城
                    ShopHomeActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_news://棉花信息
                    NewsActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_qihuo://期货
                    RouteManager.getInstance().toPriceInsQuoDetail(getActivity());
                    break;
                case R.id.rl_my_two_mianhua://商业保险
                    CommercialinsuranceActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_order://我的订单
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        RouteManager.getInstance().toMyOrderActivity(getActivity());
                    }
                    break;
                case R.id.rl_my_two_zhangben://我的账本
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        RouteManager.getInstance().toAccountBookActivity(getActivity());
                    }


                    break;
                case R.id.tv_cotton_status://经营主体认证
                    // No login check is done here. The screen that opens depends on the store-info
                    // request, as described at getStoreInfo.
                    getStoreInfo();
                    break;
                case R.id.rl_my_two_shoucang:
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        MyCollectActivity.startActivity(getActivity());
                    }


                    break;
                case R.id.rl_my_two_yahuachang: //轧花厂管理信息
                    GinneryManageActivity.startActivity(getActivity());
                    break;
                case R.id.tv_vip_status:
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        UserModel umodel = UserManager.getInstance().getUserModel();
                        if (umodel.getIs_identity() != 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("提示");
                            builder.setMessage("您尚未实名认证，是否去实名？");
                            builder.setNegativeButton("取消", null);
                            builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CertificationActivity.startActivity(getActivity());
                                }
                            });

                            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                            builder.show();
                        } else {
                            // coo_status is the value isCoooVip last wrote into the shared model:
                            // the server's is_vip on success, or 0 after a failure. Before that
                            // callback arrives, whatever the cached model held decides. A value of
                            // 1 opens the success screen, and any other value opens the level
                            // screen with a null argument.
                            if (umodel.getCottonPlantModels().getCoo_status() == 1) {
                                CooMemberLevelSuuActivity.startActivity(getActivity());
                            } else {
                                CooMemberLevelActivity.startActivity(getActivity(), null);
                            }
                        }
                    }

                    break;
                case R.id.rl_my_two_tpy://特派员
                    // isSpecial returns at once. The screen opens later from its callback, or not
                    // at all on failure.
                    isSpecial();

                    break;
                case R.id.rl_my_two_baobiao://报表中心
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        SpecialMainActivity.startActivity(getActivity());
                    }
                    break;
                case R.id.rl_my_two_ins_fuzhu://保险辅助
                    // mechanism_code and mechanism_name come from getYGUserData. The row is only
                    // visible after that lookup returned a map, so they have been set by the time
                    // it can be tapped.
                    InsuranceHomeYGActivity.startActivity(getActivity(), mechanism_code, mechanism_name);
                    break;
                case R.id.rl_my_two_ins_fzdd://保险辅助订单
                    InsuranceOrderYGActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_wodenongdai://我的农贷
                    if (!UserManager.getInstance().isLogin()) {
                        LoginDefaultActivity.startActivity(getActivity());
                    } else {
                        // getMyLoansStatus picks the screen from the loan status stored on the
                        // server, not from the cached model.
                        getMyLoansStatus();
                    }
                    break;
                case R.id.tvCamera:
                    // Request codes 1 and 2 come back through onActivityResult, where
                    // Picture.getImagePath turns the result into a file path. Both use a square
                    // crop, and the sheet is dismissed right after the picker starts.
                    Picture.of(getActivity())
                            .crop()
                            .asSquare()
                            .start(1);
                    headerDialog.dismiss();
                    break;
                case R.id.tvPhotoAlbum:
                    Picture.of(getActivity())
                            .crop()
                            .asSquare()
                            .start(2);
                    headerDialog.dismiss();
                    break;
                case R.id.tvCancel:
                    headerDialog.dismiss();
                    break;
                case R.id.rl_my_two_game:
                    // phone falls back to an empty string when there is no user model, so the page
                    // still opens. The number is appended without encoding as the mobile_phone
                    // query parameter.
                    String phone = "";
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel!=null){
                        phone = userModel.getMobile_phone();
                    }
                    WebViewActivity.startActivity(getActivity(),"http://game.cotton-app.example/cottonwar?mobile_phone="+phone);
                    break;
                case R.id.tv_level_view://等级
                    CooMemberLevelSuuActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_mianhuajiaoshou://棉花交售
                    if (!UserManager.getInstance().isLogin()){
                        LoginDefaultActivity.startActivity(getActivity());
                    }else {
                        // Login is checked here, unlike the zijinhuzhu row, which opens the same
                        // activity with 1.
                        GinneryCottonSellActivity.startActivity(getActivity(),0);
                    }
                    break;
                case R.id.rl_my_two_zhuti://选择主体
                    SelectAuthBodyActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_redpack://返点红包
                    RedPacketBateActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_store://我的店铺
                    StoreDetailActivity.startActivity(getActivity());
                    break;
                case R.id.rl_my_two_tuiguang://推广大使
                    TPYtuiguangActivity.startActivity(getActivity());
                    break;
            }
        }finally {
            try {
                checkNet.arounds(joinPoint);
            } catch (Throwable throwable) {
                // The declared RuntimeException is never actually returned. The throw only
                // satisfies Java's flow analysis for a generic throw that may carry a checked
                // exception.
                throw sneakyThrow(throwable);
            }
        }

    }

    private void insExtension() {
        // Without a user model, the promote card is hidden and access_token is left untouched.
        // Otherwise the token is stored in the inherited field for the later requests, and the
        // card follows the server's flag.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            cardview_promote.setVisibility(View.GONE);
        } else {
            access_token = userModel.getAccess_token();
            String phoneNumber = userModel.getMobile_phone();
            // Sent with the access token and the mobile number. The whole answer is kept as
            // insExtensionModel and later handed to PromoteActivity unchanged.
            Task.createVideo(APIService.class).insExtension(access_token, phoneNumber).enqueue(new Callback<HashMap<String, String>>() {
                @Override
                public void onSuccess(@Nullable HashMap<String, String> model) {
                    if (model != null) {
                        insExtensionModel = model;
                        // flag arrives as a string and is parsed as a double. "0" and "0.0" both
                        // hide the card, while "1" or "2.5" shows it. A null answer leaves both
                        // the card and insExtensionModel as they were.
                        if (Double.valueOf(model.get("flag")) == 0) {
                            cardview_promote.setVisibility(View.GONE);
                        } else {
                            cardview_promote.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {

                }
            });
        }

    }

    private void isCoooVip() {
        // The request is only sent when a user model exists. It carries the access_token last
        // stored by insExtension.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            Task.create(APIService.class).getCooVipUser(access_token).enqueue(new Callback<CooVipUserModel>() {
                @Override
                public void onSuccess(@Nullable CooVipUserModel cooVipUserModel) {
                    if (cooVipUserModel != null) {
                        // The model is read again inside the callback because the user may have
                        // logged out while the request was pending. In that case nothing is
                        // written or drawn.
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        if (userModel != null) {
                            // The member flag is written into the shared model before drawing, so
                            // the membership badge tap in onClick uses this answer from now on.
                            userModel.getCottonPlantModels().setCoo_status(cooVipUserModel.getIs_vip());
                            if (cooVipUserModel.getIs_vip() == 1) {//是会员
                                //等级区
                                rl_coo_level.setVisibility(View.VISIBLE);
                                tv_level_name.setText(cooVipUserModel.getVip_info().getLvname());
                                ll_level_pic.removeAllViews();
                                // One flower icon is added per level. For example, level 3 adds
                                // three ImageViews after removeAllViews cleared the icons of an
                                // earlier call, so repeated refreshes do not stack them. The badge
                                // text then starts with "V3".
                                for (int i = 0; i < cooVipUserModel.getVip_info().getLevel(); i++) {
                                    ImageView imageView = new ImageView(getActivity());
                                    imageView.setImageResource(R.mipmap.ic_coo_apply_hua);
                                    ll_level_pic.addView(imageView);
                                }

                                //认证区
                                tv_vip_status.setText("V" + cooVipUserModel.getVip_info().getLevel() + "会员");
                                tv_vip_status.setTextColor(Color.parseColor("#927035"));
                                tv_vip_status.setBackgroundResource(R.drawable.bg_stroke_vip);
                                tv_vip_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_app_vip_yes, 0, 0, 0);
                            } else {
                                rl_coo_level.setVisibility(View.GONE);
                                tv_vip_status.setText("未开通会员");
                                tv_vip_status.setTextColor(getResources().getColor(R.color.text_color));
                                tv_vip_status.setBackgroundResource(R.drawable.bg_affirm_user_no);
                                tv_vip_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_app_vip_no, 0, 0, 0);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    // A failed lookup is treated as not a member: coo_status is set to 0, the
                    // level row is hidden and the badge gets the same non-member look as the else
                    // branch above.
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel != null) {
                        userModel.getCottonPlantModels().setCoo_status(0);
                        rl_coo_level.setVisibility(View.GONE);
                        tv_vip_status.setText("未开通会员");
                        tv_vip_status.setTextColor(getResources().getColor(R.color.text_color));
                        tv_vip_status.setBackgroundResource(R.drawable.bg_affirm_user_no);
                        tv_vip_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_app_vip_no, 0, 0, 0);
                    }
                }
            });
        }
    }

    private void isSpecial(){
        // Runs only with a user model. The row is made unclickable while the request is pending so
        // repeated taps cannot start overlapping requests, and both callbacks make it clickable
        // again.
        if (UserManager.getInstance().getUserModel()!=null){
            showLoading();
            rl_tepaiyuan.setClickable(false);
            // The request goes to a separate base URL passed here and carries the token and mobile
            // number. showLoading is paired with cancelLoading in both callbacks.
            Task.create(APIService.class, "https://cms.cotton-app.example/").commissioner(access_token,UserManager.getInstance().getUserModel().getMobile_phone()).enqueue(new Callback<CommissionerModel>() {
                @Override
                public void onSuccess(CommissionerModel model) {
                    cancelLoading();
                    rl_tepaiyuan.setClickable(true);
                    if (model!=null){
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        if (userModel!=null){
                            // The server flag is stored as tpy_status first. A value of 1 opens
                            // TPYHomeActivity with getTwoCodeUrl from the answer, and any other
                            // value opens TPYNotActivity. A null answer only makes the row
                            // clickable again.
                            userModel.getCottonPlantModels().setTpy_status(model.getFlag());
                            int status = model.getFlag();
                            if (status == 1){//特派员
                                TPYHomeActivity.startActivity(getActivity(),model.getTwoCodeUrl());
                            }else {
                                TPYNotActivity.startActivity(getActivity());
                            }
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    rl_tepaiyuan.setClickable(true);
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel!=null){
                        // A failure stores 9 as tpy_status and opens no screen.
                        userModel.getCottonPlantModels().setTpy_status(9);
                    }
                }
            });
        }
    }

    @Override
    public void onClickEvent(ClickEvent event) {
        super.onClickEvent(event);
        // UPDATA_HEAD reruns the same fetches as initData, except the dialog and permission setup,
        // and the staff lookup only runs when logged in. UPDATA_YG reruns the staff lookup alone.
        switch (event.type) {
            case UPDATA_HEAD://头像
                setHead();

                insExtension();
                if (UserManager.getInstance().isLogin()){
                    getYGUserData();
                }

                isCoooVip();
                break;
            case UPDATA_YG:
                getYGUserData();
                break;
        }
    }

    //判断是否员工
    private void getYGUserData() {
        // Any non-null map shows both insurance assistant rows and caches the three values. A null
        // answer or a failure leaves the rows as they were, so they stay hidden for non-staff
        // users and, once shown, stay visible until the logged-out branch of setHead hides them.
        Task.create(APIService.class).getYGUserData(access_token).enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                cancelLoading();
                if (stringStringMap != null) {
                    rlInsFuZhu.setVisibility(View.VISIBLE);
                    rlInsFuZhuOrder.setVisibility(View.VISIBLE);
                    insuser = stringStringMap.get("insuser");
                    mechanism_code = stringStringMap.get("mechanism_code");
                    mechanism_name = stringStringMap.get("mechanism_name");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });

    }

    //我的农贷状态
    private void getMyLoansStatus() {

        // The loading indicator stays until an answer arrives. Only the first record of the list
        // is used, and its status and bank code are written into the shared model before any
        // screen opens.
        showLoading();
        Task.create(APIService.class, "https://ctsbank.cotton-app.example/").getNDbankApplyStatus(access_token).enqueue(new Callback<List<LoansInfoModel>>() {
            @Override
            public void onSuccess(@Nullable List<LoansInfoModel> loansInfoModel) {
                cancelLoading();
                if (loansInfoModel != null) {
                    if (loansInfoModel.size() > 0) {
                        int status = loansInfoModel.get(0).getStatus();
                        UserManager.getInstance().getUserModel().getCottonPlantModels().setNd_status(status);
                        UserManager.getInstance().getUserModel().getCottonPlantModels().setNdpay_bankcode(loansInfoModel.get(0).getBankcode());
                        // The status picks the screen. 1 and 3 open MyLoansInfoAuthActivity with
                        // status, id and copywriting; 2 and 5 open MyLoansDetailActivity by id; 4
                        // and 6 open MyLoansInfoReplActivity; any other value opens nothing. For
                        // example, a first record with status 5 and id 12 opens the detail screen
                        // for 12.
                        if (status == 1) {//审核中
                            MyLoansInfoAuthActivity.startActivity(getActivity(), status, loansInfoModel.get(0).getId(), loansInfoModel.get(0).getCopywriting());
                        } else if (status == 2) {//借款中
                            MyLoansDetailActivity.startActivity(getActivity(), loansInfoModel.get(0).getId());
                        } else if (status == 3) {//已失效
                            MyLoansInfoAuthActivity.startActivity(getActivity(), status, loansInfoModel.get(0).getId(), loansInfoModel.get(0).getCopywriting());
                        } else if (status == 4) {//还款中
                            MyLoansInfoReplActivity.startActivity(getActivity());
                        } else if (status == 5) {//已还款
                            MyLoansDetailActivity.startActivity(getActivity(), loansInfoModel.get(0).getId());
                        } else if (status == 6) {//未通过
                            MyLoansInfoReplActivity.startActivity(getActivity());
                        }
                    } else {
                        // An empty list, a null answer and a failure all open
                        // MyLoansInfoAuthActivity with status 0, id -1 and no copywriting.
                        MyLoansInfoAuthActivity.startActivity(getActivity(), 0, -1, null);
                    }
                } else {
                    MyLoansInfoAuthActivity.startActivity(getActivity(), 0, -1, null);
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                MyLoansInfoAuthActivity.startActivity(getActivity(), 0, -1, null);
            }
        });

    }
    private void getStoreInfo(){
        // Only an answer that has data with xy_pass 0 shows CommercilAuthDialog filled with that
        // data. Every other outcome, including a nonzero xy_pass, missing data, a null answer or a
        // failure, opens SelectAuthBodyActivity.
        Task.createShop(ShopService.class, "https://shop.cotton-app.example/").getstoreinfo(access_token).enqueue(new Callback<StoreInfoModel>() {
            @Override
            public void onSuccess(@Nullable StoreInfoModel storeInfoModel) {
                if (storeInfoModel!=null){
                    if (storeInfoModel.getData()!=null){
                        StoreInfoModel.DataBean dataBean = storeInfoModel.getData();
                        int xy_pass = dataBean.getXy_pass();
                        if (xy_pass == 0){//未认证
                            CommercilAuthDialog dialog = new CommercilAuthDialog(getActivity());
                            dialog.setCommercilStoreInfo(dataBean);
                            dialog.show();
                            // The dismiss listener is attached after show and does nothing, so
                            // closing the dialog leaves the page unchanged.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            });
                        }else {//认证
                            SelectAuthBodyActivity.startActivity(getActivity());
                        }
                    }else {
                        SelectAuthBodyActivity.startActivity(getActivity());
                    }
                }else {
                    SelectAuthBodyActivity.startActivity(getActivity());
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                SelectAuthBodyActivity.startActivity(getActivity());
            }
        });
    }


    //设置头像
    private void setHead() {
        if (UserManager.getInstance().isLogin()) {
            rlUserStatus.setVisibility(View.VISIBLE);
            rlBaobiao.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            UserModel userModel = UserManager.getInstance().getUserModel();
            // An empty username falls back to a fixed prefix followed by the user id. For example,
            // id 57 shows the prefix then 57.
            if (StringUtils.isEmpty(userModel.getUsername())) {
                tv_user_name.setText("会员_" + userModel.getId());
            } else {
                tv_user_name.setText(userModel.getUsername());
            }
            // Only is_identity exactly 1 counts as verified for this badge. Every other value gets
            // the unverified text, color, background and icon.
            if (userModel.getIs_identity() == 1) {
                tv_auth_status.setText("已认证");
                tv_auth_status.setTextColor(getResources().getColor(R.color.green));
                tv_auth_status.setBackgroundResource(R.drawable.bg_stroke_green);
                tv_auth_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_my_two_affirm_yes, 0, 0, 0);
            } else {
                tv_auth_status.setText("未认证");
                tv_auth_status.setTextColor(getResources().getColor(R.color.text_color));
                tv_auth_status.setBackgroundResource(R.drawable.bg_affirm_user_no);
                tv_auth_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_my_two_affirm_no, 0, 0, 0);
            }
            // The business-subject badge counts as certified when any of the four statuses equals
            // 2. For example, yahua 1, nongzi 2 and the others 0 give certified. Only the
            // uncertified state keeps the badge tappable, and the same condition decides whether
            // yahuachang shows the rlYHC row.
            if (userModel.getCottonPlantModels().getYahua_status() != 2 && userModel.getCottonPlantModels().getNongzi_status() != 2
                    && userModel.getCottonPlantModels().getShanghu_status() != 2 && userModel.getCottonPlantModels().getChangjia_status() != 2) {
                tv_cotton_status.setText("未认证经营主体");
                tv_cotton_status.setTextColor(getResources().getColor(R.color.text_color));
                tv_cotton_status.setBackgroundResource(R.drawable.bg_affirm_user_no);
                tv_cotton_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_my_two_affirm_no, 0, 0, 0);
                tv_cotton_status.setOnClickListener(this);
                yahuachang(false);
            } else {
                tv_cotton_status.setText("已认证经营主体");
                tv_cotton_status.setTextColor(getResources().getColor(R.color.green));
                tv_cotton_status.setBackgroundResource(R.drawable.bg_stroke_green);
                tv_cotton_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_my_two_affirm_yes, 0, 0, 0);

                tv_cotton_status.setOnClickListener(null);
                yahuachang(true);
            }
            // The placeholder and the error image are both the default icon, so an empty or
            // failing avatar address shows the default in the same circular crop.
            Glide.with(this)
                    .load(userModel.getAvatar())
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_my_two_user)
                            .error(R.mipmap.ic_my_two_user)
                            .centerCrop())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_user_head);

            CottonPlantModel plantModel = userModel.getCottonPlantModels();
            // The store row ignores yahua_status. For example, a user with only yahua_status 2
            // gets the certified badge but no store row.
            if (plantModel.getShanghu_status()==2||plantModel.getNongzi_status()==2||plantModel.getChangjia_status()==2){
                rl_my_two_store.setVisibility(View.VISIBLE);
            }else {
                rl_my_two_store.setVisibility(View.GONE);
            }


        } else {
            // The logged-out branch resets every badge to its default look, hides member and staff
            // rows, and clears the cached staff values, so the settings and insurance screens get
            // null.
            tv_user_name.setText("未登录");
            rlUserStatus.setVisibility(View.GONE);
            rlBaobiao.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            Glide.with(this)
                    .load(R.mipmap.ic_my_two_user)
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.ic_my_two_user)
                            .error(R.mipmap.ic_my_two_user)
                            .centerCrop())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_user_head);


            tv_auth_status.setText("未认证");
            tv_auth_status.setTextColor(getResources().getColor(R.color.text_color));
            tv_auth_status.setBackgroundResource(R.drawable.bg_affirm_user_no);
            tv_auth_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_my_two_affirm_no, 0, 0, 0);

            tv_vip_status.setText("未开通会员");
            tv_vip_status.setTextColor(getResources().getColor(R.color.text_color));
            tv_vip_status.setBackgroundResource(R.drawable.bg_affirm_user_no);
            tv_vip_status.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_app_vip_no, 0, 0, 0);

            rlInsFuZhu.setVisibility(View.GONE);
            rlInsFuZhuOrder.setVisibility(View.GONE);
            rl_my_two_tuiguang.setVisibility(View.GONE);
            // yahuachang(false) hides the rlYHC row. Its title update is skipped here because
            // there is no user model.
            yahuachang(false);
            insuser = null;
            mechanism_name = null;
            mechanism_code = null;
            rl_my_two_store.setVisibility(View.GONE);


            rl_coo_level.setVisibility(View.GONE);
        }
    }

    //头像弹窗
    private void initHeaderDialog() {
        // The layout is inflated without a parent. The dialog is then pinned to the bottom of the
        // screen and stretched to the full screen width in pixels.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_dialog, null);
        //初始化Dialog
        headerDialog = new Dialog(getActivity(), R.style.bottom_dialog);
        headerDialog.setContentView(view);
        if (headerDialog.getWindow() != null) {
            headerDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        //获取窗体布局参数
        WindowManager.LayoutParams lp = headerDialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        headerDialog.getWindow().setAttributes(lp);
        // The three sheet buttons report back to this fragment's onClick, which starts the picker
        // or dismisses the sheet.
        view.findViewById(R.id.tvCamera).setOnClickListener(this);
        view.findViewById(R.id.tvPhotoAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    private void obtainByMobile() {
        // Reports the name, phone and the avatar just stored to the rebate service. In this class
        // it is only called after a successful upload, and both the answer and any error are
        // ignored.
        String username = UserManager.getInstance().getUserModel().getUsername();
        String phone = UserManager.getInstance().getUserModel().getMobile_phone();
        String avger = UserManager.getInstance().getUserModel().getAvatar();


        Task.createVideo(RebateNewService.class).obtainByMobile(access_token, phone, username, avger).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String mode) {
            }

            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picture.getImagePath resolves the picker's result. A null or empty path, for example
        // after a cancelled pick, means nothing is uploaded and no loading indicator is shown.
        String path = Picture.getImagePath(requestCode, resultCode, data);
        if (path != null && path.length() > 0) {
            File file = new File(path);
            showLoading();

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // One form part named image is sent with the file's own name and declared as
            // image/png.
            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"image\";filename=\"" + file.getName() + "\""), RequestBody.create(MediaType.parse("image/png"), file));
            // The token is read from the model again here instead of from the inherited
            // access_token field.
            String token = UserManager.getInstance().getUserModel().getAccess_token();
            Task.create(MyService.class).uploadImage(token, builder.build()).enqueue(new Callback<Map<String, String>>() {
                @Override
                public void onSuccess(@Nullable Map<String, String> map) {
                    cancelLoading();
                    // The server returns the new avatar address under "message". The model is
                    // updated even if the fragment has gone, while the header shows the local file
                    // rather than downloading that address.
                    if (map != null && map.containsKey("message")) {
                        UserModel userModel = UserManager.getInstance().getUserModel();
                        userModel.setAvatar(map.get("message"));
                        // The answer can come after the screen has closed, e.g. when the phone is turned.
                        if (isAdded()) {
                            Glide.with(getActivity())
                                    .load(path)
                                    .apply(new RequestOptions()
                                            .centerCrop())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .into(iv_user_head);
                        }

                        // Runs after the model holds the new avatar, so obtainByMobile sends the
                        // updated value.
                        obtainByMobile();
                    }
                }

                @Override
                public void onFailure(@NonNull String error) {
                    if (isAdded()) {
                        showToast(error);
                    }
                    cancelLoading();
                }
            });
        }
    }

    /**
     * One flag drives both view2 and rlYHC. The title picks between two labels by is_admin equal
     * to 1, independently of isShow, and is skipped when there is no user model.
     */
    private void yahuachang(boolean isShow) {
        int flog;
        if (isShow) {
            flog = View.VISIBLE;
        } else {
            flog = View.GONE;
        }
        view2.setVisibility(flog);
        rlYHC.setVisibility(flog);

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel!=null){
            if (userModel.getCottonPlantModels().getIs_admin() == 1){
                tv_yahuachang_title.setText("轧花厂管理");
            }else {
                tv_yahuachang_title.setText("轧花厂信息");
            }
        }
    }
    private static void initJoinPoints(){
        // Builds the static part once for all onClick calls. It describes the method execution of
        // onClick(View view) with a void return on this class.
        Factory factory=new Factory("MyTwoFragment.java" ,MyTwoFragment.class);
        onClickJoinPoint=factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.my.my.myUpdataTwo.MyTwoFragment", "android.view.View", "view","", "void"), 222);
    }

    //原样抛出切面方法可能抛出的受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable leaves unchanged even when it is a checked
        // exception, with no throws clause needed at the call site. The method never returns
        // normally.
        throw (T) thrown;
    }
}
