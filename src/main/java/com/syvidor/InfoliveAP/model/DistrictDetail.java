/*
 * Groups one District with the taluka details under it. toString returns the district name, so
 * rendering a DistrictDetail before a district is set throws NullPointerException. The taluka list
 * is kept as the given reference.
 */
package com.syvidor.InfoliveAP.model;

import java.util.List;

public class DistrictDetail {

    private District district;
    private List<TalukaDetail> talukaDetailList;

    @Override
    public String toString() {
        return getDistrict().getDistrictName();
    }

    public DistrictDetail() {
    }

    /**
     * Both arguments are stored as given; a null list stays null and getTalukaDetailList will
     * return it.
     */
    public DistrictDetail(District district, List<TalukaDetail> talukaDetailList) {
        this.district = district;
        this.talukaDetailList = talukaDetailList;
    }

    public District getDistrict() {
        return district;
    }

    public void setDistrict(District district) {
        this.district = district;
    }

    public List<TalukaDetail> getTalukaDetailList() {
        return talukaDetailList;
    }

    public void setTalukaDetailList(List<TalukaDetail> talukaDetailList) {
        this.talukaDetailList = talukaDetailList;
    }
}
