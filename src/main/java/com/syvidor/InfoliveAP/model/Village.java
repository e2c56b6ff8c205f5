package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

/**
 * Village mapped by Gson; TalukaId and DistrictId tie it to its taluka and district.
 */
public class Village {
    @SerializedName("VillageId")
    private int villageId;

    @SerializedName("VillageName")
    private String villageName;

    @SerializedName("TalukaId")
    private int talukaId;

    @SerializedName("DistrictId")
    private int districtId;

    public Village(int villageId, String villageName, int talukaId, int districtId) {
        this.villageId = villageId;
        this.villageName = villageName;
        this.talukaId = talukaId;
        this.districtId = districtId;
    }

    @Override
    public String toString() {
        return getVillageName();
    }

    public int getVillageId() {
        return villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public int getTalukaId() {
        return talukaId;
    }

    public int getDistrictId() {
        return districtId;
    }
}
