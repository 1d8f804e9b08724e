/*
 * Serializable record of six strings, including separate id and uid fields, read through getters
 * only. It is the element type of GinneryMemberModel's lists, and being Serializable lets one item
 * travel alone through Java serialization.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class GinneryMemberItemModel implements Serializable {
    private String id;
    private String job;
    private String job_status;
    private String phone;
    private String uid;
    private String uname;

    public String getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public String getJob_status() {
        return job_status;
    }

    public String getPhone() {
        return phone;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }
}
