/*
 * Extends BaseModel with a single read-only interest value held as text.
 */
package com.quanoren.app.model;

public class CapitalHelpGetInterest extends BaseModel {
    private String interest;

    public String getInterest() {
        return interest;
    }
}
