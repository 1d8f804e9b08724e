/*
 * Wraps one int status behind a getter; it reads 0 when never assigned.
 */
package com.quanoren.app.model;

public class GinneryAuthModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
