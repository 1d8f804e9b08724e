/*
 * Wraps a SpikeBuyOrdersEntity holding just an int id. getSpikeBuyOrdersEntity returns null when
 * unset, and an unset id reads 0.
 */
package com.quanoren.app.model;

public class SaleOrderSuccess {
    private SpikeBuyOrdersEntity spikeBuyOrdersEntity;

    public SpikeBuyOrdersEntity getSpikeBuyOrdersEntity() {
        return spikeBuyOrdersEntity;
    }

    public static class SpikeBuyOrdersEntity {
        private int id;

        public int getId() {
            return id;
        }
    }
}
