/*
 * Lets code display any city type through getCityName alone.
 */
package com.quanoren.app.widget.adress;

/**
 * 为了通用性，城市对象实现该接口
 */

public interface CityInterface {
    String getCityName();
}
