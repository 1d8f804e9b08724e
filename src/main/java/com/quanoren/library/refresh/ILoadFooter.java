/*
 * Footer view contract that adds a loading-state query to the shared IView methods.
 */
package com.quanoren.library.refresh;

public interface ILoadFooter extends IView {

    boolean isLoading();
}
