/*
 * Callback pair reporting a payment outcome; PaymentActivity implements it.
 */
package com.quanoren.app.pay;

public interface OnPaymentListener {

    public void onPaymentSuccess();

    public void onPaymentFail();
}
