// Stand-in for the carrier one-key sign-in SDK's AuthUIConfig (the sign-in page's looks); the stand-in shows no page.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public static class Builder {
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
