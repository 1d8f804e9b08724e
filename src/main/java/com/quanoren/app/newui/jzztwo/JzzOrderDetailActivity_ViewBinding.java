/*
 * Connects the order detail screen's views to the fields of a JzzOrderDetailActivity and later
 * releases them. The constructor looks up each view id under a source view with
 * Utils.findRequiredViewAsType and stores the result in the matching field. unbind nulls those
 * same fields and drops the activity reference. Each binding can be unbound once; a second call
 * throws.
 */
package com.quanoren.app.newui.jzztwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;

public class JzzOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind runs; null here means the bindings have already been
   * cleared.
   */
  private JzzOrderDetailActivity target;

  @UiThread
  public JzzOrderDetailActivity_ViewBinding(JzzOrderDetailActivity target) {
    // The window's decor view is the root of the whole window, so ids anywhere in the activity's
    // content are found. The content view must already be set, or every lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JzzOrderDetailActivity_ViewBinding(JzzOrderDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted string
    // names the field in that error message.
    target.textviewJzzTopTitle = Utils.findRequiredViewAsType(source, R.id.textview_jzz_top_title, "field 'textviewJzzTopTitle'", TextView.class);
    target.textviewJzzTopContent = Utils.findRequiredViewAsType(source, R.id.textview_jzz_top_content, "field 'textviewJzzTopContent'", TextView.class);
    // This field is bound with class RelativeLayout, so the layout element with this id must be a
    // RelativeLayout or a subclass of it.
    target.linearlayoutJzzOrderTop = Utils.findRequiredViewAsType(source, R.id.linearlayout_jzz_order_top, "field 'linearlayoutJzzOrderTop'", RelativeLayout.class);
    target.textviewJzzOrderdetailPrice = Utils.findRequiredViewAsType(source, R.id.textview_jzz_orderdetail_price, "field 'textviewJzzOrderdetailPrice'", TextView.class);
    target.textviewJzzOrderdetailCompany = Utils.findRequiredViewAsType(source, R.id.textview_jzz_orderdetail_company, "field 'textviewJzzOrderdetailCompany'", TextView.class);
    target.textviewJzzOrderdetailBank = Utils.findRequiredViewAsType(source, R.id.textview_jzz_orderdetail_bank, "field 'textviewJzzOrderdetailBank'", TextView.class);
    target.textviewJzzOrderdetailNumber = Utils.findRequiredViewAsType(source, R.id.textview_jzz_orderdetail_number, "field 'textviewJzzOrderdetailNumber'", TextView.class);
    target.relativelayoutJzzOrderdetailLinedown = Utils.findRequiredViewAsType(source, R.id.relativelayout_jzz_orderdetail_linedown, "field 'relativelayoutJzzOrderdetailLinedown'", RelativeLayout.class);
    target.imgJzzTopRight = Utils.findRequiredViewAsType(source, R.id.img_jzz_top_right, "field 'imgJzzTopRight'", ImageView.class);
    target.linearlayoutJzzOrderTime = Utils.findRequiredViewAsType(source, R.id.linearlayout_jzz_order_time, "field 'linearlayoutJzzOrderTime'", LinearLayout.class);
    target.linearlayoutJzzOrderPayment = Utils.findRequiredViewAsType(source, R.id.linearlayout_jzz_order_payment, "field 'linearlayoutJzzOrderPayment'", LinearLayout.class);
    target.linearlayoutJzzOrderPrice = Utils.findRequiredViewAsType(source, R.id.linearlayout_jzz_order_price, "field 'linearlayoutJzzOrderPrice'", LinearLayout.class);
    target.textviewJzzOrderTime = Utils.findRequiredViewAsType(source, R.id.textview_jzz_order_time, "field 'textviewJzzOrderTime'", TextView.class);
    target.linearlayoutJzzKefu = Utils.findRequiredViewAsType(source, R.id.linearlayout_jzz_kefu, "field 'linearlayoutJzzKefu'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JzzOrderDetailActivity target = this.target;
    // Guards against a second unbind, so clearing happens at most once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call fails at the guard
    // above.
    this.target = null;

    // Nulling every bound field lets the activity stop referencing its view hierarchy. This list
    // must name the same fields the constructor assigns.
    target.textviewJzzTopTitle = null;
    target.textviewJzzTopContent = null;
    target.linearlayoutJzzOrderTop = null;
    target.textviewJzzOrderdetailPrice = null;
    target.textviewJzzOrderdetailCompany = null;
    target.textviewJzzOrderdetailBank = null;
    target.textviewJzzOrderdetailNumber = null;
    target.relativelayoutJzzOrderdetailLinedown = null;
    target.imgJzzTopRight = null;
    target.linearlayoutJzzOrderTime = null;
    target.linearlayoutJzzOrderPayment = null;
    target.linearlayoutJzzOrderPrice = null;
    target.textviewJzzOrderTime = null;
    target.linearlayoutJzzKefu = null;
  }
}
