/*
 * Sends usage events to Firebase Analytics, each tagged with the caller's device id. Every public
 * method takes a Context, gets the FirebaseAnalytics instance for it, fills a Bundle with
 * "deviceId" plus any extra values, and logs one event under a fixed name. DeviceProperty is the
 * exception: it sets a user property instead of logging an event. No call order is required,
 * because each method opens the shared SharedPreferences field on its own if it is still null.
 */
package com.syvidor.InfoliveAP.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Analytics {

    /**
     * Handle to the private "AppPreference" file; null until the first method call on this object
     * opens it, then kept for the object's lifetime.
     */
    SharedPreferences pref;

    /**
     * Logs APP_START with the device id as the only parameter.
     */
    public void StartApp(Context con, String deviceId)
    {
        // Every method repeats this null check, so whichever method runs first opens the
        // preferences and later calls reuse that handle.
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        // The instance is fetched on every call and not stored, so each method needs only the
        // Context it is given.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        mFirebaseAnalytics.logEvent("APP_START", bundle);
    }

    /**
     * Stores the id as the DEVICE_ID user property rather than as an event parameter; calling it
     * again with another id replaces the earlier value.
     */
    public void DeviceProperty(Context con, String deviceId)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        // set device id as a user property on firebase analytics.
        mFirebaseAnalytics.setUserProperty("DEVICE_ID", deviceId);
    }

    /**
     * Logs LOGIN with the same single deviceId parameter as APP_START.
     */
    public void Login(Context con, String deviceId)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        mFirebaseAnalytics.logEvent("LOGIN", bundle);
    }

    public void SyncDataStart(Context con, String deviceId)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        mFirebaseAnalytics.logEvent("SYNC_DATA_START", bundle);
    }

    /**
     * Pairs with SyncDataStart; the status text is passed through unchecked, so its meaning is set
     * entirely by the caller.
     */
    public void SyncDataFinish(Context con, String deviceId, String status)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("status",status);
        mFirebaseAnalytics.logEvent("SYNC_DATA_FINISH", bundle);
    }

    public void TakePictureStart(Context con, String deviceId)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        mFirebaseAnalytics.logEvent("TAKE_PICTURE_START", bundle);
    }

    public void TakePictureFinish(Context con, String deviceId, String status)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("status",status);
        mFirebaseAnalytics.logEvent("TAKE_PICTURE_FINISH", bundle);
    }

    /**
     * The event name RECORD_ADD does not match the method name, so search for RECORD_ADD when
     * looking for these events in reports.
     */
    public void AddRecord(Context con, String deviceId, String status)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("status",status);
        mFirebaseAnalytics.logEvent("RECORD_ADD", bundle);
    }

    public void TakeBackup(Context con, String deviceId,String status)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("status",status);
        mFirebaseAnalytics.logEvent("TAKE_BACKUP", bundle);
    }

    /**
     * Latitude and longitude arrive as strings and are logged under the keys "LAT" and "LONG"
     * without parsing or range checks.
     */
    public void DeviceLocation(Context con, String deviceId,String lat,String lon)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("LAT",lat);
        bundle.putString("LONG",lon);
        mFirebaseAnalytics.logEvent("LOCATION", bundle);
    }
    /**
     * Logs UPLOAD_DATA with the device id and a caller-supplied status, in the same shape as
     * TakeBackup.
     */
    public void UploadData(Context con, String deviceId,String status)
    {
        if (pref == null)
            pref = con.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);

        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(con);

        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("status",status);
        mFirebaseAnalytics.logEvent("UPLOAD_DATA", bundle);
    }

}
