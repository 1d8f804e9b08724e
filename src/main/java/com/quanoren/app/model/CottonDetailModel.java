/*
 * Holds the detail lists for one cotton record: pclist rows made up of many named values, and
 * process entries that carry only a ctime. Every PclistBean value is a String, so numeric-looking
 * values must be parsed by callers, and a value that is missing reads as null. PclistBean
 * implements Serializable but ProcessBean and the outer class do not, so only individual pclist
 * rows can go through Java serialization.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class CottonDetailModel {
    /**
     * Null until assigned, because no method here creates an empty list; guard it before
     * iterating.
     */
    private List<PclistBean> pclist;
    private List<ProcessBean> process;

    public List<PclistBean> getPclist() {
        return pclist;
    }

    public List<ProcessBean> getProcess() {
        return process;
    }

    /**
     * Static nested and Serializable, so one row can be serialized apart from its outer object.
     */
    public static class PclistBean implements Serializable {
        private String a;
        private String addb;
        private String b1;
        private String b2;
        private String backc;
        /**
         * bm1 to bm5 form a numbered run held as five separate strings rather than a collection.
         */
        private String bm1;
        private String bm2;
        private String bm3;
        private String bm4;
        private String bm5;
        /**
         * break_p sits beside its own max and min as three separate strings; nothing here checks
         * that the value lies between them or that min is not above max.
         */
        private String break_p;
        private String break_p_max;
        private String break_p_min;
        private String c1;
        private String c2;
        /**
         * The ddwm and dhrm runs each go from 1 to 3, while the hrm run stops at 2.
         */
        private String ddwm1;
        private String ddwm2;
        private String ddwm3;
        private String dhrm1;
        private String dhrm2;
        private String dhrm3;
        private String gross;
        private String hrm1;
        private String hrm2;
        private String inother;
        private String jgtype;
        /**
         * length is a separate field from length_p and its bounds, and the class does not relate
         * them.
         */
        private String length;
        /**
         * This is the same value-with-bounds triple as break_p, again unchecked text.
         */
        private String length_p;
        private String length_p_max;
        private String length_p_min;
        /**
         * listnum is text, so sorting rows by it compares characters and puts "10" before "9"
         * unless it is parsed first.
         */
        private String listnum;
        private String maklong;
        /**
         * mm25 through mm39 are fifteen parallel fields, one for each number in that range; there
         * is no list or map, so extending the range means adding both a field and a getter.
         */
        private String mm25;
        private String mm26;
        private String mm27;
        private String mm28;
        private String mm29;
        private String mm30;
        private String mm31;
        private String mm32;
        private String mm33;
        private String mm34;
        private String mm35;
        private String mm36;
        private String mm37;
        private String mm38;
        private String mm39;
        /**
         * net_weight, gross and tare are stored independently; nothing here derives one from the
         * others, so a mismatch in the received values passes through unchanged.
         */
        private String net_weight;
        private String p1;
        private String p2;
        private String p3;
        private String pubweight;
        private String rd;
        /**
         * CottonInspectionModel has a field with the same name, but nothing here links the two.
         */
        private String sell_number;
        private String tare;
        private String total;
        private String years;

        /**
         * Each getter returns the stored reference directly, with no trimming or defaulting, so
         * null passes straight through.
         */
        public String getA() {
            return a;
        }

        public String getAddb() {
            return addb;
        }

        public String getB1() {
            return b1;
        }

        public String getB2() {
            return b2;
        }

        public String getBackc() {
            return backc;
        }

        public String getBm1() {
            return bm1;
        }

        public String getBm2() {
            return bm2;
        }

        public String getBm3() {
            return bm3;
        }

        public String getBm4() {
            return bm4;
        }

        public String getBm5() {
            return bm5;
        }

        public String getBreak_p() {
            return break_p;
        }

        public String getBreak_p_max() {
            return break_p_max;
        }

        public String getBreak_p_min() {
            return break_p_min;
        }

        public String getC1() {
            return c1;
        }

        public String getC2() {
            return c2;
        }

        public String getDdwm1() {
            return ddwm1;
        }

        public String getDdwm2() {
            return ddwm2;
        }

        public String getDdwm3() {
            return ddwm3;
        }

        public String getDhrm1() {
            return dhrm1;
        }

        public String getDhrm2() {
            return dhrm2;
        }

        public String getDhrm3() {
            return dhrm3;
        }

        public String getGross() {
            return gross;
        }

        public String getHrm1() {
            return hrm1;
        }

        public String getHrm2() {
            return hrm2;
        }

        public String getInother() {
            return inother;
        }

        public String getJgtype() {
            return jgtype;
        }

        public String getLength() {
            return length;
        }

        public String getLength_p() {
            return length_p;
        }

        public String getLength_p_max() {
            return length_p_max;
        }

        public String getLength_p_min() {
            return length_p_min;
        }

        public String getListnum() {
            return listnum;
        }

        public String getMaklong() {
            return maklong;
        }

        public String getMm25() {
            return mm25;
        }

        public String getMm26() {
            return mm26;
        }

        public String getMm27() {
            return mm27;
        }

        public String getMm28() {
            return mm28;
        }

        public String getMm29() {
            return mm29;
        }

        public String getMm30() {
            return mm30;
        }

        public String getMm31() {
            return mm31;
        }

        public String getMm32() {
            return mm32;
        }

        public String getMm33() {
            return mm33;
        }

        public String getMm34() {
            return mm34;
        }

        public String getMm35() {
            return mm35;
        }

        public String getMm36() {
            return mm36;
        }

        public String getMm37() {
            return mm37;
        }

        public String getMm38() {
            return mm38;
        }

        public String getMm39() {
            return mm39;
        }

        public String getNet_weight() {
            return net_weight;
        }

        public String getP1() {
            return p1;
        }

        public String getP2() {
            return p2;
        }

        public String getP3() {
            return p3;
        }

        public String getPubweight() {
            return pubweight;
        }

        public String getRd() {
            return rd;
        }

        public String getSell_number() {
            return sell_number;
        }

        public String getTare() {
            return tare;
        }

        public String getTotal() {
            return total;
        }

        public String getYears() {
            return years;
        }
    }

    /**
     * Unlike PclistBean this class is not Serializable, so writing it to an ObjectOutputStream
     * throws NotSerializableException.
     */
    public static class ProcessBean {
        /**
         * The only field, kept as text and read only through its getter.
         */
        private String ctime;

        public String getCtime() {
            return ctime;
        }
    }
}
