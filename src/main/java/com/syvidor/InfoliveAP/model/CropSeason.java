/*
 * Season record with the id and name Gson reads from the "CropSeasonId" and "CropSeasonName" JSON
 * keys; Crop refers back to it through the same id key.
 */
package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

public class CropSeason {
    @SerializedName("CropSeasonId")
    private int cropSeasonId;

    @SerializedName("CropSeasonName")
    private String cropSeasonName;

    public CropSeason() {
    }

    public CropSeason(int cropSeasonId, String cropSeasonName) {
        this.cropSeasonId = cropSeasonId;
        this.cropSeasonName = cropSeasonName;
    }

    public int getCropSeasonId() {
        return cropSeasonId;
    }

    public void setCropSeasonId(int cropSeasonId) {
        this.cropSeasonId = cropSeasonId;
    }

    public String getCropSeasonName() {
        return cropSeasonName;
    }

    public void setCropSeasonName(String cropSeasonName) {
        this.cropSeasonName = cropSeasonName;
    }
}
