/*
 * Lets the user request an invoice for one order with either a personal or an enterprise title,
 * where an enterprise title is either a special VAT or a normal invoice, plus a mailing address
 * picked on another screen. initData reads the order id and total from the launching intent and
 * fills in the personal defaults. onClick toggles the title and invoice type, which relabels the
 * inputs, shows or hides the enterprise rows and swaps the two main inputs between saved personal
 * and enterprise drafts. The fields title_type and type carry the choice into the submit branch,
 * which checks the visible fields and calls sumbitGeRen or sumbitQiYe; a successful request sets
 * RESULT_OK and finishes. Each click also builds a join point that reaches AspectHelper after the
 * handler ends, even when it returns early.
 */
package com.quanoren.app.ui.shop.shop1x5;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.ReceivingAddressModel;
import com.quanoren.app.task.Callback;
import com.quanoren.app.task.Task;
import com.quanoren.app.ui.my.setting.address.AddressNewActivity;
import com.quanoren.app.ui.shop.ShopService;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.library.utils.Log;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 开具发票
 */

public class InvoiceActivity extends BaseActivity implements View.OnClickListener {
    // Join point describing the execution of onClick, handed to AspectHelper
    private static final JoinPoint.StaticPart ON_CLICK_JOIN_POINT;

    static {
        // Built once when the class loads; the static part records onClick's public signature, its
        // View parameter and void return, so onClick only has to pair it with this and the clicked
        // view on each call.
        Factory factory = new Factory("InvoiceActivity.java", InvoiceActivity.class);
        ON_CLICK_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.shop.shop1x5.InvoiceActivity",
                        "android.view.View", "v", "", "void"), 177);
    }

    /**
     * The personal and enterprise title toggles; their selected flag, not title_type, decides
     * whether a click on them does anything.
     */
    private TextView tvGeRen;
    private TextView tvQiYe;

    /**
     * Row holding the invoice type choice; it is visible only while the enterprise title is
     * selected.
     */
    private LinearLayout llFaPiaoType;
    /**
     * onClick keeps the selected flags of these two mutually exclusive, and the flags are not
     * cleared when switching back to personal, so the earlier choice returns on the next switch to
     * enterprise.
     */
    private TextView tvZhuanPiao;
    private TextView tvPuPiao;
    /**
     * Relabelled for each title: name and ID number for personal, title and tax number for
     * enterprise.
     */
    private TextView tvTaiTou;
    private TextView tvShuiHao;

    /**
     * Shared by both titles; their contents are swapped with the drafts held in name/idCard and
     * taitou/shuihao whenever the title changes.
     */
    private EditText etTaiTou;
    private EditText etShuiHao;

    /**
     * This row and the phone, bank and account rows are enterprise-only and are hidden for a
     * personal title; the two number views show the current input length.
     */
    private LinearLayout llAddress;
    private EditText etAddress;
    private TextView tvAddressNumber;

    private LinearLayout llPhone;
    private EditText etPhone;

    private LinearLayout llBankAddress;
    private EditText etBankAddress;
    private TextView tvBankAddressNumber;

    private LinearLayout llBankNumber;
    private EditText etBankNumber;

    // 发票抬头类型
    private int title_type = 0;
    /**
     * title_type becomes QIYE only when an invoice type is known under the enterprise title, so
     * right after switching to enterprise with no type chosen it still reads GEREN while type is
     * DEF.
     */
    private static final int FAPIAOTYPEGEREN = 0;
    private static final int FAPIAOTYPEQIYE = 1;

    // 发票类型
    private int type = 0;
    /**
     * DEF marks an enterprise title with no invoice type chosen yet and makes submit show a toast
     * instead of sending; a personal title always uses PUPIAO.
     */
    private static final int FAPIAOTYPEDEF = -1;
    private static final int FAPIAOTYPEZHUANPIAO = 1; // 增值税专用发票
    private static final int FAPIAOTYPEPUPIAO = 0;  // 普通发票

    private CardView cvSumbit;

    // 名字
    private String name;
    // 身份证
    private String idCard;
    // 抬头
    private String taitou;
    // 税号
    private String shuihao;

    /**
     * mailAddress stays null until onActivityResult receives an address, and submit requires it to
     * be non-empty for both titles.
     */
    private TextView tvMailAddress;
    private String mailAddress;

    private TextView tvPayTotal;

    /**
     * Both come from the extras written by startActivity.
     */
    private String orderId;
    private String orderPayTotal;

    /**
     * Starts this screen for result with request code 101, so the caller sees RESULT_OK after a
     * successful request; the total is passed as text and must parse as a double in initData.
     */
    public static void startActivity(Activity activity, String order_id, String order_pay_total) {
        Intent intent = new Intent(activity, InvoiceActivity.class);
        intent.putExtra("order_id", order_id);
        intent.putExtra("order_pay_total", order_pay_total);
        activity.startActivityForResult(intent, 101);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "开具发票");
        // Views are looked up once here; initListener and initData dereference these fields, so
        // they must be found before those run.
        tvGeRen = (TextView) findViewById(R.id.tv_fapiao_geren);
        tvQiYe = (TextView) findViewById(R.id.tv_fapiao_qiye);
        llFaPiaoType = (LinearLayout) findViewById(R.id.ll_fapiao_type);
        llAddress = (LinearLayout) findViewById(R.id.ll_fapiao_address);
        llPhone = (LinearLayout) findViewById(R.id.ll_fapiao_phone);
        llBankAddress = (LinearLayout) findViewById(R.id.ll_fapiao_bank_address);
        llBankNumber = (LinearLayout) findViewById(R.id.ll_fapiao_bank_number);

        tvTaiTou = (TextView) findViewById(R.id.tv_fapiao_taitou);
        tvShuiHao = (TextView) findViewById(R.id.tv_fapiao_shuihao);

        tvZhuanPiao = (TextView) findViewById(R.id.tv_fapiao_zhuanpiao);
        tvPuPiao = (TextView) findViewById(R.id.tv_fapiao_pupiao);

        etTaiTou = (EditText) findViewById(R.id.et_fapiao_taitou);
        etShuiHao = (EditText) findViewById(R.id.et_fapiao_shuihao);

        etAddress = (EditText) findViewById(R.id.et_fapiao_address);
        tvAddressNumber = (TextView) findViewById(R.id.tv_fapiao_address_number);
        etBankAddress = (EditText) findViewById(R.id.et_fapiao_bank_address);
        tvBankAddressNumber = (TextView) findViewById(R.id.tv_fapiao_bank_address_number);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etBankNumber = (EditText) findViewById(R.id.et_fapiao_bank_number);

        cvSumbit = (CardView) findViewById(R.id.cv_button);

        tvMailAddress = (TextView) findViewById(R.id.tv_mail_address);
        tvPayTotal = (TextView) findViewById(R.id.tv_fapiao_pay_total);

    }

    @Override
    protected void initListener() {
        // One listener serves the four toggles, the submit card and the mail address row; onClick
        // tells them apart by view id.
        tvGeRen.setOnClickListener(this);
        tvQiYe.setOnClickListener(this);
        tvZhuanPiao.setOnClickListener(this);
        tvPuPiao.setOnClickListener(this);

        cvSumbit.setOnClickListener(this);
        // Updates the counter after every edit, showing the current length over 50, e.g. 12
        // characters show "12/50"; the watchers only display the count.
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvAddressNumber.setText(s.length() + "/50");
            }
        });
        etBankAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvBankAddressNumber.setText(s.length() + "/50");
            }
        });
        tvMailAddress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // orderPayTotal must be a numeric string, because Double.parseDouble below throws on null
        // or on text that is not a number.
        orderId = getIntent().getStringExtra("order_id");
        orderPayTotal = getIntent().getStringExtra("order_pay_total");

        // Personal is the starting title and both invoice type toggles start unselected, so the
        // first switch to enterprise leaves type at DEF until one is picked.
        tvGeRen.setSelected(true);
        tvQiYe.setSelected(false);
        tvZhuanPiao.setSelected(false);
        tvPuPiao.setSelected(false);
        // Seeded from the logged-in user; these become the personal draft that initFaPiaoDate puts
        // into the inputs.
        name = UserManager.getInstance().getUserModel().getUsername();
        idCard = UserManager.getInstance().getUserModel().getId_code();

        // The grouping separator sits four digits from the end of the integer part and FLOOR drops
        // extra decimals, so 98765.439 shows as "9,8765.43".
        DecimalFormat df = new DecimalFormat("###,###0.00");
        df.setRoundingMode(RoundingMode.FLOOR);
        tvPayTotal.setText(df.format(Double.parseDouble(orderPayTotal)));

        // Runs last because it writes name and idCard into the inputs, so they must already be
        // read.
        initFaPiaoDate();
    }

    /**
     * Applies the same personal layout as the personal branch of onClick but without the selection
     * check, and fixes title_type and type to GEREN and PUPIAO.
     */
    private void initFaPiaoDate() {
        title_type = FAPIAOTYPEGEREN;
        type = FAPIAOTYPEPUPIAO;

        tvGeRen.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_select, 0, 0, 0);
        tvQiYe.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_unselect, 0, 0, 0);
        llFaPiaoType.setVisibility(View.GONE);
        tvTaiTou.setText("姓名");
        etTaiTou.setHint("填写姓名");
        tvShuiHao.setText("身份证号");
        etShuiHao.setHint("填写身份证号");
        llAddress.setVisibility(View.GONE);
        llPhone.setVisibility(View.GONE);
        llBankAddress.setVisibility(View.GONE);
        llBankNumber.setVisibility(View.GONE);

        // Captures whatever the inputs hold as the enterprise draft before they are overwritten
        // with the personal values.
        taitou = etTaiTou.getText().toString().trim();
        shuihao = etShuiHao.getText().toString().trim();

        etTaiTou.setText(name);
        etShuiHao.setText(idCard);
    }

    @Override
    public void onClick(View v) {
        try {
            // Pairs the static part with this activity and the clicked view; it is handed to
            // AspectHelper in the finally block.
            JoinPoint point = Factory.makeJP(ON_CLICK_JOIN_POINT, this, this, v);
            try {
                // Each toggle case is guarded by isSelected, because a second click on the active
                // title would save the current inputs over the other draft.
                switch (v.getId()) {
                    case R.id.tv_fapiao_geren:
                        if (!tvGeRen.isSelected()) {
                            // A personal title always uses the normal invoice type.
                            title_type = FAPIAOTYPEGEREN;
                            type = FAPIAOTYPEPUPIAO;
                            tvGeRen.setSelected(true);
                            tvQiYe.setSelected(false);
                            tvGeRen.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_select, 0, 0, 0);
                            tvQiYe.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_unselect, 0, 0, 0);
                            llFaPiaoType.setVisibility(View.GONE);
                            tvTaiTou.setText("姓名");
                            etTaiTou.setHint("填写姓名");
                            tvShuiHao.setText("身份证号");
                            etShuiHao.setHint("填写身份证号");
                            llAddress.setVisibility(View.GONE);
                            llPhone.setVisibility(View.GONE);
                            llBankAddress.setVisibility(View.GONE);
                            llBankNumber.setVisibility(View.GONE);

                            // Saves the enterprise inputs before loading the personal draft;
                            // reversing the order would lose the enterprise text.
                            taitou = etTaiTou.getText().toString().trim();
                            shuihao = etShuiHao.getText().toString().trim();

                            etTaiTou.setText(name);
                            etShuiHao.setText(idCard);
                        }

                        break;
                    case R.id.tv_fapiao_qiye:
                        if (!tvQiYe.isSelected()) {
                            tvGeRen.setSelected(false);
                            tvQiYe.setSelected(true);
                            tvGeRen.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_unselect, 0, 0, 0);
                            tvQiYe.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_select, 0, 0, 0);
                            llFaPiaoType.setVisibility(View.VISIBLE);
                            tvTaiTou.setText("抬头名称");
                            etTaiTou.setHint("填写发票抬头");
                            tvShuiHao.setText("税号");
                            etShuiHao.setHint("填写税号");
                            llAddress.setVisibility(View.VISIBLE);
                            llPhone.setVisibility(View.VISIBLE);
                            llBankAddress.setVisibility(View.VISIBLE);
                            llBankNumber.setVisibility(View.VISIBLE);

                            // Mirror of the personal branch: saves the personal inputs into
                            // name/idCard first, then restores the enterprise draft.
                            name = etTaiTou.getText().toString().trim();
                            idCard = etShuiHao.getText().toString().trim();

                            etTaiTou.setText(taitou);
                            etShuiHao.setText(shuihao);

                            // Restores the type from whichever toggle was left selected; with
                            // neither selected type becomes DEF and title_type keeps its personal
                            // value, so submit stops at the type check.
                            if (tvZhuanPiao.isSelected()) {
                                title_type = FAPIAOTYPEQIYE;
                                type = FAPIAOTYPEZHUANPIAO;
                            } else if (tvPuPiao.isSelected()) {
                                title_type = FAPIAOTYPEQIYE;
                                type = FAPIAOTYPEPUPIAO;
                            } else {
                                type = FAPIAOTYPEDEF;
                            }

                        }
                        break;
                    case R.id.tv_fapiao_zhuanpiao:
                        // Picking an invoice type also sets title_type to QIYE, since these
                        // toggles belong to the enterprise row.
                        if (!tvZhuanPiao.isSelected()) {
                            tvZhuanPiao.setSelected(true);
                            tvPuPiao.setSelected(false);
                            tvZhuanPiao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_select, 0, 0, 0);
                            tvPuPiao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_unselect, 0, 0, 0);
                            title_type = FAPIAOTYPEQIYE;
                            type = FAPIAOTYPEZHUANPIAO;
                        }

                        break;
                    case R.id.tv_fapiao_pupiao:
                        if (!tvPuPiao.isSelected()) {
                            tvZhuanPiao.setSelected(false);
                            tvPuPiao.setSelected(true);
                            tvZhuanPiao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_unselect, 0, 0, 0);
                            tvPuPiao.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pay_select, 0, 0, 0);
                            title_type = FAPIAOTYPEQIYE;
                            type = FAPIAOTYPEPUPIAO;
                        }
                        break;
                    case R.id.tv_mail_address:
                        // The chosen address comes back through onActivityResult.
                        AddressNewActivity.startActivity(this, 1);
                        break;
                    case R.id.cv_button:
                        // The DEF check comes first, then title_type picks the branch; e.g.
                        // enterprise with no type chosen gives type -1 and only the toast.
                        if (type == FAPIAOTYPEDEF) {
                            showToast("请选择发票类型");
                        } else {
                            // Each failed check shows a toast and returns; the finally block still
                            // passes the join point on.
                            if (title_type == FAPIAOTYPEGEREN) {
                                String sumbit_taitou = etTaiTou.getText().toString().trim();
                                if (StringUtils.isEmpty(sumbit_taitou)) {
                                    showToast("请输入姓名");
                                    return;
                                }
                                String sumbit_shuihao = etShuiHao.getText().toString().trim();
                                if (StringUtils.isEmpty(sumbit_shuihao)) {
                                    showToast("请输入身份证号");
                                    return;
                                }
                                if (StringUtils.isEmpty(mailAddress)) {
                                    showToast("请选择邮寄地址");
                                    return;
                                }

                                sumbitGeRen(sumbit_taitou, sumbit_shuihao);
                            } else if (type == FAPIAOTYPEPUPIAO || type == FAPIAOTYPEZHUANPIAO) {
                                String sumbit_taitou = etTaiTou.getText().toString().trim();
                                if (StringUtils.isEmpty(sumbit_taitou)) {
                                    showToast("请输入发票抬头");
                                    return;
                                }
                                String sumbit_shuihao = etShuiHao.getText().toString().trim();
                                if (StringUtils.isEmpty(sumbit_shuihao)) {
                                    showToast("请输入税号");
                                    return;
                                }
                                String gongsi_address = etAddress.getText().toString().trim();
                                if (StringUtils.isEmpty(gongsi_address)) {
                                    showToast("请填写公司地址");
                                    return;
                                }
                                String gongsi_phone = etPhone.getText().toString().trim();
                                if (StringUtils.isEmpty(gongsi_phone)) {
                                    showToast("请填写公司电话");
                                    return;
                                }
                                if (!(StringUtils.isMobile(gongsi_phone) || StringUtils.isTel(gongsi_phone))) {
                                    showToast("请填写正确公司电话");
                                    return;
                                }
                                String kaihuhang_address = etBankAddress.getText().toString().trim();
                                if (StringUtils.isEmpty(kaihuhang_address)) {
                                    showToast("请填写公司开户行");
                                    return;
                                }
                                String kaihuhang_number = etBankNumber.getText().toString().trim();
                                if (StringUtils.isEmpty(kaihuhang_number)) {
                                    showToast("请填写开户行账号");
                                    return;
                                }
                                if (StringUtils.isEmpty(mailAddress)) {
                                    showToast("请选择邮寄地址");
                                    return;
                                }

                                sumbitQiYe(sumbit_taitou, sumbit_shuihao, gongsi_address, gongsi_phone, kaihuhang_address, kaihuhang_number);
                            }
                        }

                        break;
                }
            } finally {
                // Runs after the handler ends, whether it finishes, returns early or throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // Any throwable from the handler or AspectHelper leaves unchanged through sneakyThrow,
            // so checked ones pass out of onClick even though it declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sends title_type, type, the name and ID number, nulls for the four enterprise-only values,
     * and mailAddress; on failure only the message is logged and the screen stays open.
     */
    private void sumbitGeRen(String name, String idCard) {
        Task.create(ShopService.class, "https://shop.example/")
                .getFaPiao(access_token, orderId, title_type, type, name, idCard, null, null, null,
                        null, mailAddress)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String fapiao) {
                        Log.D("个人申请成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        Log.D("个人申请成功" + msg);
                    }
                });
    }

    /**
     * Same request with every enterprise value filled; on this path title_type is QIYE and type is
     * PUPIAO or ZHUANPIAO.
     */
    private void sumbitQiYe(String taitou, String shuihao, String address, String phone, String kaihuhang, String bank_number) {
        Task.create(ShopService.class, "https://shop.example/")
                .getFaPiao(access_token, orderId, title_type, type, taitou, shuihao, address, phone, kaihuhang, bank_number, mailAddress)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onSuccess(@Nullable String fapiao) {
                        Log.D("企业申请成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(@NonNull String msg) {
                        Log.D("企业申请成功" + msg);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result carrying a "receiving_address" extra sets
        // the address; a missing model leaves the previous address as it was.
        if (resultCode == Activity.RESULT_OK) {
            ReceivingAddressModel addressModel = data.getParcelableExtra("receiving_address");
            if (addressModel != null) {
                // The shown text and the submitted value are the place data joined directly to the
                // detail address, with no separator.
                tvMailAddress.setText(addressModel.getPlace_data() + addressModel.getAddress());
                mailAddress = addressModel.getPlace_data() + addressModel.getAddress();
            }
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so the throwable is thrown as is; the return
        // type only lets callers write throw sneakyThrow(...) so the compiler treats that path as
        // ending, and the method never returns.
        throw (T) thrown;
    }

}
