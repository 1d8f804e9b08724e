/*
 * Describes one user found by search: username, id code, mobile phone, bank details, a list of
 * ownership images, and a list of plant records with location levels, acreage and coordinates.
 * Only username, id_code and mobile_phone have setters; bank_info, ownership and plant_info can
 * only be read. The outer class and all four nested types are Serializable, so the whole object
 * graph can go through Java serialization as long as the concrete List implementations are
 * Serializable too.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class SearchUserModel implements Serializable {
    /**
     * bank_info is typed Bank_infoBean, the read-only variant, so its values cannot be changed
     * through this object.
     */
    private Bank_infoBean bank_info;
    private String id_code;
    private String mobile_phone;
    private List<OwnershipBean> ownership;
    private List<Plant_infoBean> plant_info;
    private String username;

    public Bank_infoBean getBank_info() {
        return bank_info;
    }

    public String getId_code() {
        return id_code;
    }

    public void setId_code(String id_code) {
        this.id_code = id_code;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    /**
     * getOwnership and getPlant_info return the stored lists themselves, so edits made through
     * them change this object; each is null when unset.
     */
    public List<OwnershipBean> getOwnership() {
        return ownership;
    }

    public List<Plant_infoBean> getPlant_info() {
        return plant_info;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Read-only bank details: bank name, address, card, city and province, all strings.
     */
    public static class Bank_infoBean implements Serializable {
        private String bankName;
        private String bank_address;
        private String bank_card;
        private String bank_city;
        private String bank_province;

        public String getBankName() {
            return bankName;
        }

        public String getBank_address() {
            return bank_address;
        }

        public String getBank_card() {
            return bank_card;
        }

        public String getBank_city() {
            return bank_city;
        }

        public String getBank_province() {
            return bank_province;
        }
    }

    /**
     * Pairs an id with an image URL string, both read-only.
     */
    public static class OwnershipBean implements Serializable {
        private String id;
        private String img_url;

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }
    }

    public static class Plant_infoBean implements Serializable {
        /**
         * acreage is a double here, while PlantInfoModel keeps acreage as a String and id as an
         * int, so moving values between the two needs conversion both ways.
         */
        private double acreage;
        private String address;
        private String area_type;
        private String city;
        private String county;
        private String division;
        private String even;
        private String group;
        private String id;
        private String land_num;
        /**
         * latitude and longitude are strings, so any numeric use needs parsing; a null or
         * non-numeric value fails at that point, not here.
         */
        private String latitude;
        private String longitude;
        private String province;
        private String township;
        private String vulgo;

        public double getAcreage() {
            return acreage;
        }

        public String getAddress() {
            return address;
        }

        public String getArea_type() {
            return area_type;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getDivision() {
            return division;
        }

        public String getEven() {
            return even;
        }

        public String getGroup() {
            return group;
        }

        public String getId() {
            return id;
        }

        public String getLand_num() {
            return land_num;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getProvince() {
            return province;
        }

        public String getTownship() {
            return township;
        }

        public String getVulgo() {
            return vulgo;
        }
    }

    /**
     * Unlike Bank_infoBean, every field here has a setter, so an instance can be filled in code.
     * It also carries an extra bank value that has a setter but no getter.
     */
    public static class BankInfoBean implements Serializable {
        private String bank;
        private String bankName;
        private String bank_address;
        private String bank_card;
        private String bank_city;
        private String bank_province;

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBank_address() {
            return bank_address;
        }

        public void setBank_address(String bank_address) {
            this.bank_address = bank_address;
        }

        public String getBank_card() {
            return bank_card;
        }

        public void setBank_card(String bank_card) {
            this.bank_card = bank_card;
        }

        public String getBank_city() {
            return bank_city;
        }

        public void setBank_city(String bank_city) {
            this.bank_city = bank_city;
        }

        public String getBank_province() {
            return bank_province;
        }

        public void setBank_province(String bank_province) {
            this.bank_province = bank_province;
        }
    }
}
