/*
 * Holds a single int, order_mu, which reads 0 until setOrder_mu is called.
 */
package com.quanoren.app.model;

public class PricePlantInfo {
    private int order_mu;

    public int getOrder_mu() {
        return order_mu;
    }

    public void setOrder_mu(int order_mu) {
        this.order_mu = order_mu;
    }
}
