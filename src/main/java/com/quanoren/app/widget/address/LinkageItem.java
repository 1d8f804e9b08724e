/*
 * Common base of every linked level: a displayable name plus an identifier.
 */
package com.quanoren.app.widget.address;

interface LinkageItem extends WheelItem {
    Object getId();
}
