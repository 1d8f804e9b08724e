/*
 * Callback a view implements to receive failure messages.
 */
package com.quanoren.app.newui.base;

public interface IBaseView {

    void onFailure(String msg);
}
