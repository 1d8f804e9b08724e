/*
 * Holds two picture strings and two url strings in spike and rushBuy pairs, each with a getter and
 * setter and no checks.
 */
package com.quanoren.app.model;

public class ConfigLines {

    private String spikePic;
    private String rushBuyPic;
    /**
     * Nothing links a picture to its url, so setting one member of a pair leaves the other null
     * until it is set separately.
     */
    private String spikeUrl;
    private String rushBuyUrl;

    public String getSpikePic() {
        return spikePic;
    }

    public void setSpikePic(String spikePic) {
        this.spikePic = spikePic;
    }

    public String getRushBuyPic() {
        return rushBuyPic;
    }

    public void setRushBuyPic(String rushBuyPic) {
        this.rushBuyPic = rushBuyPic;
    }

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
}
