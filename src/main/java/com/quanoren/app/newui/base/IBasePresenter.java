/*
 * Presenter contract: build the model, then attach and detach a view.
 */
package com.quanoren.app.newui.base;

public interface IBasePresenter<V> {
    /**
     * 获取model
     */
    void initModel();

    /**
     * 绑定View
     */
    void attachView(V view);

    /**
     * 解除绑定View(防止内存泄漏)
     */
    void detachView();


}
