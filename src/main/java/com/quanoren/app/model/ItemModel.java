/*
 * Pairs an int type tag with an arbitrary payload so one list can hold rows of many kinds. The
 * nested Type annotation lists the allowed tags and marks the type field and constructor
 * parameter, so lint flags other ints; at run time, readers switch on type and cast data to the
 * class that tag implies.
 */
package com.quanoren.app.model;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：用于同页面不同类型的item
 */

public class ItemModel {


    /**
     * Public and mutable, like data; changing it after construction changes how the row is read,
     * while data keeps its old object.
     */
    @Type
    public int type;
    public Object data;

    /**
     * Stores both values as given; data may be null, and nothing checks that it matches type.
     */
    public ItemModel(@Type int type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Lint checks values against this list only; with SOURCE retention the annotation is dropped
     * from the class file, so nothing enforces it at run time.
     */
    @IntDef({Type.ITEM_HOME_TOP, Type.ITEM_HOME_TITLE, Type.ITEM_HOME_TYPE, Type.ITEM_HOME_RECOMMEND, Type.ITEM_HOME_ADVERT, Type.ITEM_INSURANCE_COMMODITY, Type.ITEM_CREDIT_TOP, Type.ITEM_CREDIT_TITLE,
            Type.ITEM_CREDIT_CONTENT, Type.ITEM_COMMODITY_TOP, Type.ITEM_COMMODITY_NX, Type.ITEM_COMMODITY_XYX, Type.ITEM_COMMODITY_BOTTOM
            , Type.ITEM_COMMODITY_ORDER_USERINFO, Type.ITEM_COMMODITY_ORDER_MAIN_INFO, Type.ITEM_COMMODITY_ORDER_SELECT
            , Type.ITEM_COMMODITY_ORDER_PRICE, Type.ITEM_OWNERSHIP_IMAGE, Type.ITEM_BANK_CARD, Type.ITEM_ADDRESS,
            Type.ITEM_ACCOUNT_BOOK, Type.ITEM_MESSAGE_INFO, Type.ITEM_ORDER_INSURANCE, Type.ITEM_ORDER_GOODS,
            Type.ITEM_LAND_PARCEL_INFO, Type.ITEM_INSURANCE_PURCHASE_RECORD,Type.ITEM_CHAIM_SCHEDULE,Type.ITEM_INSURANCE_SUBSCRIBE,
            Type.ITEM_INSURANCE_SCHEDULE,Type.ITEM_INSURANCE_EXPIRED,Type.ITEM_AGRICULTUR_HEAD,Type.ITEM_AGRICULTUR_COMMENT,
            Type.ITEM_COOL_TITLE,Type.ITEM_COOL_ITEM,Type.ITEM_COMMODITY_ORDER_BLOCK,Type.ITEM_HOME_RECOMMEND_MORE
            ,Type.ITEM_HOME_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        // The tags start at 1001 and mostly rise by one, so a new tag should avoid every value
        // already used below.
        int ITEM_HOME_TOP = 1001;
        int ITEM_HOME_TITLE = 1002;
        int ITEM_HOME_TYPE = 1003;
        int ITEM_HOME_RECOMMEND = 1004;
        int ITEM_HOME_ADVERT = 1005;
        int ITEM_INSURANCE_COMMODITY = 1006;
        int ITEM_CREDIT_TOP = 1007;
        int ITEM_CREDIT_TITLE = 1008;
        int ITEM_CREDIT_CONTENT = 1009;
        int ITEM_COMMODITY_TOP = 1010;
        int ITEM_COMMODITY_NX = 1011;
        int ITEM_COMMODITY_XYX = 1012;
        int ITEM_COMMODITY_BOTTOM = 1013;
        int ITEM_COMMODITY_ORDER_USERINFO = 1014;
        int ITEM_COMMODITY_ORDER_MAIN_INFO = 1015;
        int ITEM_COMMODITY_ORDER_SELECT = 1016;
        int ITEM_COMMODITY_ORDER_PRICE = 1017;
        int ITEM_OWNERSHIP_IMAGE = 1018;
        int ITEM_BANK_CARD = 1019;
        int ITEM_ADDRESS = 1020;
        int ITEM_ACCOUNT_BOOK = 1021;
        int ITEM_MESSAGE_INFO = 1022;
        int ITEM_ORDER_INSURANCE = 1023;
        int ITEM_ORDER_GOODS = 1024;
        int ITEM_LAND_PARCEL_INFO = 1025;
        int ITEM_INSURANCE_PURCHASE_RECORD = 1026;
        int ITEM_CHAIM_SCHEDULE = 1027;
        int ITEM_INSURANCE_SUBSCRIBE = 1028;
        int ITEM_INSURANCE_SCHEDULE = 1029;
        int ITEM_INSURANCE_EXPIRED = 1030;
        int ITEM_AGRICULTUR_HEAD = 1031;
        int ITEM_AGRICULTUR_COMMENT = 1032;
        int ITEM_COOL_TITLE = 1033;
        int ITEM_COOL_ITEM = 1034;
        int ITEM_COMMODITY_ORDER_BLOCK = 1034;
        int ITEM_HOME_RECOMMEND_MORE = 10041;
        int ITEM_HOME_VIDEO = 1051;
    }
}
