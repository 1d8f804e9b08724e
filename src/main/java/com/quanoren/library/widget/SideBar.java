/*
 * Draws 27 labels top to bottom, each in an equal slice of the height, and maps a touch's y to one
 * of those slices. The selected index is shared by touch and drawing: touches set it, onDraw
 * colours that label with selectColor, and -1 means none. A lift or cancel resets it and hides the
 * optional dialog view.
 */
package com.quanoren.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical A–Z (and #) index. Touching a letter highlights it, shows it in the text dialog and
 * reports it once per change; lifting the finger hides the dialog.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int defaultColor = Color.GRAY;
    private int selectColor = Color.BLACK;
    private int selected = -1;
    private TextView textDialog;
    private OnSelectListener listener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        invalidate();
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // E.g. a 540 px tall bar gives 20 px cells and 14 px text, and each label sits on a
        // baseline 4 px above its cell's bottom.
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(cell * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? selectColor : defaultColor);
            float x = (getWidth() - paint.measureText(LETTERS[i])) / 2;
            canvas.drawText(LETTERS[i], x, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same slicing as onDraw: y 105 on a 540 px bar gives 5.25, so index 5, F. The cast
        // truncates toward zero, so a drag just above the top still gives 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            selected = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.GONE);
            }
        } else if (index != selected && index >= 0 && index < LETTERS.length) {
            selected = index;
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onSelect(LETTERS[index]);
            }
        }
        invalidate();
        // Returning true claims the whole gesture, so the moves and the lift reach this view.
        return true;
    }

    public interface OnSelectListener {
        void onSelect(String letter);
    }
}
