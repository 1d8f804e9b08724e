/*
 * Last level of a linked choice; adds nothing beyond name and id.
 */
package com.quanoren.app.widget.address;

public interface LinkageThird extends LinkageItem {

}
