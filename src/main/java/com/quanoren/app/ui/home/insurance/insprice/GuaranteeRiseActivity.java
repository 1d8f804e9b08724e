/*
 * Runs the sign-up screen for the cotton price guarantee-rise activity. It fills in the
 * applicant's identity and planting data from the logged-in user, loads the activity settings
 * (unit price, countdown seconds, rule and info pages, banner) and the user's existing
 * registration, and lets the user enter an area and attach weigh-ticket vouchers. At start it also
 * asks the cooperation presenter for the user's cooperative records, and the record with id 1
 * decides whether the form may be used. Submitting validates the form, then shows a popup whose
 * confirm button unlocks after a countdown; confirming posts the order and reloads the
 * registration. The shared fields residueNum, allNum, isUpdata and datePrice carry the results of
 * the asynchronous loads into the text watcher and into submitData.
 */
package com.quanoren.app.ui.home.insurance.insprice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.CommissionerModel;
import com.quanoren.app.model.CooperationModel;
import com.quanoren.app.model.GuaranteeRiseModel;
import com.quanoren.app.model.InsurancePriceDetailModel;
import com.quanoren.app.model.PsplanModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.cooperation.CooperationContract;
import com.quanoren.app.ui.home.cooperation.CooperationPresenter;
import com.quanoren.app.ui.home.insurance.insprice.adapter.GuaranteeRiseAdapter;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.ui.my.myinfo.planting.plantinfo.LandParcelInfoActivity;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Implements the share listener with empty callbacks, and CooperationPresenter.View, whose
 * onSuccess with type 1 receives the user's cooperative list.
 */
public class GuaranteeRiseActivity extends BaseActivity implements UMShareListener, CooperationPresenter.View {
    private ImageView iv_banner;
    private TextView tv_input_name;
    private TextView tv_input_idcard;
    private TextView tv_input_phone;
    private TextView tv_input_total;
    private TextView tv_input_address;
    private EditText et_mu_yuyue;
    private TextView tv_price_item;
    private TextView tv_total_price;
    private TextView tv_agree;
    private TextView tv_activity_rules;
    private TextView tv_bangdan;
    private TextView tv_submit_label;
    /**
     * Becomes true once vouchers exist, either from the voucher screen's result or from an earlier
     * registration's image list; submitData refuses to go on while it is false.
     */
    private boolean isUpdata = false;
    /**
     * Price per mu from the activity settings; the text watcher multiplies it by the whole number
     * of mu entered.
     */
    private int itemPirce;
    /**
     * Rules page address, taken from activerule; it stays null until getGuaranteeRise succeeds.
     */
    private String xieYiUrl;
    private RelativeLayout rlPayList;
    /**
     * The voucher screen's result is handled only when both the request code and this result code
     * match.
     */
    private static final int VOUCHREQUESTCODE = 101;
    private static final int VOUCHRESULTCODE = 102;
    /**
     * This pair matches the cooperative-join screen; a matching result re-runs the membership
     * query.
     */
    private static final int JOINREQUESTCODE = 1010;
    private static final int JOINRESULTCODE = 1011;
    private List<CooperationModel> model;//是否注册过合作社
    private RecyclerView recyclerView;
    private GuaranteeRiseAdapter mAdapter;
    /**
     * Returned by the voucher screen under "native_price" and passed back to it each time it is
     * opened.
     */
    private ArrayList<String> nationPrice;//本地图片路径
    /**
     * Returned by the voucher screen under "network_price"; submOrder sends it as the pictures
     * field, placed after any earlier images.
     */
    private String networkPrice;//网络图片路径
    /**
     * Set only for identity-verified users in initData; it stays 0 otherwise.
     */
    private float allNum;//总种植面积
    private int residueNum = 0;//已报名面积
    /**
     * Page address loaded into the WebView of the confirmation popup.
     */
    private String activeinfo;
    private String jumpUrl;
    private LinearLayout ll_xiyi;
    private boolean isInsExtension = false;
    private GuaranteeRiseModel thisModel;
    /**
     * Extra key under which the voucher screen returns whether an upload happened.
     */
    private String dataKey = "dataKey";
    private CooperationContract contract;
    /**
     * Image list from an earlier registration (topsimg). It is cleared when getPsplan returns
     * nothing or fails.
     */
    private String datePrice;
    /**
     * Countdown length in seconds before the popup's confirm button unlocks.
     */
    private int timeconf;
    /**
     * Set to true when the user dials from the success dialog, so that onResume reloads the
     * registration on return; getPsplan resets it.
     */
    private boolean isShow = false;

    /**
     * Gate that decides whether this screen opens. Without a user it goes to login. An unverified
     * user is offered certification. Missing cotton area or address leads to planting info, and no
     * land parcels leads to the parcel screen. Only the last branch starts this activity; the
     * dialogs never open it afterwards.
     */
    public static void startActivity(Activity activity, String promoter_name, String promoter_phone) {

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {//未实名认证
                AlertDialog.Builder alert = new AlertDialog.Builder(activity);
                alert.setTitle("提示");
                alert.setMessage("您尚未实名认证，是否去实名？");
                alert.setNegativeButton("取消", null);
                alert.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(activity);
                    }
                });
                alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                alert.show();
                // Stops here so the planting-data checks below only run for verified users.
                return;
            }
            // An area of 0 or less, or an empty address, counts as incomplete. This is checked
            // before the parcels, so the user sees only one prompt at a time.
            if (UserManager.getInstance().getUserModel().getCotton_area() <= 0f || StringUtils.isEmpty(UserManager.getInstance().getUserModel().getNew_plant())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("信息未完善,是否继续完善？");
                builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("继续完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PlantingInfoActivity.startActivity(activity);
                    }
                });
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false);
                builder.show();
            } else if (UserManager.getInstance().getUserModel().getPlantInfoModels() == null || UserManager.getInstance().getUserModel().getPlantInfoModels().size() == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("地块信息未添加,是否继续添加？");
                builder.setNegativeButton("不用了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("继续添加", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LandParcelInfoActivity.startActivity(activity, 1);
                    }
                });

                builder.setCancelable(false);
                builder.show();
            } else {
                // The promoter extras are read back in submOrder and sent with the order.
                Intent intent = new Intent(activity, GuaranteeRiseActivity.class);
                intent.putExtra("promoter_name", promoter_name);
                intent.putExtra("promoter_phone", promoter_phone);
                activity.startActivity(intent);
            }
        } else {
            LoginDefaultActivity.startActivity(activity);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guarantee_rise;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back2, "棉花价格保涨活动");
        iv_banner = findViewById(R.id.iv_banner);
        tv_input_name = findViewById(R.id.tv_input_name);
        tv_input_idcard = findViewById(R.id.tv_input_idcard);
        tv_input_phone = findViewById(R.id.tv_input_phone);
        tv_input_total = findViewById(R.id.tv_input_total);
        tv_input_address = findViewById(R.id.tv_input_address);
        et_mu_yuyue = findViewById(R.id.et_mu_yuyue);
        tv_price_item = findViewById(R.id.tv_price_item);
        tv_total_price = findViewById(R.id.tv_total_price);
        tv_agree = findViewById(R.id.tv_agree);
        tv_activity_rules = findViewById(R.id.tv_activity_rules);
        tv_bangdan = findViewById(R.id.tv_bangdan);
        ll_xiyi = findViewById(R.id.ll_xiyi);//按钮(同意)布局
        tv_submit_label = findViewById(R.id.tv_submit_label);
        recyclerView = findViewById(R.id.rv_pay_content);//交易记录
        rlPayList = findViewById(R.id.rl_pay_list);//交易记录布局
        // Stays hidden until getPsplan returns a non-empty order list.
        rlPayList.setVisibility(View.GONE);
        // Caps the area input at seven characters.
        et_mu_yuyue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        // Underlines the rules link so it reads as tappable.
        tv_activity_rules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        initRecycler();
    }

    private void initRecycler() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Item animations are turned off, so list refreshes from getPsplan redraw without change
        // animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter = new GuaranteeRiseAdapter(recyclerView));
    }


    @Override
    protected void initListener() {
        // Keeps the area input within the area still free and updates the total price as the user
        // types.
        et_mu_yuyue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (StringUtils.isEmpty(text)) {
                    // An emptied field resets the total instead of trying to parse it.
                    tv_total_price.setText("0元");
                } else {
                    // One leading zero is dropped, so "05" becomes "5". The setText call runs this
                    // watcher again on the shorter text, while this call goes on with the original
                    // text.
                    if (text.startsWith("0") && text.length() > 1) {
                        et_mu_yuyue.setText(text.substring(1));
                        et_mu_yuyue.setSelection(et_mu_yuyue.length());
                    }
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel != null) {
                        float cotton_area = userModel.getCotton_area();
                        int nump = 0;
                        // Whole numbers parse directly. Text such as "20.0", which showNum writes,
                        // falls back to Double and is cut to 20. Text that parses neither way
                        // counts as 0.
                        try {
                            nump = Integer.parseInt(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                double input = Double.valueOf(text);
                                nump = (int) input;
                            } catch (NumberFormatException ex) {
                                nump = 0;
                            }
                        }
                        // Limit is total cotton area minus area already registered. Example: area
                        // 30 and residueNum 10 allow 20. Typing "25" removes the last digit and
                        // leaves "2".
                        if (nump > cotton_area - residueNum) {
                            et_mu_yuyue.setText(text.substring(0, text.length() - 1));
                            et_mu_yuyue.setSelection(et_mu_yuyue.length());
                        } else {
                            // Example: price 50 and 12 mu show "600元".
                            tv_total_price.setText((itemPirce * nump) + "元");
                        }
                    }
                }
            }
        });

        // Tapping toggles the selected state, which submitData reads as agreement to the terms.
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each click builds a join point and hands it to AspectHelper in a finally
                    // block, so the hook runs even when the body throws. Any throwable is then
                    // rethrown unchecked through rethrow.
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        if (tv_agree.isSelected()) {
                            tv_agree.setSelected(false);
                        } else {
                            tv_agree.setSelected(true);
                        }
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            // Built once per listener instance by the instance initializer below, before the first
            // click.
            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$8", "android.view.View", "view", "", "void"), 277);
            }
        });

        tv_activity_rules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        // Opens the rules page in the web view screen; before the settings load,
                        // the address is still null.
                        WebViewActivity.startActivity(GuaranteeRiseActivity.this, xieYiUrl, "棉花价格保涨活动报名书");
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$9", "android.view.View", "view", "", "void"), 288);
            }
        });

        tv_submit_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
                    try {
                        // All validation happens in submitData; this listener only forwards the
                        // tap.
                        submitData();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$10", "android.view.View", "view", "", "void"), 295);
            }
        });
        tv_bangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
                    try {
                        // The result comes back through onActivityResult under VOUCHREQUESTCODE.
                        // The earlier local picks are passed in so the voucher screen receives
                        // them again.
                        VoucherActivity.startActivity(GuaranteeRiseActivity.this, VOUCHREQUESTCODE, VOUCHRESULTCODE, dataKey, nationPrice);
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$11", "android.view.View", "v", "", "void"), 301);
            }
        });
    }

    @Override
    protected void initData() {
        // Each of the requests below calls cancelLoading on its own when it returns.
        showLoading();
        // Must be created before getRequest, which calls getMyCooperation on it.
        contract = new CooperationContract(this);
        // The membership query, settings load and registration load run at the same time, so their
        // callbacks may arrive in any order.
        getRequest(1, 1);
        getGuaranteeRise();
        getPsplan();
        UserModel model = UserManager.getInstance().getUserModel();
        if (model != null) {
            // Fields stay blank for unverified users, although startActivity only opens this
            // screen for verified ones.
            if (model.getIs_identity() == 1) {
                tv_input_name.setText(model.getUsername());
                tv_input_phone.setText(model.getMobile_phone());
                tv_input_idcard.setText(model.getId_code());
                tv_input_total.setText(String.valueOf(model.getCotton_area()));
                tv_input_address.setText(model.getNew_plant());
                allNum = model.getCotton_area();
            }
        }
    }

    /**
     * Asks for the cooperative list; onSuccess handles type 1 as that list.
     */
    private void getRequest(int type, int num) {
        showLoading();
        contract.getMyCooperation(access_token, type, num);
    }

    private void getGuaranteeRise() {
        // A null result or a failure closes the screen, because the form cannot work without price
        // and countdown settings.
        Task.createNew(CommodityPriceService.class).getGuarantessRise().enqueue(new Callback<GuaranteeRiseModel>() {
            @Override
            public void onSuccess(@Nullable GuaranteeRiseModel guaranteeRiseModel) {
                cancelLoading();
                if (guaranteeRiseModel == null) {
                    finish();
                    return;
                }
                thisModel = guaranteeRiseModel;
                itemPirce = thisModel.getPrice();
                timeconf = thisModel.getTimeconf();
                activeinfo = thisModel.getActiveinfo();
                xieYiUrl = thisModel.getActiverule();
                // The banner is loaded into a custom target so the view height can be set to match
                // the image's aspect ratio.
                Glide.with(GuaranteeRiseActivity.this).load(thisModel.getPictop()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // Real metrics give the full display width.
                            getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                        }
                        int screenWidth = outMetrics.widthPixels;
                        int imgWidth = resource.getIntrinsicWidth();
                        int imgHeight = resource.getIntrinsicHeight();
                        // Height is screen width divided by the image's width-to-height ratio.
                        // Example: a 1080 px screen and a 750×300 image give a ratio of 2.5 and a
                        // height of 432.
                        int ViewHeidth = (int) (screenWidth / ((double) imgWidth / (double) imgHeight));
                        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                        ll.height = ViewHeidth;
                        iv_banner.setLayoutParams(ll);
                        iv_banner.setImageDrawable(resource);
                    }
                });
            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
                showToast(message);
                finish();
            }
        });
    }

    private void newPsplanConf() {
        Task.createNew(APIService.class).newPsplanConf(access_token).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> model) {
                if (model != null) {
                    Glide.with(GuaranteeRiseActivity.this).load(model.get("pictop")).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            DisplayMetrics outMetrics = new DisplayMetrics();
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                            }
                            int screenWidth = outMetrics.widthPixels;
                            int imgWidth = resource.getIntrinsicWidth();
                            int imgHeight = resource.getIntrinsicHeight();
                            int ViewHeidth = (int) (screenWidth / ((double) imgWidth / (double) imgHeight));
                            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                            ll.height = ViewHeidth;
                            iv_banner.setLayoutParams(ll);
                            iv_banner.setImageDrawable(resource);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
            }
        });
    }

    private void getInsExtension() {
        Task.createVideo(APIService.class).commissioner(access_token, UserManager.getInstance().getUserModel().getMobile_phone()).enqueue(new Callback<CommissionerModel>() {
            @Override
            public void onSuccess(CommissionerModel model) {
                if (model != null) {
                    if (model.getFlag() == 1) {
                        isInsExtension = true;
                        jumpUrl = model.getTwoCodeUrl();
                    } else {
                        isInsExtension = false;
                    }
                } else {
                    isInsExtension = false;
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
            }
        });
    }

    private void getPriceInsDetail() {
        showLoading();
        Task.createNew(CommodityPriceService.class).getProductDetail(access_token, 3).enqueue(new Callback<InsurancePriceDetailModel>() {
            @Override
            public void onSuccess(@Nullable InsurancePriceDetailModel model) {
                cancelLoading();
                if (model != null) {
                    et_mu_yuyue.setFocusable(false);
                    et_mu_yuyue.setFocusableInTouchMode(false);
                    et_mu_yuyue.setText(String.valueOf(model.getMu_num()));
                    tv_total_price.setText(model.getMoney() + "元");
                    ll_xiyi.setVisibility(View.GONE);
                    tv_submit_label.setText("已预约");
                    tv_submit_label.setClickable(false);
                    tv_submit_label.setBackgroundResource(R.drawable.bg_btn_gray3_corners);
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
            }
        });
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Without agreement the dialog only informs the user; nothing is submitted.
        if (!tv_agree.isSelected()) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(GuaranteeRiseActivity.this);
            builder.setTitle("提示");
            builder.setMessage("请您确认并同意《第一期棉花价格保涨活动报名书》");
            builder.setCancelable(false);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    builder.create().dismiss();
                }
            });
            builder.show();
        } else {
            String muYY = et_mu_yuyue.getText().toString();
            if (StringUtils.isEmpty(muYY)) {
                // An empty field shows the input's own hint as the toast text.
                showToast(et_mu_yuyue.getHint().toString());
            } else {
                // These two checks apply only to the text "0". The first matches while some area
                // remains, the second when none remains.
                if (muYY.equals("0") && allNum - residueNum>0) {
                    showToast("请输入报名面积");
                    return;
                }
                if (muYY.equals("0") && allNum - residueNum<=0) {
                    showToast("已全部报名，无法再次申请。");
                    return;
                }
                UserModel model = UserManager.getInstance().getUserModel();
                double mu;
                try {
                    // Text that is not a number, such as ".", is rejected with the same prompt as
                    // an empty area.
                    mu = Double.valueOf(muYY);
                } catch (NumberFormatException e) {
                    showToast("请输入报名面积");
                    return;
                }
                // Compares only against the total area; the remaining-area limit is applied while
                // typing.
                if (mu > model.getCotton_area()) {
                    showToast("报名面积不能大于总种植面积！");
                    return;
                }
                if (!isUpdata) {
                    showToast("请上传秤单凭证");
                    return;
                }
                // The order is not sent here; the popup's confirm button calls submOrder after the
                // countdown.
                setPopuWindow(muYY);
            }
        }
    }

    /**
     * Builds the order from the stored user profile, the promoter extras of the launching intent,
     * the area and the combined voucher images.
     */
    private void submOrder(String muYY) {
        showLoading();
        UserModel userModel = UserManager.getInstance().getUserModel();
        String promoter_name = getIntent().getStringExtra("promoter_name");
        String promoter_phone = getIntent().getStringExtra("promoter_phone");
        // Image merge. With no earlier images, only the new ones are sent. If there are earlier
        // images and no new ones, the earlier ones are sent alone. With both, they are joined as
        // earlier + "," + new; for example "a.jpg" and "b.jpg" give "a.jpg,b.jpg".
        String pictures = networkPrice;
        if (datePrice != null) {
            if (StringUtils.isEmpty(networkPrice)) {
                pictures = datePrice;
            } else {
                pictures = datePrice + "," + networkPrice;
            }
        }
        // 面积可能带小数（如 "12.0"），按整数亩提交
        Task.createNew(CommodityPriceService.class).addPlanOrder(access_token, userModel.getUsername(), userModel.getId_code(), userModel.getMobile_phone(), (int) Double.parseDouble(muYY), userModel.getNew_plant(),
                pictures, promoter_name, promoter_phone, userModel.getId_positive(), userModel.getId_reverse()).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                // The server's message is shown as is. getPsplan then reloads the registration and
                // closes the loading indicator.
                showToast(s);
                getPsplan();
            }

            @Override
            public void onFailure(@NonNull String message) {
                cancelLoading();
                showToast(message);
            }
        });
    }

    /**
     * Loads the user's current registration and sets the form to match: locked when booked, or
     * limited to the area still free.
     */
    private void getPsplan() {
        isShow = false;
        Task.createNew(CommodityPriceService.class).getPsplan(access_token).enqueue(new Callback<PsplanModel>() {
            @Override
            public void onSuccess(@Nullable PsplanModel psplanModel) {
                cancelLoading();
                // No registration resets the registered area and earlier images, then fills the
                // field with the full area.
                if (psplanModel == null) {
                    residueNum = 0;
                    rlPayList.setVisibility(View.GONE);
                    datePrice = null;
                    showNum();
                    return;
                }
                // write == 0 marks a finished booking. The field is frozen, vouchers show as
                // uploaded, the voucher button loses its listener and the payment dialog appears.
                if (psplanModel.getWrite() == 0) {
                    // This setText also runs the text watcher, which recomputes the total from
                    // this area.
                    et_mu_yuyue.setText(psplanModel.getMu_num() + "");
                    et_mu_yuyue.setFocusable(false);
                    et_mu_yuyue.setFocusableInTouchMode(false);
                    tv_bangdan.setText("已上传");
                    tv_bangdan.setOnClickListener(null);
                    tv_agree.setSelected(true);
                    tv_submit_label.setText("已预约");
                    tv_submit_label.setClickable(false);
                    tv_submit_label.setBackgroundResource(R.drawable.bg_btn_gray3_corners);
                    showMessage(psplanModel.getMoney());
                } else {
                    // Otherwise earlier vouchers, if any, count as uploaded. Their image list is kept for
                    // the merge in submOrder, and the area already registered reduces what may
                    // still be entered.
                    datePrice = psplanModel.getTopsimg();
                    if (!StringUtils.isEmpty(datePrice)) {
                        isUpdata = true;
                    }
                    residueNum = psplanModel.getMu_num();
                    showNum();
                }
                // The order history is shown for both kinds of registration, whenever the list is
                // non-empty.
                if (psplanModel.getOdlist() != null && psplanModel.getOdlist().size() > 0) {
                    rlPayList.setVisibility(View.VISIBLE);
                    mAdapter.setOdlistBeans(psplanModel.getOdlist());
                }
            }

            @Override
            public void onFailure(@NonNull String message) {
                // A failure is treated like an empty registration, so the full area becomes
                // available again.
                cancelLoading();
                residueNum = 0;
                rlPayList.setVisibility(View.GONE);
                datePrice = null;
                showNum();

            }
        });
    }

    /**
     * Fills the area field with the area still free. Example: allNum 30 and residueNum 10 give
     * "20.0", because it is a float; the watcher then parses it through its Double fallback. Zero
     * or less shows "0".
     */
    private void showNum() {
        float showNum = allNum - residueNum;
        et_mu_yuyue.setText(showNum > 0 ? showNum + "" : "0");
    }

    /**
     * Success dialog with the fee. Dialing flags isShow so the registration is reloaded when the
     * user returns; confirming closes the screen.
     */
    private void showMessage(String money) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(GuaranteeRiseActivity.this);
        builder.setTitle("提示：");
        builder.setMessage("您已报名成功！\n请您尽快将报名费用划转至示例合作社。\n\n报名费用：" + money + "元" + "\n\n收款单位：示例合作社" + "\n\n收款银行：中国建设银行股份有限公司乌鲁木齐维泰路支行" + "\n\n收款账号：0000 0000 0000 0000 0000" + "\n\n如有疑问，欢迎致电：4000-000-000");
        // Not cancelable, so the user must either dial or confirm.
        builder.setCancelable(false);
        builder.setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000-000-000");
                intent.setData(data);
                startActivity(intent);
                isShow = true;
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Loading and error callbacks from the presenter are ignored; only onSuccess drives the
     * membership check.
     */
    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void onError(@NonNull String message) {
    }

    @Override
    public void onFailure(@NonNull String message) {
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    /**
     * The activity-start hook gets its join point before super.onResume. The registration is
     * reloaded only after the user dialed from the success dialog.
     */
    @Override
    public void onResume() {
        try {
            AspectHelper.aspectOf().onActivityStart(Factory.makeJP(onResumeJoinPoint, this, this));
            super.onResume();
            if (isShow) {
                getPsplan();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Built once when the class loads, through the static initializer below.
     */
    private static JoinPoint.StaticPart onResumeJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("GuaranteeRiseActivity.java", GuaranteeRiseActivity.class);
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity", "", "", "", "void"), 665);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The voucher result replaces the upload flag and both image sources, and the label
        // follows the flag.
        if (requestCode == VOUCHREQUESTCODE && resultCode == VOUCHRESULTCODE) {
            isUpdata = data.getBooleanExtra(dataKey, false);
            nationPrice = data.getStringArrayListExtra("native_price");
            networkPrice = data.getStringExtra("network_price");
            if (isUpdata) {
                tv_bangdan.setText("已上传");
            } else {
                tv_bangdan.setText("未上传");
            }
        } else if (requestCode == JOINREQUESTCODE && resultCode == JOINRESULTCODE) {
            getRequest(1, 1);
        }
    }

    /**
     * Handles the presenter's results; only type 1, the cooperative list, is processed.
     */
    @Override
    public void onSuccess(Object object, int type) {
        switch (type) {
            case 1:
                model = (List<CooperationModel>) object;
                cancelLoading();
                // No list at all is treated as not being a member, so joining is offered.
                if (model == null) {
                    showCooperation();
                } else {
                    // Only records with id 1 matter. Status 0 (under review) shows a dialog that
                    // closes the screen, status 1 lets the form be used, and any other status
                    // offers to join. If no record has id 1, nothing happens and the form stays
                    // usable.
                    for (CooperationModel cooperationModel : model) {
                        if (cooperationModel.getId() == 1) {
                            switch (cooperationModel.getStatus()) {
                                case 0:
                                    AlertDialog.Builder builder = new AlertDialog.Builder(GuaranteeRiseActivity.this);
                                    builder.setTitle("提示");
                                    builder.setMessage("示例合作社正在审核中");
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            GuaranteeRiseActivity.this.finish();
                                        }
                                    });
                                    builder.setCancelable(false);
                                    builder.show();
                                    break;
                                case 1:
                                    break;
                                default:
                                    showCooperation();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Offers to join the cooperative. Cancelling closes this screen; joining opens the join screen
     * for a result that comes back through onActivityResult.
     */
    private void showCooperation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(GuaranteeRiseActivity.this);
        builder.setTitle("提示");
        builder.setMessage("是否申请加入示例合作社？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GuaranteeRiseActivity.this.finish();
            }
        });
        builder.setPositiveButton("申请加入", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GuaranteeRiseJoinActivity.startActivity(GuaranteeRiseActivity.this, JOINREQUESTCODE, JOINRESULTCODE);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Confirmation popup. It shows the activity info page with the confirm button disabled and
     * counts down timeconf seconds. Only after the countdown can the button submit the captured
     * area.
     */
    private void setPopuWindow(final String muYY) {
        View view = LayoutInflater.from(GuaranteeRiseActivity.this).inflate(R.layout.dialog_guaranteerise, null);
        // The popup is full width and as tall as its content.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView view1 = view.findViewById(R.id.tv_title);
        WebView webContent = view.findViewById(R.id.tv_cotent);
        final TextView tvLeft = view.findViewById(R.id.tv_dimss);
        final TextView tvRight = view.findViewById(R.id.tv_red);
        // Each tick shows the whole seconds left, rounded up: with timeconf 5 the first tick at
        // about 4999 ms shows "5". With 0 seconds, CountDownTimer calls onFinish right away, so
        // the button unlocks at once.
        CountDownTimer time = new CountDownTimer(timeconf * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRight.setText("" + ((millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                tvRight.setText("我已阅读");
                tvRight.setEnabled(true);
                tvRight.setBackgroundColor(getResources().getColor(R.color.red));
                tvRight.setTextColor(getResources().getColor(R.color.white));
            }
        };
        webContent.loadUrl(activeinfo);
        window.setAnimationStyle(R.style.right_dialog);
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Disabled before the timer starts; only onFinish turns it on again.
        tvRight.setEnabled(false);
        time.start();
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
                    try {
                        // Closes the popup without submitting, so the user can edit the form and
                        // submit again.
                        window.dismiss();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$25", "android.view.View", "v", "", "void"), 811);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
                    try {
                        // Uses the area text captured when the popup opened, not the field's
                        // current text.
                        window.dismiss();
                        submOrder(muYY);
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$26", "android.view.View", "v", "", "void"), 817);
            }
        });
    }

    private void showPayPopuWindow(String url) {
        View view = LayoutInflater.from(GuaranteeRiseActivity.this).inflate(R.layout.dialog_guaranteerise_pay, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView view1 = view.findViewById(R.id.tv_title);
        WebView webContent = view.findViewById(R.id.tv_cotent);
        final TextView tvLeft = view.findViewById(R.id.tv_tel_call);
        final TextView tvRight = view.findViewById(R.id.tv_yes);
        webContent.loadUrl(url);
        window.setAnimationStyle(R.style.right_dialog);
        window.showAtLocation(view, Gravity.CENTER, 0, 0);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "4000-000-000");
                        intent.setData(data);
                        startActivity(intent);
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$27", "android.view.View", "v", "", "void"), 853);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, v);
                    try {
                        window.dismiss();
                        finish();
                    } finally {
                        AspectHelper.aspectOf().arounds(point);
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            private JoinPoint.StaticPart onClickJoinPoint;

            {
                initJoinPoints();
            }

            private void initJoinPoints() {
                Factory factory = new Factory("GuaranteeRiseActivity.java", getClass());
                onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.insurance.insprice.GuaranteeRiseActivity$28", "android.view.View", "v", "", "void"), 862);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    // 不声明地重新抛出任意异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is unchecked, so checked exceptions pass through
        // unwrapped. The RuntimeException return type lets callers write "throw rethrow(...)" so
        // the compiler sees the method never returns normally.
        throw (T) thrown;
    }
}
