/*
 * Posts a user name and device id to the server's user-details endpoint and hands the reply to a
 * listener with success, failure and no-response callbacks. The constructor prepares a "Please
 * wait" dialog that the user cannot dismiss. executeAPI first checks connectivity and only toasts
 * when there is none. With a connection it shows the dialog, sets the shared 60-second retry
 * timeout and queues the POST on the single app-wide Volley queue. Both the response and error
 * paths cancel the dialog, so it stays up only while the request is in flight.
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

public class CheckLoginApi extends ApiParrent {
    private Activity activity;
    ProgressDialog progressDialog;

    public CheckLoginApi(Activity activity) {
        this.activity = activity;

        progressDialog = new ProgressDialog(activity);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        }
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
    }

    /**
     * onSuccess receives the raw body only when it is a non-empty JSON array. An empty array, an
     * exception or a Volley error all go to onFailure, and a body that fails AppUtill.isJSONValid
     * goes to onNoResponse. Offline calls produce no callback.
     */
    public void executeAPI(final String Token, final String DeviceId,final LoginListioner loginListioner) {

        if (isInternetAvailable(activity)) {
            final HashMap<String, String> paramiter = new HashMap<>();
            // The value passed as Token is what the server receives under the UserName key.
            paramiter.put("UserName", Token);
            paramiter.put("DeviceId", DeviceId);

            AppUtill.showLog("paramiter.toString()==> " + paramiter.toString());

            RequestQueue queue = getRequestQueue(activity);
            StringRequest postRequest = new StringRequest(Request.Method.POST, Constants.SERVER + "GISAgricultureAndhra/api/GISAgriculture/GISInsertUserDetails_v1",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Login_Response :", response);
                            if (response != null) {
                                try {
                                    if (AppUtill.isJSONValid(response)) {
                                        JSONArray jsonArray = new JSONArray(response);
                                        // An empty array such as "[]" is valid JSON but carries no
                                        // user record, so it is treated as failure.
                                        if (jsonArray.length() != 0) {
                                            loginListioner.onSuccess(response);
                                        } else {
                                            loginListioner.onFailure();
                                        }
                                    } else {
                                        loginListioner.onNoResponse(response);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loginListioner.onFailure();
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
                            loginListioner.onFailure();
                        }
                    }
            ) {

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // The check always passes, because paramiter is assigned just above, so both
                    // fields go out as the form-encoded POST body.
                    if (paramiter != null) {
                        return paramiter;
                    }
                    return super.getParams();
                }
            };

            progressDialog.show();
            // Applied before queue.add so the retry policy is in place before any dispatcher
            // thread picks up the request.
            setRequestTimeOut(postRequest);
            queue.add(postRequest);
        } else {
            Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    public interface LoginListioner {
        void onSuccess(String jsondata);

        void onFailure();

        void onNoResponse(String response);
    }

    /**
     * Needs all three conditions: a non-null active network that is available and connected. A
     * null service or network info that throws is caught and reported as no connection.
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
