/*
 * Pairs one CropSeason with the crops grown in it. toString delegates to the season's name.
 * Because of that, calling it before a season is set throws NullPointerException.
 */
package com.syvidor.InfoliveAP.model;

import java.util.List;

public class CropSeasonDetail {
    private CropSeason cropSeason;
    private List<Crop> cropList;

    @Override
    public String toString() {
        return getCropSeason().getCropSeasonName();
    }

    public CropSeasonDetail() {
    }

    /**
     * The list is stored as the given reference and not copied, so later changes the caller makes
     * to it show through getCropList.
     */
    public CropSeasonDetail(CropSeason cropSeason, List<Crop> cropList) {
        this.cropSeason = cropSeason;
        this.cropList = cropList;
    }

    public CropSeason getCropSeason() {
        return cropSeason;
    }

    public void setCropSeason(CropSeason cropSeason) {
        this.cropSeason = cropSeason;
    }

    public List<Crop> getCropList() {
        return cropList;
    }

    public void setCropList(List<Crop> cropList) {
        this.cropList = cropList;
    }
}
