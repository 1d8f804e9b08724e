/*
 * Callback a list row uses to report a click and its item id.
 */
package com.quanoren.app.ui.news.viewholder;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view , int id);
}
