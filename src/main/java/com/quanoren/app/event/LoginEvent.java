/*
 * Carries one login flag, and the no-argument constructor leaves it false.
 */
package com.quanoren.app.event;

public class LoginEvent {

    public boolean isLogin;

    public LoginEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public LoginEvent() {

    }
}
