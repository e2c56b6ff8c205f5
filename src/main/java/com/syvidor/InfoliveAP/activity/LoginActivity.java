/*
 * Login screen that shows the device's ANDROID_ID, sends the typed name with that ID through
 * CheckLoginApi and acts on the OUTPUT code in the JSON array reply. Code 2 marks the device as
 * logged in through the CHKLOGININSERT preference, starts location tracking and opens
 * SetupActivity; the other codes show a dialog. Every resume checks that same preference, so a
 * device that has logged in once goes straight to HomeMenuActivity. A background task then deletes
 * synced local rows whose RegisterDate is two or more days before today, using the DBHelper made
 * in onCreate.
 */
package com.syvidor.InfoliveAP.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.safety.locationlistenerhelper.core.LocationTracker;

import com.google.firebase.crash.FirebaseCrash;
import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.api.CheckLoginApi;
import com.syvidor.InfoliveAP.firebase.Analytics;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText edtusername, edtpassword;
    TextView tvdeviceid,btn_login,btn_select;
    private LocationTracker locationTracker;
    /**
     * Only cancelled, in onPause and onBackPressed; a cancelled Timer cannot take new tasks, so
     * scheduling on it after either of those calls would throw IllegalStateException.
     */
    Timer _Request_Trip_Timer = new Timer();
    /**
     * Opened in onCreate and read by CheckSynchedDeleteTask on a background thread, so onCreate
     * must have run before SendToServer is called.
     */
    private DBHelper mydb ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtusername = findViewById(R.id.edtusername);
        edtpassword = findViewById(R.id.edtpassword);
        tvdeviceid = findViewById(R.id.tvdeviceid);
        btn_login = findViewById(R.id.btn_login);
        btn_select = findViewById(R.id.btn_select);
        mydb = new DBHelper(LoginActivity.this);
        // Read here only for display; the login click reads ANDROID_ID again and sends it as the
        // device number.
        String android_id = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        System.out.println("Device Id:" + android_id);
        tvdeviceid.setText("Device Id:"+android_id);

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of these five lines commits an editor on which clear() was called; on
                // commit the clear runs before the put, so every key in these preferences is
                // removed, CHKLOGININSERT included, and only this line's key is left holding an
                // empty string until the next line clears it too.
                PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCEDDISTRICT", "").clear().commit();
                PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCEDTALUKA", "").clear().commit();
                PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCEDVILLAGE", "").clear().commit();
                PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCEDCROPSEASON", "").clear().commit();
                PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCEDCROPNAME", "").clear().commit();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edtusername.getText().toString().trim();
                // A name made only of spaces trims to empty and is rejected here as well.
                if (name.equalsIgnoreCase("")) {
                    Toast.makeText(LoginActivity.this, "Enter person name", Toast.LENGTH_SHORT).show();
                } else {
                    // Both flags are set to "1" before the request, whatever its result; onResume
                    // sets them the same way.
                    PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCED", "1").apply();
                    PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCEDPAGE", "1").apply();
                    String devicenumber = android.provider.Settings.Secure.getString(getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                    new CheckLoginApi(LoginActivity.this).executeAPI(name, devicenumber, saveloginlistener);
                }
            }
        });
    }

    /**
     * onSuccess acts only on a reply that parses as JSON; a non-JSON reply is dropped with no
     * message, and onNoResponse and onFailure show nothing either.
     */
    private CheckLoginApi.LoginListioner saveloginlistener = new CheckLoginApi.LoginListioner() {
        @Override
        public void onSuccess(String result) {
            try {
                System.out.println("Response:"+result);
                boolean validJson = isJSONValid(result.toString());
                if (validJson) {
                    String statusCode = "";
                    // The reply must be an array: a JSON object passes isJSONValid but makes this
                    // constructor throw, which lands in the catch below and shows the
                    // technical-problem toast.
                    JSONArray jsonArray = new JSONArray(result);
                    // If several elements carry OUTPUT the last one wins, and if none does
                    // statusCode stays empty and the final else shows the retry dialog; for
                    // example [{"OUTPUT":"1"},{"OUTPUT":"2"}] gives "2".
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(k);
                        if (jsonObject.has("OUTPUT")) {
                            // An empty or "null" OUTPUT comes back as "N/A", which matches none of
                            // the codes below.
                            statusCode = checkResponce(jsonObject.getString("OUTPUT"));
                        }
                    }
                    if (statusCode.equalsIgnoreCase("2")) {
                        PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKLOGININSERT", "1").apply();
                        // Location updates every 15000 ms from both the GPS and network providers,
                        // under the action string "my.action".
                        locationTracker = new LocationTracker("my.action")
                                .setInterval(15 * 1000)
                                .setGps(true)
                                .setNetWork(true)
                                .start(getBaseContext(), LoginActivity.this);
                        try {
                            // substring(0,5) throws when ANDROID_ID has fewer than five
                            // characters; the catch only reports it, so the login still goes on.
                            new Analytics().Login(LoginActivity.this, Settings.Secure
                                    .getString(LoginActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID).substring(0,5));
                        }catch (Exception e){
                            FirebaseCrash.report(new Exception(e.getMessage()));
                            e.printStackTrace();
                        }
                        PreferenceUtil.setUser(edtusername.getText().toString().trim(),LoginActivity.this);
                        Toast.makeText(LoginActivity.this, "Logged in successfully..", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(LoginActivity.this, SetupActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (statusCode.equalsIgnoreCase("1")) {
                        showAlertDialog("Registered successfully,\nContact admin for approval..");
                    } else if (statusCode.equalsIgnoreCase("3")) {
                        showAlertDialog("Username already taken !,\nPlease register with other username..");
                    } else if (statusCode.equalsIgnoreCase("4")) {
                        showAlertDialog("Contact admin for login..");
                    } else if (statusCode.equalsIgnoreCase("5")) {
                        showAlertDialog("Enter a valid username..");
                    } else  {
                        showAlertDialog("Oops something went wrong !\nRetry...");
                    }
                }
            } catch (Exception e) {
                FirebaseCrash.report(new Exception(e.getMessage()));
                e.printStackTrace();
                Toast.makeText(LoginActivity.this, "Temporary some technical problem please try again later", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onNoResponse(String result) {
        }

        @Override
        public void onFailure() {
        }
    };

    private void showAlertDialog(String alertMessage) {
        new AlertDialog.Builder(LoginActivity.this)
                .setMessage(alertMessage)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }


    /**
     * True when the text parses as either a JSON object or a JSON array; the parsed values are
     * discarded, since only whether parsing threw matters.
     */
    public boolean isJSONValid(String test) {
        try {
            JSONObject jsonObject = new JSONObject(test);
        } catch (JSONException ex) {
            // not an object, a JSON array is valid as well
            try {
                JSONArray jsonArray = new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps an empty string or "null" in any letter case to "N/A" and returns other text unchanged;
     * a null argument makes equalsIgnoreCase throw, and the catch turns that into "N/A" too.
     */
    public static String checkResponce(String Response) {
        String data = "";
        try {
            if (Response.equalsIgnoreCase("")
                    || Response.equalsIgnoreCase("null")
                    || Response.equalsIgnoreCase("Null")) {
                data = "N/A";
            } else {
                data = Response;
            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
            data = "N/A";
        }
        return data;
    }

    @Override
    protected void onPause() {
        super.onPause();
        _Request_Trip_Timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If substring fails, both analytics calls are skipped and the rest of onResume still
            // runs.
            String DeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0,5);

            new Analytics().DeviceProperty(this,DeviceId);
            new Analytics().StartApp(this,DeviceId);

        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
        }
        PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCED", "1").apply();
        PreferenceUtil.getPref(LoginActivity.this).edit().putString("CHKSYNCEDPAGE", "1").apply();
        String CHKLOGININSERT = PreferenceUtil.getPref(LoginActivity.this).getString("CHKLOGININSERT", "");
        System.out.println("ssss:"+CHKLOGININSERT);
        if (CHKLOGININSERT.equalsIgnoreCase("1")) {
            Intent i = new Intent(LoginActivity.this, HomeMenuActivity.class);
            startActivity(i);
            // finish() does not return from this method, so SendToServer below still runs after
            // the redirect.
            finish();
        }
        SendToServer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        _Request_Trip_Timer.cancel();
    }

    /* Delete old synced records from the local database */
    private void SendToServer() {
        try {
            DeleteSynchedDataDb();
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
            Log.v("MM", "==GetCabLocation()===");
        }
    }
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SendToServer();
            super.handleMessage(msg);
        }
    };

    public void DeleteSynchedDataDb() {
        try {
            // A new task object is made for each call because an AsyncTask instance can run only
            // once; the "" argument is not read by doInBackground.
            new CheckSynchedDeleteTask().execute("");
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Walks every row of mydb.getSyncedData(), parses its RegisterDate and deletes the row by id
     * when it is two or more whole days old. Returns "true" when the walk completes and "false"
     * when an exception stops it; rows deleted before that stay deleted.
     */
    private class CheckSynchedDeleteTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            try {
                Date currentTime = Calendar.getInstance().getTime();
                // Month names follow the default locale, so a stored RegisterDate parses only when
                // its day-month-year text uses that locale's short month names.
                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                String formattedDate = df.format(currentTime);
                System.out.println("Current time => " + formattedDate);

                Cursor result = mydb.getSyncedData();
                // On an empty cursor moveToFirst leaves it after the last row, so the loop never
                // runs and the task still returns "true".
                result.moveToFirst();
                while (!result.isAfterLast()) {
                    String registerDate = result.getString(result.getColumnIndex("RegisterDate"));
                    String id = result.getString(result.getColumnIndex("id"));
                    // A missing date, or one that does not parse, gives null, which
                    // getDaysDifference counts as 0 days: that row is kept and the loop goes on.
                    Date registerDay = df.parse(String.valueOf(registerDate).trim(), new ParsePosition(0));

                    // The parsed date falls at midnight while currentTime carries the present time
                    // of day, so a row dated two calendar days before today gives at least 48
                    // hours, that is 2, and is deleted, while yesterday's row gives 1 and is kept.
                    int DaysDiff = getDaysDifference(registerDay, currentTime);
                    System.out.println("MM_DaysDiff:"+DaysDiff);
                    if (DaysDiff >= 2){
                        int deleteRow = mydb.deleteRecord(id);
                        System.out.println("MM_Delete:"+deleteRow);
                    }
                    result.moveToNext();
                }
                result.close();
                data = "true";
            } catch (Exception e) {
                FirebaseCrash.report(new Exception(e.getMessage()));
                e.printStackTrace();
                data = "false";
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            System.out.println("MM_result:"+data);
        }
    }

    /**
     * The millisecond gap is divided by 86400000 and the fraction dropped: 2 days 10 hours gives
     * 2, 47 hours gives 1, and a fromDate later than toDate gives zero or a negative count. A null
     * on either side gives 0.
     */
    public static int getDaysDifference(Date fromDate, Date toDate) {
        if (fromDate == null || toDate == null)
            return 0;
        return (int)( (toDate.getTime() - fromDate.getTime()) / (1000 * 60 * 60 * 24));
    }
}
