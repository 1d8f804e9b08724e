// Stand-in for SwipeToLoadLayout: small working replacement written from the app's calls.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
