/*
 * Shows a sign-up form for a logged-in user, fills and locks the identity fields from the stored
 * user, and sends the application to the backend. initData creates the address presenter, starts
 * the banner and prior-application requests, then either sends a missing user to login or locks
 * name, ID and phone. The referrer text watcher looks up an 11-character mobile and stores refName
 * and refNumber, which submitData reads to decide whether to warn before calling submit. Each
 * click builds an AspectJ join point from the static part made at class load and hands it to
 * AspectHelper once the click is handled.
 */
package com.quanoren.app.ui.home.tpy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.PlantingAddressDialog;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.NewPlantAddressModel;
import com.quanoren.app.model.PlantAddressCodeModel;
import com.quanoren.app.model.PlantAddressModel;
import com.quanoren.app.model.RecruitConfigModel;
import com.quanoren.app.model.RecruitDetailModel;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.home.HomeService;
import com.quanoren.app.ui.login.login.LoginDefaultActivity;
import com.quanoren.app.ui.my.my.CertificationActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressContract;
import com.quanoren.app.ui.my.myinfo.planting.PlantAddressPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//特派员招聘
public class SpecialRecruitActivity extends BaseActivity implements View.OnClickListener,
        PlantAddressContract.View, TextWatcher {

    //onClick 的切面连接点
    private static JoinPoint.StaticPart onClickStaticPart = null;

    /**
     * Form inputs read back by submitData; tv_input_address is an EditText despite its prefix and
     * receives the service-range text, either typed, restored by isBase or built by the address
     * dialog.
     */
    private EditText et_input_name, et_input_idcard, et_input_phone,
            et_input_age, et_input_nation, tv_input_address;
    private CardView card_view_submit;
    private TextView tv_submit;

    private EditText et_input_area;
    private ImageView iv_banner;
    private TextView tv_basic_cotent;
    private TextView tv_basic_rule;
    private TextView tv_gang_rule;
    /**
     * Rebuilt by the address dialog's selection listener: the first selected level creates a new
     * instance, so each selection starts from empty codes.
     */
    private PlantAddressCodeModel plantAddressCodeModel;

    private PlantAddressPresenter plantAddressPresenter;
    /**
     * Receiver from the most recent provideData request; onPlantAddressSuccess sends the loaded
     * list to whichever receiver is stored at that moment.
     */
    private DataProvider.DataReceiver receiver;
    private EditText etReferrerNumber;


    private PlantingAddressDialog dialog;
    private TextView tv_user_hint;

    private OptionsPickerView pvCustomOptions;

    private String[] nation = {"汉族", "维吾尔族", "回族", "藏族", "蒙古族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族"
            , "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族","高山族" ,"拉祜族" ,"水族" ,"东乡族"
            , "纳西族" ,"景颇族" ,"柯尔克孜族" ,"土族" ,"达斡尔族" ,"仫佬族" ,"羌族" ,"布朗族" ,"撒拉族" ,"毛南族" ,"仡佬族" ,"锡伯族" ,"阿昌族"
            , "普米族" ,"塔吉克族" ,"怒族" ,"乌孜别克族" ,"俄罗斯族" ,"鄂温克族" ,"德昂族" ,"保安族" ,"裕固族" ,"京族" ,"塔塔尔族" ,"独龙族" ,"鄂伦春族" ,"赫哲族"
            , "门巴族", "珞巴族" ,"基诺族" };


    //推荐人
    private String refName;
    /**
     * Set together by verifyReferees and cleared together whenever the referrer text stops being a
     * valid 11-character mobile; refName null while the referrer field has text makes submitData
     * ask before sending.
     */
    private String refNumber;

    static {
        // Runs once at class load, so onClickStaticPart is set before any onClick can build a join
        // point from it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SpecialRecruitActivity.java", SpecialRecruitActivity.class);
        // Describes the onClick(View) method execution so that every join point made in onClick
        // carries this signature.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.tpy.SpecialRecruitActivity",
                        "android.view.View", "view", "", "void"), 188);
    }


    /**
     * Takes no extras; everything the screen shows is loaded in initData.
     */
    public static void startActivity(Activity activity) {
        Intent it = new Intent(activity, SpecialRecruitActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_special_recruit;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "链花特派员招聘");

        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        tv_basic_cotent = (TextView) findViewById(R.id.tv_basic_cotent);
        tv_basic_rule = (TextView) findViewById(R.id.tv_basic_rule);
        tv_gang_rule = (TextView) findViewById(R.id.tv_gang_rule);
        et_input_name = (EditText) findViewById(R.id.et_input_name);
        et_input_idcard = (EditText) findViewById(R.id.et_input_idcard);
        et_input_phone = (EditText) findViewById(R.id.et_input_phone);
        et_input_age = (EditText) findViewById(R.id.et_input_age);
        et_input_nation = (EditText) findViewById(R.id.et_input_nation);
        tv_input_address = (EditText) findViewById(R.id.tv_input_address);
        et_input_area = (EditText) findViewById(R.id.et_input_area);
        card_view_submit = (CardView) findViewById(R.id.card_view_submit);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // Caps the area input at 7 characters, e.g. typing 12345678 leaves 1234567.
        et_input_area.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(7)
        });

        tv_user_hint = (TextView) findViewById(R.id.tv_user_hint);

        etReferrerNumber = (EditText) findViewById(R.id.et_input_referrer_number);
    }

    @Override
    protected void initListener() {
        card_view_submit.setOnClickListener(this);
        tv_user_hint.setOnClickListener(this);
        // The watcher also fires on programmatic setText, so a referrer restored by isBase is
        // verified the same way as typed text.
        etReferrerNumber.addTextChangedListener(this);

    }

    @Override
    protected void initData() {
        // Created before getData can use it.
        plantAddressPresenter = new PlantAddressPresenter(this);

        // Both requests start before the login check below; isBase returns at once when no user is
        // stored, and getBaseInfo skips the banner if the screen is already destroyed.
        getBaseInfo();
        isBase();

        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            LoginDefaultActivity.startActivity(this);
            finish();
        } else {
            //判断是否认证
            if (UserManager.getInstance().getUserModel().getIs_identity() != 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您尚未实名认证，是否去实名？");
                builder.setCancelable(false);
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setPositiveButton("去实名", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CertificationActivity.startActivity(SpecialRecruitActivity.this);
                        finish();
                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                builder.show();
            }
            // These values come from the stored user and are made non-focusable so they cannot be
            // edited; submitData still reads them back from these views.
            et_input_name.setText(userModel.getUsername());
            et_input_name.setFocusable(false);
            et_input_name.setFocusableInTouchMode(false);
            et_input_idcard.setText(userModel.getId_code());
            et_input_idcard.setFocusable(false);
            et_input_idcard.setFocusableInTouchMode(false);
            et_input_phone.setText(userModel.getMobile_phone());
            et_input_phone.setFocusable(false);
            et_input_phone.setFocusableInTouchMode(false);
        }
    }


    /**
     * Asks the backend, keyed by the user's phone, whether an application already exists, and if
     * so restores its values and shows the success dialog. Loading is shown before the null check
     * so the early return can cancel it.
     */
    private void isBase() {
        showLoading();
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel == null) {
            cancelLoading();
            return;
        }
        Task.create(HomeService.class, "https://api.example/").isBaseInfo(access_token, userModel.getMobile_phone()).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onSuccess(@Nullable Map<String, Object> stringObjectMap) {
                cancelLoading();
                // An empty answer, or one without isStop, restores nothing, as isStop 9 does.
                if (stringObjectMap == null || stringObjectMap.get("isStop") == null) {
                    return;
                }
                // Cast through Number so an Integer, Long or Double from the parsed map all give
                // the same int.
                int isStop = ((Number) stringObjectMap.get("isStop")).intValue();
                // Any value other than 9 counts as an existing application; e.g. isStop 0 restores
                // the fields and opens the success dialog, which finishes the screen when
                // confirmed.
                if (isStop != 9) {
                    // The entry under wechatNumber is what fills et_input_nation here.
                    String nation = (String) stringObjectMap.get("wechatNumber");
                    if (nation != null) {
                        et_input_nation.setText(nation);
                    }
                    String referees = (String) stringObjectMap.get("referees");
                    if (referees != null) {
                        // This setText fires afterTextChanged, so a valid restored number is
                        // looked up again and refName and refNumber are set from it.
                        etReferrerNumber.setText(referees);
                    }
                    String serviceAddress = (String) stringObjectMap.get("serviceAddress");
                    // Set even when the entry is missing; a null text shows as empty in a
                    // TextView.
                    tv_input_address.setText(serviceAddress);
                    String serviceArea = (String) stringObjectMap.get("serviceArea");
                    et_input_area.setText(serviceArea);
                    showApplySuccess();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }


    /**
     * The inner try builds the join point and runs the click; its finally passes the join point to
     * AspectHelper even when the handler throws, and the outer catch rethrows anything, checked or
     * not, through sneakyThrow.
     */
    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.card_view_submit://提交
                        submitData();
                        break;

                    case R.id.tv_user_hint:
                        // Shows a help number; confirming opens the dialer with it prefilled
                        // through ACTION_DIAL, which leaves placing the call to the user.
                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                        builder.setMessage("400-555-0100");
                        builder.setNegativeButton("取消",null);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                builder.create().dismiss();
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = Uri.parse("tel:" + "400-555-0100");
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                        builder.show();
                        break;
                }
            } finally {
                //点击处理完后交给切面
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }





    /**
     * Checks fields in order (name, ID, phone and its format, address, area) and stops at the
     * first failure, showing that field's hint as a toast. Nation is never checked and may be
     * empty. Only the exact text "0" is rejected for area, so "00" passes.
     */
    private void submitData() {

        String name = et_input_name.getText().toString();
        if (StringUtils.isEmpty(name)) {
            showToast(et_input_name.getHint().toString());
            return;
        }

        String idcard = et_input_idcard.getText().toString();
        if (StringUtils.isEmpty(idcard)) {
            showToast(et_input_idcard.getHint().toString());
            return;
        }
        String phone = et_input_phone.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast(et_input_phone.getHint().toString());
            return;
        } else {
            if (!StringUtils.isMobile(phone)) {
                showToast("请输入正确的手机号");
                return;
            }
        }

        String nation = et_input_nation.getText().toString();
        String address = tv_input_address.getText().toString();
        if (StringUtils.isEmpty(address)) {
            showToast(tv_input_address.getHint().toString());
            return;
        }
        String area = et_input_area.getText().toString();
        if (StringUtils.isEmpty(area) || "0".equals(area)) {
            showToast(et_input_area.getHint().toString());
            return;
        }

        // Text present but no refName means the lookup failed, is still pending or found no
        // username; the user then picks between editing the referrer and sending anyway. Empty
        // referrer text sends at once with null refName and refNumber.
        if (refName == null && etReferrerNumber.getText().toString().trim().length() > 0) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("推荐人手机号不正确或者不是链花注册用户。是否继续提交报名？");
            builder.setNegativeButton("重填推荐人", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton("继续报名", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The values captured here are the ones validated when submit was pressed, not
                    // what the fields hold when the dialog is answered.
                    submit(name, phone, nation, address, area);
                    dialog.dismiss();
                }
            });
            builder.create().show();

        } else {
            submit(name, phone, nation, address, area);
        }


    }

    /**
     * Requires a stored user, since the ID code and both ID image values come from the UserModel
     * rather than the form. refName and refNumber are sent as they stand at this moment and may be
     * null.
     */
    private void submit(String name, String phone, String nation, String address, String area) {
        //提交网络
        UserModel userModel = UserManager.getInstance().getUserModel();
        showLoading();
        Task.create(APIService.class, "https://api.example/").channelRegister(access_token, name, userModel.getId_code(),
                phone, address, area, nation, userModel.getId_positive(), userModel.getId_reverse(), 1, 0, refName, refNumber).enqueue(new Callback<String>() {
            @Override
            public void onSuccess(@Nullable String s) {
                cancelLoading();
                // Success goes straight to the same dialog isBase uses, whose button finishes the
                // screen; failure only toasts, leaving the form as it was for another try.
                showApplySuccess();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
            }
        });
    }

    /**
     * Cannot be cancelled, so the only way out is its button, which finishes the activity; shown
     * both after a new submission and when an existing application is found.
     */
    private void showApplySuccess() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您已报名成功，我们的客服会尽快与您联系，请保持联系电话畅通。");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.show();
    }

    /**
     * Loads a previous application; a non-null model disables and greys the submit card, relabels
     * it, fills and locks every field, then shows the success dialog. A null model or a failure
     * leaves the form editable.
     */
    private void getDetailInfo() {
        showLoading();
        Task.create(HomeService.class).getDetail(access_token).enqueue(new Callback<RecruitDetailModel>() {
            @Override
            public void onSuccess(@Nullable RecruitDetailModel model) {
                cancelLoading();
                if (model != null) {
                    card_view_submit.setClickable(false);
                    card_view_submit.setCardBackgroundColor(getResources().getColor(R.color.gray_label));
                    tv_submit.setText("已报名");
                    et_input_name.setText(model.getName());
                    et_input_name.setFocusable(false);
                    et_input_name.setFocusableInTouchMode(false);
                    et_input_idcard.setText(model.getIdcard());
                    et_input_idcard.setFocusable(false);
                    et_input_idcard.setFocusableInTouchMode(false);
                    et_input_phone.setText(model.getPhone());
                    et_input_phone.setFocusable(false);
                    et_input_phone.setFocusableInTouchMode(false);
                    // An empty wxcard is written as a single space instead of an empty string.
                    et_input_nation.setText(StringUtils.isEmpty(model.getWxcard()) ? " " : model.getWxcard());
                    et_input_nation.setFocusable(false);
                    et_input_nation.setFocusableInTouchMode(false);
                    // Numeric age and area are shown through String.valueOf, e.g. area 12 becomes
                    // "12".
                    et_input_age.setText(String.valueOf(model.getAge()));
                    et_input_age.setFocusable(false);
                    et_input_age.setFocusableInTouchMode(false);
                    tv_input_address.setText(model.getService_spcope());
                    tv_input_address.setFocusable(false);
                    tv_input_address.setFocusableInTouchMode(false);
                    et_input_area.setText(String.valueOf(model.getArea()));
                    et_input_area.setFocusable(false);
                    et_input_area.setFocusableInTouchMode(false);

                    showApplySuccess();
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    /**
     * Loads the recruitment config and shows its banner image, sized to keep the image's aspect
     * ratio at the display's full width.
     */
    private void getBaseInfo() {
        showLoading();
        Task.create(HomeService.class).getBaseInfo(access_token).enqueue(new Callback<RecruitConfigModel>() {
            @Override
            public void onSuccess(@Nullable RecruitConfigModel recruitConfigModel) {
                cancelLoading();
                // The answer can come after the screen has closed, e.g. when no one is logged in.
                if (recruitConfigModel != null && !isDestroyed()) {
                    Glide.with(SpecialRecruitActivity.this).load(recruitConfigModel.getBanner_img()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                            DisplayMetrics outMetrics = new DisplayMetrics();
                            if (Build.VERSION.SDK_INT >= 17) {
                                // getRealMetrics reports the full display size including system
                                // decorations and exists only from API 17.
                                getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
                            }

                            int width = outMetrics.widthPixels;
                            int drawableWidth = resource.getIntrinsicWidth();
                            int drawableHeight = resource.getIntrinsicHeight();
                            // Height is width divided by the image's width-to-height ratio, e.g. a
                            // 1080-pixel display and a 750x300 image give ratio 2.5 and a height
                            // of 432.
                            int reheight = (int) (width / ((double) drawableWidth / (double) drawableHeight));
                            //获取iv_banner控件的布局参数
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_banner.getLayoutParams();
                            //按图片比例设置banner的高度
                            params.height = reheight;
                            //将params设置给iv_banner控件
                            iv_banner.setLayoutParams(params);
                            iv_banner.setImageDrawable(resource);
                        }
                    });
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });

    }

    /**
     * Presenter callback that drives the same loading indicator the direct requests use.
     */
    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            cancelLoading();
        }
    }

    /**
     * For each level the dialog asks for the children of preId, which getData forwards to the
     * presenter and onPlantAddressSuccess returns through the stored receiver. On selection,
     * positions 0 to 5 set area type, division, group, even, township and village ids, and each
     * name is appended both to the model's planting area and to the shown text, with no separator.
     */
    private void initAddressDialog() {
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver receiver) {
                getData(preId, receiver);
            }
        });
        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {
            @Override
            public void onAddressSelected(ArrayList<ISelectAble> selectAbles) {
                StringBuilder result = new StringBuilder();
                for (int i = 0; i < selectAbles.size(); i++) {
                    ISelectAble selectAble = selectAbles.get(i);
                    // A null entry ends the walk, so deeper levels stay unset; e.g. three chosen
                    // levels fill area type, division and group only.
                    if (selectAble == null) {
                        break;
                    }
                    if (i == 0) {
                        plantAddressCodeModel = new PlantAddressCodeModel();
                        plantAddressCodeModel.setArea_type(selectAble.getId());
                    }
                    if (i == 1) {
                        plantAddressCodeModel.setDivision(selectAble.getId());
                    }
                    if (i == 2) {
                        plantAddressCodeModel.setGroup(selectAble.getId());
                    }
                    if (i == 3) {
                        plantAddressCodeModel.setEven(selectAble.getId());
                    }
                    if (i == 4) {
                        plantAddressCodeModel.setTownship(selectAble.getId());
                    }
                    if (i == 5) {
                        plantAddressCodeModel.setVillage(selectAble.getId());
                    }

                    plantAddressCodeModel.appendPlant_area(String.valueOf(selectAble.getName()));
                    result.append(String.valueOf(selectAble.getName()));
                }
                tv_input_address.setText(result.toString());
                dialog.dismiss();
            }
        });
        dialog.init("请选择服务范围");
    }

    private void getData(long preId, DataProvider.DataReceiver receiver) {
        // A null receiver is ignored and no request is sent; otherwise it is kept so the
        // asynchronous answer can reach the dialog.
        if (receiver != null) {
            this.receiver = receiver;
            plantAddressPresenter.getNewPlantAddress(access_token, String.valueOf(preId));
        }
    }

    /**
     * The older list-based callback of the contract; this screen uses the Object overload below.
     */
    @Override
    public void onPlantAddressSuccess(ArrayList<PlantAddressModel> plantAddressModels) {

    }

    /**
     * Closes the address dialog so the user has to open it again and start the selection over.
     */
    @Override
    public void onPlantAddressFailure(@NonNull String error) {
        dialog.dismiss();
        showToast("地址获取失败，请重新选择");
    }

    @Override
    public void onPlantAddressSuccess(Object object) {
        // The presenter must pass an ArrayList of NewPlantAddressModel here; addAll into a List of
        // ISelectAble compiles because that model is an ISelectAble.
        ArrayList<NewPlantAddressModel> plantAddressModels = (ArrayList<NewPlantAddressModel>) object;
        if (receiver != null) {
            List<ISelectAble> iSelectAbles = new ArrayList<>();
            iSelectAbles.addAll(plantAddressModels);
            receiver.send(iSelectAbles);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String number = s.toString().trim();
        // A lookup runs only for exactly 11 characters that pass isMobile. Any other text clears
        // the stored referrer, so an edited number has to be verified again.
        if (number.length() == 11 && StringUtils.isMobile(number)) {
            verifyReferees(number);
        } else {
            refName = null;
            refNumber = null;
        }
    }

    /**
     * On success the looked-up phone becomes refNumber and the map's username becomes refName; a
     * null map leaves refName null, so submitData still asks before sending. On failure both are
     * cleared and the error is toasted.
     */
    private void verifyReferees(final String phone) {
        showLoading();
        Task.create(APIService.class).getReferees(phone).enqueue(new Callback<Map<String, Object>>() {
            @Override
            public void onSuccess(@Nullable Map<String, Object> stringObjectMap) {
                cancelLoading();
                refNumber = phone;
                refName = stringObjectMap == null ? null : (String) stringObjectMap.get("username");
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);

                refNumber = null;
                refName = null;
            }
        });
    }

    //将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable propagates unchanged without being declared; the RuntimeException
        // return type lets callers write throw so the compiler sees the path end.
        throw (T) thrown;
    }
}
