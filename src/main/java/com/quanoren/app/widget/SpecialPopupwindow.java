/*
 * Subclasses PopupWindow; each empty constructor runs only the superclass's no-argument
 * constructor.
 */
package com.quanoren.app.widget;

import android.view.View;
import android.widget.PopupWindow;

public class SpecialPopupwindow extends PopupWindow {
    public SpecialPopupwindow() {
    }

    public SpecialPopupwindow(View contentView) {
    }

    public SpecialPopupwindow(int width, int height) {
    }
}
