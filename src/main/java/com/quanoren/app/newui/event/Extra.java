/*
 * Holds string keys that name list-refresh events for three kinds of products and orders.
 */
package com.quanoren.app.newui.event;

public class Extra {


    public final static String UPDATE_JZZ_ORDER_LIST = "order_list_jzz";//一元得一台 产品刷新
    public final static String UPDATE_NZ_ORDER_LIST = "order_list_nz";//拟在产品刷新
    public final static String UPDATE_ONEUSEFOUR_ORDER_LIST = "order_list_oneusefour";//一用四 订单刷新


}
