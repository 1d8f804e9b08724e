// Stand-in for Android-PickerView: small working replacement written from the app's calls.
package com.contrarywind.interfaces;

/** An option item that gives its own text for the picker (other items show toString()). */
public interface IPickerViewData {
    String getPickerViewText();
}
