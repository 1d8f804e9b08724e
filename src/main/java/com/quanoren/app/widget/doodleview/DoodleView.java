package com.quanoren.app.widget.doodleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing pad: each finger stroke becomes a path drawn with the current colour and size.
 * reset() wipes it; getBitmap() gives what is on screen.
 */
public class DoodleView extends View {

    public enum ActionType {
        Path
    }

    private final List<BaseAction> mActions = new ArrayList<>();
    private BaseAction mCurrent;
    private int mColor = Color.BLACK;
    private int mSize = 5;

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color a colour string such as "#333333"
     */
    public void setColor(String color) {
        mColor = Color.parseColor(color);
    }

    public void setSize(int size) {
        mSize = size;
    }

    public void setType(ActionType type) {
        // Path is the only action type, so every stroke is a path.
    }

    public void reset() {
        mActions.clear();
        mCurrent = null;
        invalidate();
    }

    /**
     * The view as drawn, background included, at its current size.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new PathAction(event.getX(), event.getY(), mSize, mColor);
                mActions.add(mCurrent);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.move(event.getX(), event.getY());
                }
                break;
            default:
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (BaseAction action : mActions) {
            action.draw(canvas);
        }
    }

    /**
     * A free-hand line through every point the finger passed.
     */
    private static class PathAction extends BaseAction {

        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PathAction(float x, float y, int size, int color) {
            super(color);
            mPath.moveTo(x, y);
            mPaint.setColor(color);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(size);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public void move(float bx, float by) {
            mPath.lineTo(bx, by);
        }
    }
}
