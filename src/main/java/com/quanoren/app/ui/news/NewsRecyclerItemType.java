/*
 * Integer item-type codes: 0 to 2 for list rows, 3 to 5 for detail rows.
 */
package com.quanoren.app.ui.news;

public @interface NewsRecyclerItemType {
    int LIST_TYPE_TEXT = 0;
    int LIST_TYPE_PICTURE = 1;
    int LIST_TYPE_VIDEO = 2;

    int DETAIL_TYPE_TITLE = 3;
    int DETAIL_TYPE_NEWS = 4;
    int DETAIL_TYPE_COMMENT = 5;
}
