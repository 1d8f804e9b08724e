/*
 * Declares an empty type with no fields or methods.
 */
package com.quanoren.app.ui.shop.model;

public class ShopAddressList {
}
