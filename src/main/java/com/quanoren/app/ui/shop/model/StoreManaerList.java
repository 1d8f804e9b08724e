/*
 * Holds a list of GoodModel entries under data, which is null when unset.
 */
package com.quanoren.app.ui.shop.model;

import java.util.List;

public class StoreManaerList {
    private List<GoodModel> data;

    public List<GoodModel> getData() {
        return data;
    }
}
