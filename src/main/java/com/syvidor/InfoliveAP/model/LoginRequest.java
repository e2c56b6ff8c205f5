package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

/**
 * User name and device id sent to the server's login check.
 */
public class LoginRequest {
    @SerializedName("UserName")
    private String userName;

    @SerializedName("DeviceId")
    private String deviceId;

    public LoginRequest(String userName, String deviceId) {
        this.userName = userName;
        this.deviceId = deviceId;
    }
}
