/*
 * Extends BaseModel with two read-only amount strings, directional_amount and free_amount.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class CapitalHelpMoneyTest extends BaseModel {
    private String directional_amount;
    private String free_amount;

    public String getDirectional_amount() {
        return directional_amount;
    }

    public String getFree_amount() {
        return free_amount;
    }

    /**
     * This nested bean is Serializable even though the outer class does not declare Serializable
     * itself, and no outer field refers to it.
     */
    public static class GuaranteeBean implements Serializable {
        private String avatar;
        private String username;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }
    }
}
