/*
 * Looks each view up under a root view, casts it to its declared type and writes it into the
 * activity; unbind nulls the same fields in the same order. Unlike the detail screen's binding, it
 * attaches no listeners, so the target is the only reference this class keeps.
 */
package com.quanoren.app.newui.nzactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;
import com.quanoren.app.widget.NestRadioGroup;

/**
 * Binds the one-yuan order screen's thirteen views to the activity's fields.
 */
public class Act14OrderActivity_ViewBinding implements Unbinder {
  private Act14OrderActivity target;

  @UiThread
  public Act14OrderActivity_ViewBinding(Act14OrderActivity target) {
    // The decor view is the root, so this form must run after the activity has set its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act14OrderActivity_ViewBinding(Act14OrderActivity target, View source) {
    this.target = target;

    target.ivProductBg = Utils.findRequiredViewAsType(source, R.id.iv_product_bg, "field 'ivProductBg'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    target.tvContactPhone = Utils.findRequiredViewAsType(source, R.id.tv_contact_phone, "field 'tvContactPhone'", TextView.class);
    target.tvContactAddress = Utils.findRequiredViewAsType(source, R.id.tv_contact_address, "field 'tvContactAddress'", TextView.class);
    // Both radio buttons and the NestRadioGroup are bound as separate fields, and each lookup
    // throws if its view is missing or has another type.
    target.radioWx = Utils.findRequiredViewAsType(source, R.id.radio_wx, "field 'radioWx'", RadioButton.class);
    target.radioAli = Utils.findRequiredViewAsType(source, R.id.radio_ali, "field 'radioAli'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", NestRadioGroup.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvProductPriceTotal = Utils.findRequiredViewAsType(source, R.id.tv_product_price_total, "field 'tvProductPriceTotal'", TextView.class);
    target.tvProductPriceHint1 = Utils.findRequiredViewAsType(source, R.id.tv_product_price_hint1, "field 'tvProductPriceHint1'", TextView.class);
    target.tvProductPriceHint2 = Utils.findRequiredViewAsType(source, R.id.tv_product_price_hint2, "field 'tvProductPriceHint2'", TextView.class);
    // The field tv_pay keeps its underscored name, and the error text quotes it that way.
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Act14OrderActivity target = this.target;
    // A repeat unbind throws because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views; any field added to the
    // constructor needs a line here too.
    target.ivProductBg = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvContactPhone = null;
    target.tvContactAddress = null;
    target.radioWx = null;
    target.radioAli = null;
    target.radioGroup = null;
    target.tvTotalPrice = null;
    target.tvProductPriceTotal = null;
    target.tvProductPriceHint1 = null;
    target.tvProductPriceHint2 = null;
    target.tv_pay = null;
  }
}
