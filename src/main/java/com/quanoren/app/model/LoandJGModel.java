/*
 * Read-only pair of machine_code and machine_name strings, both null unless reflection fills them.
 */
package com.quanoren.app.model;

public class LoandJGModel {
    private String machine_code;
    private String machine_name;

    public String getMachine_code() {
        return machine_code;
    }

    public String getMachine_name() {
        return machine_name;
    }
}
