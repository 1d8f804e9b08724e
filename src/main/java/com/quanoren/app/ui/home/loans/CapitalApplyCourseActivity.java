/*
 * Lets the user finish a loan application. It fills the form from the model, amount, loan type and
 * product id carried in the launching Intent, then lets the user choose repayment method, term and
 * purpose from a bottom picker. Each choice stores an id in a field, and choosing a term also asks
 * the presenter for the interest, which comes back through onSuccess with the interest code.
 * Submit checks that all three choices exist and sends the apply request through the same lazily
 * created presenter. Every click handler reports to the click aspect after its body runs.
 */
package com.quanoren.app.ui.home.loans;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.model.BaseModel;
import com.quanoren.app.model.CapitalHelpApply;
import com.quanoren.app.model.CapitalHelpApplyForModel;
import com.quanoren.app.model.CapitalHelpGetInterest;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.widget.ShapeButton;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CapitalApplyCourseActivity extends BaseActivity implements View.OnClickListener, CapitalContract.View {

    private TextView tvUserName, tvCard, tvPayment_method, tvLoan_time, tvLoanRate, tvPurpose, tvInterest, tvLimit;
    private LinearLayout llPayment_method, llLoan_time, llPurpose;

    //还款方式id
    private String mPayment = null;
    //还款时长
    private String mLoanTime = null;

    private CapitalPresenter presenter;
    private ShapeButton btnSubmit;
    /**
     * Only one picker exists at a time: showNationPicker replaces it once it is off screen, and
     * the select and cancel handlers reset it to null.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Read once in initData and never replaced. The pickers list its repayment ways, terms and
     * purposes, and a picked index maps back into the same list to get the stored id.
     */
    private CapitalHelpApplyForModel model;
    //借款金额
    private String mLoan_amount;
    //借款方式
    private int mLoan_type;
    /**
     * Stays null until a purpose is picked; submit refuses to send while this, mPayment or
     * mLoanTime is null.
     */
    private String mPurpose = null;

    /**
     * Product id from the Intent, sent as the id of both the apply request and the interest
     * request.
     */
    private String mProduciId;

    /**
     * Picker type codes passed to showNationPicker; onOptionsSelect switches on them.
     */
    private static final int PAYMENT = 1;
    private static final int LOANTIME = 2;
    private static final int PURPOSE = 3;
    /**
     * Request codes handed to the presenter; onSuccess compares the returned type with GETINTEREST
     * and treats any other code as the apply result.
     */
    private static final int APPLY = 101;   //申请
    private static final int GETINTEREST = 100;   //计算利息

    // Join point descriptions of the click handlers, passed to the click aspect
    private static JoinPoint.StaticPart clickStaticPart;
    private static JoinPoint.StaticPart cancelStaticPart;
    private static JoinPoint.StaticPart confirmStaticPart;

    static {
        // Builds one static join point description per click handler when the class loads: the
        // activity's own onClick and the cancel and confirm listeners of the picker layout, named
        // by their nested classes.
        Factory factory = new Factory("CapitalApplyCourseActivity.java", CapitalApplyCourseActivity.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans.CapitalApplyCourseActivity",
                        "android.view.View", "v", "", "void"), 103);
        cancelStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans.CapitalApplyCourseActivity$1$1",
                        "android.view.View", "v", "", "void"), 190);
        confirmStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.quanoren.app.ui.home.loans.CapitalApplyCourseActivity$1$2",
                        "android.view.View", "v", "", "void"), 198);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_capital_apply_course;
    }

    @Override
    protected void initView() {
        initTitle(R.drawable.ic_back1, "资金互助");
        tvUserName = (TextView) findViewById(R.id.tv_username);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvLimit = (TextView) findViewById(R.id.tv_limit);
        llPayment_method = (LinearLayout) findViewById(R.id.ll_payment_method_select);
        llLoan_time = (LinearLayout) findViewById(R.id.ll_loan_time_select);
        llPurpose = (LinearLayout) findViewById(R.id.ll_purpose_select);
        tvPayment_method = (TextView) findViewById(R.id.tv_payment_method);
        tvLoan_time = (TextView) findViewById(R.id.tv_loan_time);
        tvPurpose = (TextView) findViewById(R.id.tv_purpose);
        tvInterest = (TextView) findViewById(R.id.tv_loan_gross_interest);
        tvLoanRate = (TextView) findViewById(R.id.tv_loan_day_rate);
        btnSubmit = (ShapeButton) findViewById(R.id.tv_submit);
    }

    @Override
    protected void initListener() {
        llPayment_method.setOnClickListener(this);
        llLoan_time.setOnClickListener(this);
        llPurpose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extras are read without checks, and the model must be present because every picker
        // and the submit read from it.
        model = (CapitalHelpApplyForModel) getIntent().getSerializableExtra("CapitalHelpApplyForModel");
        mLoan_amount = getIntent().getStringExtra("CAPITALHELP_LOAN_AMOUNT");
        // Loan type falls back to 0 when the extra is missing.
        mLoan_type = getIntent().getIntExtra("CAPITALHELP_LOAN_TYPE", 0);
        mProduciId = getIntent().getStringExtra("CAPITALHELP_PRODUCT_ID");

        tvUserName.setText(model.getUsername());
        // Masks the card number. A 16-digit number such as 1234567812345678 shows as
        // 1234************5678, keeping the first and last four digits. The asterisk count is
        // fixed whatever the length.
        int length = model.getBank_card().length();
        String start = model.getBank_card().substring(0, 4);
        String end = model.getBank_card().substring(length - 4, length);
        tvCard.setText(start + "************" + end);
        tvLimit.setText(mLoan_amount);
        tvLoanRate.setText(model.getLoan_rate() + "%");
    }

    @Override
    public void onClick(View v) {
        try {
            // The join point holds this activity and the clicked view for the aspect call in the
            // finally block.
            JoinPoint point = Factory.makeJP(clickStaticPart, this, this, v);
            try {
                switch (v.getId()) {
                    case R.id.ll_payment_method_select:
                        ArrayList<String> payment_method = new ArrayList<String>();
                        // Labels are built in the same order as the model list, so the index
                        // chosen in the picker reads back the matching id.
                        for (int i = 0; i < model.getRepayment_way().size(); i++) {
                            payment_method.add(model.getRepayment_way().get(i).getName());
                        }
                        showNationPicker(tvPayment_method, payment_method, PAYMENT);
                        break;
                    case R.id.ll_loan_time_select:
                        ArrayList<String> loan_time = new ArrayList<String>();
                        for (int i = 0; i < model.getLoan_time().size(); i++) {
                            // Terms show as the month count plus the months suffix, for example 6
                            // becomes 6个月, while the stored value stays the bare month number.
                            loan_time.add(model.getLoan_time().get(i).getMonth() + "个月");
                        }
                        showNationPicker(tvLoan_time, loan_time, LOANTIME);

                        break;
                    case R.id.ll_purpose_select:
                        ArrayList<String> purpose = new ArrayList<String>();
                        for (int i = 0; i < model.getPurpose().size(); i++) {
                            purpose.add(model.getPurpose().get(i).getType_content());
                        }
                        showNationPicker(tvPurpose, purpose, PURPOSE);
                        break;
                    case R.id.tv_submit:
                        // The three checks run in this order and stop at the first missing choice.
                        // The return still passes through the finally block, so the aspect also
                        // sees rejected clicks.
                        if (mPayment == null) {
                            showToast("请选择还款方式");
                            return;
                        }
                        if (mLoanTime == null) {
                            showToast("请选择贷款时长");
                            return;
                        }
                        if (mPurpose == null) {
                            showToast("请选择资金用途");
                            return;
                        }
                        if (presenter == null) {
                            presenter = new CapitalPresenter(this);
                        }
                        // Loan type is sent as a string, so 2 becomes "2". The card number sent is
                        // the full one from the model, not the masked text.
                        presenter.getApply(APPLY, access_token, mProduciId, mLoanTime, mLoan_amount, mLoan_type + "", mPurpose, mPayment, model.getBank_card());
                        break;
                }
            } finally {
                // Reports the click to the aspect once the handler has run
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * A new picker is built only when none exists. Select and Cancel both clear the field, and a
     * picker closed by a tap outside is dropped, so the next open builds one for the row that was
     * tapped.
     */
    private void showNationPicker(final TextView textView, final ArrayList<String> items, final int type) {
        // A picker that is built but no longer showing was closed by a tap outside, which leaves
        // this field set. Dropping it forces a fresh build, so the new listener captures this
        // row's field, list and type.
        if (pvCustomOptions != null && !pvCustomOptions.isShowing()) {
            pvCustomOptions = null;
        }
        if (pvCustomOptions == null) {
            pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 indexes both the label list and the model list, because both were
                    // built in the same order.
                    textView.setText(items.get(options1));
                    switch (type) {
                        case PAYMENT:
                            mPayment = model.getRepayment_way().get(options1).getId();
                            break;
                        case LOANTIME:
                            // A new term changes the interest, so it is recalculated at once;
                            // picking a method or a purpose sends no request.
                            mLoanTime = model.getLoan_time().get(options1).getMonth() + "";
                            getInterest();
                            break;
                        case PURPOSE:
                            mPurpose = model.getPurpose().get(options1).getId() + "";
                            break;
                    }
                    // Clearing the field after dismissing lets the next tap on any row build a new
                    // picker.
                    if (pvCustomOptions != null) {
                        pvCustomOptions.dismiss();
                    }
                    pvCustomOptions = null;
                }
            })
                    .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                        @Override
                        public void customLayout(View v) {

                            v.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Inside this listener, this is the listener itself rather
                                        // than the activity.
                                        JoinPoint point = Factory.makeJP(cancelStaticPart, this, this, v);
                                        try {
                                            if (pvCustomOptions != null) {
                                                pvCustomOptions.dismiss();
                                            }
                                            pvCustomOptions = null;
                                        } finally {
                                            AspectHelper.aspectOf().arounds(point);
                                        }
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
                                }
                            });

                            v.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        JoinPoint point = Factory.makeJP(confirmStaticPart, this, this, v);
                                        try {
                                            // returnData passes the current wheel position to
                                            // onOptionsSelect, which stores the choice and closes
                                            // the picker.
                                            pvCustomOptions.returnData();
                                        } finally {
                                            AspectHelper.aspectOf().arounds(point);
                                        }
                                    } catch (Throwable thrown) {
                                        throw rethrow(thrown);
                                    }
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
            // Preselects the entry whose label matches the field's current text, so reopening a
            // row starts at the earlier choice.
            pvCustomOptions.setSelectOptions(items.indexOf(textView.getText().toString()));
            pvCustomOptions.setPicker(items);
            // The back key does not close the picker; only cancel, confirm or a tap outside do.
            pvCustomOptions.setKeyBackCancelable(false);
        }
        pvCustomOptions.show();
    }

    private void getInterest() {
        if (presenter == null) {
            presenter = new CapitalPresenter(this);
        }
        // Asks for the interest on the chosen term and the amount; the reply arrives in onSuccess
        // tagged GETINTEREST.
        presenter.getInterest(GETINTEREST, access_token, mProduciId, mLoanTime, mLoan_amount);
    }

    @Override
    public void loading(boolean pullToRefresh) {
        // true shows the loading indicator and false hides it.
        if (pullToRefresh) showLoading();
        else {
            cancelLoading();
        }
    }

    @Override
    public void onSuccess(BaseModel baseModel) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(BaseModel baseModel, int type) {
        // An interest reply only updates the interest text. Any other reply is taken as the apply
        // result: it shows the server message and closes the screen, whatever that message says.
        if (type == GETINTEREST) {
            CapitalHelpGetInterest model = (CapitalHelpGetInterest) baseModel;
            tvInterest.setText(model.getInterest() + "");
        } else {
            CapitalHelpApply model = (CapitalHelpApply) baseModel;
            showToast(model.getErrmsg());
            finish();
        }
    }

    @Override
    public void onFailure(@NonNull String msg) {

    }

    @Override
    public void onFailure(@NonNull String msg, int code) {

    }

    // Rethrows a checked throwable from the aspect without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets the
        // original throwable leave unchanged. The return type lets callers write throw
        // rethrow(...) so the compiler sees the branch end.
        throw (T) thrown;
    }
}
