// Stand-in for the carrier one-key sign-in SDK's PnsReporter (its logging switch), written from this app's calls.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
