/*
 * Runs the sign-up screen for a price-guarantee product passed in by the caller. The user enters
 * an area in mu, the screen recomputes the fee, and the user can optionally apply a cooperative
 * advance that lowers the amount payable. On start it sends several asynchronous requests: grade
 * info, any earlier booking (which pre-fills the area and bank card), and membership status, which
 * for members also fetches the advance quota by level. Their results land in fields that submit
 * later reads. The selected flag of ck_check records whether the advance is applied, and both the
 * text watcher and the submit payload depend on it.
 */
package com.quanoren.app.ui.jiagebaozhang.two;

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
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.BankCardModel;
import com.quanoren.app.model.CooVipUserModel;
import com.quanoren.app.model.JgbzOrderList;
import com.quanoren.app.model.JgbzProductConfig;
import com.quanoren.app.model.JgbzProductModel;
import com.quanoren.app.model.PlantingInfoGradeInfo;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.task.APIService;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.home.cooperation.CooMemberLevelActivity;
import com.quanoren.app.ui.my.bankcard.BankCardListActivity;
import com.quanoren.app.ui.my.my.IdentityActivity;
import com.quanoren.app.ui.my.myinfo.planting.PlantingInfoActivity;
import com.quanoren.app.utils.BigDecimalUtils;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.library.utils.Log;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BaoMingActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout llTouBaoRen, llZhongZhiDiZhi, llBank, ll_baoming_detail, ll_checkbox, ll_detail_1,ll_detail_2;
    private EditText etMuShu;
    private TextView tvBaoZhangJiage, tvAoutMuShu, tvAoutJiaGe, tvAoutJG, tv_mingxi, tv_bzjg, tv_remark, tv_bzmc, tv_bank,
            tv_baozhang_aout_mushu1, tv_baozhang_aout_jiage_1, tv_baozhang_total_jiage, tv_baozhang_jiage,ck_check;
    private ShapeButton submit;
    private JgbzProductModel model;
    /**
     * Member level taken from the membership response; stays 0 when the user is not a member or
     * the request fails, and is sent as-is with the sign-up.
     */
    private int level;
    /**
     * Filled either from an earlier booking or from the bank card screen's result; both stay null
     * until one of those arrives, and submit passes them through unchanged.
     */
    private String bankname, banknum;

    /**
     * Integer area parsed from etMuShu by the text watcher; it is 0 when the field is empty or not
     * a valid integer, and every total and the submit check read it.
     */
    private int cotton_area;

    private UserManager userManager;

    /**
     * Uses request code 111, so the caller gets RESULT_OK in its onActivityResult after a
     * successful sign-up; the model goes under the "model" key that initData reads back.
     */
    public static void startActivity(Activity from, JgbzProductModel model) {
        Intent it = new Intent(from, BaoMingActivity.class);
        it.putExtra("model", model);
        from.startActivityForResult(it, 111);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_jiagebaozhang_baoming;
    }


    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "保障活动报名");
        llTouBaoRen = findViewById(R.id.ll_baozhang_toubaoren);
        llZhongZhiDiZhi = findViewById(R.id.ll_baozhang_zhongzhidizhi);
        llBank = findViewById(R.id.ll_baozhang_bank);
        etMuShu = findViewById(R.id.et_baozhang_mushu);
        tvBaoZhangJiage = findViewById(R.id.tv_baozhang_baofei);
        tvAoutMuShu = findViewById(R.id.tv_baozhang_aout_mushu);
        tvAoutJiaGe = findViewById(R.id.tv_baozhang_aout_jiage);
        tvAoutJG = findViewById(R.id.tv_aout_title_jiage);
        submit = findViewById(R.id.sb_submit);
        tv_bank = findViewById(R.id.tv_bank);
        tv_baozhang_jiage = findViewById(R.id.tv_baozhang_jiage);
        tv_mingxi = findViewById(R.id.tv_mingxi);
        ll_baoming_detail = findViewById(R.id.ll_baoming_detail);
        tv_bzjg = findViewById(R.id.tv_bzjg);
        tv_remark = findViewById(R.id.tv_remark);
        tv_bzmc = findViewById(R.id.tv_bzmc);
        ll_checkbox = findViewById(R.id.ll_checkbox);
        // ck_check is a TextView used as a checkbox: its selected state, not a checked state,
        // marks that the advance is applied.
        ck_check = findViewById(R.id.ck_check);
        ll_detail_1 = findViewById(R.id.ll_detail_1);
        tv_baozhang_aout_mushu1 = findViewById(R.id.tv_baozhang_aout_mushu1);
        tv_baozhang_aout_jiage_1 = findViewById(R.id.tv_baozhang_aout_jiage_1);
        ll_detail_2 = findViewById(R.id.ll_detail_2);
        tv_baozhang_total_jiage = findViewById(R.id.tv_baozhang_total_jiage);
    }

    @Override
    protected void initListener() {
        llTouBaoRen.setOnClickListener(this);
        llZhongZhiDiZhi.setOnClickListener(this);
        llBank.setOnClickListener(this);
        submit.setOnClickListener(this);
        tv_mingxi.setOnClickListener(this);
        ll_checkbox.setOnClickListener(this);
    }

    //标记code 相关信息
    private PlantingInfoGradeInfo infoGradeInfo;
    //垫付额度配置
    private JgbzProductConfig jgbzProductConfig;

    /**
     * cotton_area is still 0 here, so the first labels show 0 mu and a zero total until the
     * watcher or the earlier booking updates them.
     */
    @Override
    protected void initData() {
        userManager = UserManager.getInstance();
        model = (JgbzProductModel) getIntent().getSerializableExtra("model");
        tvBaoZhangJiage.setText(model.getPrice() + "元/" + model.getPrice_txt());
        tv_baozhang_jiage.setText(model.getPrice() + "元/亩");
        tvAoutMuShu.setText(cotton_area + "亩");
        tvAoutJiaGe.setText(BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area)) + "元");

        // tvAoutJG holds a bare number with no unit, because showDianziDialog reads it back and
        // subtracts the advance from it.
        tvAoutJG.setText(BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area)));
        tv_bzjg.setText(model.getBzmoney());
        tv_remark.setText(model.getCount_txt());
        tv_bzmc.setText(model.getBzmuc());
        gradeInfo();
        // The watcher must be attached before getYuyueOrder's callback writes the area; otherwise
        // the pre-filled value would not reach cotton_area or the totals.
        getEdit();

        isCoooVip();
        getYuyueOrder();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.ll_baozhang_toubaoren:
                IdentityActivity.startActivity(this);
                break;
            case R.id.ll_baozhang_zhongzhidizhi:
                PlantingInfoActivity.startActivity(this);
                break;
            case R.id.ll_baozhang_bank:
                BankCardListActivity.startActivity(this, 1);
                break;
            case R.id.sb_submit:
                submit();
                break;
            case R.id.tv_mingxi:
                // Toggles the fee breakdown panel and swaps the arrow icon to match its new state.
                if (ll_baoming_detail.getVisibility() == View.VISIBLE) {
                    tv_mingxi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_xiala, 0);
                    ll_baoming_detail.setVisibility(View.GONE);
                } else {
                    tv_mingxi.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_shangla, 0);
                    ll_baoming_detail.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_checkbox:
                // coo_status is written by isCoooVip; until that response arrives, it holds
                // whatever the shared user model already had.
                int cooStatus = UserManager.getInstance().getUserModel().getCottonPlantModels().getCoo_status();
                if (cooStatus!=1) {
                    showNotVipDialog();
                    return;
                }
                // Unchecking hides the advance rows and restores the full price. Checking does not
                // set the flag here; it is set only when the user confirms the dialog.
                if (ck_check.isSelected()){
                    ck_check.setSelected(false);
                    ll_detail_1.setVisibility(View.GONE);
                    ll_detail_2.setVisibility(View.GONE);
                    tvAoutJG.setText(BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area)));
                }else {
                    showDianziDialog();
                }
                break;
        }
    }

    /**
     * Example: price "10", rate "0.5", entered area 50, remaining quota 30. The input is capped to
     * 30, so 10×30=300 and ×0.5 gives an advance of 150. The remaining balance also uses the
     * quota, 10×30×0.5=150. With an area of 20, the advance would be 100 while the balance shown
     * stays 150.
     */
    private void showDianziDialog() {
        String mu = etMuShu.getText().toString();
        if (StringUtils.isEmpty(mu)) {
            showToast(etMuShu.getHint().toString());
        } else {
            // Returns silently when no quota config is loaded, which happens for non-members or
            // while getpadbylevel is pending or has failed.
            if (jgbzProductConfig==null){
                return;
            }
            int last_num = jgbzProductConfig.getLast_num();
            if (last_num<=0){
                showNoUseDialog();
                return;
            }
            String rate = jgbzProductConfig.getRate();
            int input = Integer.valueOf(mu);
            if (input>last_num) {
                input = last_num;
            }
            BigDecimal bigDecimal = new BigDecimal(model.getPrice()).multiply(new BigDecimal(String.valueOf(input)));
            final String can_user_money = BigDecimalUtils.mul(bigDecimal.toString(), rate);
            BigDecimal bigDecimal1 = new BigDecimal(model.getPrice()).multiply(new BigDecimal(String.valueOf(last_num)));
            String left_money = BigDecimalUtils.mul(bigDecimal1.toString(), rate);
            String username = UserManager.getInstance().getUserModel().getUsername();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("尊敬的"+username+"社员您好");
            builder.setMessage("您可向合作社申请垫付: " + can_user_money + " 元用于支付本次活动报名费用。\n您目前剩余：" + left_money + " 元可用作垫资\n请选择是否使用？");
            builder.setCancelable(false);
            // Copied into a final local so the confirm listener can use the capped area.
            final int input_num = input;
            builder.setPositiveButton("确认使用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ck_check.setSelected(true);
                    ll_detail_1.setVisibility(View.VISIBLE);
                    ll_detail_2.setVisibility(View.VISIBLE);
                    tv_baozhang_aout_mushu1.setText(input_num+"亩");
                    tv_baozhang_aout_jiage_1.setText("-"+can_user_money+"元");
                    // Reads the full price from tvAoutJG, which holds it while the advance is
                    // unchecked, and shows that price minus the advance as the payable total.
                    String total = tvAoutJG.getText().toString();
                    tv_baozhang_total_jiage.setText(BigDecimalUtils.sub(total,can_user_money));
                }
            });
            // Dismisses without selecting the checkbox, so the totals stay unchanged.
            builder.setNeutralButton("暂不使用",null);
            builder.create().show();
        }

    }

    /**
     * Shown when coo_status is not 1; the confirm button opens the membership level screen with a
     * null argument.
     */
    private void showNotVipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("棉乡温馨提示");
        builder.setMessage("尊敬的社员您好，您没有申请合作社垫付的资格，点击“我要入会”即可申请会员资格。如有疑问，可致电:4000123456");
        builder.setCancelable(false);
        builder.setPositiveButton("我要入会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CooMemberLevelActivity.startActivity(BaoMingActivity.this, null);
            }
        });
        builder.setNeutralButton("狠心放弃", null);
        builder.create().show();
    }

    /**
     * Shown when the quota config reports no remaining mu (last_num ≤ 0).
     */
    private void showNoUseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("棉乡温馨提示");
        builder.setMessage("尊敬的社员您好，您的垫付额度已使用完毕。如有疑问，请致电:4000123456");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", null);
        builder.create().show();
    }

    private void getEdit() {
        // A seven-character limit keeps any all-digit entry at or below 9,999,999, so
        // Integer.valueOf cannot overflow on it.
        etMuShu.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        etMuShu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //设置亩数
                try {
                    // An empty or non-numeric field throws here and resets the area to 0, which
                    // zeroes the totals.
                    cotton_area = Integer.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    cotton_area = 0;
                }
                String total = BigDecimalUtils.mul(model.getPrice(), String.valueOf(cotton_area));
                tvAoutMuShu.setText(cotton_area+"亩");
                // While the advance is applied, the advance is recomputed with the same quota cap
                // as the dialog. Example: price 10, area 40, quota 30, rate 0.5 gives a total of
                // 400, an advance of 150 and a payable amount of 250.
                if (ck_check.isSelected()){
                    int last_num = jgbzProductConfig.getLast_num();
                    String rate = jgbzProductConfig.getRate();
                    int input = Integer.valueOf(cotton_area);
                    if (input>last_num) {
                        input = last_num;
                    }
                    BigDecimal bigDecimal = new BigDecimal(model.getPrice()).multiply(new BigDecimal(String.valueOf(input)));
                    String can_user_money = BigDecimalUtils.mul(bigDecimal.toString(), rate);
                    tv_baozhang_aout_mushu1.setText(input+"亩");
                    tv_baozhang_aout_jiage_1.setText("-"+can_user_money+"元");
                    tv_baozhang_total_jiage.setText(BigDecimalUtils.sub(total,can_user_money));

                    tvAoutJiaGe.setText(total + "元");
                    // With the advance on, tvAoutJG holds the reduced amount rather than the full
                    // price.
                    tvAoutJG.setText(BigDecimalUtils.sub(total,can_user_money));
                }else {
                    tvAoutJiaGe.setText(total + "元");
                    // Without the advance, both labels show the full price, so a later confirm in
                    // showDianziDialog subtracts from this value.
                    tvAoutJG.setText(total);
                }
            }
        });
    }

    /**
     * Writes the membership flag into the shared user model, which the checkbox handler reads.
     * Only when is_vip is 1 does it record the level and request the quota config.
     */
    private void isCoooVip() {
        Task.create(APIService.class)
                .getCooVipUser(access_token).enqueue(new Callback<CooVipUserModel>() {
            @Override
            public void onSuccess(@Nullable CooVipUserModel cooVipUserModel) {
                if (cooVipUserModel != null) {
                    UserModel userModel = UserManager.getInstance().getUserModel();
                    if (userModel != null) {
                        userModel.getCottonPlantModels().setCoo_status(cooVipUserModel.getIs_vip());
                        if (cooVipUserModel.getIs_vip()==1){
                            level = cooVipUserModel.getVip_info().getLevel();
                            getpadbylevel(cooVipUserModel.getVip_info().getLevel());
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull String error) {
                UserModel userModel = UserManager.getInstance().getUserModel();
                if (userModel != null) {
                    // A failed check marks the user as a non-member, so tapping the checkbox shows
                    // the membership dialog.
                    userModel.getCottonPlantModels().setCoo_status(0);
                }
            }
        });
    }

    /**
     * Stores the quota config for this product code and level, possibly null; showDianziDialog and
     * the watcher read it later.
     */
    private void getpadbylevel(int level) {
        showLoading();
        Task.create(APIService.class, "https://api.example/").getpadbylevel(access_token, model.getPcode(), ""+level).enqueue(new Callback<JgbzProductConfig>() {
            @Override
            public void onSuccess(@Nullable JgbzProductConfig jgbzProductConfig) {
                cancelLoading();
                BaoMingActivity.this.jgbzProductConfig = jgbzProductConfig;
            }

            @Override
            public void onFailure(@NonNull String error) {
                cancelLoading();
            }
        });
    }

    /**
     * Looks up an earlier booking for this product code to pre-fill the form.
     */
    private void getYuyueOrder() {
        Task.create(APIService.class,"https://api.example/").getorderbysign(access_token, model.getPcode())
                .enqueue(new Callback<JgbzOrderList>() {
                    @Override
                    public void onSuccess(@Nullable JgbzOrderList jgbzOrderList) {
                        if (jgbzOrderList!=null){
                            //服务器返回数据
                            etMuShu.setText("" + Double.valueOf(jgbzOrderList.getMu()).intValue());
                            String bank_name = jgbzOrderList.getBankname();
                            // Bank details are taken only when a bank name is present; otherwise
                            // tv_bank keeps its original text.
                            if (!StringUtils.isEmpty(bank_name)){
                                tv_bank.setText("已完善");
                                bankname = bank_name;
                                banknum = jgbzOrderList.getBanknum();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull String error) {

                    }
                });
    }

    //提交
    private void submit() {
        String product_id = String.valueOf(model.getId());
        Log.D("产品id___"+product_id);
        String mu = String.valueOf(cotton_area);
        // The area check alone catches empty input, because the watcher maps empty text to 0.
        if (cotton_area <= 0||StringUtils.isEmpty(mu)) {
            showToast("请输入报名亩数");
            return;
        }

        String avg_pro= String.valueOf(userManager.getUserModel().getAverage());

        //标记code
        String pro_num = null;
        //标记类型
        int zb_status = 1;
        // zb_status defaults to 1 and becomes 2 for grade types 1 or 2; pro_num stays null if
        // grade info never arrived.
        if (infoGradeInfo != null) {
            pro_num = infoGradeInfo.getProNum();
            if (infoGradeInfo.getGradeType()==1||infoGradeInfo.getGradeType()==2){
                zb_status = 2;
            }
        }
        // Sent as 1 only when the user confirmed the advance dialog and did not uncheck it
        // afterwards.
        int ckStatus = ck_check.isSelected()?1:0;

        showLoading();
        Task.create(APIService.class,"https://api.example/").getJgbzBaoMing(access_token, product_id, mu,
                avg_pro,pro_num,""+zb_status,bankname,banknum,userManager.getUserModel().getNew_plant(),model.getTgname(),model.getTgphone(),
                model.getPcode(),ckStatus,level)
                .enqueue(new Callback<Map<String, String>>() {
                    @Override
                    public void onSuccess(@Nullable Map<String, String> stringStringMap) {
                        cancelLoading();
                        // The server's order_id identifies the order that the detail screen opens.
                        String order = stringStringMap.get("order_id");
                        JgbzOrderDetailActivity.startActivity(BaoMingActivity.this, order);
                        // Events tell other screens to switch to the order tab and refresh their
                        // price-guarantee orders before this screen finishes.
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_ORDER, null, 2));
                        EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_PRICEINS,null,""));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String error) {
                        cancelLoading();
                        // Shows the server's error text in a blocking dialog; the form stays as it
                        // was so the user can retry.
                        dialog(error);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child screen that returns RESULT_OK with a
        // bank_model parcel updates the bank details.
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
     * 报名成功
     */
    private void dalog(final String order) {
        // Success prompt whose confirm button repeats the steps of submit's success path: open the
        // order, post both events, set RESULT_OK and finish.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您已成功预约报名第二期棉花价格保障（双保双退）活动，请您于活动费用公布后，尽快完成费用支付。如有疑问，可致电客服电话:4000123456。");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JgbzOrderDetailActivity.startActivity(BaoMingActivity.this, order);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.GO_TO_ORDER, null, 2));
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.REFRESH_ORDER_PRICEINS,null,""));
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.create().show();
    }

    private void dialog(String error) {
        // Modal dialog with a single button that only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(error);
        builder.setCancelable(false);
        builder.setPositiveButton("确认", null);
        builder.create().show();
    }

    //标记code
    private void gradeInfo() {
        // Loads grade info for the user's id_code; submit reads the stored result for pro_num and
        // zb_status, and a failure leaves it null.
        showLoading();
        String id_code = UserManager.getInstance().getUserModel().getId_code();
        Task.createVideo(APIService.class).gradeInfo(access_token, id_code).enqueue(new Callback<PlantingInfoGradeInfo>() {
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
