/*
 * Plain holder for grade-related ints, a proNum string and a nested RecordConfig of four strings.
 * It has only getters and setters and does no validation, so nulls and any int values are stored
 * exactly as given.
 */
package com.quanoren.app.model;

public class PlantingInfoGradeInfo {

    private int gradeType;
    /**
     * Stays null until setRecordConfig is called, so callers reading its strings need a null check
     * first.
     */
    private RecordConfig recordConfig;
    private int plantGrade;
    private int gradeFlag;

    private String proNum;

    private int plantUnit;

    public String getProNum() {
        return proNum;
    }

    public void setProNum(String proNum) {
        this.proNum = proNum;
    }

    public int getGradeType() {
        return gradeType;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public RecordConfig getRecordConfig() {
        return recordConfig;
    }

    public void setRecordConfig(RecordConfig recordConfig) {
        this.recordConfig = recordConfig;
    }

    public int getPlantGrade() {
        return plantGrade;
    }

    public void setPlantGrade(int plantGrade) {
        this.plantGrade = plantGrade;
    }

    public int getGradeFlag() {
        return gradeFlag;
    }

    public void setGradeFlag(int gradeFlag) {
        this.gradeFlag = gradeFlag;
    }

    public int getPlantUnit() {
        return plantUnit;
    }

    public void setPlantUnit(int plantUnit) {
        this.plantUnit = plantUnit;
    }

    /**
     * This is an inner class, not a static one, so each RecordConfig keeps a reference to an
     * enclosing PlantingInfoGradeInfo. It can only be built from an existing outer object, as in
     * outer.new RecordConfig().
     */
    public class RecordConfig {

        /**
         * The four strings are set independently, so nothing keeps spikePic with spikeUrl, or
         * rushBuyPic with rushBuyUrl, present together.
         */
        private String spikePic;
        private String rushBuyPic;
        private String spikeUrl;
        private String rushBuyUrl;

        public String getSpikePic() {
            return spikePic;
        }

        public void setSpikePic(String spikePic) {
            this.spikePic = spikePic;
        }

        public String getRushBuyPic() {
            return rushBuyPic;
        }

        public void setRushBuyPic(String rushBuyPic) {
            this.rushBuyPic = rushBuyPic;
        }

        public String getSpikeUrl() {
            return spikeUrl;
        }

        public void setSpikeUrl(String spikeUrl) {
            this.spikeUrl = spikeUrl;
        }

        public String getRushBuyUrl() {
            return rushBuyUrl;
        }

        public void setRushBuyUrl(String rushBuyUrl) {
            this.rushBuyUrl = rushBuyUrl;
        }
    }
}
