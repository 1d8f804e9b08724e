/*
 * Lets the user bind a new bank card by entering a card number, the bank branch address, the
 * card's reserved phone number and an SMS code. The code button checks the phone number and asks
 * LoansPresenter for a code with request id GETMESS. The bind button checks the fields and sends
 * them with id BANK. Replies come back through onSuccess(data, id): GETMESS starts the code
 * button's countdown, and BANK posts BANK_CARD_SUCCESS on EventBus and closes this screen. The
 * name sent comes from UserManager's user model, not from an input field.
 */
package com.quanoren.app.ui.home.loans_new.data.bank;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseActivity;
import com.quanoren.app.event.ClickEvent;
import com.quanoren.app.manager.UserManager;
import com.quanoren.app.model.UserModel;
import com.quanoren.app.ui.home.loans_new.APIPresenter;
import com.quanoren.app.ui.home.loans_new.LoansPresenter;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;
import com.quanoren.app.widget.ShapeButton;
import com.quanoren.library.widget.CountdownTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class BankCardAddActivity extends BaseActivity implements View.OnClickListener, APIPresenter.View {

    // join point passed to AspectHelper after each click
    private static JoinPoint.StaticPart clickPart;

    static {
        // Built once for the whole class, since every onClick call shares this static part.
        Factory factory = new Factory("BankCardAddActivity.java", BankCardAddActivity.class);
        clickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.home.loans_new.data.bank.BankCardAddActivity", "android.view.View", "v", "",
                        "void"), 106);
    }

    private EditText etCardNumber;
    private EditText etPhone;
    private CountdownTextView tvGetCode;

    private TextView tvName, tvAddress;
    private ShapeButton mBtn;
    private EditText etMess;

    private LoansPresenter presenter;

    /**
     * Read from the IS_REGISTER extra; it defaults to false when the extra is absent.
     */
    private boolean isRegister;

    /**
     * Request ids passed to the presenter and echoed back to onSuccess(data, id), so the two
     * replies can be told apart.
     */
    private static final int GETMESS=1;
    private static final int BANK=2;


    @Override
    protected int getContentView() {
        return R.layout.activity_loands_bank_card_add;
    }

    @Override
    protected void initView() {
        isRegister = getIntent().getBooleanExtra("IS_REGISTER", false);
        initTitle(R.drawable.ic_back1, "添加银行卡");


        tvName = (TextView) findViewById(R.id.tvName);
        etCardNumber = (EditText) findViewById(R.id.etCardNumber);
        tvAddress=findViewById(R.id.etBankAddress);
        etPhone = (EditText) findViewById(R.id.etPhone);
        tvGetCode = (CountdownTextView) findViewById(R.id.tvGetCode);
        mBtn=findViewById(R.id.btn_bangding);
        etMess=findViewById(R.id.et_mess);

    }

    @Override
    protected void initListener() {
        // Both buttons share this activity's onClick, which switches on the view id.
        tvGetCode.setOnClickListener(this);
                mBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new LoansPresenter(this);

        // The user model is read before the login check but used only when logged in. For a
        // logged-out user the name label stays empty.
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (UserManager.getInstance().isLogin()) {
            tvName.setText(userModel.getUsername());
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(clickPart, this, this, v);
            try {
                switch (v.getId()) {

                    // Only the phone number is checked before asking for a code. An invalid number
                    // returns early, yet the finally block still reports the join point.
                    case R.id.tvGetCode:
                        String phone = etPhone.getText().toString().trim();
                        if (!StringUtils.isMobile(phone)) {
                            showToast("请输入正确的手机号");
                            return;
                        }

                        // The GETMESS id routes the reply to the countdown branch of onSuccess.
                        presenter.getMess(access_token, phone,GETMESS);
                        break;
                    case R.id.btn_bangding:
                        bangding();
                        break;
                }
            } finally {
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    private void requestData(boolean isRegister, String verCode) {
        String name = tvName.getText().toString().trim();
        String idCard = etCardNumber.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();

        if (StringUtils.isEmpty(idCard)) {
            showToast("请填写卡号");
            etCardNumber.requestFocus();
        } else if (StringUtils.isEmpty(phone)) {
            showToast("请填写银行卡预留手机号");
            etPhone.requestFocus();
        } else if (!StringUtils.isMobile(phone)) {
            showToast("请输入正确的手机号");
            etPhone.requestFocus();
        } else if (idCard.length() < 14) {
            showToast("请填写有效的卡号");
            etCardNumber.requestFocus();
            etCardNumber.setSelection(etCardNumber.getText().toString().length());
        } else if (!StringUtils.isMobile(phone)) {
            showToast("请填写正确的手机号");
            etPhone.requestFocus();
            etPhone.setSelection(etPhone.getText().toString().length());
        }
    }

    @Override
    public void loading(boolean isLoading) {
        // LoansPresenter passes false when a request starts and true when it ends.
        if (isLoading)
            cancelLoading();
        else
            showLoading();
    }

    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onSuccess(Object data, int id) {
        // id is whatever value was given to the presenter call, and any other id is ignored. In
        // both cases data is cast to String, so a reply of any other type throws
        // ClassCastException.
        switch (id) {
            case GETMESS:
                // The countdown starts only after the code request succeeded, not when the button
                // was tapped.
                tvGetCode.start();
                String mess = (String) data;
                showToast(mess);
                break;
            case BANK:
                // The card list screen reloads on BANK_CARD_SUCCESS.
                showToast((String) data);
                EventBus.getDefault().post(new ClickEvent(ClickEvent.Type.BANK_CARD_SUCCESS, null, ""));
                // Closing right after the post returns the user to the card list, which reloads on
                // that event.
                finish();
                break;
        }

    }

    @Override
    public void onError(@NonNull String msg) {

    }

    @Override
    public void onFailure(@NonNull String msg) {
        // Failure messages from either request are shown as a toast, and the screen stays open.
        showToast(msg);
    }

    /**
     * Checks the card number, then the bank address, then the code, and stops at the first empty
     * field with its own toast. For example, a filled card number and an empty address show only
     * the address prompt. The phone number is read only after all three checks pass, and it is
     * sent as entered.
     */
    private void bangding(){
        // Comes from the label filled in initData, so it is empty when no user was logged in.
        String name = tvName.getText().toString().trim();
        String idCard = etCardNumber.getText().toString().trim();
        if (StringUtils.isEmpty(idCard)) {
            showToast("请输入银行卡卡号");
        }else {
            String bank=tvAddress.getText().toString().trim();
            if (StringUtils.isEmpty(bank)){
                showToast("请输入开户行地址");
            }else {
                String mess=etMess.getText().toString().trim();
                if (StringUtils.isEmpty(mess)){
                    showToast("请输入验证码");
                }else {
                    String phone = etPhone.getText().toString().trim();
                    // The BANK id makes the reply land in the BANK case of onSuccess.
                    presenter.upBank(access_token,phone,name,idCard,bank,mess,BANK);
                }
            }
        }

    }

    // rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked rethrow used by onClick: the cast is erased, so the throwable passes
        // through unchanged.
        throw (T) thrown;
    }
}
