/*
 * Binds the seven input and button views of ZHAddBankActivity's layout to the activity's fields,
 * and clears them again. The one-argument constructor searches under the window's decor view. The
 * two-argument constructor looks up each id under the given root and fails if a view is missing or
 * has another type. unbind sets every bound field to null and may be called only once per binding.
 */
package com.quanoren.app.ui.home.insurance.order.zhpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;
import com.quanoren.app.widget.ShapeButton;

public class ZHAddBankActivity_ViewBinding implements Unbinder {
  private ZHAddBankActivity target;

  @UiThread
  public ZHAddBankActivity_ViewBinding(ZHAddBankActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found beneath it. The content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZHAddBankActivity_ViewBinding(ZHAddBankActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class.
    // The quoted field name goes into that error message.
    target.etZhBankNumber = Utils.findRequiredViewAsType(source, R.id.et_zh_bank_number, "field 'etZhBankNumber'", EditText.class);
    target.etZhBankUname = Utils.findRequiredViewAsType(source, R.id.et_zh_bank_uname, "field 'etZhBankUname'", EditText.class);
    target.etZhCardNumber = Utils.findRequiredViewAsType(source, R.id.et_zh_card_number, "field 'etZhCardNumber'", EditText.class);
    target.etZhPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_zh_phone_number, "field 'etZhPhoneNumber'", EditText.class);
    target.tvZhGetCode = Utils.findRequiredViewAsType(source, R.id.tv_zh_get_code, "field 'tvZhGetCode'", TextView.class);
    target.etZhCode = Utils.findRequiredViewAsType(source, R.id.et_zh_code, "field 'etZhCode'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", ShapeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZHAddBankActivity target = this.target;
    // A second unbind call fails here instead of quietly clearing fields of an activity the
    // binding no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as used up before the activity's fields are reset.
    this.target = null;

    target.etZhBankNumber = null;
    target.etZhBankUname = null;
    target.etZhCardNumber = null;
    target.etZhPhoneNumber = null;
    target.tvZhGetCode = null;
    target.etZhCode = null;
    target.btnSubmit = null;
  }
}
