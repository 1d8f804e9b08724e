/*
 * Binds the pay-code activity's views. The one-argument constructor uses the window's decor view
 * as the root. The two-argument one looks up three views by id and assigns them to the activity's
 * fields. unbind clears those fields and the target, and calling it a second time throws
 * IllegalStateException.
 */
package com.quanoren.app.ui.home.insurance.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;

/**
 * Binds the WeChat pay code screen's three views to the activity's fields.
 */
public class CommodityWXpayActivity_ViewBinding implements Unbinder {
  private CommodityWXpayActivity target;

  @UiThread
  public CommodityWXpayActivity_ViewBinding(CommodityWXpayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityWXpayActivity_ViewBinding(CommodityWXpayActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.ivEr = Utils.findRequiredViewAsType(source, R.id.iv_er, "field 'ivEr'", ImageView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityWXpayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.llBg = null;
    target.ivEr = null;
    target.tvSave = null;
  }
}
