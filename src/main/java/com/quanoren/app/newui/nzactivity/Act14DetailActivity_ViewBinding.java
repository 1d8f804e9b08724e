/*
 * Builds the bindings for the detail screen. Each view is looked up under a root view and stored
 * in the activity, and the back arrow and join button also get debounced click listeners that call
 * onViewClicked with the tapped view. The two clickable views are also kept in this object, so
 * unbind can detach their listeners after nulling the activity's fields.
 */
package com.quanoren.app.newui.nzactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoren.app.R;

/**
 * Binds the one-yuan detail screen's views and routes taps on back and join to onViewClicked.
 */
public class Act14DetailActivity_ViewBinding implements Unbinder {
  private Act14DetailActivity target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View ivTitleLeftView;

  private View tvJoinView;

  @UiThread
  public Act14DetailActivity_ViewBinding(Act14DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Act14DetailActivity_ViewBinding(final Act14DetailActivity target, View source) {
    this.target = target;

    // Reused holder for the two views that need both a field and a click listener.
    View view;
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // The view is found as a plain View first and then cast, so the same reference can take the
    // click listener; the error text names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_title_left, "field 'ivTitleLeft' and method 'onViewClicked'");
    target.ivTitleLeft = Utils.castView(view, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    ivTitleLeftView = view;
    // DebouncingOnClickListener ignores further taps until the main looper runs its posted reset,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the tapped view, so a single onViewClicked serves both back and
        // join.
        target.onViewClicked(p0);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl1'", RelativeLayout.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'tvProductPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onViewClicked'");
    target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", TextView.class);
    tvJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlOption = Utils.findRequiredViewAsType(source, R.id.rl_option, "field 'rlOption'", RelativeLayout.class);
    target.ivDetailIntro = Utils.findRequiredViewAsType(source, R.id.iv_detail_intro, "field 'ivDetailIntro'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Act14DetailActivity target = this.target;
    // Throws on a repeat call, since target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.ivTitleLeft = null;
    target.llTitle = null;
    target.rl1 = null;
    target.ivBanner = null;
    target.tvLabel = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.tvProductName = null;
    target.tvProductPrice = null;
    target.tvJoin = null;
    target.rlOption = null;
    target.ivDetailIntro = null;

    // Listeners are removed after the fields are nulled, using the references held here rather
    // than the activity's cleared fields.
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    tvJoinView.setOnClickListener(null);
    tvJoinView = null;
  }
}
