package com.quanoren.app.widget.adress;

/**
 * 选中的回调,包括:
 * 正在选择的selector
 * 选中项的值
 * 选中的tab下标
 * 选中的项在原数据中的下标
 */

public interface OnItemClickListener {
    /**
     * tabPosition and positionInData are separate indexes and can differ.
     */
    void itemClick(AddressSelector selector, CityInterface item, int tabPosition, int positionInData);

}
