/*
 * Container operations a pull view calls: header animations reported through AnimationCallback,
 * plus pull-down and pull-up callbacks.
 */
package com.quanoren.library.refresh;

public interface IPull {

    /**
     * 头部需要动画到结束位置
     */
    void animToRightPosition(float currentY,AnimationCallback callback);

    /**
     * 头部需要完全隐藏
     */
    void animToStartPosition(AnimationCallback callback);

    /**
     * 下拉时刷新或加载回调
     */
    void pullDownCallback();

    /**
     * 上拉时刷新或加载回调
     */
    void pullUpCallback();
}
