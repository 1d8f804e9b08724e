/*
 * Collects a loan application for one order: it shows the order holder's details, lets the user
 * pick an area and then a bank offered in that area, and posts the form through the presenter.
 * loadData starts two requests, one for the order detail and one for the area list. When the
 * detail arrives, its area is shown and a bank request for that area follows. The area list and
 * bank list arrive through callbacks that keep a parallel list of display names for the picker
 * dialogs. Submitting needs the order detail to have loaded, and a successful submission ends in a
 * confirmation dialog that closes the screen with RESULT_OK.
 */
package com.quanoren.app.newui.jzztwo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quanoren.app.R;
import com.quanoren.app.newui.base.BaseActivity;
import com.quanoren.app.newui.bean.JzzDetail;
import com.quanoren.app.newui.bean.JzzLoanBank;
import com.quanoren.app.newui.bean.JzzOrderDetail;
import com.quanoren.app.newui.jzztwo.interfaces.IJzzLoanPay;
import com.quanoren.app.newui.jzztwo.presenter.JzzLoanPresenter;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.utils.Utils;
import com.quanoren.app.widget.ButtomDialogView.ButtomDialogView;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class JzzLoanPayActivity extends BaseActivity<JzzLoanPresenter> implements IJzzLoanPay.View {

    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_idcode)
    TextView tvUserIdcode;
    @BindView(R.id.tv_user_money)
    TextView tvUserMoney;
    @BindView(R.id.tv_user_area)
    TextView tvUserArea;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.btn_submit)
    ShapeButton btnSubmit;
    @BindView(R.id.ll_kefu)
    LinearLayout llKefu;

    /**
     * Set only by detailSuccess; while it is null, apply sends nothing.
     */
    private JzzOrderDetail orderDetail;
    /**
     * Index-aligned with areaNames, so a picker position selects the matching area id.
     */
    private List<JzzDetail.AreaBean> areaBeanList;
    /**
     * Index-aligned with bankNames; it is replaced whenever the area changes or a bank request
     * succeeds.
     */
    private List<JzzLoanBank> bankList;
    private String order_number;
    /**
     * area_id comes from the order detail or from the area picker; bank_id stays 0 until a bank is
     * picked and is reset to 0 when the area changes.
     */
    private int area_id, bank_id;
    private List<String> areaNames;
    private List<String> bankNames;

    /**
     * Opens the screen with request code 1000, so the caller's onActivityResult sees RESULT_OK
     * only after a submission succeeds. type is read later by dialogSx, where 1 also opens the
     * order detail screen.
     */
    public static void startActivity(Activity activity, String order_number, String order_money, int type) {
        Intent it = new Intent(activity, JzzLoanPayActivity.class);
        it.putExtra("order_number", order_number);
        it.putExtra("order_money", order_money);
        it.putExtra("type", type);
        activity.startActivityForResult(it, 1000);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jzz_loan_pay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        initTitle(R.drawable.ic_back1, "申请资金支持");
        tvUserArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ButtomDialogView(JzzLoanPayActivity.this, JzzLoanPayActivity.this, areaNames, new ButtomDialogView.OnCloseListener() {
                    @Override
                    public void onClick(int position) {
                        // Comparing against the current text means that picking the same area
                        // again keeps the bank choice and makes no request.
                        String orig_name = tvUserArea.getText().toString();
                        String areaName = areaNames.get(position);
                        // A different area invalidates the chosen bank, so reload banks for it
                        if (StringUtils.isEmpty(orig_name) || !orig_name.equals(areaName)) {
                            bank_id = 0;
                            // Fresh empty lists stop the bank picker from offering banks of the
                            // previous area while the new request is pending.
                            bankList = new ArrayList<>();
                            bankNames = new ArrayList<>();
                            tvBankName.setText("");
                            tvUserArea.setText(areaNames.get(position));
                            area_id = areaBeanList.get(position).getId();
                            showLoading();
                            mPresenter.getBankByAreaP(access_token, area_id);
                        }
                    }
                }).show();
            }
        });
        tvBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ButtomDialogView(JzzLoanPayActivity.this, JzzLoanPayActivity.this, bankNames, new ButtomDialogView.OnCloseListener() {
                    @Override
                    public void onClick(int position) {
                        // The position indexes both bankNames and bankList, which
                        // bankByAreaSuccess builds in the same order.
                        tvBankName.setText(bankNames.get(position));
                        bank_id = bankList.get(position).getId();
                    }
                }).show();
            }
        });
        llKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    /**
     * Checks are ordered: area text first, then bank text, each with its own toast, so only one
     * missing field is reported per tap.
     */
    private void apply() {
        String area = tvUserArea.getText().toString();
        if (StringUtils.isEmpty(area)) {
            showToast("请选择区域");
        } else {
            String bank = tvBankName.getText().toString();
            if (StringUtils.isEmpty(bank)) {
                showToast("请选择银行");
            } else {
                // If the detail request has not succeeded, the tap is ignored with no message.
                if (orderDetail != null) {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    builder.addFormDataPart("uname", orderDetail.getUname());
                    builder.addFormDataPart("phone", orderDetail.getPhone());
                    builder.addFormDataPart("idcode", orderDetail.getIdcode());
                    builder.addFormDataPart("idcardz", orderDetail.getIdcardz());
                    builder.addFormDataPart("idcardf", orderDetail.getIdcardf());
                    // The amount comes from the loaded order detail, not from the order_money
                    // extra.
                    builder.addFormDataPart("money", orderDetail.getTotal_money());
                    builder.addFormDataPart("bank_id", String.valueOf(bank_id));
                    builder.addFormDataPart("area_id", String.valueOf(area_id));
                    builder.addFormDataPart("order_number", order_number);
                    // Only the built parts are passed on, so the presenter gets the fields without
                    // this builder's form type.
                    List<MultipartBody.Part> parts = builder.build().parts();
                    showLoading();
                    mPresenter.addloanP(access_token, parts);
                }
            }
        }
    }

    @Override
    protected void loadData() {
        // order_number is kept because apply and dialogSx use it again.
        order_number = getIntent().getStringExtra("order_number");
        // One loading indicator covers both requests, and whichever callback returns first hides
        // it.
        showLoading();
        mPresenter.getDetailP(access_token, order_number);
        mPresenter.getShakyAreaP(access_token);
    }

    @Override
    public JzzLoanPresenter initPresenter() {
        return new JzzLoanPresenter();
    }

    /**
     * The detail may set the area without any use of the picker, but the bank text stays empty
     * until a bank is chosen, so apply still asks for a bank.
     */
    @Override
    public void detailSuccess(JzzOrderDetail detail) {
        cancelLoading();
        if (detail != null) {
            orderDetail = detail;
            tvUserName.setText(detail.getUname());
            tvUserPhone.setText(detail.getPhone());
            tvUserIdcode.setText(detail.getIdcode());
            tvUserMoney.setText(detail.getTotal_money());
            tvUserArea.setText(detail.getPro_area());
            area_id = detail.getAreaid();
            showLoading();
            // Banks are loaded for the detail's area here, which makes the bank picker usable
            // before any area is picked.
            mPresenter.getBankByAreaP(access_token, area_id);
        }
    }

    /**
     * A null list leaves the previous area data unchanged.
     */
    @Override
    public void shakyAreaSuccess(List<JzzDetail.AreaBean> areaBeans) {
        cancelLoading();
        if (areaBeans != null) {
            areaBeanList = areaBeans;
            areaNames = new ArrayList<>();
            // Names are added in list order to keep the index alignment with areaBeanList.
            for (JzzDetail.AreaBean areaBean : areaBeans) {
                areaNames.add(areaBean.getArea_name());
            }
        }
    }

    @Override
    public void bankByAreaSuccess(List<JzzLoanBank> bankList) {
        cancelLoading();
        if (bankList != null) {
            this.bankList = bankList;
            bankNames = new ArrayList<>();
            for (JzzLoanBank jzzLoanBank : bankList) {
                bankNames.add(jzzLoanBank.getBankname());
            }
        }
    }

    /**
     * The result value is not read; any success leads to the confirmation dialog.
     */
    @Override
    public void addLoanSuccess(Object result) {
        cancelLoading();
        dialogSx();
    }

    @Override
    public void onFailure(String e) {
        cancelLoading();
    }

    /**
     * Asks for confirmation before handing the number to Utils.callPhone. Because the dialog
     * cannot be cancelled, the user must choose one of the two buttons.
     */
    private void callPhone() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否拨打客服电话\n4000-123-456");
        builder.setCancelable(false);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.callPhone(JzzLoanPayActivity.this, "4000123456");
            }
        });
        builder.show();
    }

    /**
     * Because the dialog cannot be cancelled, the only way out is the confirm button, which always
     * finishes this screen.
     */
    private void dialogSx() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("尊敬的示例会员/社员，您已成功报名“示例金种子”活动，资金支持预计在7个工作日完成审核（审核结果已通知为准）...如有疑问，请致电客服电话：4000-123-456\n 客服微信：13800000000");
        builder.setCancelable(false);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // type defaults to 0 when the extra is missing, so no detail screen is opened in
                // that case.
                int type = getIntent().getIntExtra("type", 0);
                if (type == 1) {
                    JzzOrderDetailActivity.startActivity(JzzLoanPayActivity.this, order_number);
                }
                // The result is set before finish so that it reaches the caller that used request
                // code 1000.
                setResult(RESULT_OK);
                finish();
            }
        });
        builder.create().show();
    }
}
