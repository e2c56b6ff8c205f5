/*
 * Uploads an image, given as a binary string plus a file name, to the server as a Volley form POST
 * and reports the outcome to a listener supplied by the caller. The constructor builds one
 * non-cancellable progress dialog. executeAnounnceList shows that dialog before queueing the
 * request, and both response paths cancel it. The request is built only when isInternetAvailable
 * finds an active, connected network; otherwise a toast appears and the listener is never called.
 * The request queue and the timeout come from helpers that this class does not define and calls
 * unqualified through ApiParrent.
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
import com.syvidor.InfoliveAP.Constants.Constants;

import java.util.HashMap;
import java.util.Map;

public class    SubmitLocationDetailsApi extends ApiParrent {
    ProgressDialog progressDialog;
    private Activity activity;

    public SubmitLocationDetailsApi(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        // On API 18 and below the dialog window background is made transparent; newer versions
        // keep the default background.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
    }

    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo is queried three times, and all three checks must pass. A
            // missing connectivity service makes this throw NullPointerException, which the catch
            // turns into false.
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

    public void executeAnounnceList(String ImageBinaryString,String ImageName, final LocationListioner locationListioner) {
        if (isInternetAvailable(activity)) {
            // These form fields become the POST body through getParams, so the keys must match
            // what the upload endpoint reads.
            HashMap<String, String> paramiter = new HashMap<>();
            paramiter.put("ImageBinaryString", ImageBinaryString);
            paramiter.put("ImageName", ImageName);
            RequestQueue queue = getRequestQueue(activity);
            StringRequest postRequest = new StringRequest(Request.Method.POST,
                    Constants.SERVER + "GISAGRICULTURE/api/GISAgriculture/ImageUploaderModel",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            // A null response skips both callbacks but still cancels the dialog
                            // below. If onSuccess itself throws, onFailure is called next, so one
                            // response can reach both callbacks.
                            if (response != null) {
                                System.out.println("hh_response=" + response);
                                try {
                                    locationListioner.onSuccess(response);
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
                    // paramiter is never null here, so the map built above is always returned.
                    if (paramiter != null) {
                        return paramiter;
                    }
                    return super.getParams();
                }

            };
            // The dialog is shown before the request is queued, so it is already up when either
            // callback cancels it.
            progressDialog.show();
            setRequestTimeOut(postRequest);
            System.out.println("postRequest:" + postRequest);
            queue.add(postRequest);
        } else Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
    }


    public interface LocationListioner {
        void onFailure();

        void onNoResponse(String response);

        void onSuccess(String response);
    }
}
