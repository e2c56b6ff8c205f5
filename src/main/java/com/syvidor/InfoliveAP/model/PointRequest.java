/*
 * Request body that carries the device's date and id, written by Gson under the "DeviceDate" and
 * "DeviceId" keys. How the Date appears in JSON depends on the date format set on the Gson
 * instance that serializes it.
 */
package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PointRequest {
    @SerializedName("DeviceDate")
    private Date deviceDate;
    @SerializedName("DeviceId")
    private String deviceId;

    public PointRequest() {
    }

    /**
     * Stores the given Date reference itself, so later changes to that Date object show up in this
     * request.
     */
    public PointRequest(Date deviceDate, String deviceId) {
        this.deviceDate = deviceDate;
        this.deviceId = deviceId;
    }

    public Date getDeviceDate() {
        return deviceDate;
    }

    public void setDeviceDate(Date deviceDate) {
        this.deviceDate = deviceDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
