/*
 * Binds LogoutAccountNoticeActivity's two text views by id and routes taps on the confirm text to
 * its onViewClicked; unbind undoes all of this. The constructor looks up both views under the
 * given root, throws if either is missing, and keeps the confirm view so its listener can be
 * removed later. unbind can run only once per binding.
 */
package com.quanoren.app.ui.my.my.accountmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoren.app.R;

public class LogoutAccountNoticeActivity_ViewBinding implements Unbinder {
  private LogoutAccountNoticeActivity target;

  private View tvLogoutAccountSureView;

  @UiThread
  public LogoutAccountNoticeActivity_ViewBinding(LogoutAccountNoticeActivity target) {
    // Uses the activity's decor view as the search root, so both ids may sit anywhere in its
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoutAccountNoticeActivity_ViewBinding(final LogoutAccountNoticeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_logout_account_sure, "field 'tvLogoutAccountSure' and method 'onViewClicked'");
    target.tvLogoutAccountSure = Utils.castView(view, R.id.tv_logout_account_sure, "field 'tvLogoutAccountSure'", TextView.class);
    tvLogoutAccountSureView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutAccountNoticeActivity target = this.target;
    // target is cleared first, so a second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogoutAccountSure = null;
    target.tvAgree = null;

    tvLogoutAccountSureView.setOnClickListener(null);
    tvLogoutAccountSureView = null;
  }
}
