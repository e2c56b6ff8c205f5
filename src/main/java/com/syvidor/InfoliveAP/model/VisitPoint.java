package com.syvidor.InfoliveAP.model;

import com.google.gson.annotations.SerializedName;

/**
 * One visit point of a day, mapped by Gson under "OrderId", "Latitude" and "Longitude".
 */
public class VisitPoint {
    @SerializedName("OrderId")
    private int orderId;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    public int getOrderId() {
        return orderId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
