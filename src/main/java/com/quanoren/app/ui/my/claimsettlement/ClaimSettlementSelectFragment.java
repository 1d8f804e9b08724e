/*
 * Shows a claim query form with a case-number field, a policy-number field and a query button.
 * When either field gains or loses focus, its surrounding row is marked or unmarked as selected.
 * The button checks that both fields are filled, case number first, and then shows only a
 * placeholder message. initListener attaches listeners to fields that initView finds, so initView
 * must run first. Clicks are wrapped in an AspectJ join point that is passed to AspectHelper after
 * the click is handled.
 */
package com.quanoren.app.ui.my.claimsettlement;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoren.app.R;
import com.quanoren.app.base.BaseFragment;
import com.quanoren.app.event.LoginEvent;
import com.quanoren.app.utils.AspectHelper;
import com.quanoren.app.utils.StringUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 理赔查询
 */

public class ClaimSettlementSelectFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener {

    //onClick 切面的连接点
    private static JoinPoint.StaticPart onClickJoinPoint = null;

    static {
        Factory factory = new Factory("ClaimSettlementSelectFragment.java", ClaimSettlementSelectFragment.class);
        // Builds the static part of the onClick join point once, at class load, and reuses it for
        // every click.
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.quanoren.app.ui.my.claimsettlement.ClaimSettlementSelectFragment", "android.view.View", "v", "",
                        "void"), 87);
    }

    private RelativeLayout layCaseNumber;
    private RelativeLayout layWarrantyNumber;
    private EditText etCaseNumber;
    private EditText etWarrantyNumber;
    private TextView tvSelect;

    public static ClaimSettlementSelectFragment getInstance(String title) {
        return new ClaimSettlementSelectFragment();
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_claim_settlement_select;
    }

    @Override
    protected void initView(@NonNull View view) {
        layWarrantyNumber = (RelativeLayout) view.findViewById(R.id.layWarrantyNumber);
        layCaseNumber = (RelativeLayout) view.findViewById(R.id.layCaseNumber);
        etCaseNumber = (EditText) view.findViewById(R.id.etCaseNumber);
        etWarrantyNumber = (EditText) view.findViewById(R.id.etWarrantyNumber);
        tvSelect = (TextView) view.findViewById(R.id.tvSelect);
    }

    @Override
    protected void initListener(@NonNull View view) {
        etCaseNumber.setOnFocusChangeListener(this);
        etWarrantyNumber.setOnFocusChangeListener(this);
        tvSelect.setOnClickListener(this);
    }

    @Override
    protected void initData(@NonNull View view) {

    }

    @Override
    public void onLoginEvent(LoginEvent event) {
        super.onLoginEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each row's selected state follows its field's focus: gaining focus sets it, losing focus
        // clears it. Views with any other id fall through both switches with no change.
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.etCaseNumber:
                    layCaseNumber.setSelected(true);
                    break;
                case R.id.etWarrantyNumber:
                    layWarrantyNumber.setSelected(true);
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.etCaseNumber:
                    layCaseNumber.setSelected(false);
                    break;
                case R.id.etWarrantyNumber:
                    layWarrantyNumber.setSelected(false);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        try {
            JoinPoint point = Factory.makeJP(onClickJoinPoint, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.tvSelect:
                        // The checks run in order. An empty case number is reported first, so the
                        // policy-number message appears only once the case number is filled.
                        String etCaseNumberStr = etCaseNumber.getText().toString();
                        String etWarrantyNumberStr = etWarrantyNumber.getText().toString();

                        if (StringUtils.isEmpty(etCaseNumberStr)) {
                            showToast("请填写案件号");
                            etCaseNumber.requestFocus();
                            // Moves focus to the empty field and puts the caret at the end of its
                            // text. The focus change also marks that field's row as selected
                            // through onFocusChange.
                            etCaseNumber.setSelection(etCaseNumber.getText().toString().length());
                        } else if (StringUtils.isEmpty(etWarrantyNumberStr)) {
                            showToast("请填写保单号");
                            etWarrantyNumber.requestFocus();
                            etWarrantyNumber.setSelection(etWarrantyNumber.getText().toString().length());
                        } else {
                            // Both fields are filled: no query is made and only a toast is shown.
                            showToast("敬请期待");
                        }
                        break;
                }
            } finally {
                // Runs in finally, so the aspect helper gets the join point even if validation or
                // a toast throws.
                AspectHelper.aspectOf().arounds(point);
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw only ends the method under Java's flow rules,
            // while the original throwable propagates unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    //原样抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable is rethrown exactly as caught,
        // without a checked-exception declaration.
        throw (T) thrown;
    }
}
