/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.quanoren.app.newui.bean;

public class RecordBean {
}
