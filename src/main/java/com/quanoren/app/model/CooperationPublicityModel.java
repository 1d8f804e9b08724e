/*
 * Holds one publicity notice: title, content, creation time, ids, read status and cooperation
 * name. Only coo_name has a setter, so the name can be filled or replaced after construction.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class CooperationPublicityModel implements Serializable {
    private String content;
    private String coo_name;
    private String coopid;
    private String ctime;
    private String id;
    /**
     * The read status is an int whose values are not defined here.
     */
    private int read_status;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCoo_name() {
        return coo_name;
    }

    public void setCoo_name(String coo_name) {
        this.coo_name = coo_name;
    }

    public String getCoopid() {
        return coopid;
    }

    public String getCtime() {
        return ctime;
    }

    public String getId() {
        return id;
    }

    public int getRead_status() {
        return read_status;
    }

    public String getTitle() {
        return title;
    }
}
