/*
 * Stores three views found under a root view into the activity at construction and nulls them in
 * unbind. The one-argument form uses the decor view as the root.
 */
package com.quanoren.app.newui.jzztwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.quanoren.app.R;

/**
 * Binds the product list screen's pager, tabs and all-tags button to the activity's fields.
 */
public class JzzProductListActivity_ViewBinding implements Unbinder {
  private JzzProductListActivity target;

  @UiThread
  public JzzProductListActivity_ViewBinding(JzzProductListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JzzProductListActivity_ViewBinding(JzzProductListActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // The tab bar must be a FlycoTabLayout SlidingTabLayout under the id tabLayout, or the lookup
    // throws.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.tvShowAllTags = Utils.findRequiredViewAsType(source, R.id.tv_show_all_tags, "field 'tvShowAllTags'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JzzProductListActivity target = this.target;
    // A second unbind throws, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the activity from referencing views after teardown.
    target.viewPager = null;
    target.tabLayout = null;
    target.tvShowAllTags = null;
  }
}
