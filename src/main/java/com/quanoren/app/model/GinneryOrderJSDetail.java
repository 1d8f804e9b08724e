/*
 * Holds a detail record: an account amount as a float, idcard and phone strings, plant code and
 * name, a print number, an int status, and a list of process entries that each carry only a time
 * string.
 */
package com.quanoren.app.model;

import java.util.List;

public class GinneryOrderJSDetail {
    /**
     * As a float, account keeps about seven significant digits: 12345.67 is stored as
     * 12345.669921875.
     */
    private float account;
    private String ctime;
    private String idcard;
    private String phone;
    private String plant_code;
    private String plant_name;
    private String print_num;
    private List<ProcessBean> process;
    private int status;
    private String uname;

    public float getAccount() {
        return account;
    }

    public String getCtime() {
        return ctime;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getPhone() {
        return phone;
    }

    public String getPlant_code() {
        return plant_code;
    }

    public String getPlant_name() {
        return plant_name;
    }

    public String getPrint_num() {
        return print_num;
    }

    public List<ProcessBean> getProcess() {
        return process;
    }

    public int getStatus() {
        return status;
    }

    public String getUname() {
        return uname;
    }

    public static class ProcessBean {
        private String ctime;

        public String getCtime() {
            return ctime;
        }
    }
}
