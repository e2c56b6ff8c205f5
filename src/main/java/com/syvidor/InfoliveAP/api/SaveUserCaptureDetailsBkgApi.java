/*
 * Sends a ready-made data string to the InsertAgroDataSplitVersion2 endpoint without any progress
 * dialog, taking a plain Context so it can run without an activity. executeAnounnceList checks
 * connectivity, queues a Volley POST whose single form field APIData carries the whole payload,
 * and returns. The callbacks pass the raw reply or the failure to a CaptureListioner. Unlike the
 * foreground upload, the offline case also calls onFailure.
 */
package com.syvidor.InfoliveAP.api;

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

public class SaveUserCaptureDetailsBkgApi extends ApiParrent {
    /**
     * Any Context works here, because the class uses it only for the connectivity service, the
     * request queue and the offline toast.
     */
    private Context activity;

    public SaveUserCaptureDetailsBkgApi(Context activity) {
        this.activity = activity;


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {

        }

    }

    /**
     * apiDATA is sent unchanged as the APIData form field; this class does not build or check its
     * format.
     */
    public void executeAnounnceList(final String apiDATA, final CaptureListioner captureListioner) {
        if (isInternetAvailable(activity)) {

            final HashMap paramiter = new HashMap();
            paramiter.put("APIData", apiDATA);


            RequestQueue queue = getRequestQueue(activity);

            String extendedURL = "InsertAgroDataSplitVersion2";
            String URL = Constants.SERVER + "GISAgricultureAndhra/api/GISAgriculture/" + extendedURL;
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // A null body produces no listener call, and there is no dialog to
                            // close.
                            if (response != null) {

                                // The catch only sees an exception thrown by onSuccess, after
                                // which onFailure is also called.
                                try {
                                    captureListioner.onSuccess(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    captureListioner.onFailure();

                                }
                            }


                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Connection errors, timeouts and HTTP error statuses map straight to
                            // onFailure.
                            Log.d("ERROR", "error => " + error.toString());

                            captureListioner.onFailure();


                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {


                    if (paramiter != null)
                        return paramiter;
                    else
                        return super.getParams();
                }
            };

            setRequestTimeOut(postRequest);

            queue.add(postRequest);
        } else {
            // Shows a toast and also calls onFailure, so code waiting on the listener still gets a
            // callback when offline.
            Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
            captureListioner.onFailure();
        }
    }

    /**
     * Returns true only when the active network exists, is available and is connected; a
     * NullPointerException during the check counts as offline.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity.getActiveNetworkInfo() == null || !connectivity.getActiveNetworkInfo().isAvailable() || !connectivity.getActiveNetworkInfo().isConnected()) {
                Log.e("", "Internet Connection Not Available");
                return false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * onSuccess gets the raw reply text; onFailure covers being offline, transport errors and
     * exceptions thrown from onSuccess.
     */
    public interface CaptureListioner {

        void onSuccess(String response);

        void onNoResponse(String response);

        void onFailure();

    }
}
