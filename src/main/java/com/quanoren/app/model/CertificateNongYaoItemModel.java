/*
 * Groups one EnterpriseRegisterEntityBean with two lists, one of ActiveInformationEntityBean and
 * one of PharmaceuticalInformationEntityBean, into a single item. The outer class only stores and
 * returns these references through getters and setters. The three nested static classes are plain
 * holders of an int id, a registerNumber and further string fields. Each nested bean carries its
 * own registerNumber, createdAt and updatedAt, and nothing here ties the single bean to the list
 * entries or checks that their numbers match.
 */
package com.quanoren.app.model;

import java.util.List;

public class CertificateNongYaoItemModel {

    /**
     * This single object is null until set, so readers must check it before calling any of its
     * getters.
     */
    private EnterpriseRegisterEntityBean enterpriseRegisterEntity;
    /**
     * Both lists are stored as given and may be null, empty or of any size, so code that loops
     * over them must handle null separately from empty.
     */
    private List<ActiveInformationEntityBean> activeInformationEntity;
    private List<PharmaceuticalInformationEntityBean> pharmaceuticalInformationEntity;

    public EnterpriseRegisterEntityBean getEnterpriseRegisterEntity() {
        return enterpriseRegisterEntity;
    }

    public void setEnterpriseRegisterEntity(EnterpriseRegisterEntityBean enterpriseRegisterEntity) {
        this.enterpriseRegisterEntity = enterpriseRegisterEntity;
    }

    /**
     * Returns the stored list itself, so a caller that changes the returned list also changes this
     * item's list.
     */
    public List<ActiveInformationEntityBean> getActiveInformationEntity() {
        return activeInformationEntity;
    }

    public void setActiveInformationEntity(List<ActiveInformationEntityBean> activeInformationEntity) {
        this.activeInformationEntity = activeInformationEntity;
    }

    public List<PharmaceuticalInformationEntityBean> getPharmaceuticalInformationEntity() {
        return pharmaceuticalInformationEntity;
    }

    public void setPharmaceuticalInformationEntity(List<PharmaceuticalInformationEntityBean> pharmaceuticalInformationEntity) {
        this.pharmaceuticalInformationEntity = pharmaceuticalInformationEntity;
    }

    /**
     * Holds one enterprise-level entry made of an int id plus strings for the number, holder, tag,
     * formulation, names, content, toxicity and three time fields. Each string is kept as passed
     * to its setter, with no trimming or format check.
     */
    public static class EnterpriseRegisterEntityBean {

        /**
         * The id is an int starting at 0, so an unset id and a real id of 0 look the same.
         */
        private int id;
        private String registerNumber;
        private String holder;
        private String tagInfo;
        private String formulation;
        private String pesticidesName;
        private String pesticidesType;
        private String totalContent;
        private String toxicity;
        /**
         * validUntil is a plain string, so any expiry check must parse it first. Text comparison
         * orders two values correctly only when both share one fixed-width, most-significant-first
         * format.
         */
        private String validUntil;
        private String createdAt;
        private String updatedAt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRegisterNumber() {
            return registerNumber;
        }

        public void setRegisterNumber(String registerNumber) {
            this.registerNumber = registerNumber;
        }

        public String getHolder() {
            return holder;
        }

        public void setHolder(String holder) {
            this.holder = holder;
        }

        public String getTagInfo() {
            return tagInfo;
        }

        public void setTagInfo(String tagInfo) {
            this.tagInfo = tagInfo;
        }

        public String getFormulation() {
            return formulation;
        }

        public void setFormulation(String formulation) {
            this.formulation = formulation;
        }

        public String getPesticidesName() {
            return pesticidesName;
        }

        public void setPesticidesName(String pesticidesName) {
            this.pesticidesName = pesticidesName;
        }

        public String getPesticidesType() {
            return pesticidesType;
        }

        public void setPesticidesType(String pesticidesType) {
            this.pesticidesType = pesticidesType;
        }

        public String getTotalContent() {
            return totalContent;
        }

        public void setTotalContent(String totalContent) {
            this.totalContent = totalContent;
        }

        public String getToxicity() {
            return toxicity;
        }

        public void setToxicity(String toxicity) {
            this.toxicity = toxicity;
        }

        public String getValidUntil() {
            return validUntil;
        }

        public void setValidUntil(String validUntil) {
            this.validUntil = validUntil;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Holds one entry of activeIngredient and perIngredient strings, with an id, a registerNumber
     * and two time strings. Nothing here stops several entries in activeInformationEntity from
     * sharing one registerNumber.
     */
    public static class ActiveInformationEntityBean {

        private int id;
        private String registerNumber;
        private String activeIngredient;
        /**
         * perIngredient is text, not a number, so summing shares across entries needs parsing and
         * a rule for null or malformed values.
         */
        private String perIngredient;
        private String createdAt;
        private String updatedAt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRegisterNumber() {
            return registerNumber;
        }

        public void setRegisterNumber(String registerNumber) {
            this.registerNumber = registerNumber;
        }

        public String getActiveIngredient() {
            return activeIngredient;
        }

        public void setActiveIngredient(String activeIngredient) {
            this.activeIngredient = activeIngredient;
        }

        public String getPerIngredient() {
            return perIngredient;
        }

        public void setPerIngredient(String perIngredient) {
            this.perIngredient = perIngredient;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }

    /**
     * Holds cropsSites, controlTargets, dosage and applicationWay strings beside an id, a
     * registerNumber and time strings. Like the other beans it has no equals or hashCode, so two
     * entries with equal values are still unequal and duplicates are not collapsed in sets.
     */
    public static class PharmaceuticalInformationEntityBean {

        private int id;
        private String registerNumber;
        private String cropsSites;
        private String controlTargets;
        /**
         * dosage is free text stored as given, with no unit or numeric range enforced here.
         */
        private String dosage;
        private String applicationWay;
        private String createdAt;
        private String updatedAt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRegisterNumber() {
            return registerNumber;
        }

        public void setRegisterNumber(String registerNumber) {
            this.registerNumber = registerNumber;
        }

        public String getCropsSites() {
            return cropsSites;
        }

        public void setCropsSites(String cropsSites) {
            this.cropsSites = cropsSites;
        }

        public String getControlTargets() {
            return controlTargets;
        }

        public void setControlTargets(String controlTargets) {
            this.controlTargets = controlTargets;
        }

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public String getApplicationWay() {
            return applicationWay;
        }

        public void setApplicationWay(String applicationWay) {
            this.applicationWay = applicationWay;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public void setUpdatedAt(String updatedAt) {
            this.updatedAt = updatedAt;
        }
    }
}
