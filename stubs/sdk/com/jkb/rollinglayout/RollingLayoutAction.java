// Stand-in for the rollinglayout library's RollingLayoutAction, written from this app's calls.
package com.jkb.rollinglayout;

import android.view.View;

public interface RollingLayoutAction {
    interface OnRollingChangedListener {
        void onRollingChanged(View item, int currentPos, int currentIndex);
    }
}
