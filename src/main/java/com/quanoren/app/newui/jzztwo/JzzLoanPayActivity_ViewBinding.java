/*
 * Looks up each view by resource id under a root view, casts it and stores it straight into the
 * activity's fields; unbind later clears those fields. The one-argument constructor uses the
 * window's decor view as the root, so the activity's content view must be set before it runs.
 */
package com.quanoren.app.newui.jzztwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;
import com.quanoren.app.widget.ShapeButton;

/**
 * Binds the loan pay screen's eight views to the activity's fields.
 */
public class JzzLoanPayActivity_ViewBinding implements Unbinder {
  private JzzLoanPayActivity target;

  @UiThread
  public JzzLoanPayActivity_ViewBinding(JzzLoanPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JzzLoanPayActivity_ViewBinding(JzzLoanPayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, and the
    // quoted field name goes into that error message.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserIdcode = Utils.findRequiredViewAsType(source, R.id.tv_user_idcode, "field 'tvUserIdcode'", TextView.class);
    target.tvUserMoney = Utils.findRequiredViewAsType(source, R.id.tv_user_money, "field 'tvUserMoney'", TextView.class);
    target.tvUserArea = Utils.findRequiredViewAsType(source, R.id.tv_user_area, "field 'tvUserArea'", TextView.class);
    target.tvBankName = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tvBankName'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", ShapeButton.class);
    target.llKefu = Utils.findRequiredViewAsType(source, R.id.ll_kefu, "field 'llKefu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JzzLoanPayActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops it from holding views after teardown; reading them
    // afterwards yields null.
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvUserIdcode = null;
    target.tvUserMoney = null;
    target.tvUserArea = null;
    target.tvBankName = null;
    target.btnSubmit = null;
    target.llKefu = null;
  }
}
