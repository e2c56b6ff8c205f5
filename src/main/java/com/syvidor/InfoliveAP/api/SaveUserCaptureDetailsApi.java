/*
 * Uploads one field record to the InsertAgroData endpoint and reports the raw reply to a
 * CaptureListioner. The record holds location, crop, soil, water and farmer details, plus an image
 * carried as a string. executeAnounnceList copies its 22 string arguments into a form map under
 * the server's field names, checks connectivity, shows the blocking dialog from the constructor,
 * queues a Volley POST and returns. The callbacks close the dialog and call onSuccess with
 * whatever text came back, or onFailure on a transport error; the reply is not parsed here.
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

public class SaveUserCaptureDetailsApi extends ApiParrent {
    private Activity activity;
    /**
     * Created non-cancelable in the constructor, so the user cannot dismiss it while an upload is
     * pending.
     */
    ProgressDialog progressDialog;

    public SaveUserCaptureDetailsApi(Activity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
    }

    /**
     * Every argument is a plain String, so swapping two of them still compiles and sends each
     * value under the other's key; keep the order in step with the puts below. Results come only
     * through the listener, and when offline only a toast appears.
     */
    public void executeAnounnceList(
                                    final String deviceId
                                    , final String for_village
                                    , final String for_taluka
                                    , final String for_district
                                    , final String lat
                                    , final String lng
                                    , final String cropSeason
                                    , final String cropName
                                    , final String cropGrowthStage
                                    , final String sowingDate
                                    , final String landArea
                                    , final String plantsField
                                    , final String soilType
                                    , final String sourceWater
                                    , final String harvestingDate
                                    , final String diseaseInfo
                                    , final String herbicides
                                    , final String farmerDetails
                                    , final String imageBinaryString
                                    , final String imageName
                                    , final String accuracy
                                    , final String others
                                    , final CaptureListioner captureListioner) {
        if (isInternetAvailable(activity)) {

            // The keys are the server's field names. For example, lat and lng become Lat and Long,
            // and others becomes Other_Info. Values are sent exactly as passed, with no trimming
            // or checks.
            final HashMap paramiter = new HashMap();
            paramiter.put("DeviceId", deviceId);
            paramiter.put("Village_Name", for_village);
            paramiter.put("Taluka_Name", for_taluka);
            paramiter.put("District_Name", for_district);
            paramiter.put("Lat", lat);
            paramiter.put("Long", lng);
            paramiter.put("Crop_Season", cropSeason);
            paramiter.put("Crop_Name", cropName);
            paramiter.put("Crop_G_Stage", cropGrowthStage);
            paramiter.put("Date_Sowing", sowingDate);
            paramiter.put("Land_area", landArea);
            paramiter.put("Plants_Field",plantsField);
            paramiter.put("Soil_Type", soilType);
            paramiter.put("Source_Water", sourceWater);
            paramiter.put("Harvesting_Date", harvestingDate);
            paramiter.put("Disease_Info",diseaseInfo);
            paramiter.put("Herbicides", herbicides);
            paramiter.put("Farmer_Details", farmerDetails);
            // The image travels inside the form body as one string field, so the request body
            // grows with the image.
            paramiter.put("ImageBinaryString", imageBinaryString);
            paramiter.put("ImageName", imageName);
            paramiter.put("Accuracy", accuracy);
            paramiter.put("Other_Info", others);

            RequestQueue queue = getRequestQueue(activity);

            String extendedURL = "InsertAgroData";
            // This URL uses the GISAGRICULTURE path segment, whereas the other requests in this
            // package use GISAgricultureAndhra.
            String URL = Constants.SERVER + "GISAGRICULTURE/api/GISAgriculture/" + extendedURL;
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("Response", response);
                            // A null body closes the dialog without calling the listener.
                            if (response != null) {
                                System.out.println("hh_response=" + response);
                                // Any non-null reply counts as success here, including error text
                                // from the server, so the listener must inspect it. The catch only
                                // sees exceptions thrown by onSuccess, after which onFailure also
                                // runs.
                                try {
                                    captureListioner.onSuccess(response);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    captureListioner.onFailure();

                                }
                            }

                            progressDialog.cancel();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Connection errors, timeouts and HTTP error statuses close the
                            // dialog, then call onFailure.
                            Log.d("ERROR", "error => " + error.toString());
                            progressDialog.cancel();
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
            // The dialog is raised before queueing, so the cancel in either callback closes it.
            progressDialog.show();
            setRequestTimeOut(postRequest);
            System.out.println("postRequest:"+postRequest);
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
     * onSuccess receives the raw reply text; onFailure covers transport errors and exceptions
     * thrown from onSuccess.
     */
    public interface CaptureListioner {

        void onSuccess(String response);

        void onNoResponse(String response);

        void onFailure();

    }
}
