/*
 * Signup form for a price-guarantee product: it shows the product's price, takes an area in 亩, and
 * recomputes price × area on every edit. initData reads the product from the intent, starts a
 * background fetch of the user's planting grade info and attaches the area watcher. Submit sends
 * the area, the user's average, the grade data, the bank card chosen in a child screen and product
 * fields, all read from fields that other callbacks fill in. On success a dialog sets RESULT_OK
 * and finishes, which the agreement pages that opened this screen pass up to their own callers.
 */
package com.quanoren.app.ui.jiagebaozhang.yuyue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.JgbzProductModel;
import com.quanoren.app.model.PlantingInfoGradeInfo;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.bankcard.BankCardListActivity;
import com.quanoren.app.ui.my.my.IdentityActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.utils.BigDecimalUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.library.utils.Log;

import java.io.Serializable;
import java.util.Map;

public class YBaoMingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llTouBaoRen;
    private LinearLayout llZhongZhiDiZhi;
    private LinearLayout llBank;
    private EditText etMuShu;
    private TextView tvBaoZhangJiage;
    private TextView tvAoutMuShu;
    private TextView tvAoutJiaGe;
    private TextView tvAoutJG;
    private ShapeButton submit;
    private JgbzProductModel model;
    private UserManager manager;
    /**
     * Parsed area in 亩; 0 when the field is blank or not a whole number, and submit rejects 0.
     */
    private int cotton_area;
    /**
     * Null until gradeInfo succeeds; submit reads it at click time, whether or not the fetch has
     * finished.
     */
    private PlantingInfoGradeInfo infoGradeInfo;
    private TextView tv_bank;
    private TextView tv_baozhang_jiage;
    private TextView tv_mingxi;
    private LinearLayout ll_baoming_detail;
    /**
     * bankname and banknum are set only from a bank-card result and are sent as they are, null if
     * no card was chosen.
     */
    private String bankname;
    private String banknum;
    private TextView tv_bzjg;
    private TextView tv_remark;
    private TextView tv_bzmc;

    /**
     * Request code 111; a successful signup returns RESULT_OK to the agreement page that launched
     * it.
     */
    public static void startActivity(Activity activity, JgbzProductModel model) {
        Intent it = new Intent(activity, YBaoMingActivity.class);
        it.putExtra("model", (Serializable) model);
        activity.startActivityForResult(it, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_jiagebaozhang_baoming_y;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "保障活动报名");
        llTouBaoRen = (LinearLayout) findViewById(R.id.ll_baozhang_toubaoren);
        llZhongZhiDiZhi = (LinearLayout) findViewById(R.id.ll_baozhang_zhongzhidizhi);
        llBank = (LinearLayout) findViewById(R.id.ll_baozhang_bank);
        etMuShu = (EditText) findViewById(R.id.et_baozhang_mushu);
        tvBaoZhangJiage = (TextView) findViewById(R.id.tv_baozhang_baofei);
        tvAoutMuShu = (TextView) findViewById(R.id.tv_baozhang_aout_mushu);
        tvAoutJiaGe = (TextView) findViewById(R.id.tv_baozhang_aout_jiage);
        tvAoutJG = (TextView) findViewById(R.id.tv_aout_title_jiage);
        submit = (ShapeButton) findViewById(R.id.sb_submit);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_baozhang_jiage = (TextView) findViewById(R.id.tv_baozhang_jiage);
        tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
        ll_baoming_detail = (LinearLayout) findViewById(R.id.ll_baoming_detail);
        tv_bzjg = (TextView) findViewById(R.id.tv_bzjg);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_bzmc = (TextView) findViewById(R.id.tv_bzmc);
    }

    @Override
    protected void initListener() {
        llTouBaoRen.setOnClickListener(this);
        llZhongZhiDiZhi.setOnClickListener(this);
        llBank.setOnClickListener(this);
        submit.setOnClickListener(this);
        tv_mingxi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        manager = UserManager.getInstance();
        model = (JgbzProductModel) getIntent().getSerializableExtra("model");
        // The header shows the price with the product's own unit text, while the line below always
        // uses 元/亩.
        tvBaoZhangJiage.setText(model.getPrice()+"元/"+model.getPrice_txt());
        tv_baozhang_jiage.setText(model.getPrice() + "元/亩");

        // Starts the grade fetch asynchronously; the form is usable before it returns.
        gradeInfo();
        getEdit();
        // cotton_area is still 0 here, so the labels start at "0亩" and a zero total.
        tvAoutMuShu.setText(cotton_area + "亩");
        // The total is the BigDecimalUtils.mul product of the price string and the area; for
        // example, a price of 12.5 and 40 亩 gives 500.
        tvAoutJiaGe.setText(BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area)) + "元");
        // The same product, shown in the summary without the 元 unit.
        tvAoutJG.setText(BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area)));
        tv_bzjg.setText(model.getBzmoney());
        tv_remark.setText(model.getCount_txt());
        tv_bzmc.setText(model.getBzmuc());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the bank card list with argument 1; the chosen card comes back through
            // onActivityResult.
            case R.id.ll_baozhang_bank:
                BankCardListActivity.startActivity(this, 1);
                break;
            case R.id.ll_baozhang_toubaoren:
                IdentityActivity.startActivity(this);
                break;
            case R.id.ll_baozhang_zhongzhidizhi:
                PlantingInfoActivity.startActivity(this);
                break;
            case R.id.sb_submit:
                submit();
                break;
            case R.id.tv_mingxi:
                // Toggles the detail panel and flips the arrow icon to match its new visibility.
                if (ll_baoming_detail.getVisibility() == View.VISIBLE) {
                    tv_mingxi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_xiala, 0);
                    ll_baoming_detail.setVisibility(View.GONE);
                } else {
                    tv_mingxi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_shangla, 0);
                    ll_baoming_detail.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void getEdit() {
        // Capping input at 7 characters keeps any digits-only value under 10,000,000, within int
        // range, so parsing can't overflow.
        etMuShu.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        etMuShu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable edittext) {
                try {

                    // "120" gives 120; an empty field or any non-integer text throws, and
                    // cotton_area falls back to 0.
                    cotton_area = Integer.valueOf(edittext.toString());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    cotton_area = 0;
                }
                // Recomputes all three area and total labels after every edit, using the same
                // formula as initData.
                tvAoutMuShu.setText(cotton_area + "亩");
                tvAoutJiaGe.setText(BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area)) + "元");
                tvAoutJG.setText(BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area)));
            }
        });
    }

    private void submit() {

        String product_id = String.valueOf(model.getId());
        Log.D("产品id___" + product_id);
        String mu = String.valueOf(cotton_area);
        // cotton_area > 0 is the check that matters; mu, built with String.valueOf, is never
        // empty.
        if (cotton_area > 0 && !StringUtils.isEmpty(mu)) {
            String avg_pro = String.valueOf(manager.getUserModel().getAverage());
            String pro_num = null;
            int zb_status = 1;
            if (infoGradeInfo != null) {
                pro_num = infoGradeInfo.getProNum();
                // zb_status becomes 2 for grade type 1 or 2 and stays 1 for other types or when no
                // grade info has arrived.
                zb_status = infoGradeInfo.getGradeType() == 1 || infoGradeInfo.getGradeType() == 2 ? 2 : 1;
            }
            showLoading();
            // access_token comes from BaseActivity; the user's new_plant value and the product's
            // tgname, tgphone and pcode are sent alongside the form values.
            Task.create(APIService.class, "http://service.example/")
                    .signsubmit(access_token, product_id, mu, avg_pro, pro_num, "" + zb_status, bankname, banknum,
                            manager.getUserModel().getNew_plant(),model.getTgname(),model.getTgphone(),model.getPcode())
                    .enqueue(new Callback<Map<String, String>>() {
                        @Override
                        public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                            cancelLoading();
                            // order_id is read from the reply when one is present and passed to
                            // the success dialog.
                            String order = stringStringMap != null ? stringStringMap.get("order_id") : null;
                            dalog(order);
                        }

                        @Override
                        public void onFailure(@NonNull String error) {
                            cancelLoading();
                            dialog(error);
                        }
                    });
        } else {
            showToast("请输入报名亩数");

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result carrying a "bank_model" extra changes the form; the bank row then reads
        // 已完善 and the card's name and number are kept for submit.
        if (resultCode == RESULT_OK) {
            BankCardModel bank_model = data.getParcelableExtra("bank_model");
            if (bank_model != null) {
                tv_bank.setText("已完善");
                bankname = bank_model.getBankName();
                banknum = bank_model.getBank_card();
            }
        }
    }

    /**
     * Success dialog that can't be cancelled; its confirm button sets RESULT_OK and finishes,
     * which makes each agreement page above it finish in turn.
     */
    private void dalog(String order) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您已成功预约报名第二期棉花价格保障（双保双退）活动，请您于活动费用公布后，尽快完成费用支付。如有疑问，可致电客服电话:4001234567。");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setResult(RESULT_OK);
                YBaoMingActivity.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Shows the server's error text; the form stays open so the user can retry.
     */
    private void dialog(String error) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(error);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", null);
        builder.create().show();
    }

    /**
     * Fetches grade info by the user's id_code through createVideo rather than the fixed service
     * URL. On failure infoGradeInfo stays null, so submit sends a null pro_num and zb_status 1.
     */
    private void gradeInfo() {
        showLoading();
        String id_code = UserManager.getInstance().getUserModel().getId_code();
        Task.createVideo(APIService.class).gradeInfo(access_token, id_code)
                .enqueue(new Callback<PlantingInfoGradeInfo>() {
                    @Override
                    public void onSuccess(@Nullable PlantingInfoGradeInfo plantingInfoGradeInfo) {
                        cancelLoading();
                        infoGradeInfo = plantingInfoGradeInfo;

                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                    }
                });
    }
}
