// Stand-in for Google FlexboxLayout: small working replacement written from the app's calls.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import com.zhy.view.flowlayout.FlowLayout;

/** Wrapping rows (flexWrap "wrap", flexDirection "row"): the same layout as the flow layout stand-in. */
public class FlexboxLayout extends FlowLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
