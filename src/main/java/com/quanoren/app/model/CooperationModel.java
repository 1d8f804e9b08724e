/*
 * Describes one cooperation entry with its images, address, content, ids, username and an int
 * status. The class is Serializable, and status is the only field with a setter, so it alone can
 * change after construction.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class CooperationModel implements Serializable {
    private String bj_image;
    private String company_address;
    private String content;
    private String icon_image;
    private int id;
    private String logo_image;
    /**
     * members_id is text while id is an int; the two are separate fields with no link between them
     * here.
     */
    private String members_id;
    private int status;
    private String username;

    public String getBj_image() {
        return bj_image;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getContent() {
        return content;
    }

    public String getIcon_image() {
        return icon_image;
    }

    public int getId() {
        return id;
    }

    public String getLogo_image() {
        return logo_image;
    }

    public String getMembers_id() {
        return members_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }
}
