/*
 * Holds a list of PlantListBean entries, each with an id, a machin_coding and a corporate_name,
 * all as strings; plant_list stays null until set.
 */
package com.quanoren.app.model;

import java.util.List;

/**
 * 类的功能：优选轧花厂
 */

public class GinneryModel {
    /**
     * id : 5
     * machin_coding : 90900059
     */

    private List<PlantListBean> plant_list;

    public List<PlantListBean> getPlant_list() {
        return plant_list;
    }

    public void setPlant_list(List<PlantListBean> plant_list) {
        this.plant_list = plant_list;
    }


    /**
     * One entry of plant_list; the id and machin_coding keys described in the outer comment belong
     * here and are kept as text, so an id of 5 is the string "5".
     */
    public static class PlantListBean {
        private String id;
        private String machin_coding;
        private String corporate_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMachin_coding() {
            return machin_coding;
        }

        public void setMachin_coding(String machin_coding) {
            this.machin_coding = machin_coding;
        }

        public String getCorporate_name() {
            return corporate_name;
        }

        public void setCorporate_name(String corporate_name) {
            this.corporate_name = corporate_name;
        }
    }
}
