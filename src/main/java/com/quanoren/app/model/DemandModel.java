/*
 * Serializable record with string times, an int status, a double unit price and three small nested
 * objects for the address and the two crop fields, all read through getters only. Nothing in these
 * classes assigns a field, so unset strings and objects read as null and numbers as 0.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class DemandModel implements Serializable {
    private AddressBean address;
    private String created_at;
    private Crop_contentBean crop_content;
    private Crop_nameBean crop_name;
    private String end_time;
    private String id;
    private int need_status;
    private String operation_scale;
    private String start_time;
    /**
     * A double holds decimal prices approximately: 0.1 is stored as
     * 0.1000000000000000055511151231257827, so sums should be rounded before display.
     */
    private double unit_price;
    private String username;

    public AddressBean getAddress() {
        return address;
    }

    public String getCreated_at() {
        return created_at;
    }

    public Crop_contentBean getCrop_content() {
        return crop_content;
    }

    public Crop_nameBean getCrop_name() {
        return crop_name;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public int getNeed_status() {
        return need_status;
    }

    public String getOperation_scale() {
        return operation_scale;
    }

    public String getStart_time() {
        return start_time;
    }

    public double getUnit_price() {
        return unit_price;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Nested types implement Serializable because serializing a DemandModel whose nested field is
     * non-null would otherwise throw NotSerializableException.
     */
    public static class AddressBean implements Serializable {
        private String address;

        public String getAddress() {
            return address;
        }
    }

    public static class Crop_contentBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class Crop_nameBean implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
