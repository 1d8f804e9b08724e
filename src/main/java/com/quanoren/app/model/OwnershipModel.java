/*
 * Mutable, Serializable entry with an id, img_url and an int is_network flag, each with a getter
 * and a setter. No serialVersionUID is declared, so one is computed from the fields.
 */
package com.quanoren.app.model;

import java.io.Serializable;

public class OwnershipModel implements Serializable {
    private int id;
    private String img_url;
    private int is_network;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getIs_network() {
        return is_network;
    }

    public void setIs_network(int is_network) {
        this.is_network = is_network;
    }
}
