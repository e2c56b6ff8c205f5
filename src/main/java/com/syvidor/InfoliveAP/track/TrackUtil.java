package com.syvidor.InfoliveAP.track;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvidor.InfoliveAP.Constants.Constants;
import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.api.ApiParrent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Uploads the tracked fixes that DBHelper.insertLocation logged to the server's GISInsertLatLong,
 * one request a row, once each period, and deletes each row the server took.
 */
public class TrackUtil {
    private static final int UPLOAD = 1;
    private static Context context;
    private static int period;

    @SuppressLint("HandlerLeak")
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            upload();
            sendEmptyMessageDelayed(UPLOAD, period);
        }
    };

    /**
     * Starts the repeating upload unless one is already waiting for its next period, so a screen
     * that resumes again does not add another.
     */
    public static void startTrackUpload(Context context, int period) {
        TrackUtil.context = context.getApplicationContext();
        TrackUtil.period = period;
        if (!handler.hasMessages(UPLOAD)) {
            handler.sendEmptyMessageDelayed(UPLOAD, period);
        }
    }

    private static void upload() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestQueue queue = ApiParrent.getRequestQueue(context);
        final DBHelper dbHelper = new DBHelper(context);
        Cursor rows = dbHelper.getReadableDatabase().rawQuery("select id, latitude, longitude, datetime from tbl_location_log", null);
        while (rows.moveToNext()) {
            final String id = rows.getString(0);
            String url = Constants.SERVER + "GISAGRICULTURE/api/GISAgriculture/GISInsertLatLong?DeviceId=" + deviceId
                    + "&Lat=" + rows.getString(1) + "&Long=" + rows.getString(2) + "&DateTime=" + Uri.encode(rows.getString(3));
            queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        if (new JSONArray(response).getJSONObject(0).getInt("OUTPUT") == 1) {
                            dbHelper.getWritableDatabase().delete("tbl_location_log", "id = ?", new String[]{id});
                        }
                    } catch (JSONException e) {
                        Log.d("TrackUtil", "unexpected answer: " + response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("TrackUtil", "upload failed: " + error);
                }
            }));
        }
        rows.close();
    }
}
