/*
 * Read-only pair of rand_num and sell_number, both kept as strings, so leading zeros survive.
 */
package com.quanoren.app.model;

public class GinnerySubmitModel {
    private String rand_num;
    private String sell_number;

    public String getRand_num() {
        return rand_num;
    }

    public String getSell_number() {
        return sell_number;
    }
}
