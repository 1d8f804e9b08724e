/*
 * Groups three lists of rows: avg_data, fixed_data and gj_data. Every field in all three nested
 * types is a String, so numbers arrive as text and each caller must parse them. Callers must also
 * handle null, since nothing in these classes assigns a field. The getters hand back the stored
 * lists as they are, and no row keeps a reference back to this object. Which list a row sits in is
 * fixed only by its type.
 */
package com.quanoren.app.model;

import java.util.List;

public class SeekDetailsModel {
    private List<Avg_dataBean> avg_data;
    private List<Fixed_dataBean> fixed_data;
    private List<Gj_dataBean> gj_data;

    /**
     * Returns the stored list itself, so a change made through one caller's reference shows in
     * every later call. It is null when no list was set.
     */
    public List<Avg_dataBean> getAvg_data() {
        return avg_data;
    }

    public List<Fixed_dataBean> getFixed_data() {
        return fixed_data;
    }

    public List<Gj_dataBean> getGj_data() {
        return gj_data;
    }

    /**
     * Row of 36 String fields grouped in numbered families: a; b1–b2; bm1–bm5; c1–c2; ddwm1–ddwm3;
     * dhrm1–dhrm3; hrm1–hrm2; mm25–mm39; and p1–p3. Each field has exactly one getter and nothing
     * iterates over them. A new member of a family therefore needs both a field and a getter
     * written by hand.
     */
    public static class Avg_dataBean {
        private String a;
        private String b1;
        private String b2;
        private String bm1;
        private String bm2;
        private String bm3;
        private String bm4;
        private String bm5;
        private String c1;
        private String c2;
        private String ddwm1;
        private String ddwm2;
        private String ddwm3;
        private String dhrm1;
        private String dhrm2;
        private String dhrm3;
        private String hrm1;
        private String hrm2;
        /**
         * mm25 through mm39 is a run of fifteen fields that starts at 25, not 1. Code that builds
         * getter names from a loop index must start there and stop at 39.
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
        private String p1;
        private String p2;
        private String p3;

        public String getA() {
            return a;
        }

        public String getB1() {
            return b1;
        }

        public String getB2() {
            return b2;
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

        public String getHrm1() {
            return hrm1;
        }

        public String getHrm2() {
            return hrm2;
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

        public String getP1() {
            return p1;
        }

        public String getP2() {
            return p2;
        }

        public String getP3() {
            return p3;
        }
    }

    /**
     * Summary row. break and len each come as an avg, max and min triple, while addb, mkl and rd
     * have only an average; cotton_type and m_total complete it. All are Strings, so comparing max
     * with min as text puts "10" before "9". Parse them before any ordering or arithmetic.
     */
    public static class Fixed_dataBean {
        private String addb_avg;
        private String break_avg;
        private String break_max;
        private String break_min;
        private String cotton_type;
        private String len_avg;
        private String len_max;
        private String len_min;
        private String m_total;
        private String mkl_avg;
        private String rd_avg;

        public String getAddb_avg() {
            return addb_avg;
        }

        public String getBreak_avg() {
            return break_avg;
        }

        public String getBreak_max() {
            return break_max;
        }

        public String getBreak_min() {
            return break_min;
        }

        public String getCotton_type() {
            return cotton_type;
        }

        public String getLen_avg() {
            return len_avg;
        }

        public String getLen_max() {
            return len_max;
        }

        public String getLen_min() {
            return len_min;
        }

        public String getM_total() {
            return m_total;
        }

        public String getMkl_avg() {
            return mkl_avg;
        }

        public String getRd_avg() {
            return rd_avg;
        }
    }

    /**
     * Four String figures: gross, hc, net_weight and tare. The class does not derive net_weight
     * from gross and tare. Any relation among them holds only as far as the supplied data keeps
     * it.
     */
    public static class Gj_dataBean {
        private String gross;
        private String hc;
        private String net_weight;
        private String tare;

        public String getGross() {
            return gross;
        }

        public String getHc() {
            return hc;
        }

        public String getNet_weight() {
            return net_weight;
        }

        public String getTare() {
            return tare;
        }
    }
}
