/*
 * Extends BaseView with callbacks for loading, for failure messages and for error messages.
 */
package com.quanoren.app.base;

import android.support.annotation.NonNull;

public interface BaseViews extends BaseView {

    void loading(boolean pullToRefresh);

    void onFailure(@NonNull String message);

    void onError(@NonNull String message);

}
