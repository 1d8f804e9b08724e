// Stand-in for the caneffect library's CanShadowDrawable, written from this app's calls.
package com.canyinghao.caneffect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A rounded card in the view's background colour (white if it has none), drawn inside the offsets with a shadow around it. */
public class CanShadowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Builder builder;

    private CanShadowDrawable(Builder builder, int color) {
        this.builder = builder;
        paint.setColor(color);
        if (builder.shadowRange > 0) {
            paint.setShadowLayer(builder.shadowRange, 0, 0, builder.shadowColor);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        RectF rect = new RectF(getBounds());
        rect.left += builder.offsetLeft;
        rect.top += builder.offsetTop;
        rect.right -= builder.offsetRight;
        rect.bottom -= builder.offsetBottom;
        canvas.drawRoundRect(rect, builder.radius, builder.radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final View view;
        private float radius, shadowRange, offsetLeft, offsetTop, offsetRight, offsetBottom;
        private int shadowColor = Color.parseColor("#30000000");

        private Builder(View view) {
            this.view = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public Builder radius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder shadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder shadowRange(float shadowRange) {
            this.shadowRange = shadowRange;
            return this;
        }

        public Builder offsetLeft(float offset) {
            offsetLeft = offset;
            return this;
        }

        public Builder offsetTop(float offset) {
            offsetTop = offset;
            return this;
        }

        public Builder offsetRight(float offset) {
            offsetRight = offset;
            return this;
        }

        public Builder offsetBottom(float offset) {
            offsetBottom = offset;
            return this;
        }

        /** Sets the drawable as the view's background (software layer, which shadow layers need) and returns it. */
        public CanShadowDrawable create() {
            Drawable old = view.getBackground();
            CanShadowDrawable drawable = new CanShadowDrawable(this,
                    old instanceof ColorDrawable ? ((ColorDrawable) old).getColor() : Color.WHITE);
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setBackground(drawable);
            return drawable;
        }
    }
}
