/*
 * Empty Serializable base type that adds no fields or behavior.
 */
package com.quanoren.app.newui.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
