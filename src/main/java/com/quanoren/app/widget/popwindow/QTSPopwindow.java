package com.quanoren.app.widget.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanoren.app.R;

/**
 * Drop-down filter panel of the QTS search (layout qts_popwindow); the screen fills and wires its
 * views through getView(). A tap outside closes it.
 */
public class QTSPopwindow extends PopupWindow {

    private final View mView;

    public QTSPopwindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mView = LayoutInflater.from(context).inflate(R.layout.qts_popwindow, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    public View getView() {
        return mView;
    }
}
