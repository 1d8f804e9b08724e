/*
 * Holds two string lists, each returned as the live ArrayList, so a caller's edits change this
 * object.
 */
package com.quanoren.app.model;

import java.util.ArrayList;

public class JgbzProductType {
    private ArrayList<String> bm;
    private ArrayList<String> tb;

    public ArrayList<String> getBm() {
        return bm;
    }

    public ArrayList<String> getTb() {
        return tb;
    }
}
