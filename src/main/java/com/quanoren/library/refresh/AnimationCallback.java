package com.quanoren.library.refresh;

/**
 * Every hook is an empty default, so subclasses override only the ones they need.
 */
public abstract class AnimationCallback {

    public void onAnimationStart(){

    }

    public void onAnimationEnd(){

    }

    /**
     * 返回当前动画完成进度
     * @param fraction  （从起点到终点） 0f -> 1f
     *                  (从终点到起点) 1f -> 0f
     */
    public void onAnimation(float fraction){

    }
}
