/*
 * Binds the single order-detail button of ZHPaySuccessActivity's layout to its field, looking
 * under the window's decor view by default. unbind clears that field, and a second unbind throws
 * IllegalStateException.
 */
package com.quanoren.app.ui.home.insurance.order.zhpay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;
import com.quanoren.app.widget.ShapeButton;

public class ZHPaySuccessActivity_ViewBinding implements Unbinder {
  private ZHPaySuccessActivity target;

  @UiThread
  public ZHPaySuccessActivity_ViewBinding(ZHPaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZHPaySuccessActivity_ViewBinding(ZHPaySuccessActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ShapeButton.
    target.btnViewOrderDetail = Utils.findRequiredViewAsType(source, R.id.btn_view_order_detail, "field 'btnViewOrderDetail'", ShapeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZHPaySuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnViewOrderDetail = null;
  }
}
