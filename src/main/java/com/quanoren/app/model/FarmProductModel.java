/*
 * Wraps an ArrayList of product entries and extends BaseModel; each entry carries an int id, a
 * name, content, two image strings, a detail URL string, and double price and rebate values, all
 * read through getters only. The list may be null when never assigned.
 */
package com.quanoren.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FarmProductModel extends BaseModel {
    private ArrayList<ProductsList> productsList;

    public ArrayList<ProductsList> getProductsList() {
        return productsList;
    }

    /**
     * Entries are Serializable on their own, so one product can be passed through Java
     * serialization without the wrapper.
     */
    public static class ProductsList implements Serializable {
        private int id;
        private String productContent;
        private String productDetailUrl;
        private String productImage;
        private String productImageUrl;
        private String productName;
        private double productPrice;
        private double rebateMoney;

        public int getId() {
            return id;
        }

        public String getProductContent() {
            return productContent;
        }

        public String getProductDetailUrl() {
            return productDetailUrl;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public String getProductName() {
            return productName;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public double getRebateMoney() {
            return rebateMoney;
        }
    }
}
