/*
 * Posts the app's version name to the server's configuration endpoint and reports the reply
 * through a three-way listener. The constructor builds a non-cancelable "Please wait" dialog tied
 * to the activity. When the device is offline, executeAPI shows a toast and sends nothing.
 * Otherwise it shows the dialog, applies the base class's 60-second timeout and queues the request
 * on the shared Volley queue. The response handler sorts the body into success, failure or
 * no-response before closing the dialog, and the error handler closes it and reports failure.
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

import org.json.JSONArray;

public class CheckAppUpdateApi extends ApiParrent {
    private Activity activity;
    /**
     * Shown when a request is sent and cancelled in both the response and error handlers.
     */
    ProgressDialog progressDialog;

    public CheckAppUpdateApi(Activity activity) {
        this.activity = activity;

        progressDialog = new ProgressDialog(activity);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        }
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
    }

    /**
     * Callbacks: onSuccess gets the raw body when it is a non-empty JSON array. onFailure fires
     * for an empty array, a thrown exception, or a network or HTTP error. onNoResponse gets the
     * body when AppUtill.isJSONValid rejects it. When offline, no callback runs at all.
     */
    public void executeAPI(final String strVersionName, final UpdateListioner updateListioner) {

        if (isInternetAvailable(activity)) {
            final HashMap<String, String> paramiter = new HashMap<>();
            paramiter.put("strVersionName", strVersionName);

            AppUtill.showLog("paramiter.toString()==> " + paramiter.toString());

            RequestQueue queue = getRequestQueue(activity);
            StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.SERVER + "GISAgricultureAndhra/api/GISAgriculture/GetConfiguration",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Update_App_Response :", response);
                            if (response != null) {
                                try {
                                    if (AppUtill.isJSONValid(response)) {
                                        JSONArray jsonArray = new JSONArray(response);
                                        // A body of "[]" passes the JSON check but is reported as
                                        // failure because it holds no records.
                                        if (jsonArray.length() != 0) {
                                            updateListioner.onSuccess(response);
                                        } else {
                                            updateListioner.onFailure();
                                        }
                                    } else {
                                        updateListioner.onNoResponse(response);
                                    }
                                } catch (Exception e) {
                                    // The try also wraps the listener calls, so an exception
                                    // thrown inside onSuccess or onNoResponse ends up here and
                                    // triggers onFailure as well.
                                    e.printStackTrace();
                                    updateListioner.onFailure();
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
                            updateListioner.onFailure();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // paramiter is a final local that is always assigned, so the map built above
                    // is what Volley form-encodes as the POST body.
                    if (paramiter != null) {
                        return paramiter;
                    }
                    return super.getParams();
                }
            };

            progressDialog.show();
            // Set before queue.add so the 60-second timeout is already in place when the request
            // is dispatched.
            setRequestTimeOut(postRequest);
            queue.add(postRequest);
        } else {
            Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    public interface UpdateListioner {
        void onSuccess(String jsondata);

        void onFailure();

        void onNoResponse(String response);
    }

    /**
     * True only when an active network exists and reports itself both available and connected. If
     * the connectivity service comes back null, the NullPointerException is caught and the device
     * counts as offline.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conMgr.getActiveNetworkInfo() != null
                    && conMgr.getActiveNetworkInfo().isAvailable()
                    && conMgr.getActiveNetworkInfo().isConnected()) {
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
}
