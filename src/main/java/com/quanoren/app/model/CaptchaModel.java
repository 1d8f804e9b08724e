/*
 * Carries one read-only key string that reads null until it is assigned from outside.
 */
package com.quanoren.app.model;

public class CaptchaModel {
    private String key;

    public String getKey() {
        return key;
    }
}
