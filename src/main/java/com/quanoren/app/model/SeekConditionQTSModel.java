/*
 * Holds four lists of key/value pairs, one each for length, micronaire, strong and year. The class
 * has no setters or constructor and never assigns these fields itself. Each list therefore stays
 * null unless something sets it reflectively.
 */
package com.quanoren.app.model;

import java.util.List;

public class SeekConditionQTSModel {
    private List<LengthBean> length;
    private List<MicronaireBean> micronaire;
    private List<StrongBean> strong;
    private List<YearBean> year;

    public List<LengthBean> getLength() {
        return length;
    }

    public List<MicronaireBean> getMicronaire() {
        return micronaire;
    }

    public List<StrongBean> getStrong() {
        return strong;
    }

    public List<YearBean> getYear() {
        return year;
    }

    /**
     * The four nested bean types each hold the same two Strings, key and value, yet they are
     * separate classes. A pair of one kind cannot go into another kind's list, and code that
     * handles all four has to be written once per type.
     */
    public static class LengthBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class MicronaireBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class StrongBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static class YearBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
