package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

/**
 * Taluka mapped by Gson; DistrictId ties it to its district.
 */
public class Taluka {
    @SerializedName("TalukaId")
    private int talukaId;

    @SerializedName("TalukaName")
    private String talukaName;

    @SerializedName("DistrictId")
    private int districtId;

    public Taluka(int talukaId, String talukaName, int districtId) {
        this.talukaId = talukaId;
        this.talukaName = talukaName;
        this.districtId = districtId;
    }

    @Override
    public String toString() {
        return getTalukaName();
    }

    public int getTalukaId() {
        return talukaId;
    }

    public String getTalukaName() {
        return talukaName;
    }

    public int getDistrictId() {
        return districtId;
    }
}
