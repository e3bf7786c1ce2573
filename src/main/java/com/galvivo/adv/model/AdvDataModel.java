package com.galvivo.adv.model;

/**
 * An ad slot: the key of the kind of ad it shows and its position in the app.
 */
public class AdvDataModel {

    private String adKey;

    private int adPosition;

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }
}
