/*
 * Base for one doodle element: it holds a paint color, white unless the constructor sets one, and
 * subclasses implement drawing onto a Canvas and moving.
 */
package com.quanoren.app.widget.doodleview;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Description : <DoodleView的图元>
 */
abstract class BaseAction {
    /**
     * 画笔颜色
     */
    public int color = Color.WHITE;
    BaseAction() {

    }
    BaseAction(int color) {
        this.color = color;
    }

    /**
     * 绘制
     */
    public abstract void draw(Canvas canvas);

    /**
     * 移动
     */
    public abstract void move(float bx, float by);

}
