/*
 * One insurance product entry: icon image, title, title_txt and an integer type. Filled only by
 * decoding, since it has no setters.
 */
package com.quanoren.app.ui.home.commercial_ins.model;

public class InsuranceListModel {
    private String iconimg;
    private String title;
    private String title_txt;
    private int type;

    public String getIconimg() {
        return iconimg;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_txt() {
        return title_txt;
    }

    public int getType() {
        return type;
    }
}
