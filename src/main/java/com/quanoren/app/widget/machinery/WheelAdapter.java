package com.quanoren.app.widget.machinery;

/**
 * Adapter for wheel items.
 *
 * The implementations of this interface should return values valid for indexes
 * between 0 and getItemsCount()-1:
 * <li> 0, if getItemsCount() == 0
 * <li> {0,1,2,3,...getItemsCount()-1}, if getItemsCount() > 0
 */
public interface WheelAdapter {

    /**
     * Returns count of wheel items
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Returns wheel item by index
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);


    /**
     * Returns maximum length of text items
     *
     * @return the maximum length of text items
     */
    public int getMaximumLength();
}
