package com.syvidor.InfoliveAP.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.syvidor.InfoliveAP.api.SaveUserCaptureDetailsBkgApi;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationReceiver extends BroadcastReceiver {

    Context mcontext;
    private DBHelper mydb;
    static int chkCall = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            mcontext = context;

            if (intent!=null && intent.getAction().equals("my.action")) {
                System.out.println("============Tracking======");
                mydb = new DBHelper(mcontext);
                Location location = intent.getParcelableExtra("LOCATION_DATA");
                Log.d("Location: ", "Latitude: " + location.getLatitude() + ",Longitude:" + location.getLongitude());
                mydb.insertLocation(location);

                String strLogin = PreferenceUtil.getPref(context).getString("CHKLOGININSERT", "");
                System.out.println("===MM==Test==0===");
                if (!strLogin.equalsIgnoreCase("")) {
                    System.out.println("===MM==Test==1===");
                    if (chkCall == 0) {
                        System.out.println("===MM==Test==2===");

                        SendToServer();


                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void SendToServer() {
        try {
        SendServerDb();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void SendServerDb() {

        try {

            String pendingRecords = mydb.getUserSaveData("0");
            if(!pendingRecords.equalsIgnoreCase("")){

                // "1" means no upload is running; "2" marks one in progress
                String CHKSYNCED = PreferenceUtil.getPref(mcontext).getString("CHKSYNCED", "");
                if(CHKSYNCED.equalsIgnoreCase("1")){
                    chkCall = 1;
                    PreferenceUtil.getPref(mcontext).edit().putString("CHKSYNCED", "2").apply();
                    new SaveUserCaptureDetailsBkgApi(mcontext).executeAnounnceList(pendingRecords, saveuserdetailbkgListioners);
                }else{
                    System.out.println("===Please==Wait====");
                }

            }else{
                System.out.println("===LL_No Record==");
            }

        } catch (Exception e) {
            e.printStackTrace();
            chkCall = 0;
            PreferenceUtil.getPref(mcontext).edit().putString("CHKSYNCED", "1").apply();
        }
    }


    private SaveUserCaptureDetailsBkgApi.CaptureListioner saveuserdetailbkgListioners = new SaveUserCaptureDetailsBkgApi.CaptureListioner() {
        @Override
        public void onSuccess(String response) {
            try {
                System.out.println("Response:"+response);
                boolean validJson = isJSONValid(response.toString());
                String output = "";
                String LL_IDs ="";
                PreferenceUtil.getPref(mcontext).edit().putString("CHKSYNCED", "1").apply();

                if (validJson) {
                    JSONArray jsonarray = new JSONArray(response);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        if (jsonobject.has("OUTPUT")) {
                            output = jsonobject.getString("OUTPUT");
                            output = checkResponce(output);
                        }
                    }
                    if(!output.equalsIgnoreCase("") && !output.equalsIgnoreCase("N/A")){
                        String[] ids = output.split(",");
                        for (int j = 0; j < ids.length; j++) {
                            LL_IDs = ids[j];
                            System.out.println("LL_IDs:"+LL_IDs);
                            mydb.UpdateUserDetailSychFlag("1", LL_IDs);
                            String LL_ChckFlag = mydb.GetValue(LL_IDs);
                            System.out.println("LL_ChckFlag:"+LL_ChckFlag);
                        }
                    }

                }
                chkCall = 0;
            } catch (Exception e) {
                chkCall = 0;
                e.printStackTrace();
                Toast.makeText(mcontext, "Temporary some technical problem please try again later", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            chkCall = 0;
            PreferenceUtil.getPref(mcontext).edit().putString("CHKSYNCED", "1").apply();
        }

        @Override
        public void onNoResponse(String response) {
            chkCall = 0;
            PreferenceUtil.getPref(mcontext).edit().putString("CHKSYNCED", "1").apply();

        }
    };


    public static String checkResponce(String string) {
        String strRETURN = "";
        try {
            if (string.equalsIgnoreCase("") || string.equalsIgnoreCase("null") || string.equalsIgnoreCase("Null")) {
                strRETURN = "N/A";
            } else {
                strRETURN = string;
            }
        } catch (Exception e) {
            strRETURN = "N/A";
            e.printStackTrace();
        }
        return strRETURN;
    }

    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }


    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // a JSON array is valid as well
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }


public class Call_Location_Background extends AsyncTask<String, Void, String> {

    String strUIDd = "";
    String strDeviceID = "";
    String strLat = "";
    String strLong = "";


    Call_Location_Background(String strUIDd, String strDeviceID, String strLat, String strLong) {
        this.strUIDd = strUIDd;
        this.strDeviceID = strDeviceID;
        this.strLat = strLat;
        this.strLong = strLong;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        } catch (Exception e) {
            e.printStackTrace();
            chkCall = 0;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
    }

}
}
