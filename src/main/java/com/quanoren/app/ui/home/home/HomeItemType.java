package com.quanoren.app.ui.home.home;

import com.quanoren.app.model.ItemModel;

/**
 * Row of the home feeds: a type code (1001 and up) and its data, as in ItemModel.
 */
public class HomeItemType extends ItemModel {

    public HomeItemType(int type, Object data) {
        super(type, data);
    }
}
