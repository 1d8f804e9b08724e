/*
 * A shop entry with address, distance, evaluation and images. It implements Serializable together
 * with both nested types, so RouteManager can put a whole instance into an Intent. There are no
 * setters, so fields keep their defaults unless filled reflectively.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.List;

public class AgriculturalModel implements Serializable {
    private String address;
    private String distance;
    /**
     * May be null when not filled; callers check before reading its numbers.
     */
    private EvaluateBean evaluate;
    private int id;
    private String image;
    private List<Image_listBean> image_list;
    private String shop_name;

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public EvaluateBean getEvaluate() {
        return evaluate;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public List<Image_listBean> getImage_list() {
        return image_list;
    }

    public String getShop_name() {
        return shop_name;
    }

    /**
     * Must stay Serializable, or serializing the enclosing model throws NotSerializableException.
     */
    public static class EvaluateBean implements Serializable {
        private String num;
        private int start;
        private int sum;

        public String getNum() {
            return num;
        }

        public int getStart() {
            return start;
        }

        public int getSum() {
            return sum;
        }
    }

    /**
     * One image path of the shop's image list, also Serializable for the same reason.
     */
    public static class Image_listBean implements Serializable {
        private String image_path;

        public String getImage_path() {
            return image_path;
        }
    }
}
