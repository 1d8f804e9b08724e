/*
 * Holds either a boolean flag or an int position, depending on which constructor built it.
 */
package com.quanoren.app.event;

public class DialogCapitalEvent {

    public boolean type;
    public int position;

    public DialogCapitalEvent(boolean type) {
        this.type = type;
    }

    /**
     * The unused field keeps its default, false or 0, so a reader cannot tell from the values
     * alone which constructor was used.
     */
    public DialogCapitalEvent(int position) {
        this.position = position;
    }
}
