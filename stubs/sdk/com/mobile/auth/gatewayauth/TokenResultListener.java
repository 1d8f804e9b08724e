// Stand-in for the carrier one-key sign-in SDK's TokenResultListener, written from this app's calls.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
