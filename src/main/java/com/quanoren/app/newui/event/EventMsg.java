package com.quanoren.app.newui.event;

/**
 * RxBus message: a tag that receivers match on, and a message.
 */
public class EventMsg {

    private String tag;
    private String msg;

    public EventMsg(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }
}
