/*
 * Binds the detail screen's seven view fields by looking up each id in a root view and casting it
 * to the field's type, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as that root. unbind works only once: a second call throws
 * IllegalStateException because target is already null.
 */
package com.quanoren.app.newui.jzztwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoren.app.R;

public class JzzDetailActivity_ViewBinding implements Unbinder {
    private JzzDetailActivity target;

    @UiThread
    public JzzDetailActivity_ViewBinding(JzzDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JzzDetailActivity_ViewBinding(JzzDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or has another type, and the quoted
        // field name appears in that error.
        target.btnJzzProductlist = Utils.findRequiredViewAsType(source, R.id.btn_jzz_productlist, "field 'btnJzzProductlist'", Button.class);
        target.relativelayoutMeMail = Utils.findRequiredViewAsType(source, R.id.relativelayout_me_mail, "field 'relativelayoutMeMail'", RelativeLayout.class);
        target.imgJzzdetailTitle = Utils.findRequiredViewAsType(source, R.id.img_jzzdetail_title, "field 'imgJzzdetailTitle'", ImageView.class);
        target.textviewJzzExplain = Utils.findRequiredViewAsType(source, R.id.textview_jzz_explain, "field 'textviewJzzExplain'", TextView.class);
        target.textviewJzzPolicy = Utils.findRequiredViewAsType(source, R.id.textview_jzz_policy, "field 'textviewJzzPolicy'", TextView.class);
        target.webviewJzzRegion = Utils.findRequiredViewAsType(source, R.id.webview_jzz_region, "field 'webviewJzzRegion'", WebView.class);
        target.textviewMeEmil = Utils.findRequiredViewAsType(source, R.id.textview_me_emil, "field 'textviewMeEmil'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JzzDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference here is what makes any later unbind call throw.
        this.target = null;

        // Nulls every bound field so the activity no longer holds its views after unbind.
        target.btnJzzProductlist = null;
        target.relativelayoutMeMail = null;
        target.imgJzzdetailTitle = null;
        target.textviewJzzExplain = null;
        target.textviewJzzPolicy = null;
        target.webviewJzzRegion = null;
        target.textviewMeEmil = null;
    }
}
