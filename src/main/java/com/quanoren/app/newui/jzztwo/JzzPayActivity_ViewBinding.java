/*
 * Connects the eight view fields of JzzPayActivity to views in a source hierarchy and clears them
 * on unbind. The constructor looks up each id with Utils.findRequiredViewAsType, which throws when
 * a view is missing or of another class. unbind nulls the same fields and may run only once.
 */
package com.quanoren.app.newui.jzztwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;
import com.quanoren.app.widget.NestRadioGroup;
import com.quanoren.app.widget.ShapeButton;

public class JzzPayActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private JzzPayActivity target;

  @UiThread
  public JzzPayActivity_ViewBinding(JzzPayActivity target) {
    // Uses the decor view as the root, so the activity's content must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JzzPayActivity_ViewBinding(JzzPayActivity target, View source) {
    this.target = target;

    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", NestRadioGroup.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvPayJigou = Utils.findRequiredViewAsType(source, R.id.tv_pay_jigou, "field 'tvPayJigou'", TextView.class);
    target.tvPayBank = Utils.findRequiredViewAsType(source, R.id.tv_pay_bank, "field 'tvPayBank'", TextView.class);
    target.tvPayBankNumber = Utils.findRequiredViewAsType(source, R.id.tv_pay_bank_number, "field 'tvPayBankNumber'", TextView.class);
    // The offline section is looked up as a CardView, so the layout element for ll_offline must be
    // one.
    target.llOffline = Utils.findRequiredViewAsType(source, R.id.ll_offline, "field 'llOffline'", CardView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", ShapeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JzzPayActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields cleared here must match the eight assigned in the constructor.
    target.tvTotalMoney = null;
    target.radioGroup = null;
    target.tvPayMoney = null;
    target.tvPayJigou = null;
    target.tvPayBank = null;
    target.tvPayBankNumber = null;
    target.llOffline = null;
    target.btnSubmit = null;
  }
}
