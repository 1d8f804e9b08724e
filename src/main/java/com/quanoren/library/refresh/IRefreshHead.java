/*
 * Header view contract that extends IView with automatic refresh, immediate refresh and a
 * refreshing-state query.
 */
package com.quanoren.library.refresh;

public interface IRefreshHead extends IView {

    /**
     * 自动刷新
     */
    void autoRefresh();

    /**
     * 是否正在刷新
     */
    boolean isRefreshing();

    /**
     * 正常状态下立即刷新
     */
    void refreshImmediately();
}
