package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

/**
 * District mapped by Gson under "DistrictId" and "DistrictName".
 */
public class District {
    @SerializedName("DistrictId")
    private int districtId;

    @SerializedName("DistrictName")
    private String districtName;

    public District(int districtId, String districtName) {
        this.districtId = districtId;
        this.districtName = districtName;
    }

    @Override
    public String toString() {
        return getDistrictName();
    }

    public int getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }
}
