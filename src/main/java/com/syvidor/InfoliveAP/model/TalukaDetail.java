package com.syvidor.InfoliveAP.model;

import java.util.List;

/**
 * Groups one taluka with its village list.
 */
public class TalukaDetail {
    private Taluka taluka;
    private List<Village> villageList;

    public TalukaDetail() {
    }

    public TalukaDetail(Taluka taluka, List<Village> villageList) {
        this.taluka = taluka;
        this.villageList = villageList;
    }

    @Override
    public String toString() {
        return getTaluka().getTalukaName();
    }

    public Taluka getTaluka() {
        return taluka;
    }

    public void setTaluka(Taluka taluka) {
        this.taluka = taluka;
    }

    public List<Village> getVillageList() {
        return villageList;
    }

    public void setVillageList(List<Village> villageList) {
        this.villageList = villageList;
    }
}
