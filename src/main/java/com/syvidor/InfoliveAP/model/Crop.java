/*
 * Crop record mapped to and from JSON by Gson, with the keys set by the SerializedName
 * annotations. toString returns the crop name, so anything that renders a Crop as text shows that
 * name. CropSeasonId uses the same JSON key as in CropSeason, which lets crops be matched to their
 * season.
 */
package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

public class Crop {

    @SerializedName("CropNameId")
    private int cropNameId;

    @SerializedName("CropName")
    private String cropName;

    @SerializedName("CropSeasonId")
    private int cropSeasonId;

    /**
     * Returns null when no name has been set, for example after the no-arg constructor.
     */
    @Override
    public String toString() {
        return getCropName();
    }

    /**
     * No-arg constructor that Gson uses when one is present; the fields keep their defaults until
     * set.
     */
    public Crop() {
    }

    public Crop(int cropNameId, String cropName, int cropSeasonId) {
        this.cropNameId = cropNameId;
        this.cropName = cropName;
        this.cropSeasonId = cropSeasonId;
    }

    public int getCropNameId() {
        return cropNameId;
    }

    public void setCropNameId(int cropNameId) {
        this.cropNameId = cropNameId;
    }

    public String getCropName() {
        return cropName;
    }

    public void setCropName(String cropName) {
        this.cropName = cropName;
    }

    public int getCropSeasonId() {
        return cropSeasonId;
    }

    public void setCropSeasonId(int cropSeasonId) {
        this.cropSeasonId = cropSeasonId;
    }
}
