/*
 * Pairs a Type tag with an untyped payload, and optionally a View, so one event class can stand
 * for several cart actions.
 */
package com.quanoren.app.event;

import android.view.View;

public class CartEvent {

    public Type type;

    public Object object;

    public View view;

    public enum Type{
        CART_SHOPPING,CART_SHOP,CART_SHOP_ADD,CART_PRICE_JIA,CART_PRICE_JIAN,REFRESH_CART_LIST,BIANJI_START,BIANJI_END

    }


    /**
     * The view field is left null by this constructor and must be assigned directly when a
     * receiver needs it.
     */
    public CartEvent(Type type, Object object) {
        this.type = type;
        this.object = object;
    }

}
