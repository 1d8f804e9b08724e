/*
 * Holds two picture and link pairs plus an id and a creation time. All of it is Serializable and
 * passed through plain getters and setters.
 */
package com.quanoren.app.model;

import java.io.Serializable;

/**
 * The runtime derives the serial version id from the fields, so changing them breaks compatibility
 * with earlier serialized forms.
 */
public class SaleBanner implements Serializable{
    /**
     * Text here, while ProductModel keeps createdAt as a long, so the two cannot be compared
     * without parsing.
     */
    private String createdAt;
    private int id;
    private String rushBuyPic;
    private String spikePic;
    private String spikeUrl;
    private String rushBuyUrl;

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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRushBuyPic() {
        return rushBuyPic;
    }

    public void setRushBuyPic(String rushBuyPic) {
        this.rushBuyPic = rushBuyPic;
    }

    public String getSpikePic() {
        return spikePic;
    }

    public void setSpikePic(String spikePic) {
        this.spikePic = spikePic;
    }
}
