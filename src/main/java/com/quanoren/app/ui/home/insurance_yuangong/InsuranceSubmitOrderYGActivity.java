/*
 * Screen for placing an insurance order for a chosen policyholder and their land parcels. It loads
 * the product, collects the policyholder, parcels, land-ownership proof, bank details and a
 * payment option, recomputes the premium breakdown whenever the parcel list changes, and then
 * either submits the order or saves the form as a local draft. Child screens report back through
 * onActivityResult by result code, which sets tbrModel, the plot list and the proof state that
 * submission checks. Plot data flows from the adapter list to setData, which sums the area and
 * passes it, rounded up, to showPrice, which reads the product that request() loaded. Bank card
 * number and name can also be filled by photographing the card and running OCR once the camera
 * permissions are granted.
 */
package com.quanoren.app.ui.home.insurance_yuangong;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.InsBankAreaCode;
import com.quanoren.app.model.InsuranceModel;
import com.quanoren.app.model.OwnershipModel;
import com.quanoren.app.model.PlotInfoYGModel;
import com.quanoren.app.model.ProvinceModel;
import com.quanoren.app.model.SearchUserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.insurance.CommodityService;
import com.quanoren.app.ui.home.insurance_yuangong.adapter.InsuranceAddressAdapter;
import com.quanoren.app.ui.login.login.VerificationActivity;
import com.quanoren.app.ui.my.baidu.FileUtil;
import com.quanoren.app.utils.AppManager;
import com.quanoren.app.utils.SPUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.TimeUtil;
import com.quanoren.app.utils.Utils;
import com.quanoren.library.utils.Log;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class InsuranceSubmitOrderYGActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBg;
    private TextView tvTitle;
    private TextView tvCoverage;
    private TextView tvRate;
    private LinearLayout llTbrxx;
    private LinearLayout llBtbrxx;
    private ImageView ivShibei;
    private EditText etBankNumber;
    private EditText etBankName;
    private TextView tvBankAddress;
    private EditText etDetailsAddress;
    private TextView tvTD;
    private RecyclerView recyclerView;
    private TextView tvDKS;
    private TextView tvZMS;
    private TextView tvBankUserName;
    private TextView tvAddAddress;
    private RxPermissions rxPermissions;
    /**
     * Request code for the bank card camera; onActivityResult checks it together with RESULT_OK
     * before running recognition.
     */
    private static final int REQUEST_CODE_BANKCARD = 111;
    /**
     * Absolute path of pathFile, handed to the camera screen as the place to write the photo.
     */
    private String path;
    private File pathFile;
    private OptionsPickerView pvCustomOptions;
    private InsuranceAddressAdapter mAdapter;
    private RelativeLayout layPerson;
    private RelativeLayout layBeiPerson;
    private TextView tvInsureName;
    private TextView tvIDNumber;
    private TextView tvBeiInsureName;
    private TextView tvBeiIDNumber;
    private TextView tvBF;
    private TextView tvZYCZ;
    private TextView tvSCZ;
    private TextView tvSHICZ;
    private TextView tvXCZ;
    private TextView tvXIANGCZ;
    private TextView tvLTQY;
    private TextView tvQT;
    private TextView tvNH;
    private TextView tvPayPrice;
    /**
     * Province names and per-province city name lists, kept index-aligned; getBankAreaData fills
     * them and the bank address picker reads them.
     */
    private ArrayList<String> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areaList = new ArrayList<>();
    /**
     * Chosen policyholder, null until result code 101 arrives; submission, the insured screen,
     * draft saving and the verification dialog all read it.
     */
    private SearchUserModel tbrModel;
    /**
     * Plots to insure, built by showAddress or extended on result 105, and serialized to JSON when
     * the order is sent.
     */
    private List<PlotInfoYGModel> plotInfoModels;
    /**
     * Row count from the last setData call, sent as plot_number.
     */
    private int dikuaiNumber;
    private String product_id;
    private String cate_id;
    private String mechanism_code;
    private String mechanism_name;
    /**
     * Uploaded proof list as returned on result 104 and sent as ownership; showTDQSZM resets it to
     * null whenever a policyholder is loaded.
     */
    private String networkList;
    /**
     * Product loaded by request(); showPrice, sumbit and drafts all dereference it.
     */
    private InsuranceModel insuranceModel;
    private TextView tvTBJG;
    private RadioGroup radio_group;
    private TextView tvBXJE;

    /**
     * Area last given to showPrice, which setData rounds up to a whole unit; sumbit sends it as
     * insure_area.
     */
    private double ZMS;
    /**
     * Two-decimal pattern used for the total area text and for each parcel's area strings.
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private TextView tvYJBF;
    private TextView tvPrice;
    private CardView cvNext;
    /**
     * Amounts computed by showPrice; each keeps the last value computed, and NONGHU and YJBF
     * together decide PAY.
     */
    private double BXJE;
    private double FL;
    private double ZYBF;
    private double SHENG;
    private double SHI;
    private double XIAN;
    private double XIANG;
    private double LONGTOU;
    private double QITA;
    private double NONGHU;
    private double PAY;
    private double YJBF;

    /**
     * 跳转页面
     *
     * @param context          context
     * @param product_id       产品id
     * @param cate_id          分类id
     * @param mechanism_code   投保机构
     * @param mechanism_name   投保机构
     */
    public static void startActivity(Context context, String product_id,String cate_id,String mechanism_code,String mechanism_name) {
        // Extras are stored under the same keys that initData reads back, so renaming a key here
        // without renaming it there leaves the field null; a null mechanism_code later blocks
        // submission with a toast.
        Intent intent=new Intent(context,InsuranceSubmitOrderYGActivity.class);
        intent.putExtra("product_id",product_id);
        intent.putExtra("cate_id",cate_id);
        intent.putExtra("mechanism_code",mechanism_code);
        intent.putExtra("mechanism_name",mechanism_name);
        context.startActivity(intent);
    }

    /**
     * Layout that supplies every view id looked up in initView.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_insurance_submit_order_yg;
    }

    /**
     * Binds the views used by every other method; the fields set here are assumed non-null
     * everywhere below.
     */
    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1,"辅助下单","保存草稿");

        ivBg = (ImageView) findViewById(R.id.iv_insurance_bg);
        tvTitle = (TextView) findViewById(R.id.tv_insurance_name);
        tvCoverage = (TextView) findViewById(R.id.tv_coverage);
        tvRate = (TextView) findViewById(R.id.tv_rate);
        llTbrxx = (LinearLayout) findViewById(R.id.ll_tbrxx);
        llBtbrxx = (LinearLayout) findViewById(R.id.ll_btbrxx);
        ivShibei = (ImageView) findViewById(R.id.iv_shibei);
        etBankNumber = (EditText) findViewById(R.id.et_yg_banknumber);
        etBankName = (EditText) findViewById(R.id.et_yg_bank_name);
        tvBankAddress = (TextView) findViewById(R.id.tv_yg_bank_address);
        tvTD = (TextView) findViewById(R.id.tv_yg_dikuai);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tvDKS = (TextView) findViewById(R.id.tv_block_sum);
        tvZMS = (TextView) findViewById(R.id.tv_block_and_sum);
        tvBankUserName = (TextView) findViewById(R.id.tv_bank_username);
        etDetailsAddress = (EditText) findViewById(R.id.et_details_address);
        tvAddAddress = (TextView) findViewById(R.id.tv_yg_add_address);
        tvTBJG = findViewById(R.id.tvInstitutions);
        tvBXJE = findViewById(R.id.tvBXJE);
        tvBF = findViewById(R.id.tvBF);
        tvZYCZ = findViewById(R.id.tvZYCZ);
        tvSCZ = findViewById(R.id.tvSCZ);
        tvSHICZ = findViewById(R.id.tvSHICZ);
        tvXCZ = findViewById(R.id.tvXCZ);
        tvXIANGCZ = findViewById(R.id.tvXIANGCZ);
        tvLTQY = findViewById(R.id.tvLTQY);
        tvQT = findViewById(R.id.tvQT);
        tvNH = findViewById(R.id.tvNH);
        tvPayPrice = findViewById(R.id.tvPayPrice);
        tvYJBF = findViewById(R.id.tvYJBF);
        tvPrice = findViewById(R.id.tv_price_number);
        cvNext = findViewById(R.id.cv_submit);
        layPerson = (RelativeLayout) findViewById(R.id.layPerson);
        layBeiPerson = (RelativeLayout) findViewById(R.id.layBeiPerson);
        // The policyholder and insured rows stay hidden until showTBRandBTBR makes them visible
        // after result code 101.
        layPerson.setVisibility(View.GONE);
        layBeiPerson.setVisibility(View.GONE);
        tvInsureName = findViewById(R.id.tvInsureName);
        tvIDNumber = findViewById(R.id.tvIDNumber);
        tvBeiInsureName = findViewById(R.id.tvBeiInsureName);
        tvBeiIDNumber = findViewById(R.id.tvBeiIDNumber);
        radio_group=findViewById(R.id.radio_group);
    }

    /**
     * Only these seven views route to onClick; the radio group, text fields and plot rows are read
     * directly when needed rather than listened to.
     */
    @Override
    protected void initListener() {
        llTbrxx.setOnClickListener(this);
        llBtbrxx.setOnClickListener(this);
        ivShibei.setOnClickListener(this);
        tvBankAddress.setOnClickListener(this);
        tvTD.setOnClickListener(this);
        tvAddAddress.setOnClickListener(this);
        cvNext.setOnClickListener(this);
    }

    /**
     * Reads the four intent extras, then starts the product request, OCR setup, bank area request
     * and plot list setup. Both network calls are asynchronous, so insuranceModel and the province
     * lists stay empty until their callbacks fire, and showPrice depends on insuranceModel being
     * loaded.
     */
    @Override
    protected void initData() {
        //权限筛查工具
        rxPermissions = new RxPermissions(this);
        //获取产品id
        product_id=getIntent().getStringExtra("product_id");
        //获取险种id
        cate_id=getIntent().getStringExtra("cate_id");
        //获取机构id
        mechanism_code=getIntent().getStringExtra("mechanism_code");
        //获取机构名称
        mechanism_name=getIntent().getStringExtra("mechanism_name");
        // The institution name is shown exactly as passed in the intent.
        tvTBJG.setText(mechanism_name);
        //获取保险产品详情
        request();
        //初始化百度
        initBaidu();
        //获取银行省市数据
        getBankAreaData();
        //初始化地块recyclerView
        setRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void setRecyclerView() {
        // Vertical scrolling is switched off in the layout manager, so the plot list never scrolls
        // by itself.
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // With no item animator, each setPlotInfoModels refresh redraws rows without change
        // animations.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(manager);
        // The adapter holds the displayed plot list; setData reads it back through
        // getPlotInfoModels.
        mAdapter=new InsuranceAddressAdapter(recyclerView,this);
        recyclerView.setAdapter(mAdapter);

        // Counters start at zero so the summary reads 0 parcels and 0.00 area before any plot
        // arrives.
        tvDKS.setText("0");
        tvZMS.setText("0.00");
    }

    /**
     * 获取保险产品详情
     */
    private void request(){
        // Loads the product. On success the model is kept for showUI, showPrice, sumbit and
        // drafts; on failure the error is shown and the activity finishes, so nothing later on
        // this path runs without a product.
        showLoading();
        Task.create(CommodityService.class).getProduct(access_token,product_id,cate_id).enqueue(new Callback<InsuranceModel>() {
            @Override
            public void onSuccess(@Nullable InsuranceModel insuranceModel) {
                cancelLoading();
                InsuranceSubmitOrderYGActivity.this.insuranceModel = insuranceModel;
                showUI();
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
                showToast(error);
                finish();
            }
        });
    }

    /**
     * 显示UI
     */
    private void showUI() {
        // Fills the header from the loaded product: the image through Glide, using one drawable as
        // both placeholder and error image, then the name, the price text, and the rate with a
        // percent sign appended. The price text shown here is the same string that showPrice later
        // parses for the per-unit amount.
        Glide.with(this).load("http://images.example/"+ insuranceModel.getDetail_url())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_default_image3)
                        .error(R.drawable.ic_default_image3)
                        .dontAnimate()
                        .centerCrop()
                ).into(ivBg);
        tvTitle.setText(insuranceModel.getName());
        tvCoverage.setText(insuranceModel.getPrice());
        tvRate.setText(insuranceModel.getRate()+"%");
    }

    /**
     * Dispatches the seven registered views. The policyholder and insured screens both receive
     * tbrModel, and the insured screen refuses to open until a policyholder exists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tbrxx:
                //填写投保人信息
                InsuranceTBRGYActivity.startActivity(this,tbrModel);
                break;
            case R.id.ll_btbrxx:
                if (tbrModel==null) {
                    showToast("请先完善投保人信息");
                }else {
                    //被保人信息
                    InsuranceBTBRGYActivity.startActivity(this,tbrModel);
                }
                break;
            case R.id.iv_shibei:
                //识别银行卡
                initPermissions();
                break;
            case R.id.tv_yg_bank_address:
                showCityPicker();
                break;
            case R.id.tv_yg_dikuai:
                //土地权属证明
                if (tvTD.isSelected()) {
                    // When proof is already marked complete, the current image list is passed so
                    // the picture screen can show it; otherwise the screen opens empty.
                    InsurancePictureActivity.startActivity(this,allPathLists);
                }else {
                    InsurancePictureActivity.startActivity(this,null);
                }
                break;
            case R.id.tv_yg_add_address:
                LandParcelInfoAddYGActivity.startActivity(this);
                break;
            case R.id.cv_submit:
                //提交订单
                if (tbrModel==null) {
                    showToast("请先选择投保人");
                }else if (plotInfoModels==null) {
                    showToast("请添加地块信息");
                }else if (plotInfoModels.size()==0) {
                    showToast("请添加地块信息");
                }else if (mechanism_code==null){
                    showToast("请选择投保机构");
                }else {
                    String bank_card = etBankNumber.getText().toString().trim();
                    if (StringUtils.isEmpty(bank_card)) {
                        showToast("请输入银行账户");
                    }else {
                        String bank = etBankName.getText().toString().trim();
                        if (StringUtils.isEmpty(bank)) {
                            showToast("请输入银行名称");
                        }else {
                            String bank_address = tvBankAddress.getText().toString();
                            if (StringUtils.isEmpty(bank_address)) {
                                showToast("请选择开户行省");
                            }else {
                                String bank_province = etDetailsAddress.getText().toString().trim();
                                if (StringUtils.isEmpty(bank_province)) {
                                    showToast("请输入银行地址");
                                }else {
                                    if (!tvTD.isSelected()) {
                                        showToast("请上传土地权属证明");
                                    }else {
                                        // getCheckedRadioButtonId returns -1 when nothing is
                                        // checked. The rb_jiaofei_first option does not submit
                                        // here: it asks for confirmation and opens the code screen
                                        // for the policyholder's phone, and sumbit then runs from
                                        // onActivityResult on result code 106. Any other checked
                                        // option submits at once.
                                        int id=radio_group.getCheckedRadioButtonId();
                                        if (id==-1) {
                                            showToast("请选择缴费方式");
                                        }else if (id==R.id.rb_jiaofei_first) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                            builder.setTitle("提示：");
                                            builder.setMessage("请提前联系好“投保人”，保障对方可接受并告知手机验证码。");
                                            builder.setNegativeButton("还未确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            builder.setPositiveButton("已准备好", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    // tbrModel cannot be null here because the outermost
                                                    // check has already rejected that case.
                                                    VerificationActivity.startActivity(InsuranceSubmitOrderYGActivity.this,tbrModel.getMobile_phone(),7,true);
                                                    dialogInterface.dismiss();
                                                }
                                            });
                                            builder.show();
                                        }else {
                                            sumbit();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * 重新显示地块面积列表
     */
    public void setData() {
        // Recounts parcels and the total insured area from the adapter's list, then reprices. Each
        // ins_area string is parsed, with unparsable text counted as 0, and the values are summed
        // through BigDecimal built from Double.toString so decimal parts add exactly: 1.1 plus 2.2
        // gives 3.3 rather than 3.3000000000000003.
        List<PlotInfoYGModel> showData = mAdapter.getPlotInfoModels();
        if (showData!=null) {
            tvDKS.setText(""+showData.size());
            double number = 0d;
            for (PlotInfoYGModel model : showData) {
                double num = 0d;
                try {
                    num = Double.valueOf(model.getIns_area());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                BigDecimal b1 = new BigDecimal(Double.toString(number));
                BigDecimal b2 = new BigDecimal(Double.toString(num));
                number = b1.add(b2).doubleValue();
            }
            tvZMS.setText(df.format(number));
            // The displayed total keeps two decimals, but pricing uses the area rounded up to a
            // whole unit: 3.3 is shown as 3.30 and priced as 4. That rounded value also becomes
            // ZMS.
            showPrice(Math.ceil(number));
            // dikuaiNumber mirrors the adapter row count and is later sent as plot_number.
            dikuaiNumber=showData.size();
        }else {
            tvDKS.setText("0");
            tvZMS.setText("0.00");
            // With no list, pricing runs on zero area, which zeroes every amount derived from
            // BXJE; YJBF still comes from the product amount.
            showPrice(0);
            dikuaiNumber=0;
        }
    }

    public void delData(PlotInfoYGModel plotInfoYGModel) {
    }

    /**
     * Land-ownership proof images. showTDQSZM fills this from the policyholder's ownership
     * entries, result 104 replaces it, and it is passed back to the picture screen when proof is
     * marked complete.
     */
    private List<OwnershipModel> allPathLists;

    /**
     * 获取返回值
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes are matched before request codes, so 101 and 103 to 106 are handled
        // whichever screen returns them; only the bank card branch also checks
        // REQUEST_CODE_BANKCARD. Code 101 brings a policyholder and then repopulates proof, plots
        // and bank fields from it, in that order.
        if (resultCode == 101) {
            //获取投保人信息
            tbrModel= (SearchUserModel) data.getSerializableExtra("usermodel");
            showTBRandBTBR();
            //土地权属证明
            showTDQSZM();
            //获取投保人地址
            showAddress();
            //获取投保人银行信息
            showBank();
        }else if (requestCode==REQUEST_CODE_BANKCARD && resultCode== Activity.RESULT_OK) {
            //拍照后返回值
            showLoading();
            // CameraActivity wrote the photo to the path that idcard stored in pathFile before
            // launching it. Recognition runs asynchronously and fills only the two bank fields,
            // leaving province, city and address untouched.
            BankCardParams param = new BankCardParams();
            param.setImageFile(pathFile);
            // 调用银行卡识别服务
            OCR.getInstance(this).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
                @Override
                public void onResult(BankCardResult bankCardResult) {
                    cancelLoading();
                    etBankNumber.setText(bankCardResult.getBankCardNumber());
                    etBankName.setText(bankCardResult.getBankName());
                }
                @Override
                public void onError(OCRError ocrError) {
                    cancelLoading();
                    showToast("识别失败，请输入");
                }
            });
        }else if (resultCode == 103) {
            // Code 103 marks proof incomplete; tvTD's selected state is the flag that both
            // submission and the picture launcher check.
            tvTD.setText("未完善");
            tvTD.setSelected(false);
        }else if (resultCode == 104) {
            //获取土地权属网络图片
            networkList=data.getStringExtra("networkList");
            allPathLists = (List<OwnershipModel>) data.getSerializableExtra("allList");
            tvTD.setText("已完善");
            tvTD.setSelected(true);
        }else if (resultCode==105) {
            //单个地块信息
            PlotInfoYGModel plotInfoModel=(PlotInfoYGModel)data.getSerializableExtra("plotInfoModel");
            if (plotInfoModels==null) {
                plotInfoModels = new ArrayList<>();
            }
            plotInfoModels.add(plotInfoModel);
            mAdapter.setPlotInfoModels(plotInfoModels);
            setData();
        }else if (resultCode==106) {
            // Code 106 submits with the current form state; this is the only route by which the
            // rb_jiaofei_first option reaches sumbit.
            sumbit();
        }
    }

    /**
     * 显示投保人信息和被保人信息
     */
    private void showTBRandBTBR(){
        // Both the policyholder row and the insured row show tbrModel's name and formatted id,
        // because the order uses the same person for both roles. A single AbsoluteSizeSpan sizes
        // each leading label: positions 0 to 3 cover the three characters before the colon in the
        // name labels, and 0 to 4 cover the four before the colon in the id labels.
        layPerson.setVisibility(View.VISIBLE);
        layBeiPerson.setVisibility(View.VISIBLE);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utils.getDimension(InsuranceSubmitOrderYGActivity.this,R.dimen.x42));
        SpannableString name = new SpannableString("投保人：" + tbrModel.getUsername());
        name.setSpan(sizeSpan,0,3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvInsureName.setText(name);
        SpannableString idNumber = new SpannableString("证件号码：" + StringUtils.idFormat(tbrModel.getId_code()));
        idNumber.setSpan(sizeSpan,0,4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvIDNumber.setText(idNumber);
        SpannableString beiName = new SpannableString("被保人：" + tbrModel.getUsername());
        beiName.setSpan(sizeSpan,0,3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvBeiInsureName.setText(beiName);
        SpannableString beiIdNumber = new SpannableString("证件号码：" + StringUtils.idFormat(tbrModel.getId_code()));
        beiIdNumber.setSpan(sizeSpan,0,4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvBeiIDNumber.setText(beiIdNumber);
    }

    /**
     * 显示土地权属证明
     */
    private void showTDQSZM() {
        // Rebuilds the proof list from the policyholder's ownership entries, marking each with
        // is_network 0 and parsing its id with Integer.valueOf, so a non-numeric id throws
        // NumberFormatException. networkList is cleared in every branch, so an earlier uploaded
        // list is never kept for a newly loaded policyholder. A null or empty ownership list marks
        // proof incomplete.
        if (tbrModel.getOwnership()!=null) {
            if (tbrModel.getOwnership().size()>0) {
                if (allPathLists==null) {
                    allPathLists=new ArrayList<>();
                }
                allPathLists.clear();
                networkList = null;
                for (SearchUserModel.OwnershipBean model : tbrModel.getOwnership()) {
                    OwnershipModel ownershipModel=new OwnershipModel();
                    ownershipModel.setId(Integer.valueOf(model.getId()));
                    ownershipModel.setImg_url(model.getImg_url());
                    ownershipModel.setIs_network(0);
                    allPathLists.add(ownershipModel);
                }
                tvTD.setText("已完善");
                tvTD.setSelected(true);
            }else {
                if (allPathLists!=null) {
                    allPathLists.clear();
                }
                networkList=null;
                tvTD.setText("未完善");
                tvTD.setSelected(false);
            }
        }else {
            if (allPathLists!=null) {
                allPathLists.clear();
            }
            networkList=null;
            tvTD.setText("未完善");
            tvTD.setSelected(false);
        }
    }

    /**
     * 显示投保人地址
     */
    private void showAddress() {
        // Replaces the plot list with the policyholder's planting entries, clearing parcels added
        // earlier. The cardholder shown is always the policyholder's name, which matches the
        // cardholder that sumbit sends.
        tvBankUserName.setText(tbrModel.getUsername());
        if (plotInfoModels==null) {
            plotInfoModels = new ArrayList<>();
        }else {
            plotInfoModels.clear();
        }
        if (tbrModel.getPlant_info()!=null) {
            for (int i = 0; i < tbrModel.getPlant_info().size(); i++) {
                PlotInfoYGModel plotInfoModel=new PlotInfoYGModel();
                plotInfoModel.setLot_id(""+tbrModel.getPlant_info().get(i).getId());
                plotInfoModel.setLot_num(tbrModel.getPlant_info().get(i).getLand_num());
                // Area goes through df, so an acreage of 2.5 becomes "2.50"; the insured area
                // starts equal to the full parcel area.
                plotInfoModel.setLot_area(df.format(tbrModel.getPlant_info().get(i).getAcreage()));
                plotInfoModel.setIns_area(df.format(tbrModel.getPlant_info().get(i).getAcreage()));
                plotInfoModel.setLot_address(tbrModel.getPlant_info().get(i).getAddress());
                plotInfoModel.setLongitude(tbrModel.getPlant_info().get(i).getLongitude());
                plotInfoModel.setLatitude(tbrModel.getPlant_info().get(i).getLatitude());
                plotInfoModel.setVulgo(tbrModel.getPlant_info().get(i).getVulgo());
                plotInfoModel.setArea_type(tbrModel.getPlant_info().get(i).getArea_type());
                // Null region fields are stored as "0"; village is always "0" and lot_status is
                // always 0, whatever the source entry holds.
                if (tbrModel.getPlant_info().get(i).getDivision()==null) {
                    plotInfoModel.setDivision("0");
                }else {
                    plotInfoModel.setDivision(tbrModel.getPlant_info().get(i).getDivision());
                }
                if (tbrModel.getPlant_info().get(i).getGroup()==null) {
                    plotInfoModel.setGroup("0");
                }else {
                    plotInfoModel.setGroup(tbrModel.getPlant_info().get(i).getGroup());
                }
                if (tbrModel.getPlant_info().get(i).getEven()==null) {
                    plotInfoModel.setEven("0");
                }else {
                    plotInfoModel.setEven(tbrModel.getPlant_info().get(i).getEven());
                }
                if (tbrModel.getPlant_info().get(i).getProvince()==null) {
                    plotInfoModel.setProvince( "0");
                }else {
                    plotInfoModel.setProvince(tbrModel.getPlant_info().get(i).getProvince());
                }
                if (tbrModel.getPlant_info().get(i).getCity()==null) {
                    plotInfoModel.setCity("0");
                }else {
                    plotInfoModel.setCity(tbrModel.getPlant_info().get(i).getCity());
                }
                if (tbrModel.getPlant_info().get(i).getCounty()==null) {
                    plotInfoModel.setCounty("0");
                }else {
                    plotInfoModel.setCounty(tbrModel.getPlant_info().get(i).getCounty());
                }
                if (tbrModel.getPlant_info().get(i).getTownship()==null) {
                    plotInfoModel.setTownship("0");
                }else {
                    plotInfoModel.setTownship(tbrModel.getPlant_info().get(i).getTownship());
                }
                plotInfoModel.setVillage("0");
                plotInfoModel.setLot_status(0);
                plotInfoModels.add(plotInfoModel);
            }
        }
        // setData recomputes the totals and the price from the list just handed to the adapter.
        mAdapter.setPlotInfoModels(plotInfoModels);
        setData();
    }

    /**
     * 显示投保人银行信息
     */
    private void showBank() {
        // Copies the policyholder's bank info into the form and into the province and city fields
        // that sumbit and drafts send. The address text is province followed directly by city,
        // with no separator. Without bank info every field is emptied and given its prompt hint,
        // and province and city become null.
        if (tbrModel.getBank_info()!=null) {
            etBankName.setText(tbrModel.getBank_info().getBankName());
            etBankNumber.setText(tbrModel.getBank_info().getBank_card());
            tvBankAddress.setText(tbrModel.getBank_info().getBank_province()+tbrModel.getBank_info().getBank_city());
            etDetailsAddress.setText(tbrModel.getBank_info().getBank_address());
            province = tbrModel.getBank_info().getBank_province();
            city = tbrModel.getBank_info().getBank_city();
        }else {
            etBankName.setText("");
            etBankName.setHint("请输入银行名称");
            etBankNumber.setText("");
            etBankNumber.setHint("请输入银行账号");
            tvBankAddress.setText("");
            tvBankAddress.setHint("请选择开户行省");
            province = null;
            city = null;
            etDetailsAddress.setText("");
            etDetailsAddress.setHint("请输入银行地址");
        }
    }

    /**
     * 提交订单
     */
    private void sumbit(){
        // Builds the order request from the form and the activity's state, then sends it.
        showLoading();

        // These locals shadow the fields of the same names: the cate_id sent is the constant 1,
        // and product_id comes from the loaded product, not from the intent extras.
        int cate_id = 1;
        String product_id = insuranceModel.getProduct_id();
        int cooperative_id = 1;
        String mechanism_code = InsuranceSubmitOrderYGActivity.this.mechanism_code;
        // ZMS holds the rounded-up area from setData, so a total of 3.3 is sent as "4.0".
        String insure_area = "" + ZMS;
        String plot_info = JSON.toJSONString(plotInfoModels);
        int plot_number = dikuaiNumber;
        // The policyholder JSON is built by hand from name, phone and id, and the insured user
        // gets the identical string.
        String tb_user = "{ \"username\":\"" + tbrModel.getUsername() + "\",\"mobile_phone\":\"" + tbrModel.getMobile_phone() + "\",\"id_code\":\"" + tbrModel.getId_code() + "\"}";
        String bb_user = tb_user;
        String bank = etBankName.getText().toString().trim();
        String bank_card = etBankNumber.getText().toString().trim();
        String cardholder = tbrModel.getUsername();
        // Province and city come from the fields set by the picker or showBank, not from the
        // displayed address text.
        String bank_province = InsuranceSubmitOrderYGActivity.this.province;
        String bank_city = InsuranceSubmitOrderYGActivity.this.city;
        String bank_address = etDetailsAddress.getText().toString();
        // ownership is the string received on result 104, or null after showTDQSZM reset it.
        String ownership = networkList;
        int payment_type;
        int id=radio_group.getCheckedRadioButtonId();
        // rb_baodan_first maps to payment_type 2; any other option, including the one that goes
        // through the confirmation screen, maps to 1.
        if (id==R.id.rb_baodan_first) {
            payment_type=2;
        }else {
            payment_type=1;
        }

        Task.create(APIService.class).getV6Order(access_token, cate_id, product_id, cooperative_id,
                mechanism_code, insure_area, plot_info, plot_number, tb_user, bb_user, bank, bank_card,
                cardholder, bank_address, bank_province,  bank_city, ownership,payment_type)
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                        // On success a custom dialog appears whose button closes the commodity
                        // details screen through AppManager and then this one; the returned map is
                        // not read.
                        cancelLoading();
                        AlertDialog.Builder builder = new AlertDialog.Builder(InsuranceSubmitOrderYGActivity.this);
                        View view = getLayoutInflater().inflate(R.layout.alertdialog_yg_tongzhi,null);
                        CardView cvBtn = view.findViewById(R.id.cv_btn);
                        builder.setView(view);
                        builder.show();

                        cvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppManager.getAppManager().finishActivity(CommodityDetailsYGActivity.class);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        // On failure only a toast is shown and the form keeps its contents, so the
                        // user can submit again.
                        cancelLoading();
                        showToast(error);
                    }
                });
    }

    /**
     * 初始化百度
     */
    private void initBaidu() {
        // Requests the OCR access token asynchronously and only logs the outcome. Native camera
        // quality control is initialized right after, without waiting for the token.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.D("acessToken_ok");
            }
            @Override
            public void onError(OCRError error) {
                Log.D("调用失败_" + error.toString());
            }
        }, getApplicationContext());
        initCamera();
    }

    @Override
    protected void onDestroy() {
        // Releases the native helper that initCamera set up, before the base class teardown runs.
        CameraNativeHelper.release();
        super.onDestroy();
    }

    /**
     * 初始化本地质量控制
     */
    private void initCamera() {
        // Initializes on-device quality control with the OCR license. Failures are only logged:
        // codes 10, 11 and 12 get fixed messages, and any other code is logged as its number.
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
     * 权限筛查获取
     */
    private void initPermissions() {
        // RxPermissions emits one combined Boolean for the three permissions, true only when all
        // are granted, and only then does the camera open.
        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.D("onSubscribe_"+d.toString());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean){
                            idcard();
                        } else{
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

    /**
     * 拍照识别银行卡
     */
    private void idcard() {
        // Creates the output file first and keeps it in pathFile, because onActivityResult reads
        // that field to find the photo; the camera screen is told to save there and to use its
        // bank card mode.
        Intent intent = new Intent(this, CameraActivity.class);
        pathFile=FileUtil.getSaveFileZ(getApplication());
        path=pathFile.getAbsolutePath();
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, path);
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_BANK_CARD);
        startActivityForResult(intent, REQUEST_CODE_BANKCARD);
    }

    /**
     * Bank province and city names, set by the picker or by showBank and sent as separate values
     * in sumbit and drafts.
     */
    private String province;
    private String city;

    /**
     * 选择银行地址
     */
    private void showCityPicker() {
        // Hides the keyboard, then builds a two-level province and city picker on first use and
        // reuses it afterwards. The picker is given provinceList and cityList, which
        // getBankAreaData fills asynchronously.
        Utils.hideKeyboard(this);

        if (pvCustomOptions==null) {
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    province = provinceList.get(options1);
                    // The city index is relative to the chosen province, which is why each
                    // province needs its own entry in cityList, possibly empty.
                    city = cityList.get(options1).isEmpty() ? "" : cityList.get(options1).get(option2);
                    tvBankAddress.setText(province + city);
                    // Picking a new province and city clears the detailed address, so it has to be
                    // typed again for the new location.
                    etDetailsAddress.setText("");
                    if (pvCustomOptions!=null) {
                        pvCustomOptions.dismiss();
                    }
                }
            }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (pvCustomOptions!=null) {
                                pvCustomOptions.dismiss();
                            }
                        }
                    });
                    v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // returnData passes the current wheel positions to the select listener
                            // above, which sets the fields and dismisses the picker.
                            pvCustomOptions.returnData();
                        }
                    });
                }
            })
                    .setDividerColor(Color.WHITE)
                    .setContentTextSize(22)
                    .setOutSideCancelable(true)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.parseColor("#A5A5A5"))
                    .build();
            pvCustomOptions.setPicker(provinceList, cityList);
            // The back key does not close the picker; Cancel, OK or a tap outside does.
            pvCustomOptions.setKeyBackCancelable(false);
        }
        pvCustomOptions.show();
    }

    /**
     * 获取银行省市数据
     */
    private void getBankAreaData() {
        // Fills provinceList with each top-level name and cityList with that entry's child names.
        // A null response or a failure leaves both lists empty, and the picker then has nothing to
        // show.
        Task.create(APIService.class).getCoreBankArea(access_token).enqueue(new Callback<List<InsBankAreaCode>>() {
            @Override
            public void onSuccess(@Nullable List<InsBankAreaCode> bankAreaCodes) {
                if (bankAreaCodes!=null) {
                    for (InsBankAreaCode bankAreaCode : bankAreaCodes) {
                        provinceList.add(bankAreaCode.getName());
                        ArrayList<String> citys = new ArrayList<>();
                        List<InsBankAreaCode.SondataBean> sondata = bankAreaCode.getSondata();
                        if (sondata!=null) {
                            for (InsBankAreaCode.SondataBean sondatum : sondata) {
                                citys.add(sondatum.getName());
                            }
                        }
                        // 城市列表须与省份列表一一对应
                        cityList.add(citys);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {

            }
        });
    }

    /**
     * 解析数据
     *
     * @param result 结果
     */
    private ArrayList<ProvinceModel> parseData(String result) {//Gson 解析
        // Parses a JSON array by converting each element to a ProvinceModel with Gson. Any
        // exception, such as malformed JSON or a non-object element, stops the loop and returns
        // the models parsed so far.
        ArrayList<ProvinceModel> allProvinceModel = new ArrayList<>();
        try {
            Gson gson = new Gson();
            JSONArray data = new JSONArray(result);
            for (int i = 0; i < data.length(); i++) {//遍历省份
                ProvinceModel provinceModel = gson.fromJson(data.optJSONObject(i).toString(), ProvinceModel.class);
                allProvinceModel.add(provinceModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allProvinceModel;
    }

    /**
     * 显示保费重新计算
     * @param number
     */
    private void showPrice(double number){
        // Reprices the whole breakdown from an area in whole units and stores that area in ZMS.
        // The per-unit amount is the price text cut at the unit suffix with its first character
        // dropped, so "¥500元/亩" gives 500, and an area of 4 makes BXJE 2000.
        ZMS=number;
        // Displayed money is rounded half up to at most two decimals; NumberFormat.getInstance
        // uses the default locale, so grouping separators may appear, for example 2000 shown as
        // 2,000.
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(2);//设置保留位数
        //设置格式为四舍五入
        format.setRoundingMode(RoundingMode.HALF_UP);

        BXJE = Double.valueOf(insuranceModel.getPrice().split("元/亩")[0].substring(1))*number;
        // BXJE is always computed but shown only when insurance_amount is numeric. Every block
        // below follows the same pattern: when the gating field passes isNum, the amount is
        // computed, shown, and coloured grey if zero or in the main colour otherwise; when the
        // field fails, only the colour turns grey, and both the text and the stored double keep
        // whatever an earlier call left.
        if (isNum(insuranceModel.getInsurance_amount())) {
            tvBXJE.setText(formattiong("¥ " + format.format(BXJE), "¥ 0.00"));
            if (BXJE==0) {
                tvBXJE.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvBXJE.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvBXJE.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getPremium())) {
            // FL is the rate's percentage of BXJE: a rate of 6 gives 2000 × 6 / 100 = 120. The
            // premium field gates this block, while the rate field is the one parsed.
            FL = BXJE * Double.valueOf(insuranceModel.getRate()) / 100;
            tvBF.setText(formattiong("¥ " + format.format(FL), "¥ 0.00"));
            if (FL==0) {
                tvBF.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvBF.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvBF.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld1())) {
            // Each share below is its field's percentage of FL; a field value of 10 gives 120 × 10
            // / 100 = 12.
            ZYBF = FL * Double.valueOf(insuranceModel.getN_tgt_fld1()) / 100;
            tvZYCZ.setText(formattiong("¥ " + format.format(ZYBF), "¥ 0.00"));
            if (ZYBF==0) {
                tvZYCZ.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvZYCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvZYCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld2())) {
            SHENG = FL * Double.valueOf(insuranceModel.getN_tgt_fld2()) / 100;
            tvSCZ.setText(formattiong("¥ " + format.format(SHENG), "¥ 0.00"));
            if (SHENG==0) {
                tvSCZ.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvSCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvSCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld3())) {
            SHI = FL * Double.valueOf(insuranceModel.getN_tgt_fld3()) / 100;
            tvSHICZ.setText(formattiong("¥ " + format.format(SHI), "¥ 0.00"));
            if (SHI==0) {
                tvSHICZ.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvSHICZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvSHICZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld4())) {
            XIAN = FL * Double.valueOf(insuranceModel.getN_tgt_fld4()) / 100;
            tvXCZ.setText(formattiong("¥ " + format.format(XIAN), "¥ 0.00"));
            if (XIAN==0) {
                tvXCZ.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvXCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvXCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld5())) {
            XIANG = FL * Double.valueOf(insuranceModel.getN_tgt_fld5()) / 100;
            tvXIANGCZ.setText(formattiong("¥ " + format.format(XIANG), "¥ 0.00"));
            if (XIANG==0) {
                tvXIANGCZ.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvXIANGCZ.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvXIANGCZ.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld6())) {
            LONGTOU = FL * Double.valueOf(insuranceModel.getN_tgt_fld6()) / 100;
            tvLTQY.setText(formattiong("¥ " + format.format(LONGTOU), "¥ 0.00"));
            if (LONGTOU==0) {
                tvLTQY.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvLTQY.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvLTQY.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getAmount())) {
            // YJBF is the product amount itself and does not depend on area.
            YJBF = Double.valueOf(insuranceModel.getAmount());
            tvYJBF.setText(formattiong("¥ " + format.format(YJBF), "¥ 0.00"));
            if (YJBF==0) {
                tvYJBF.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvYJBF.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvYJBF.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld7())) {
            QITA = FL * Double.valueOf(insuranceModel.getN_tgt_fld7()) / 100;
            tvQT.setText(formattiong("¥ " + format.format(QITA), "¥ 0.00"));
            if (QITA==0) {
                tvQT.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvQT.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvQT.setTextColor(getResources().getColor(R.color.main_999));
        }
        if (isNum(insuranceModel.getN_tgt_fld8())) {
            NONGHU = FL * Double.valueOf(insuranceModel.getN_tgt_fld8()) / 100;
            tvNH.setText(formattiong("¥ " + format.format(NONGHU), "¥ 0.00"));
            if (NONGHU==0) {
                tvNH.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvNH.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            tvNH.setTextColor(getResources().getColor(R.color.main_999));
        }

        // The amount to pay is NONGHU minus YJBF when positive, otherwise 0: a NONGHU of 12
        // against a YJBF of 5 pays 7, while 5 against 12 pays 0. Both price labels show this
        // amount, but only tvPayPrice changes colour.
        if (NONGHU>YJBF) {
            PAY=NONGHU - YJBF;
            tvPayPrice.setText(formattiong("¥ " + format.format(PAY), "¥ 0.00"));
            tvPrice.setText(formattiong("¥ " + format.format(PAY), "¥ 0.00"));
            if (PAY==0) {
                tvPayPrice.setTextColor(getResources().getColor(R.color.main_999));
            }else {
                tvPayPrice.setTextColor(getResources().getColor(R.color.main_color));
            }
        }else {
            PAY=0;
            tvPayPrice.setText(formattiong("¥ " + format.format(PAY), "¥ 0.00"));
            tvPrice.setText(formattiong("¥ " + format.format(PAY), "¥ 0.00"));
            tvPayPrice.setTextColor(getResources().getColor(R.color.main_999));
        }
    }

    /**
     * 格式转换
     * @param content
     * @param defoult
     * @return
     */
    private String formattiong(String content,String defoult){
        // Pads a formatted amount to two decimals by looking at the text after the first dot: "¥
        // 2,000.5" becomes "¥ 2,000.50", "¥ 120" becomes "¥ 120.00", and two digits are kept as
        // they are. The default is returned only for empty content.
        if (!StringUtils.isEmpty(content)) {
            if (content.contains(".")) {
                String leng = content.split("\\.")[1];
                if (leng.length()==1) {
                    defoult = content + "0";
                }else {
                    defoult = content;
                }
            }else {
                defoult = content + ".00";
            }
        }
        return defoult;
    }

    /**
     * 正则判断
     * @param str
     * @return
     */
    private boolean isNum(String str){
        // Accepts an optional sign, one or more digits, and optionally a dot followed by digits:
        // "12", "-3.5" and "+0.25" pass, while "", ".5", "5." and "1e3" fail, and null returns
        // false without matching.
        return str == null ? false : str.matches("^[-+]?[0-9]+(([.]([0-9]+))?|([.]([0-9]+))?)$");
    }

    /**
     * 右边监听
     * @param v
     */
    @Override
    protected void onClickTitleRight(View v) {
        // Asks for confirmation before saving a draft; the negative button only dismisses the
        // dialog, and the positive button runs drafts.
        super.onClickTitleRight(v);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示：");
        builder.setMessage("是否保存到草稿箱？");
        builder.setNegativeButton("继续填写", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                drafts();
            }
        });
        builder.show();
    }

    /**
     * 保存到草稿箱
     */
    private void drafts() {
        //0：保险产品，1：投保人信息，2：新增地块，3：投保机构，4：银行卡信息，5：土地权属证明本地，6：土地权属证明网络,7:缴费方式
        try {
            // Saves the current form under keys derived from one timestamp. The user id plus "YG"
            // holds the list of draft timestamps, with the newest inserted first, and each section
            // is then stored under that timestamp followed by its label from type. Any list
            // already present under a key is appended to, so a save normally writes fresh lists.
            showLoading();
            String[] type = {"保险产品", "投保人信息", "新增地块", "投保机构", "银行卡信息", "土地权属证明本地", "土地权属证明网络", "缴费方式"};
            SPUtils spUtils = SPUtils.getInstance();
            String userid = UserManager.getInstance().getUserModel().getId() + "YG";
            Log.D(userid);
            List<String> time = spUtils.getDataList(userid, String.class);
            if (time == null) {
                time = new ArrayList<>();
            }
            String curTime = TimeUtil.getCurTime();
            time.add(0, curTime);
            spUtils.setDataList(userid, time);

            // Product, policyholder and plot list are each stored as a list; the plots come from
            // the adapter and are skipped when it has none.
            List<InsuranceModel> baxianchanpin = spUtils.getDataList(curTime + type[0], InsuranceModel.class);
            if (baxianchanpin == null) {
                baxianchanpin = new ArrayList<>();
            }
            baxianchanpin.add(insuranceModel);
            spUtils.setDataList(curTime + type[0], baxianchanpin);

            List<SearchUserModel> toubaoren = spUtils.getDataList(curTime + type[1], SearchUserModel.class);
            if (toubaoren == null) {
                toubaoren = new ArrayList<>();
            }
            toubaoren.add(tbrModel);
            spUtils.setDataList(curTime + type[1], toubaoren);

            List<PlotInfoYGModel> showData = mAdapter.getPlotInfoModels();
            if (showData != null) {
                List<PlotInfoYGModel> xinzengdikuai = spUtils.getDataList(curTime + type[2], PlotInfoYGModel.class);
                if (xinzengdikuai == null) {
                    xinzengdikuai = new ArrayList<>();
                }
                xinzengdikuai.addAll(showData);
                spUtils.setDataList(curTime + type[2], xinzengdikuai);
            }

            List<String> toubaojikou = spUtils.getDataList(curTime + type[3], String.class);
            if (toubaojikou == null) {
                toubaojikou = new ArrayList<>();
            }
            // The institution is stored as a two-item list, code first and then name.
            toubaojikou.add(mechanism_code);
            toubaojikou.add(mechanism_name);
            spUtils.setDataList(curTime + type[3], toubaojikou);

            // The bank fields go into a BankInfoBean saved as a Gson JSON string; the bank name is
            // written to both bank and bankName, and province and city come from the fields rather
            // than the address text.
            SearchUserModel.BankInfoBean banks = new SearchUserModel.BankInfoBean();
            String bank_card = etBankNumber.getText().toString().trim();
            String bank = etBankName.getText().toString().trim();
            String bank_address = etDetailsAddress.getText().toString().trim();
            banks.setBank_card(bank_card);
            banks.setBank(bank);
            banks.setBankName(bank);
            banks.setBank_province(province);
            banks.setBank_city(city);
            banks.setBank_address(bank_address);
            spUtils.setString(curTime + type[4], new Gson().toJson(banks));

            // Payment is stored as 1 for rb_baodan_first and 2 for any other option, and nothing
            // is stored when no option is checked; this numbering is the reverse of payment_type
            // in sumbit.
            int id=radio_group.getCheckedRadioButtonId();
            if (id!=-1) {
                if (id==R.id.rb_baodan_first) {
                    spUtils.setInt(curTime + type[7], 1);
                }else {
                    spUtils.setInt(curTime + type[7], 2);
                }
            }

            cancelLoading();
            showToast("保存成功");
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保存失败");
            cancelLoading();
        }
    }
}
