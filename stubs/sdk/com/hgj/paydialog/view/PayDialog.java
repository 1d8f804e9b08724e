// Stand-in for the paydialog library's PayDialog (six-digit pay password dialog), written from this app's calls.
package com.hgj.paydialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;

/** Asks for the pay password under a title; a full password goes to Payfinish, and the host reports back. */
public class PayDialog extends Dialog {
    private final PayInterface payInterface;
    private final GridPasswordView passwordView;
    private final TextView status;

    public PayDialog(Context context, String title, final PayInterface payInterface) {
        super(context);
        this.payInterface = payInterface;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        passwordView = new GridPasswordView(context);
        root.addView(passwordView, LinearLayout.LayoutParams.MATCH_PARENT, 120);
        status = new TextView(context);
        root.addView(status);
        TextView forget = new TextView(context);
        forget.setText("忘记密码？");
        forget.setGravity(Gravity.END);
        forget.setOnClickListener(v -> payInterface.onForget());
        root.addView(forget);
        setContentView(root);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                status.setText("");
            }

            @Override
            public void onInputFinish(String psw) {
                payInterface.Payfinish(psw);
            }
        });
    }

    /** Shows the error and clears the password for another try. */
    public void setError(String error) {
        passwordView.clearPassword();
        status.setText(error);
    }

    public void setSucc() {
        status.setText("支付成功");
        payInterface.onSucc();
    }

    public interface PayInterface {
        void Payfinish(String password);

        void onSucc();

        void onForget();
    }
}
