// Stand-in for Android-PickerView: small working replacement written from the app's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Gets the picker's custom title layout once it is inflated. */
public interface CustomListener {
    void customLayout(View v);
}
