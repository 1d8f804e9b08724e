/*
 * Base contract for pull views: provide the view, track pull and release, receive the IPull,
 * finish the pull and detach.
 */
package com.quanoren.library.refresh;

import android.view.View;
import android.view.ViewGroup;

public interface IView {

    View getTargetView(ViewGroup parent);

    void onPull(float y,boolean isPullDown);

    void onFingerUp(float y);

    void pullLayout(IPull pull);

    void finishPull(boolean isCancle, CharSequence msg, boolean succ);

    void detach();

    void finishPull(boolean cancle);
}
