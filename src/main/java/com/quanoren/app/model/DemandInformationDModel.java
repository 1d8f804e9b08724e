/*
 * Groups a username, a mobile phone string, an operation scale string, a nested address carrying
 * only a plant area, and two lists of crop beans, all exposed through getters only. No constructor
 * or setter assigns anything, so values arrive by reflection or stay at their defaults, and the
 * lists may be null rather than empty.
 */
package com.quanoren.app.model;

import java.util.List;

public class DemandInformationDModel extends BaseModel {
    private AddressBean address;
    private List<CropContentBean> crop_content;
    private List<CropNameBean> crop_name;
    private String mobile_phone;
    private String operation_scale;
    private String username;

    public AddressBean getAddress() {
        return address;
    }

    public List<CropContentBean> getCrop_content() {
        return crop_content;
    }

    public List<CropNameBean> getCrop_name() {
        return crop_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getOperation_scale() {
        return operation_scale;
    }

    public String getUsername() {
        return username;
    }

    public static class AddressBean {
        private String plant_area;

        public String getPlant_area() {
            return plant_area;
        }
    }

    /**
     * Both crop bean types keep an int id, so an id that was never set reads as 0 and cannot be
     * told apart from a real id of 0.
     */
    public static class CropContentBean {
        private int id;
        private String work_name;

        public int getId() {
            return id;
        }

        public String getWork_name() {
            return work_name;
        }
    }

    public static class CropNameBean {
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
