/*
 * Sends a device id with a latitude and longitude to the server as a Volley POST, then routes the
 * reply to a listener according to whether it passes a JSON check. The flow matches the image
 * upload class. A non-cancellable progress dialog is built in the constructor, shown before
 * queueing and cancelled on either callback. A connectivity check replaces the request with a
 * toast when no network is up. Unlike the upload, the values travel in the URL query string, and
 * the form body map is left empty.
 */
package com.syvidor.InfoliveAP.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syvidor.InfoliveAP.Constants.AppUtill;
import com.syvidor.InfoliveAP.Constants.Constants;

import java.util.HashMap;
import java.util.Map;

public class    TestLocationApi extends ApiParrent {
    ProgressDialog progressDialog;
    private Activity activity;

    public TestLocationApi(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        // The window background is made transparent only on API 18 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
    }

    /**
     * Returns true only when an active network exists and is both available and connected. A
     * NullPointerException from a missing service yields false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable()
                    && connectivityManager.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                Log.e("", "Internet Connection Not Available");
                return false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void executeAnounnceList(String device_id,String lat, String lon, final LocationListioner locationListioner) {
        if (isInternetAvailable(activity)) {
            HashMap<String, String> paramiter = new HashMap<>();

            AppUtill.showLog("paramiter.toString()==> " + paramiter.toString());
            RequestQueue queue = getRequestQueue(activity);
            // The three values are joined into the query exactly as given, without URL encoding;
            // for example, lat "17.38" and lon "78.48" end the URL with "&Lat=17.38&Long=78.48".
            StringRequest postRequest = new StringRequest(Request.Method.POST,
                    Constants.SERVER + "GISAGRICULTURE/api/GISAgriculture/GISInsertLatLong?DeviceId="+device_id+"&Lat="+lat+"&Long="+lon,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            // A null reply calls no listener method, and the dialog is still
                            // cancelled below.
                            if (response != null) {
                                System.out.println("hh_response=" + response);
                                try {
                                    // Replies that AppUtill.isJSONValid accepts go to onSuccess
                                    // and all others go to onNoResponse. An exception thrown by
                                    // either callback then leads to onFailure.
                                    if (AppUtill.isJSONValid(response)) {
                                        locationListioner.onSuccess(response);
                                    } else locationListioner.onNoResponse(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    locationListioner.onFailure();
                                }
                            }
                            progressDialog.cancel();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("ERROR", "error => " + error.toString());
                            progressDialog.cancel();
                            locationListioner.onFailure();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // This is always true here, so the empty map is returned and the POST body
                    // carries no fields.
                    if (paramiter != null) {
                        return paramiter;
                    }
                    return super.getParams();
                }

            };
            progressDialog.show();
            setRequestTimeOut(postRequest);
            queue.add(postRequest);
        } else Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
    }


    public interface LocationListioner {
        void onFailure();

        void onNoResponse(String response);

        void onSuccess(String response);
    }
}
