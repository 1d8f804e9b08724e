/*
 * Wraps a single int vertical offset value as an event object.
 */
package com.quanoren.app.event;

public class SlidingEvent {
    public int verticalOffset;

    public SlidingEvent(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }
}
