/*
 * Holds two shared message constants, a no-network text and a no-data text.
 */
package com.quanoren.app.base;

public interface BaseView {
    String dataNull = "似乎已断开互联网的连接~";

     String datasNull = "暂无数据~";

}
