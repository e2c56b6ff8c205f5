/*
 * Fetches the talukas of one district with a Volley POST and reports the result to a
 * TalukaListioner. The district id travels in the URL query string, and the form body stays empty.
 * executeAnounnceList checks connectivity, shows the non-cancelable dialog built in the
 * constructor, queues the request and returns. The response callback sorts the reply into a
 * non-empty list, an empty list or non-JSON text, then closes the dialog.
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

public class GetTalukaNameApi extends ApiParrent {
    private Activity activity;
    /**
     * A single dialog per instance, shown by executeAnounnceList and cancelled by whichever
     * callback runs.
     */
    ProgressDialog progressDialog;

    public GetTalukaNameApi(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
    }

    /**
     * The id is joined into the URL exactly as given: for strDistID "5" the endpoint becomes
     * GetTaluka?DistrictId=5 under the server base path. When offline only a toast appears and no
     * listener method runs.
     */
    public void executeAnounnceList(final String strDistID, final TalukaListioner talukaListioner) {
        if (isInternetAvailable(activity)) {

            // Left empty, so the POST body carries no fields and the district id exists only in
            // the URL.
            final HashMap paramiter = new HashMap();

            System.out.println("strDistID:"+strDistID);

            AppUtill.showLog("paramiter.toString()==> " + paramiter.toString());

            RequestQueue queue = getRequestQueue(activity);
            String extendedURL = "GetTaluka?DistrictId=" + strDistID;
            String URL = Constants.SERVER + "GISAgricultureAndhra/api/GISAgriculture/" + extendedURL;
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            // A null body skips every listener call; only the dialog is closed.
                            if (response != null) {
                                System.out.println("hh_response=" + response);
                                try {
                                    // A non-empty JSON array goes to onSuccess as raw text, an
                                    // empty array "[]" goes to onFailure, and text that AppUtill
                                    // rejects as JSON goes to onNoResponse.
                                    if (AppUtill.isJSONValid(response)) {
                                        JSONArray jsonArray = new JSONArray(response);
                                        if (jsonArray.length() != 0) {
                                            talukaListioner.onSuccess(response);
                                        } else {
                                            talukaListioner.onFailure();
                                        }
                                    } else {
                                        talukaListioner.onNoResponse(response);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    talukaListioner.onFailure();

                                }
                            }

                            progressDialog.cancel();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Transport errors, timeouts and HTTP error statuses close the dialog
                            // and then call onFailure.
                            Log.d("ERROR", "error => " + error.toString());
                            progressDialog.cancel();
                            talukaListioner.onFailure();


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
            // The dialog is raised before queueing so that the callback's cancel always finds it
            // showing.
            progressDialog.show();
            setRequestTimeOut(postRequest);

            queue.add(postRequest);
        } else {
            Toast.makeText(activity, "Please check your internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the active network exists, is available and is connected; a
     * NullPointerException in the lookup is treated as offline.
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
     * onSuccess gets the raw non-empty JSON array, onFailure covers empty lists, parse errors and
     * transport errors, and onNoResponse gets non-JSON text.
     */
    public interface TalukaListioner {

        void onSuccess(String response);

        void onNoResponse(String response);

        void onFailure();

    }
}
