/*
 * One event class for UI signals: a Type names what happened, alongside the source view and a
 * payload whose meaning depends on the type. The constructor takes any of the three as given, null
 * included.
 */
package com.quanoren.app.event;

import android.view.View;

public class ClickEvent {

    public Type type;

    public View view;

    /**
     * Untyped, so each receiver casts it according to type.
     */
    public Object data;

    public enum Type {
        ADDRESS_ADD_SUCCESS, ADDRESS_UPDATE_SUCCESS, BANK_CARD_SUCCESS, BASICINFO_SUCCESS, CERTIFICATION_SUCCESS,
        GET_ACCESS_TOKEN_SUCCESS, GO_TO_HOME, GO_TO_MESSAGE, GO_TO_MY, GO_TO_NEWS, GO_TO_ORDER,
        INSURANCE_RECORD_ADD_SUCCESS, INSURED_DATA, INSURED_ORDER_SUCCESS, LAND_PARCEL_INFO_SUCCESS, NEW_MESSAGE,
        NEW_MESSAGE_CUSTOMER, NEW_MESSAGE_CUSTOMER_COMENT, NEW_MESSAGE_CUSTOMER_MAIN, NOTIFICATION_RED, REFRESH_ORDER,
        REFRESH_ORDER_FARM, REFRESH_ORDER_HEALTH, REFRESH_ORDER_PRICEINS, REGISTER_INFO_INPUT_SUCCESS, STARTFRGGMENT,
        UPDATA_HEAD, UPDATA_YAHUACHANG, UPDATA_YG, UPDATRANSPASS
    }

    public ClickEvent(Type type, View view, Object data) {
        this.type = type;
        this.view = view;
        this.data = data;
    }
}
