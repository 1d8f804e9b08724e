/*
 * An empty marker interface for presenter types to implement.
 */
package com.quanoren.app.base;

public interface BasePresenter  {


}
