/*
 * Holds a single list of strings under data, which is null when unset.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class SpecTypeModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
