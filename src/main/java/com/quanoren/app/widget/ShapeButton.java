package com.quanoren.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.quanoren.app.R;

/**
 * Button whose background is a solid colour with rounded corners (attrs shapeButtonSolidColor and
 * shapeButtonRadius); without a solid colour it keeps the background the layout gives it.
 */
public class ShapeButton extends AppCompatButton {

    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeButton);
        if (ta.hasValue(R.styleable.ShapeButton_shapeButtonSolidColor)) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(ta.getColor(R.styleable.ShapeButton_shapeButtonSolidColor, 0));
            shape.setCornerRadius(ta.getDimension(R.styleable.ShapeButton_shapeButtonRadius, 0));
            setBackground(shape);
        }
        ta.recycle();
    }
}
