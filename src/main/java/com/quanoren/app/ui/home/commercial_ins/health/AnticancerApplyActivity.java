/*
 * Collects the policyholder and insured-person details for a cancer insurance product, prices it,
 * creates or renews an order and then offers payment. initData fills the holder fields from the
 * logged-in user. If there is no "order_id" extra, it loads the premium and the insured-type
 * options and prepares ID-card OCR. Otherwise it loads the stored order for renewal. The submit
 * button sends renewals to xubao and new orders to submit, which calls apply_order. Both end by
 * storing order_id and opening the payment dialog. Scanning another person's ID runs zhengmian,
 * then onActivityResult and recIDCard (OCR and front upload), then a back capture, then
 * onActivityResult again (back upload and repricing).
 */
package com.quanoren.app.ui.home.commercial_ins.health;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chihane.jdaddressselector.DataProvider;
import chihane.jdaddressselector.ISelectAble;
import chihane.jdaddressselector.PlantingAddressDialog;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.quanoren.app.R;
import com.quanoren.app.UP72Application;
import com.quanoren.app.base.AbsRecyclerViewAdapter;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.pay.OnPaymentListener;
import com.quanoren.app.pay.PaymentManager;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.WebViewActivity;
import com.quanoren.app.ui.home.commercial_ins.health.adapter.RecognizeeAdapter;
import com.quanoren.app.ui.home.commercial_ins.model.HealthCityList;
import com.quanoren.app.ui.home.commercial_ins.model.HealthOrderDetail;
import com.quanoren.app.ui.home.commercial_ins.model.MoneyByIdCard;
import com.quanoren.app.ui.home.commercial_ins.model.RecognizeeModel;
import com.quanoren.app.ui.my.baidu.FileUtil;
import com.quanoren.library.utils.Log;
import com.quanoren.library.utils.StringUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 抗癌保确认信息
 */

public class AnticancerApplyActivity extends BaseActivity implements View.OnClickListener,OnPaymentListener {

    /**
     * Used both when this screen is started by the static helper and for both ID-card captures.
     * onActivityResult tells the front and back captures apart by the returned "contentType"
     * extra, not by this code.
     */
    private static final int REQUEST_CODE_CAMERA = 102;

    private TextView tv_user_name,tv_user_idcard,tv_user_phone,tv_address;
    private EditText et_address_detail;
    private TextView tv_to_people,tv_bei_people,tv_scan;
    private LinearLayout ll_other_people;
    private TextView tv_other_name,tv_other_idcard;
    private EditText tv_other_phone;
    private LinearLayout ll_jiben_ins;
    private TextView tv_product_type,tv_agree,tv_toubaoxuzhi,tv_baoxiantiaokuan,tv_baofei,tv_submit;
    private RxPermissions rxPermissions;
    private PlantingAddressDialog dialog;
    /**
     * Insured-person type. The value 1 makes every submit path use the holder's own profile data.
     * Any other value needs the separate name, ID, phone and uploaded ID images. It stays 1 until
     * getConfByType or the renewal order replaces it.
     */
    private int current_usertype = 1;
    /**
     * Province id chosen in the address dialog or copied from a renewal order. 0 means none, and
     * both submit and xubao refuse to send while it is <= 0.
     */
    private long cityId = 0;
    /**
     * Read from the "anti_id" extra and sent as "checkway" and with every pricing and option
     * request. The label and intro page shown depend on whether it equals "1".
     */
    private String typecode;        //保险分类type 1：基础款 其他：优选款
    private PaymentManager paymentManager;
    /**
     * Insured-type options from getConfByType. It stays null in renewal mode or after a failed
     * load, and then showRecognizeeDialog opens nothing.
     */
    private ArrayList<RecognizeeModel> recognizeeModels;
    private DataProvider.DataReceiver receiver;
    /**
     * Local file paths the camera writes the front and back images to. Each is set just before its
     * capture is launched and cleared again on OCR or upload failure.
     */
    private String idcard_front,idcard_back;
    /**
     * Server image URLs returned by the uploads. For a non-self insured person these, not the
     * local paths, are what submit checks and apply_order sends.
     */
    private String idcard_front_url,idcard_back_url;
    /**
     * Order id returned by addOrder or keepOrder. The payment dialog and the payment callbacks
     * read it to open the order detail. It is separate from the "order_id" intent extra that marks
     * renewal mode.
     */
    private String order_id;


    /**
     * Packs the product id and type, the product style code later read as typecode, and an
     * optional existing order id. A non-empty order id switches this screen into renewal mode.
     */
    public static void startActivity(Activity activity, int pro_id, int pro_type, String anti_id, String order_id){
        Intent it = new Intent(activity,AnticancerApplyActivity.class);
        it.putExtra("pro_id",pro_id);
        it.putExtra("pro_type",pro_type);
        it.putExtra("anti_id",anti_id);
        it.putExtra("order_id",order_id);
        activity.startActivityForResult(it,REQUEST_CODE_CAMERA);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_anticancer_apply;
    }

    /**
     * Only looks up views. Clicks are wired in initListener and data is filled in initData, both
     * of which use these fields.
     */
    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"抗癌保");
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_idcard = (TextView) findViewById(R.id.tv_user_idcard);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        tv_to_people = (TextView) findViewById(R.id.tv_to_people);
        tv_bei_people = (TextView) findViewById(R.id.tv_bei_people);
        tv_scan = (TextView) findViewById(R.id.tv_scan);
        ll_other_people = (LinearLayout) findViewById(R.id.ll_other_people);
        tv_other_name = (TextView) findViewById(R.id.tv_other_name);
        tv_other_idcard = (TextView) findViewById(R.id.tv_other_idcard);
        tv_other_phone = (EditText) findViewById(R.id.tv_other_phone);
        ll_jiben_ins = (LinearLayout) findViewById(R.id.ll_jiben_ins);
        tv_product_type = (TextView) findViewById(R.id.tv_product_type);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_toubaoxuzhi = (TextView) findViewById(R.id.tv_toubaoxuzhi);
        tv_baoxiantiaokuan = (TextView) findViewById(R.id.tv_baoxiantiaokuan);
        tv_baofei = (TextView) findViewById(R.id.tv_baofei);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        tv_address.setOnClickListener(this);
        tv_to_people.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        ll_jiben_ins.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_toubaoxuzhi.setOnClickListener(this);
        tv_baoxiantiaokuan.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // typecode must be set before the pricing and option requests below, because both send it
        // to the server.
        typecode = getIntent().getStringExtra("anti_id");
        // The holder section always shows the logged-in user's name, ID number and phone, in both
        // new and renewal mode.
        UserModel userModel = UserManager.getInstance().getUserModel();
        tv_user_name.setText(userModel.getUsername());
        tv_user_idcard.setText(userModel.getId_code());
        tv_user_phone.setText(userModel.getMobile_phone());
        // The activity itself is the payment listener, so results of the charge started in
        // showPaymentDialog come back through onPaymentSuccess and onPaymentFail.
        paymentManager = new PaymentManager(this);
        String id = getIntent().getStringExtra("order_id");
        // New application: price with the holder's ID number and no keep_type, load the insured
        // options, and prepare OCR and permissions for scanning. Renewal: getHealthOrderDetail
        // prefills everything and does its own renewal pricing.
        if(StringUtils.isEmpty(id)){
            getMoneyByIdCard(userModel.getId_code(),null);
            getConfByType();
            initBaidu();
            rxPermissions = new RxPermissions(this);
        }else{
            getHealthOrderDetail(id);
        }
        // Any typecode other than "1", including null when the extra is absent, shows the second
        // product label. For example, "2" shows 优选款.
        if("1".equals(typecode)){
            tv_product_type.setText("基础款");
        }else{
            tv_product_type.setText("优选款");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The intro page follows the same rule as the product label: "1" opens the first page
            // and anything else opens the second.
            case R.id.ll_jiben_ins:
                if("1".equals(typecode)){
                    WebViewActivity.startActivity(AnticancerApplyActivity.this,"http://ins.app.example/home/health/jieshao","基础款介绍");
                }else{
                    WebViewActivity.startActivity(AnticancerApplyActivity.this,"http://ins.app.example/home/health/jieshao2","优选款介绍");
                }
                break;
            case R.id.tv_to_people:
                showRecognizeeDialog();
                break;
            case R.id.tv_address:
                initAddressDialog();
                break;
            case R.id.tv_scan:
                zhengmian();
                break;
            // The selected state of this view is the only record of the user's agreement. The
            // submit branch below checks nothing else.
            case R.id.tv_agree:
                if(tv_agree.isSelected()){
                    tv_agree.setSelected(false);
                }else{
                    tv_agree.setSelected(true);
                }
                break;
            case R.id.tv_toubaoxuzhi:
                WebViewActivity.startActivity(AnticancerApplyActivity.this,"http://ins.app.example/home/health/xuzhi","投保须知");
                break;
            case R.id.tv_baoxiantiaokuan:
                WebViewActivity.startActivity(AnticancerApplyActivity.this,"http://ins.app.example/home/health/tiaokuan","保险条款");
                break;
            case R.id.tv_submit:
                // Nothing is validated or sent until the agreement toggle is selected. A prompt
                // dialog is shown instead.
                if(!tv_agree.isSelected()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("请您确认并同意投保须知和保险条款");
                    builder.setCancelable(false);
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.show();
                }else{
                    // Uses the same intent extra as initData, so the submit path always matches
                    // the mode the screen was loaded in.
                    if(getIntent().hasExtra("order_id") && !StringUtils.isEmpty(getIntent().getStringExtra("order_id"))){
                        //续保
                        xubao();
                    }else{
                        submit();
                    }
                }
                break;
        }
    }

    /**
     * 获取订单详情（续保）
     * @param order_id
     */
    private void getHealthOrderDetail(String order_id){
        // Prefills from the stored order. The insured-type picker is made unclickable so the
        // renewal keeps the original insured type.
        showLoading();
        Task.createNew(APIService.class).getHealthOrderDetail(access_token,order_id).enqueue(new Callback<HealthOrderDetail>() {
            @Override
            public void onSuccess(@Nullable HealthOrderDetail obj) {
                cancelLoading();
                tv_to_people.setClickable(false);
                tv_to_people.setText(obj.getFor_usertype_name());
                tv_address.setText(obj.getProvince_code_name());
                et_address_detail.setText(obj.getAddress());
                tv_bei_people.setText(obj.getFor_usertype_name());
                // Copying the stored province into cityId lets xubao's province check pass without
                // reopening the address dialog.
                cityId = obj.getProvince_code();
                current_usertype = obj.getFor_usertype();
                // For a non-self insured person the stored name, ID and phone are shown. The scan
                // button is hidden because only the phone is re-entered on renewal.
                if(obj.getFor_usertype() != 1){
                    ll_other_people.setVisibility(View.VISIBLE);
                    tv_scan.setVisibility(View.GONE);
                    tv_other_name.setText(obj.getFor_user());
                    tv_other_idcard.setText(obj.getFor_idcard());
                    tv_other_phone.setText(obj.getFor_phone());
                }
                // Prices with the insured person's ID number from the order and keep_type "1",
                // which selects renewal pricing.
                getMoneyByIdCard(obj.getFor_idcard(),"1");
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    /**
     * 根据保险类型获取投保对象列表
     */
    private void getConfByType(){
        // Sends the holder's ID number with typecode. The returned list is cached for the picker
        // dialog, and its first entry is applied as the default.
        String id_code = UserManager.getInstance().getUserModel().getId_code();
        Task.createNew(APIService.class).getConfByType(access_token,typecode,id_code).enqueue(new Callback<ArrayList<RecognizeeModel>>() {
            @Override
            public void onSuccess(@Nullable ArrayList<RecognizeeModel> obj) {
                recognizeeModels = obj;
                if(obj != null && obj.size() > 0){
                    RecognizeeModel model = obj.get(0);
                    // The label shown comes from getFor_usertype, while the numeric getFor_type
                    // decides the scan/other-person visibility and becomes current_usertype. The
                    // picker's item click uses the same rule.
                    tv_to_people.setText(model.getFor_usertype());
                    tv_bei_people.setText(model.getFor_usertype());
                    if(model.getFor_type() == 1){
                        tv_scan.setVisibility(View.GONE);
                        ll_other_people.setVisibility(View.GONE);
                    }else{
                        tv_scan.setVisibility(View.VISIBLE);
                        ll_other_people.setVisibility(View.VISIBLE);
                    }
                    current_usertype = model.getFor_type();
                }
            }

            // A failed load is ignored, so recognizeeModels stays null, current_usertype stays 1
            // and the picker cannot open.
            @Override
            public void onFailure(@NonNull String error) {
            }
        });
    }



    /**
     * 计算保费
     * @param idcard 保险人身份证
     * @param keep_type  不为null：续保
     */
    private void getMoneyByIdCard(String idcard,String keep_type){
        // keep_type is null for new orders and "1" for renewal pricing. The result's price_base is
        // shown in tv_baofei, whose text later goes out as price (and total) in apply_order and
        // xubao.
        showLoading();
        Task.createNew(APIService.class).getMoneyByIdCard(access_token,idcard,typecode,keep_type).enqueue(new Callback<MoneyByIdCard>() {
            @Override
            public void onSuccess(@Nullable MoneyByIdCard obj) {
                cancelLoading();
                // A null result and a request failure both show "--" instead of a price.
                if(obj != null){
                    tv_baofei.setText(obj.getPrice_base());
                }else{
                    tv_baofei.setText("--");
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                tv_baofei.setText("--");
            }
        });
    }

    /**
     * 续保
     */
    private void xubao() {
        // Checks run in this order: province, then address, then, for a non-self insured person,
        // the phone. The first failure shows a toast and nothing is sent. For example, with cityId
        // 0 only the province toast appears.
        String address_detail = et_address_detail.getText().toString();
        if(cityId <= 0){
            showToast("请选择省/直辖市");
        }else if(StringUtils.isEmpty(address_detail)){
            showToast("请输入联系地址");
        }else {
            UserModel userModel = UserManager.getInstance().getUserModel();
            String for_phone;
            // On renewal only the phone can be edited. A self-insured renewal takes the phone from
            // the holder's profile.
            if(current_usertype != 1){
                for_phone = tv_other_phone.getText().toString();
                if(StringUtils.isEmpty(for_phone)){
                    showToast("请输入被保险人电话");
                    return;
                }
            }else{
                for_phone = userModel.getMobile_phone();
            }
            String order_id = getIntent().getStringExtra("order_id");
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("order_id", order_id);
            builder.addFormDataPart("price",tv_baofei.getText().toString());
            builder.addFormDataPart("for_phone", for_phone);
            builder.addFormDataPart("province_code", String.valueOf(cityId));
            builder.addFormDataPart("address", address_detail);
            builder.addFormDataPart("checkway", typecode);
            // A multipart form is built only to take its parts list, since keepOrder receives the
            // parts.
            List<MultipartBody.Part> map = builder.build().parts();
            showLoading();
            Task.createNew(APIService.class).keepOrder(access_token, map).enqueue(new Callback<HashMap<String,String>>() {
                @Override
                public void onSuccess(@Nullable HashMap<String,String> obj) {
                    cancelLoading();
                    // The this-qualifier is needed because a local variable named order_id shadows
                    // the field in this method. Without it, the payment dialog would read the old
                    // field value.
                    AnticancerApplyActivity.this.order_id = obj.get("order_id");
                    showPaymentDialog();
                }

                @Override
                public void onFailure(@NonNull String error) {
                    cancelLoading();
                    showToast("提交失败，请重试");
                }
            });
        }
    }

    /**
     * 提交订单
     */
    private void submit(){
        // Province and address checks come first. A non-self insured person then needs a name, a
        // non-empty phone and a phone that passes StringUtils.isMobile.
        String address_detail = et_address_detail.getText().toString();
        if(cityId <= 0){
            showToast("请选择省/直辖市");
        }else if(StringUtils.isEmpty(address_detail)){
            showToast("请输入联系地址");
        }else{
            String for_idcard;
            String for_idcard_z;
            String for_idcard_f;

            UserModel userModel = UserManager.getInstance().getUserModel();
            if(current_usertype != 1){
                String for_user = tv_other_name.getText().toString();
                if(StringUtils.isEmpty(for_user)){
                    showToast("请输入被保险人姓名");
                    return;
                }
                String for_phone = tv_other_phone.getText().toString();
                if(StringUtils.isEmpty(for_phone)){
                    showToast("请输入被保险人电话");
                    return;
                }
                if(!StringUtils.isMobile(for_phone)){
                    showToast("请输入正确的手机电话");
                    return;
                }
                // The insured ID number comes from the OCR-filled field, and the images come from
                // the upload URLs set during scanning. For self-insurance all three come from the
                // user profile instead.
                for_idcard = tv_other_idcard.getText().toString();
                for_idcard_z = idcard_front_url;
                for_idcard_f = idcard_back_url;
            }else{
                for_idcard = userModel.getId_code();
                for_idcard_z = userModel.getId_positive();
                for_idcard_f = userModel.getId_reverse();
            }
                // Both ID image URLs must be present. If the scan chain has not reached the back
                // upload, the user is asked to recognize the ID card.
                if(!StringUtils.isEmpty(for_idcard_z) && !StringUtils.isEmpty(for_idcard_f)){
                    showLoading();
                    // Calls the pricing endpoint again as a duplicate-purchase check before
                    // creating the order. keep_type is null because this is a new application.
                    Task.createNew(APIService.class).getMoneyByIdCard(access_token,for_idcard,typecode,null).enqueue(new Callback<MoneyByIdCard>() {
                        @Override
                        public void onSuccess(@Nullable MoneyByIdCard moneyByIdCard) {
                            // An is_status of 0 shows the "already purchased" dialog and stops.
                            // Any other status, or a null result, goes on to create the order.
                            if(moneyByIdCard!=null && moneyByIdCard.getIs_status()==0){
                                cancelLoading();
                                AlertDialog.Builder builder = new AlertDialog.Builder(AnticancerApplyActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("您已购买过该保险，请勿重复投保！");
                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.show();
                            }else{
                                // Loading is still showing here. apply_order's callbacks are what
                                // dismiss it on this path.
                                apply_order();
                            }
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            cancelLoading();
                            // A failed duplicate check does not block submission. The order is
                            // created anyway.
                            apply_order();
                        }
                    });
                }else{
                    showToast("请识别被保人身份证");
                }
        }
    }

    /**
     * 生成订单
     */
    private void apply_order(){
        // Reads the insured fields again from the views and profile rather than receiving them
        // from submit, so it assumes submit's checks ran just before.
        String for_user;
        String for_idcard;
        String for_idcard_z;
        String for_idcard_f;
        String for_phone;
        String address_detail = et_address_detail.getText().toString();

        UserModel userModel = UserManager.getInstance().getUserModel();
        if(current_usertype != 1){
            for_user = tv_other_name.getText().toString();
            for_idcard = tv_other_idcard.getText().toString();
            for_idcard_z = idcard_front_url;
            for_idcard_f = idcard_back_url;
            for_phone = tv_other_phone.getText().toString();
        }else{
            for_user = userModel.getUsername();
            for_idcard = userModel.getId_code();
            for_idcard_z = userModel.getId_positive();
            for_idcard_f = userModel.getId_reverse();
            for_phone = userModel.getMobile_phone();
        }

        int product_id = getIntent().getIntExtra("pro_id",0);
        int product_type = getIntent().getIntExtra("pro_type",0);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The holder fields are always the logged-in user's. The for_* fields repeat them when
        // current_usertype is 1.
        builder.addFormDataPart("user_name",userModel.getUsername());
        builder.addFormDataPart("product_id", String.valueOf(product_id));
        builder.addFormDataPart("product_type", String.valueOf(product_type));
        builder.addFormDataPart("id_card",userModel.getId_code());
        builder.addFormDataPart("idcard_z",userModel.getId_positive());
        builder.addFormDataPart("idcard_f",userModel.getId_reverse());
        builder.addFormDataPart("mobile",userModel.getMobile_phone());
        builder.addFormDataPart("province_code", String.valueOf(cityId));
        builder.addFormDataPart("address", address_detail);
        builder.addFormDataPart("for_usertype", String.valueOf(current_usertype));
        builder.addFormDataPart("for_user", for_user);
        builder.addFormDataPart("for_idcard", for_idcard);
        builder.addFormDataPart("for_idcard_z", for_idcard_z);
        builder.addFormDataPart("for_idcard_f", for_idcard_f);
        builder.addFormDataPart("for_phone", for_phone);
        builder.addFormDataPart("checkway", typecode);
        // price and total are both the premium text currently shown, from the last
        // getMoneyByIdCard result.
        builder.addFormDataPart("price",tv_baofei.getText().toString());
        builder.addFormDataPart("total",tv_baofei.getText().toString());
        List<MultipartBody.Part> map = builder.build().parts();
        Task.createNew(APIService.class).addOrder(access_token, map).enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onSuccess(@Nullable HashMap<String, String> obj) {
                cancelLoading();
                // The returned order id is stored before the payment dialog opens, because every
                // payment option reads this field.
                order_id = obj.get("order_id");
                showPaymentDialog();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast("提交失败，请重试");
            }
        });
    }

    /**
     * 支付
     */
    private void showPaymentDialog() {
        // Offers the payment rows in a custom-view dialog.
        View view = View.inflate(this, R.layout.dialog_payment1, null);
        RelativeLayout rl_wx = (RelativeLayout) view.findViewById(R.id.rl_wx);
        RelativeLayout rl_ali = (RelativeLayout) view.findViewById(R.id.rl_ali);
        RelativeLayout rl_offline = (RelativeLayout) view.findViewById(R.id.rl_offline);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();
        // The rl_wx row starts a charge with channel value 3, the order id, the shown premium and
        // the product type from the intent. The outcome arrives in onPaymentSuccess or
        // onPaymentFail.
        rl_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                paymentManager.createHealthInsCharge(3, order_id,tv_baofei.getText().toString(),null,getIntent().getIntExtra("pro_type",0));
            }
        });
        rl_ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Offline payment skips charging. It opens the order detail and posts a refresh event, the
        // same as both payment callbacks do.
        rl_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AnticancerOrderDetailActivity.startActivity(AnticancerApplyActivity.this,order_id);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_HEALTH,null,""));
            }
        });
    }

    /**
     * Shows the cached insured-type options in a list. Tapping one applies the same label,
     * visibility and current_usertype rule as getConfByType's default, then closes the dialog.
     */
    private void showRecognizeeDialog() {
        if(recognizeeModels != null){
            View view = View.inflate(this, R.layout.dialog_recognizee, null);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            AlertDialog dialog = new AlertDialog.Builder(AnticancerApplyActivity.this)
                    .setView(view)
                    .show();
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(manager);

            RecognizeeAdapter adapter = new RecognizeeAdapter(recyclerView);
            recyclerView.setAdapter(adapter);
            adapter.replaceAllData(recognizeeModels);
            adapter.setOnItemClickListener(new AbsRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AbsRecyclerViewAdapter.ClickableViewHolder holder) {
                    List<RecognizeeModel> datas = adapter.getData();
                    // The item is read from the adapter's data, which is the list passed to
                    // replaceAllData above.
                    RecognizeeModel recognizeeModel = datas.get(position);
                    tv_to_people.setText(recognizeeModel.getFor_usertype());
                    tv_bei_people.setText(recognizeeModel.getFor_usertype());
                    if(recognizeeModel.getFor_type() == 1){
                        tv_scan.setVisibility(View.GONE);
                        ll_other_people.setVisibility(View.GONE);
                    }else{
                        tv_scan.setVisibility(View.VISIBLE);
                        ll_other_people.setVisibility(View.VISIBLE);
                    }

                    current_usertype = recognizeeModel.getFor_type();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 选择地址
     */
    private void initAddressDialog(){
        // A new address dialog is built on each tap. Its data requests go to getData, and its
        // selection result sets both the shown text and cityId.
        dialog = new PlantingAddressDialog(this, R.style.bottom_dialog);
        dialog.setDialogDataProviderListener(new PlantingAddressDialog.DialogDataProviderListener() {
            @Override
            public void provideData(int currentDeep, long preId, DataProvider.DataReceiver dataReceiver) {
                getData(preId, dataReceiver);
            }
        });
        dialog.setDialogSelectedListener(new PlantingAddressDialog.DialogSelectedListener() {

            @Override
            public void onAddressSelected(ArrayList<ISelectAble> arrayList) {
                StringBuilder result = new StringBuilder();
                // Names are joined up to the first null level, and cityId ends up as the id of the
                // last non-null level. For example, [A, null] shows "A" and stores A's id.
                for (int i = 0; i < arrayList.size(); i++) {
                    ISelectAble selectAble = arrayList.get(i);
                    if (selectAble == null) {
                        break;
                    }
                    result.append(String.valueOf(selectAble.getName()));
                    cityId = selectAble.getId();
                }
                tv_address.setText(result.toString());
                dialog.dismiss();
            }

        });
        dialog.init("请选择联系地址");
    }

    /**
     * 联系地址数据
     * @param pid
     * @param dataReceiver
     */
    private void getData(long pid, DataProvider.DataReceiver dataReceiver) {
        // Any request with a positive parent id gets an empty list, so the address hierarchy has a
        // single level. The top level (pid <= 0) is loaded from the server's city list.
        if(dataReceiver != null){
            receiver = dataReceiver;
            if(pid>0){
                List<ISelectAble> aList = new ArrayList<>();
                dataReceiver.send(aList);
            }else{
                Task.createNew(APIService.class).getCityList(access_token).enqueue(new Callback<ArrayList<HealthCityList>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<HealthCityList> obj) {
                        if(dataReceiver != null){
                            List<ISelectAble> aList = new ArrayList<>();
                            if(obj != null){
                                // HealthCityList entries go straight into the ISelectAble list, so
                                // the dialog shows and returns these server objects. A null
                                // response becomes an empty list.
                                aList.addAll(obj);
                            }
                            dataReceiver.send(aList);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure the user is told and the address dialog is closed, so they
                        // must tap the address again to retry.
                        showToast("获取地址失败，请重试");
                        dialog.dismiss();
                    }
                });
            }
        }
    }



    /** 初始化百度识别*/
    private void initBaidu() {
        // Starts the OCR SDK's access-token fetch with the application context. Success and
        // failure are only logged, so a failure shows up later as an OCR error in recIDCard.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.D("acessToken_received");
            }
            @Override
            public void onError(OCRError error) {
                Log.D("调用失败_"+error.toString());
            }
        }, UP72Application.getInstance());
        // The native quality-control model is initialized here because the capture intents set
        // "nativeEnableManual". onDestroy releases it.
        initCamera();
    }

    /** 初始化本地质量控制 */
    private void initCamera() {
        // Uses the OCR instance's license. Initialization errors are only logged, with a readable
        // message for the codes listed and the raw code otherwise.
        CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
                new CameraNativeHelper.CameraNativeInitCallback() {
                    @Override
                    public void onError(int errorCode, Throwable e) {
                        String msg;
                        switch (errorCode) {
                            case 10:
                                msg = "加载so失败，请确保apk中存在ui部分的so";
                                break;
                            case 11:
                                msg = "授权本地质量控制token获取失败";
                                break;
                            case 12:
                                msg = "本地质量控制";
                                break;
                            default:
                                msg = String.valueOf(errorCode);
                        }
                        Log.D("本地质量控制初始化错误，错误原因： " + msg);
                    }
                });
    }

    /**
     * 被保险人identify
     */
    private void zhengmian(){
        // rxPermissions.request emits a single Boolean that is true only if all three permissions
        // are granted.
        rxPermissions.request("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        Log.D("onSubscribe_"+d.toString());
                    }

                    @Override
                    public void onNext(@NonNull Boolean aBoolean) {
                        if(aBoolean){
                            Intent intent = new Intent(AnticancerApplyActivity.this, CameraActivity.class);
                            // The output path is saved in a field before launching, so
                            // onActivityResult can hand the same file to recIDCard.
                            idcard_front = FileUtil.getSaveFileZ(getApplication()).getAbsolutePath();
                            intent.putExtra("outputFilePath", idcard_front);
                            intent.putExtra("nativeEnable", true);
                            // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                            // 请手动使用CameraNativeHelper初始化和释放模型
                            // 实际上因为NATIVE_MANUAL设置为true，那么nativeEnable将不会生效
                            intent.putExtra("nativeEnableManual", true);
                            // 设置身份证书扫描方向,IDCardQualityProcessor.IDCARD_FRONT：正向，
                            // IDCardQualityProcessor.IDCARD_BACK：反面
                            intent.putExtra("contentType", "IDCardFront");
                            startActivityForResult(intent, REQUEST_CODE_CAMERA);
                        }else {
                            // With any permission denied, no capture starts. The user is pointed
                            // to the system settings.
                            showToast("拒绝了权限,如需权限请到设置里开启。");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both ID captures return here with the same request code. The "contentType" extra echoed
        // back selects the front (OCR) step or the back (upload) step.
        super.onActivityResult(requestCode, resultCode, data);
        //被保人
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && null != data) {
            String contentType = data.getStringExtra("contentType");
            if (!TextUtils.isEmpty(contentType)) {
                if ("IDCardFront".equals(contentType)) {
                    //识别正面
                    showLoading();
                    // Front images go to OCR first. The upload and the back capture happen only
                    // after recognition succeeds.
                    recIDCard("front", idcard_front);
                } else if ("IDCardBack".equals(contentType)) {
                    //上传反面
                    showLoading();
                    File filef = new File(idcard_back);
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The explicit Content-Disposition header sends the file under the form field
                    // "id_reverse" with its local file name, typed as image/png.
                    builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"id_reverse\";filename=\"" + filef.getName() + "\""), RequestBody.create(MediaType.parse("image/png"), filef));
                    Task.create(APIService.class).uploadInsImage(access_token,builder.build()).enqueue(new Callback<Map<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                            cancelLoading();
                            // The back image URL is stored. Together with idcard_front_url this
                            // lets submit's image check pass for a non-self insured person.
                            idcard_back_url = stringStringMap.get("imageUrl");

                            // Repricing uses the ID number that OCR wrote into the insured field.
                            // The premium therefore reflects the scanned person, not the holder.
                            getMoneyByIdCard(tv_other_idcard.getText().toString(),null);
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            cancelLoading();
                            showToast("上传失败，请重新上传");
                            // Clearing the back path on failure means the back step must be redone
                            // through a new scan.
                            idcard_back = null;
                        }
                    });
                }
            }
        }

        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * An empty path does nothing. Otherwise the OCR request uses direction detection and image
     * quality 20, trading image quality for a faster request.
     */
    private void recIDCard(String idCardSide, String filePath) {
        if(!StringUtils.isEmpty(filePath)){
            IDCardParams param = new IDCardParams();
            param.setImageFile(new File(filePath));
            // 设置身份证正反面
            param.setIdCardSide(idCardSide);
            // 设置方向检测
            param.setDetectDirection(true);
            // 设置图像参数压缩质量0-100, 越大图像质量越好但是请求时间越长
            param.setImageQuality(20);
            OCR.getInstance(this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
                @Override
                public void onResult(IDCardResult result) {
                    // Only front-side results are handled. A null result or a "back" side call
                    // leaves the callback doing nothing.
                    if (result != null && "front".equals(idCardSide)) {
                        // A direction of -1 is treated as failed recognition and handled by the
                        // else branch below.
                        if(result.getDirection() != -1){
                            try {
                                // toString on a null name or ID number field would throw, so the
                                // catch turns a partial recognition into the "recognition failed"
                                // toast.
                                tv_other_name.setText(result.getName().toString());
                                tv_other_idcard.setText(result.getIdNumber().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                cancelLoading();
                                showToast("识别失败，请重试");
                                return;
                            }

                            //被保人第一张
                            File filez = new File(idcard_front);
                            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                            // The front file is sent under "id_positive", mirroring the
                            // "id_reverse" upload in onActivityResult.
                            builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"id_positive\";filename=\"" + filez.getName() + "\""), RequestBody.create(MediaType.parse("image/png"), filez));
                            Task.create(APIService.class).uploadInsImage(access_token,builder.build()).enqueue(new Callback<Map<String, String>>() {
                                @Override
                                public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                                    cancelLoading();
                                    idcard_front_url= stringStringMap.get("imageUrl");
                                    //上传成功
                                    Intent intent = new Intent(AnticancerApplyActivity.this, CameraActivity.class);
                                    // The back capture is launched only after the front upload has
                                    // returned its URL, so the two captures always happen in
                                    // front-then-back order.
                                    idcard_back = FileUtil.getSaveFileF(getApplication()).getAbsolutePath();
                                    intent.putExtra("outputFilePath", idcard_back);
                                    intent.putExtra("nativeEnable", true);
                                    // KEY_NATIVE_MANUAL设置了之后CameraActivity中不再自动初始化和释放模型
                                    // 请手动使用CameraNativeHelper初始化和释放模型
                                    // 实际上因为NATIVE_MANUAL设置为true，那么nativeEnable将不会生效
                                    intent.putExtra("nativeEnableManual", true);
                                    // 设置身份证书扫描方向,IDCardQualityProcessor.IDCARD_FRONT：正向，
                                    // IDCardQualityProcessor.IDCARD_BACK：反面
                                    intent.putExtra("contentType", "IDCardBack");
                                    startActivityForResult(intent,REQUEST_CODE_CAMERA);
                                }

                                @Override
                                public void onFailure(@NonNull String error) {
                                    cancelLoading();
                                    showToast("上传失败，请重新上传");
                                }
                            });
                        }else{
                            cancelLoading();
                            showToast("识别失败，请重试");
                            return;
                        }
                    }
                }

                @Override
                public void onError(OCRError error) {
                    Log.D("result___"+error.toString());
                    showToast(error.toString());
                    cancelLoading();
                    // Both paths are cleared on OCR error, so the whole scan starts again from the
                    // front.
                    idcard_front = null;
                    idcard_back = null;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the native model initialized in initCamera, the pairing the manual-native
        // capture mode relies on.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * Success and failure take the same route: open the order detail for the current order_id and
     * post a health-order refresh event.
     */
    @Override
    public void onPaymentSuccess() {
        AnticancerOrderDetailActivity.startActivity(AnticancerApplyActivity.this,order_id);
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_HEALTH,null,""));
    }

    @Override
    public void onPaymentFail() {
        AnticancerOrderDetailActivity.startActivity(AnticancerApplyActivity.this,order_id);
        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_HEALTH,null,""));
    }

}
