/*
 * An empty common supertype extended by CapitalHelpApply and CapitalRecordItemModel. It adds no
 * fields or behaviour.
 */
package com.quanoren.app.model;

public class BaseModel {
}
