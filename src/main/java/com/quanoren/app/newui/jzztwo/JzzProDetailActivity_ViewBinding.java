/*
 * Fills the activity's view fields from a root view at construction and clears all of them in
 * unbind. The one-argument constructor takes the window's decor view, so the layout must already
 * be set.
 */
package com.quanoren.app.newui.jzztwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;

/**
 * Binds the product detail screen's nine views to the activity's fields.
 */
public class JzzProDetailActivity_ViewBinding implements Unbinder {
  private JzzProDetailActivity target;

  @UiThread
  public JzzProDetailActivity_ViewBinding(JzzProDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JzzProDetailActivity_ViewBinding(JzzProDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if its id is absent or the view's type does
    // not match.
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    // The WebView field is bound to the id iv_detail, so the layout must hold a WebView under that
    // id or binding throws.
    target.webView = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'webView'", WebView.class);
    target.llKefu = Utils.findRequiredViewAsType(source, R.id.ll_kefu, "field 'llKefu'", LinearLayout.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductDes = Utils.findRequiredViewAsType(source, R.id.tv_product_des, "field 'tvProductDes'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JzzProDetailActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here; a field added to the constructor needs a
    // matching line.
    target.ivBanner = null;
    target.webView = null;
    target.llKefu = null;
    target.tvProductName = null;
    target.tvProductDes = null;
    target.tvUnit = null;
    target.tvPrice = null;
    target.tvBuy = null;
    target.tvTypeName = null;
  }
}
