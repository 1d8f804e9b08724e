/*
 * Holds one recommended product's image, content, id, name, price and unit, each stored and read
 * through plain accessors with no validation.
 */
package com.quanoren.app.model;

public class ArgRecommentModel {
    private String headImage;
    private String productContent;
    /**
     * The int id reads 0 until setProductId is called, so a 0 here cannot be told apart from an id
     * that was never set.
     */
    private int productId;
    private String productName;
    /**
     * The price is kept as text, so it is shown exactly as given and must be parsed before any
     * arithmetic.
     */
    private String productPrice;
    private String unit;

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setProductContent(String productContent) {
        this.productContent = productContent;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
