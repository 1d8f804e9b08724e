/*
 * Declares an empty class with no fields, methods or supertype.
 */
package com.quanoren.app.model;

public class CapitalHelpItemModel2 {
}
