/*
 * Carries identity, linkid and status strings; no method here assigns them, so each reads null
 * until filled from outside.
 */
package com.quanoren.app.model;

public class AuthBodyModel {
    private String identity;
    private String linkid;
    private String status;

    public String getIdentity() {
        return identity;
    }

    public String getLinkid() {
        return linkid;
    }

    public String getStatus() {
        return status;
    }
}
