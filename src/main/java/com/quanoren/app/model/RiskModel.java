/*
 * Supplies pickerViewText to a picker as its display text through IPickerViewData, alongside a
 * product_number string.
 */
package com.quanoren.app.model;

import com.contrarywind.interfaces.IPickerViewData;

public class RiskModel implements IPickerViewData {
    private String pickerViewText;
    private String product_number;

    public String getPickerViewText() {
        return pickerViewText;
    }

    public String getProduct_number() {
        return product_number;
    }
}
