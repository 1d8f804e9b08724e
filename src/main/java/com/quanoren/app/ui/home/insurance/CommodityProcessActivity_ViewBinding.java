/*
 * Binds the activity's view fields from a root view and clears them again on unbind, following
 * ButterKnife's generated-binding pattern.
 */
package com.quanoren.app.ui.home.insurance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;

public class CommodityProcessActivity_ViewBinding implements Unbinder {
  private CommodityProcessActivity target;

  @UiThread
  public CommodityProcessActivity_ViewBinding(CommodityProcessActivity target) {
    // With no source view given, lookups start at the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommodityProcessActivity_ViewBinding(CommodityProcessActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the named class, using the
    // quoted field text in the message.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", LinearLayout.class);
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    target.tvTitleContent = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tvTitleContent'", TextView.class);
    target.ivInsStep = Utils.findRequiredViewAsType(source, R.id.iv_ins_step, "field 'ivInsStep'", ImageView.class);
    target.ivInsContinue = Utils.findRequiredViewAsType(source, R.id.iv_ins_continue, "field 'ivInsContinue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityProcessActivity target = this.target;
    // Clearing target first makes a second unbind fail fast rather than null the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.ivTitleLeft = null;
    target.tvTitleContent = null;
    target.ivInsStep = null;
    target.ivInsContinue = null;
  }
}
