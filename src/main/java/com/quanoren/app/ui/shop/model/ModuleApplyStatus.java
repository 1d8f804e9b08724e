/*
 * Holds a response with an int code, a message and a DataBean payload made up of four int status
 * fields and a nested YahuaInfoBean with two int flags. Every accessor only reads or writes its
 * field, so unset ints read as 0 and an unset yahua_info reads as null.
 */
package com.quanoren.app.ui.shop.model;

public class ModuleApplyStatus {

    private String msg;
    /**
     * An int here, unlike the String code in LoansDetailModel, so compare it numerically.
     */
    private int code;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The four status ints default to 0, so a status that was never set reads the same as an
         * explicit 0.
         */
        private int yahua_status;
        private int shanghu_status;
        private int nongzi_status;
        /**
         * Null until setYahua_info runs, so check for null before reading is_authenticate or
         * is_certification.
         */
        private YahuaInfoBean yahua_info;
        private int changjia_status;

        public int getYahua_status() {
            return yahua_status;
        }

        public void setYahua_status(int yahua_status) {
            this.yahua_status = yahua_status;
        }

        public int getShanghu_status() {
            return shanghu_status;
        }

        public void setShanghu_status(int shanghu_status) {
            this.shanghu_status = shanghu_status;
        }

        public int getNongzi_status() {
            return nongzi_status;
        }

        public void setNongzi_status(int nongzi_status) {
            this.nongzi_status = nongzi_status;
        }

        public int getChangjia_status() {
            return changjia_status;
        }

        public void setChangjia_status(int changjia_status) {
            this.changjia_status = changjia_status;
        }

        public YahuaInfoBean getYahua_info() {
            return yahua_info;
        }

        public void setYahua_info(YahuaInfoBean yahua_info) {
            this.yahua_info = yahua_info;
        }

        public static class YahuaInfoBean {

            /**
             * Both flags are ints defaulting to 0; this class does not interpret their values.
             */
            private int is_authenticate;
            private int is_certification;

            public int getIs_authenticate() {
                return is_authenticate;
            }

            public void setIs_authenticate(int is_authenticate) {
                this.is_authenticate = is_authenticate;
            }

            public int getIs_certification() {
                return is_certification;
            }

            public void setIs_certification(int is_certification) {
                this.is_certification = is_certification;
            }
        }
    }
}
