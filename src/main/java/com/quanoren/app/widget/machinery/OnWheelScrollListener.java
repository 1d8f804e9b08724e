package com.quanoren.app.widget.machinery;

/**
 * Wheel scrolled listener interface.
 * <p>It scroll events. Many clients may want to know when a  wheel starts or stops scrolling.
 * The OnWheelScrollListener interface abstracts the wheel view offering two callbacks
 * */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     *
     * @param wheel the wheel view whose state has changed
     * */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     *
     * @param wheel the wheel view whose state has changed
     * */
    void onScrollingFinished(WheelView wheel);

}
