/*
 * Serializable order entry that nests three objects: a MechBean with a header image and username,
 * a NeedBean with its own address and crop beans, and an Order_statusBean pairing an int status
 * with a message. Top-level fields hold string ids and times, an int is_collection and a double
 * real_price. Every class offers getters only, so values come in by reflection or stay null or 0,
 * and every nested type is Serializable so the whole tree can go through Java serialization.
 */
package com.quanoren.app.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any member
 * change makes earlier serialized copies unreadable.
 */
public class DemandOrderListModer implements Serializable {
    private String created_at;
    private String id;
    private int is_collection;
    private MechBean mech;
    private NeedBean need;
    private String order_number;
    private Order_statusBean order_status;
    private String order_time_start;
    private double real_price;

    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public MechBean getMech() {
        return mech;
    }

    public NeedBean getNeed() {
        return need;
    }

    public String getOrder_number() {
        return order_number;
    }

    public Order_statusBean getOrder_status() {
        return order_status;
    }

    public String getOrder_time_start() {
        return order_time_start;
    }

    public double getReal_price() {
        return real_price;
    }

    public static class MechBean implements Serializable {
        private String header_image;
        private String username;

        public String getHeader_image() {
            return header_image;
        }

        public String getUsername() {
            return username;
        }
    }

    /**
     * Declares its own AddressBean, Crop_contentBean and Crop_nameBean, which are distinct types
     * from DemandModel's same-named classes; the crop beans here carry only a name and no id, so
     * data moving between the two models must be copied field by field.
     */
    public static class NeedBean implements Serializable {
        private AddressBean address;
        private Crop_contentBean crop_content;
        private Crop_nameBean crop_name;
        private String end_time;
        private String operation_scale;
        private String start_time;
        private double unit_price;

        public AddressBean getAddress() {
            return address;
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

        public String getOperation_scale() {
            return operation_scale;
        }

        public String getStart_time() {
            return start_time;
        }

        public double getUnit_price() {
            return unit_price;
        }

        public static class AddressBean implements Serializable {
            private String address;

            public String getAddress() {
                return address;
            }
        }

        public static class Crop_contentBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class Crop_nameBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    public static class Order_statusBean implements Serializable {
        private String msg;
        private int status;

        public String getMsg() {
            return msg;
        }

        public int getStatus() {
            return status;
        }
    }
}
