/*
 * Drives a single crop-survey form. It fills its spinners from local database data and fixed
 * lists, checks the entries, and on save stores one record locally together with the coordinates
 * and accuracy of the latest location reading. A fused location client keeps mCurrentLocation and
 * the SELECTEDLATITUDE, SELECTEDLONGITUDE and SELECTEDACCURANCY preferences current, and the save
 * reads both. A 50-second timer posts to messageHandler, which uploads pending records through
 * SaveUserCaptureDetailsBkgApi, while a 15-second runnable refreshes the pending count; the
 * CHKSYNCEDPAGE preference holds back a new upload while one is in flight. Camera photos are
 * scaled, JPEG-compressed and held as Base64 text in imageOne until a save, and the backup copies
 * the database file to external storage.
 */
package com.syvidor.InfoliveAP.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.safety.locationlistenerhelper.core.LocationTracker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crash.FirebaseCrash;
import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.api.SaveUserCaptureDetailsBkgApi;
import com.syvidor.InfoliveAP.async.LoginTask;
import com.syvidor.InfoliveAP.firebase.Analytics;
import com.syvidor.InfoliveAP.model.AppData;
import com.syvidor.InfoliveAP.model.Avastha;
import com.syvidor.InfoliveAP.model.Crop;
import com.syvidor.InfoliveAP.model.CropSeasonDetail;
import com.syvidor.InfoliveAP.model.DistrictDetail;
import com.syvidor.InfoliveAP.model.LoginRequest;
import com.syvidor.InfoliveAP.model.SpinnerItem;
import com.syvidor.InfoliveAP.track.TrackUtil;
import com.syvidor.InfoliveAP.utils.DateUtils;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import njscommunity.tracker.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the Google API client connection callbacks, the fused LocationListener and the
 * settings ResultCallback, so this one object receives connection events, new locations and the
 * answer to checkLocationSettings.
 */
public class HomeActivity extends AppCompatActivity implements ConnectionCallbacks,
        OnConnectionFailedListener,
        LocationListener,
        ResultCallback<LocationSettingsResult> {

    /**
     * Request codes for permission prompts. onRequestPermissionsResult switches on the first
     * three; REQUEST_CODE_ASK_PERMISSIONS (123), used for the location prompt, has no case there,
     * so its answer brings no action.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100;
    private static final int MY_PERMISSIONS_CAMERA = 101;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 102;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    TextView tvdbcount;
    TextView tvdeviceeid;
    RadioGroup radioGroup;
    RadioButton radioButton;
    TextView tbaccurancy;
    TextView btn_reset;
    TextView btn_save;
    TextView btn_backup;
    CircleImageView imgcaptureone;
    EditText editSurveyNo;
    /**
     * loadtime cancels whatever timer is held here before scheduling a fresh one, and
     * onBackPressed and onDestroy cancel it as well.
     */
    Timer _Request_Trip_Timer = new Timer();
    LinearLayout lncropnameother;
    LinearLayout lnintercropnameother;
    EditText edtcropnameother;
    EditText edtintercropnameother;
    EditText edtcropgrowthstage;
    EditText edtsownlandarea;
    EditText edtdateofsowing;
    EditText edtdateofharvesting;
    EditText edtpesticideherbicides;
    EditText edtfarmercontactdetails;
    EditText edtanyotherinfo;
    EditText edtexpectedyield;
    EditText edtnextseasoncrop;
    EditText edtcropareadeviation;
    Spinner spncropnameInter;
    /********************************
     * Other
     *******************************/
    String imageOne = "";
    /**
     * Filled with the device's ANDROID_ID in onCreate.
     */
    String ids = "";
    LinearLayout lncropgrowthstage;
    LinearLayout lntakepicture;
    RadioGroup radioGroupDisease;
    RadioGroup radioGroupFarmingLand;
    List<DistrictDetail> districtDetailList;
    /**
     * Loaded from DBHelper once in onCreate. The season list backs spncropsseason, and each
     * season's crop list backs both crop spinners once that season is picked.
     */
    List<CropSeasonDetail> cropSeasonDetailList;
    Spinner spncropsseason;
    Spinner spncropname;
    Spinner spnsourceofwater;
    Spinner spncropgrowthstage;
    Spinner spndaysaftersowing;
    Spinner spnmonthsaftersowing;
    Spinner spinner_type_of_soil;
    Spinner spinner_spacing_between_plants;
    String strSelectedDate = "";
    /**
     * Assigned to this in onCreate after the listeners are registered; the listeners read it only
     * when they fire, which is after onCreate returns.
     */
    Context context;
    private ImageView img_points;
    /********************************
     * Register
     *******************************/
    private DBHelper mydb;
    private TextView text_land_area;
    private TextView text_spacing_unit;
    private TextView text_sown_crop_area;
    private TextView text_spacing_between_plants;
    private TextView text_crop_growth_stage;
    private LinearLayout layout_others;
    private TextView btn_other_details;
    private NestedScrollView nested_scroll;
    private ImageView img_sync;
    /********************************
     * Camera
     *******************************/
    private static final String IMAGE_DIRECTORY_NAME = "Agriculture";
    private static final int SELECT_PHOTO = 1;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Set just before each camera launch and read back in onActivityResult, so it must hold the
     * target until the camera returns.
     */
    private Uri fileUri; // file url to store image
    /********************************
     * Location
     *******************************/
    private LocationTracker locationTracker;
    /**
     * Static reference to the running instance, set in onCreate; the save handler passes it to
     * isInternetAvailable.
     */
    public static Activity activity;
    protected static final String TAG = "HomeActivity";
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    protected Location mCurrentLocation;
    /**
     * Boxed flag, set false in onCreate before any read, so the unboxing in onResume never meets
     * null. The update and removal callbacks set it true and false.
     */
    protected Boolean mRequestingLocationUpdates;
    protected String mLastUpdateTime;
    /**
     * Bundle keys read back by updateValuesFromBundle.
     */
    protected static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    protected static final String KEY_LOCATION = "location";
    protected static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    protected static final int REQUEST_CHECK_SETTINGS = 2;
    /**
     * Fused request timing: updates about every 5000 ms, and no faster than 5000 / 2 = 2500 ms
     * when locations are already arriving for another client.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000L;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /********************************
     * Api
     *******************************/
    Handler handler = new Handler();

    /**
     * Refreshes the pending-sync count and posts itself again after 15000 ms, forming an endless
     * chain. onResume removes any earlier post before posting again, so repeated resumes do not
     * double the chain; only onDestroy removes it, so pausing leaves it running.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {

            try {
                String count_bkg = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + count_bkg);
            } catch (Exception e) {
                Log.d(TAG, "run: " + e.toString());
            }

            handler.postDelayed(runnableCode, 15000);
        }
    };
    /**
     * This screen's answers, starting from the layout's checked radio buttons.
     */
    private String RADIO_DISEASE = "no";
    private String RADIO_FARMING_LAND = "non-irrigated";
    /**
     * Callbacks for one background upload. All three paths store CHKSYNCEDPAGE as "1", which
     * SendServerDb reads as leave to start the next upload; a tick that finds "2" sends nothing.
     */
    private SaveUserCaptureDetailsBkgApi.CaptureListioner saveuserdetailbkgListioners = new SaveUserCaptureDetailsBkgApi.CaptureListioner() {
        @Override
        public void onSuccess(String response) {
            try {
                System.out.println("Response:" + response);

                // isJSONValid accepts an object or an array, but only an array is parsed below; an
                // object reply passes this check, then new JSONArray throws and the catch shows
                // the toast.
                boolean chkValid = isJSONValid(response.toString());

                String outputIds = "";
                // The flag is reset before parsing, so even a reply that fails to parse lets the
                // next timer tick upload again.
                PreferenceUtil.getPref(HomeActivity.this)
                        .edit()
                        .putString("CHKSYNCEDPAGE", "1")
                        .apply();

                if (chkValid) {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // If several elements carry OUTPUT, the last one wins, because outputIds is
                        // overwritten on each pass.
                        if (jsonObject.has("OUTPUT"))
                            outputIds = checkResponce(jsonObject.getString("OUTPUT"));
                    }

                    // Worked case: OUTPUT "12,15" splits into "12" and "15", and each id is marked
                    // with sync flag "1". An empty or literal null OUTPUT became "N/A" in
                    // checkResponce and skips the loop.
                    if (!outputIds.equalsIgnoreCase("") && !outputIds.equalsIgnoreCase("N/A")) {
                        String[] syncedIds = outputIds.split(",");
                        for (int k = 0; k < syncedIds.length; k++) {
                            System.out.println("LL_IDs:" + syncedIds[k]);

                            mydb.UpdateUserDetailSychFlag("1", syncedIds[k]);

                            // The row is read back only for the log line that follows.
                            String checkflag = mydb.GetValue(syncedIds[k]);
                            System.out.println("LL_ChckFlag:" + checkflag);

                            try {
                                String count_bkg = mydb.getUserCountSaveData("0");
                                tvdbcount.setText("Pending synced data : " + count_bkg);
                            } catch (Exception e) {
                                FirebaseCrash.report(new Exception(e.getMessage()));
                            }

                            // Runs once per synced id. substring(0, 5) needs an ANDROID_ID of at
                            // least five characters; a shorter one throws into the outer catch.
                            new Analytics().UploadData(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");
                        }
                    }
                }
            } catch (Exception e) {
                FirebaseCrash.report(new Exception(e.getMessage()));
                e.printStackTrace();
                Toast.makeText(HomeActivity.this, "Temporary some technical problem please try again later", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure() {
            PreferenceUtil.getPref(HomeActivity.this)
                    .edit()
                    .putString("CHKSYNCEDPAGE", "1")
                    .apply();
        }

        @Override
        public void onNoResponse(String response) {
            PreferenceUtil.getPref(HomeActivity.this)
                    .edit()
                    .putString("CHKSYNCEDPAGE", "1")
                    .apply();
        }
    };
    /**
     * Created on the main thread, so handleMessage runs there. The timer thread only posts an
     * empty Message, and this hop lets SendToServer update views.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SendToServer();

            super.handleMessage(msg);
        }
    };

    /**
     * Binds the views, fills the spinners from DBHelper data, registers every listener, then
     * builds the location client and request objects; the client itself connects later in onStart.
     * It ends by refreshing the pending count and starting a LoginTask with the stored user and
     * the ANDROID_ID.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        text_spacing_between_plants = findViewById(R.id.text_spacing_between_plants);
        text_sown_crop_area = findViewById(R.id.text_sown_crop_area);
        text_crop_growth_stage = findViewById(R.id.text_crop_growth_stage);

        // Html.fromHtml gives the colored label text; the growth stage label adds a red asterisk
        // after its name.
        text_sown_crop_area.setText(Html.fromHtml("<font color='#1971DF'>Sown Crop Area </font>"), TextView.BufferType.SPANNABLE);
        text_spacing_between_plants.setText(Html.fromHtml("<font color='#1971DF'>Spacing between the plants in a field </font>"), TextView.BufferType.SPANNABLE);
        text_crop_growth_stage.setText(Html.fromHtml("<font color='#1971DF'>Crop Growth Stage </font><font color='#cc0000'> *</font>"), TextView.BufferType.SPANNABLE);

        nested_scroll = findViewById(R.id.nested_scroll);

        radioGroup = findViewById(R.id.radioGroup);

        btn_reset = findViewById(R.id.btn_reset);
        btn_save = findViewById(R.id.btn_save);
        btn_backup = findViewById(R.id.btn_backup);
        /********************************
         * Register
         *******************************/
        tbaccurancy = findViewById(R.id.tbaccurancy);
        tvdeviceeid = findViewById(R.id.tvdeviceeid);
        tvdbcount = findViewById(R.id.tvdbcount);
        imgcaptureone = findViewById(R.id.imgcaptureone);
        edtanyotherinfo = findViewById(R.id.edtanyotherinfo);
        edtfarmercontactdetails = findViewById(R.id.edtfarmercontactdetails);
        edtpesticideherbicides = findViewById(R.id.edtpesticideherbicides);
        radioGroupDisease = findViewById(R.id.radioDisease);
        radioGroupFarmingLand = findViewById(R.id.radio_farming_land);
        edtdateofharvesting = findViewById(R.id.edtdateofharvesting);
        edtcropareadeviation = findViewById(R.id.edtcropareadeviation);
        edtsownlandarea = findViewById(R.id.edtsownlandarea);
        edtdateofsowing = findViewById(R.id.edtdateofsowing);
        edtcropnameother = findViewById(R.id.edtcropnameother);
        edtintercropnameother = findViewById(R.id.edtintercropnameother);
        edtcropgrowthstage = findViewById(R.id.edtcropgrowthstage);
        edtnextseasoncrop = findViewById(R.id.edtnextseasoncrop);
        edtexpectedyield = findViewById(R.id.edtexpectedyield);
        editSurveyNo = findViewById(R.id.edit_survey_no);
        lncropnameother = findViewById(R.id.lncropnameother);
        lnintercropnameother = findViewById(R.id.lnintercropnameother);
        lncropgrowthstage = findViewById(R.id.lncropgrowthstage);
        lntakepicture = findViewById(R.id.lntakepicture);
        spncropname = findViewById(R.id.spncropname);
        spncropnameInter = findViewById(R.id.spncropnameInter);
        spncropsseason = findViewById(R.id.spncropsseason);
        spnsourceofwater = findViewById(R.id.spnsourceofwater);
        spncropgrowthstage = findViewById(R.id.spncropgrowthstage);
        spndaysaftersowing = findViewById(R.id.spndaysaftersowing);
        spnmonthsaftersowing = findViewById(R.id.spnmonthsaftersowing);
        spinner_type_of_soil = findViewById(R.id.spinner_type_of_soil);
        spinner_spacing_between_plants = findViewById(R.id.spinner_spacing_between_plants);
        text_land_area = findViewById(R.id.text_land_area);
        text_spacing_unit = findViewById(R.id.text_spacing_unit);
        layout_others = findViewById(R.id.layout_others);
        btn_other_details = findViewById(R.id.btn_other_details);

        // The free-text crop field and the optional section start hidden; the crop spinner
        // listener and the details button reveal them.
        lncropnameother.setVisibility(View.GONE);
        layout_others.setVisibility(View.GONE);

        img_points = findViewById(R.id.img_points);
        img_points.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                showPointsAlertDialog();

            }
        });

        img_sync = findViewById(R.id.img_sync);
        img_sync.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showSyncAlertDialog();
            }
        });

        /********************************
         * DB
         *******************************/
        mydb = new DBHelper(this);
        // Both lists must be loaded before setupData, because setupSeasonData builds its adapter
        // from cropSeasonDetailList.
        districtDetailList = mydb.getGeoData();
        cropSeasonDetailList = mydb.getCropData();

        setupData();

        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        tvdeviceeid.setText("Device Id:" + android_id);

        // Keeps RADIO_DISEASE as "yes" or "no" for the save; an id matching neither button leaves
        // the value as it was.
        radioGroupDisease.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioYes) {
                    RADIO_DISEASE = "yes";
                } else if (checkedId == R.id.radioNo) {
                    RADIO_DISEASE = "no";
                }
            }
        });

        radioGroupFarmingLand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_irrigated) {
                    RADIO_FARMING_LAND = "irrigated";
                } else if (checkedId == R.id.radio_non_irrigated) {
                    RADIO_FARMING_LAND = "non-irrigated";
                }
            }
        });

        // Toggles the optional section. Hiding it also clears its fields through resetOtherFields,
        // and the save reads this section's visibility to decide whether those fields are stored
        // or replaced by "" or "N/A".
        btn_other_details.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout_others.getVisibility() == View.GONE) {
                    layout_others.setVisibility(View.VISIBLE);
                    btn_other_details.setText("Hide Other Details");
                } else {
                    layout_others.setVisibility(View.GONE);
                    btn_other_details.setText("Add Other Details");
                    resetOtherFields();
                }
            }
        });

        // Returns entered text, the photo and the spinners to their starting state; the two dates,
        // the radio groups and the optional section's visibility stay as they are.
        btn_reset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                try {
                    String count_bkg = mydb.getUserCountSaveData("0");
                    tvdbcount.setText("Pending synced data : " + count_bkg);
                } catch (Exception ex) {
                }

                edtcropnameother.setText("");
                edtintercropnameother.setText("");
                edtcropgrowthstage.setText("");
                edtsownlandarea.setText("");
                editSurveyNo.setText("");
                edtpesticideherbicides.setText("");
                edtfarmercontactdetails.setText("");
                edtanyotherinfo.setText("");
                edtexpectedyield.setText("");
                edtnextseasoncrop.setText("");
                edtcropareadeviation.setText("");
                imageOne = "";
                imgcaptureone.setImageResource(R.drawable.ic_user_profile_pic);
                spndaysaftersowing.setSelection(0);
                spnmonthsaftersowing.setSelection(0);
                spncropsseason.setSelection(0);
                spncropname.setSelection(0);
                spncropnameInter.setSelection(0);
                spncropnameInter.setSelection(0);
                spncropgrowthstage.setSelection(0);
                spinner_type_of_soil.setSelection(0);
                spinner_spacing_between_plants.setSelection(0);
            }
        });

        // Shows the intercrop spinner only when the checked button's label is Intercrop. If that
        // spinner already holds the entry with id Integer.MAX_VALUE, its free-text field is shown
        // too; choosing another button hides both.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    String strvalue = radioButton.getText().toString();
                    if (strvalue.equalsIgnoreCase("Intercrop")) {
                        spncropnameInter.setVisibility(View.VISIBLE);
                        if(((Crop) spncropnameInter.getSelectedItem()).getCropNameId()== Integer.MAX_VALUE){
                            edtintercropnameother.setVisibility(View.VISIBLE);
                        }
                    } else {
                        spncropnameInter.setVisibility(View.GONE);
                        if(edtintercropnameother.getVisibility()==View.VISIBLE){
                            edtintercropnameother.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        /****
         * Save Details
         ***/
        btn_save.setOnClickListener(new OnClickListener() {
            // Runs validate first and stores nothing if it fails. It then builds every column from
            // the form, using "N/A" or "" where the optional section is hidden or a field is
            // blank, and picks a storage path by the accuracy of the current location and the
            // network state.
            public void onClick(View v) {
                if (validate()) {
                    try {
                        String count_bkg = mydb.getUserCountSaveData("0");
                        tvdbcount.setText("Pending synced data : " + count_bkg);
                    } catch (Exception ex) {

                        // The return below is reached only if the crash report itself throws; a
                        // failure of the count read alone falls through to the save.
                        try {
                            FirebaseCrash.report(new Exception(ex.getMessage()));
                        } catch (Exception e) {
                            FirebaseCrash.report(new Exception(e.getMessage()));
                            e.printStackTrace();
                            new Analytics().AddRecord(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure Unknown");

                            showAlertDialog_Waring("There seems to be some Unknown Issue, Retry Later !");

                            Toast.makeText(context, "Temporary some technical problem try again later.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }

                    // Dividing currentTimeMillis by 1000 drops the milliseconds, so 12,345 ms
                    // becomes "12"; this seconds value ends the image name.
                    try {
                        /* Convert milliseconds to Epoch time */
                        String strtime = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                        /* get android device id */
                        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                        /* get current time and convert in date format */
                        java.util.Date date = Calendar.getInstance().getTime();
                        // Two stamps of the same instant go into the record: a day with month name
                        // and four-digit year, and a date-time with a two-digit year on a 24-hour
                        // clock.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat simple_date_time_Format = new SimpleDateFormat("dd-MMM-yy HH:mm:ss");
                        String formattedDate = simpleDateFormat.format(date);
                        String formattedTime = simple_date_time_Format.format(date);
                        System.out.println("Current time => " + formattedDate);

                        String season = ((CropSeasonDetail) spncropsseason.getSelectedItem()).getCropSeason().getCropSeasonName();
                        String name = ((Crop) spncropname.getSelectedItem()).getCropName();

                        // An "other" crop name, in any capitalisation, is replaced by the trimmed
                        // typed text; the intercrop name below follows the same rule.
                        if (name.equalsIgnoreCase("other")) {
                            name = edtcropnameother.getText().toString().trim();
                        }

                        // Reads the checked crop-type button; the Intercrop label takes the
                        // intercrop path, and any other label is saved as MonoCrop.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        radioButton = findViewById(selectedId);

                        String radiocropType;

                        String intername = "";
                        if (radioButton.getText().toString().trim().equalsIgnoreCase("Intercrop")) {
                            intername = ((Crop) spncropnameInter.getSelectedItem()).getCropName();

                            if (intername.equalsIgnoreCase("other")) {
                                intername = edtintercropnameother.getText().toString().trim();
                            }

                            // Worked case: intercrop Maize gives "InterCrop+Maize", while an
                            // "other" intercrop with a blank text field gives "InterCrop+N/A".
                            if (intername.equalsIgnoreCase("")) {
                                radiocropType = "InterCrop" + "+" + "N/A";
                            } else {
                                radiocropType = "InterCrop" + "+" + intername;
                            }
                        } else {
                            radiocropType = "MonoCrop";
                        }

                        // A growth stage named Others is replaced by the typed stage text.
                        String cropgrowthstage = (((Avastha) spncropgrowthstage.getSelectedItem()).getName());

                        if (cropgrowthstage.equalsIgnoreCase("Others")) {
                            cropgrowthstage = edtcropgrowthstage.getText().toString().trim();
                        }

                        String daysaftersowing = spndaysaftersowing.getSelectedItem().toString().trim();
                        String monthsaftersowing = spnmonthsaftersowing.getSelectedItem().toString().trim();

                        // Joins the two spinners' display texts with an underscore, so texts "10"
                        // and "2" become "10_2".
                        String sowing_info = daysaftersowing + "_" + monthsaftersowing;
                        String dateofsowing = edtdateofsowing.getText().toString().trim();

                        // Stored only while the optional section is visible and the field is not
                        // blank, as the number and the unit label joined by a space, so "2.5" with
                        // label "Acres" gives "2.5 Acres".
                        String sownlandarea = "";
                        if (layout_others.getVisibility() == View.VISIBLE) {
                            if (!edtsownlandarea.getText().toString().trim().isEmpty())
                                sownlandarea = edtsownlandarea.getText().toString().trim() + " " + text_land_area.getText().toString().trim();
                        }

                        String spacing_between_plants = "";
                        if (layout_others.getVisibility() == View.VISIBLE) {
                            // The placeholder item named Select is skipped, which leaves the
                            // column empty.
                            if (!((SpinnerItem) spinner_spacing_between_plants.getSelectedItem()).getName().equals("Select"))
                                spacing_between_plants = ((SpinnerItem) spinner_spacing_between_plants.getSelectedItem()).getName().trim() + " " + text_spacing_unit.getText().toString().trim();
                        }

                        // Soil type is read even when the optional section is hidden; a blank or
                        // Select choice becomes "N/A".
                        String type_of_soil = ((SpinnerItem) spinner_type_of_soil.getSelectedItem()).getName();
                        if (type_of_soil.equalsIgnoreCase("") || type_of_soil.equalsIgnoreCase("Select")) {
                            type_of_soil = "N/A";
                        }

                        String sourceofwater = "";
                        if (layout_others.getVisibility() == View.VISIBLE) {
                            sourceofwater = ((SpinnerItem) spnsourceofwater.getSelectedItem()).getName();
                        }
                        // The harvest date is stored whatever the section's visibility;
                        // setupDefaultDate makes sure it holds text from the start.
                        String dateofharvesting = edtdateofharvesting.getText().toString().trim();

                        // Expected yield, next crop, pesticides and crop area deviation all follow
                        // one rule: blank becomes "N/A", and a hidden section forces "N/A" even if
                        // text remains in the field.
                        String expectedyield = edtexpectedyield.getText().toString().trim();
                        if (expectedyield.equalsIgnoreCase("")) {
                            expectedyield = "N/A";
                        }
                        if (layout_others.getVisibility() == View.GONE) {
                            expectedyield = "N/A";
                        }

                        String nextcrop = edtnextseasoncrop.getText().toString().trim();
                        if (nextcrop.equalsIgnoreCase("")) {
                            nextcrop = "N/A";
                        }
                        if (layout_others.getVisibility() == View.GONE) {
                            nextcrop = "N/A";
                        }

                        // Empty values fall back to the same defaults the two radio fields start
                        // with.
                        String radiodisease = RADIO_DISEASE;
                        if (radiodisease.equalsIgnoreCase("")) {
                            radiodisease = "no";
                        }

                        String radiofarming_land = RADIO_FARMING_LAND;
                        if (radiofarming_land.equalsIgnoreCase("")) {
                            radiofarming_land = "non-irrigated";
                        }

                        String pesticidesherbicides = edtpesticideherbicides.getText().toString().trim();
                        if (pesticidesherbicides.equalsIgnoreCase("")) {
                            pesticidesherbicides = "N/A";
                        }
                        if (layout_others.getVisibility() == View.GONE) {
                            pesticidesherbicides = "N/A";
                        }

                        // Farmer contact is taken only from the visible section and otherwise
                        // stays "", without an "N/A" fallback.
                        String farmercontact = "";
                        if (layout_others.getVisibility() == View.VISIBLE) {
                            farmercontact = edtfarmercontactdetails.getText().toString().trim();
                        }
                        String imagedate = imageOne.toString();
                        // The image name is the first five characters of the ANDROID_ID, an
                        // underscore and the seconds value, for example "abcde_12"; with no photo
                        // it gets an "NA_" prefix below.
                        String imagename = android_id.substring(0, 5) + "_" + strtime.toString().trim();

                        String anyother_information = edtanyotherinfo.getText().toString().trim();
                        if (anyother_information.equalsIgnoreCase("")) {
                            anyother_information = "N/A";
                        }

                        String cropareadeviation = edtcropareadeviation.getText().toString().trim();
                        if (cropareadeviation.equalsIgnoreCase("")) {
                            cropareadeviation = "N/A";
                        }

                        if (layout_others.getVisibility() == View.GONE) {
                            cropareadeviation = "N/A";
                        }

                        // The survey number is kept even while the optional section is hidden;
                        // resetOtherFields clears it when that section is closed.
                        String survey_no_b = editSurveyNo.getText().toString().trim();
                        if (survey_no_b.equalsIgnoreCase("")) {
                            survey_no_b = "N/A";
                        }

                        if (imagedate.equalsIgnoreCase("")) {
                            imagename = "NA_" + android_id.substring(0, 5) + "_" + strtime.toString().trim();
                        }

                        // A record needs a location: mCurrentLocation stays null until
                        // getLastLocation or an update supplies one, and then nothing is stored.
                        // The stored coordinates and accuracy come from the preferences written by
                        // updateLocationUI, while the 30 m test uses the live reading.
                        if (mCurrentLocation != null) {

                            String latitude = PreferenceUtil.getPref(HomeActivity.this).getString("SELECTEDLATITUDE", "");
                            String longitude = PreferenceUtil.getPref(HomeActivity.this).getString("SELECTEDLONGITUDE", "");

                            String accurancy = PreferenceUtil.getPref(HomeActivity.this).getString("SELECTEDACCURANCY", "");
                            System.out.println("MM_lat:" + latitude);
                            System.out.println("MM_Long:" + longitude);
                            System.out.println("MM_Accurancy:" + accurancy);

                            float mAccuracy = mCurrentLocation.getAccuracy();

                            // Worked case: accuracy 12.5 m passes and stores the record online or
                            // offline; 45.0 m is refused while online but still stored offline, as
                            // long as a latitude has been saved.
                            if (mAccuracy <= 30) {
                                tbaccurancy.setText("GPS Accuracy :" + mAccuracy);

                                // The literal text "null" is treated like an empty value. The
                                // offline branch for a wider radius below makes the same check.
                                if (!latitude.equalsIgnoreCase("null") && !latitude.equalsIgnoreCase("")) {
                                    // Both branches only insert the row locally and differ in the
                                    // order of the success dialog and the analytics call; the
                                    // upload happens later through the timer and SendServerDb.
                                    if (isInternetAvailable(activity)) {
                                        // The argument order must match insert_SaveDetails
                                        // exactly: nearly every value is a String, so a swapped
                                        // pair still compiles and lands in the wrong column.
                                        boolean blninserted = mydb.insert_SaveDetails(android_id, "Null", "Null", "Null", latitude, longitude, season, name, cropgrowthstage, dateofsowing, sownlandarea, spacing_between_plants, type_of_soil, sourceofwater, dateofharvesting, radiodisease, pesticidesherbicides, farmercontact, imagedate, imagename, accurancy, anyother_information, radiocropType, sowing_info, expectedyield, nextcrop, cropareadeviation, survey_no_b, formattedDate, formattedTime, radiofarming_land);

                                        System.out.println("blninserted_1:" + blninserted);

                                        if (blninserted) {
                                            new Analytics().AddRecord(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");

                                            try {
                                                String count_bkg = mydb.getUserCountSaveData("0");
                                                tvdbcount.setText("Pending synced data : " + count_bkg);
                                            } catch (Exception ex) {
                                                FirebaseCrash.report(new Exception(ex.getMessage()));
                                            }

                                            // Pressing OK in this dialog finishes the activity, so
                                            // the form is not reused after a successful save.
                                            showAlertDialog("Data saved successfully !");
                                            // Clearing the photo means validateImageCapture
                                            // demands a new picture before another save.
                                            imageOne = "";
                                            imgcaptureone.setImageResource(R.drawable.ic_user_profile_pic);
                                        } else {
                                            Toast.makeText(HomeActivity.this, "Some technical problem contact to admin.", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        boolean blninserted = mydb.insert_SaveDetails(android_id, "Null", "Null", "Null", latitude, longitude, season, name, cropgrowthstage, dateofsowing, sownlandarea, spacing_between_plants, type_of_soil, sourceofwater, dateofharvesting, radiodisease, pesticidesherbicides, farmercontact, imagedate, imagename, accurancy, anyother_information, radiocropType, sowing_info, expectedyield, nextcrop, cropareadeviation, survey_no_b, formattedDate, formattedTime, radiofarming_land);

                                        System.out.println("blninserted_2:" + blninserted);

                                        if (blninserted) {

                                            showAlertDialog("Data saved successfully !");

                                            try {
                                                String count_bkg = mydb.getUserCountSaveData("0");
                                                tvdbcount.setText("Pending synced data : " + count_bkg);
                                            } catch (Exception ex) {
                                                FirebaseCrash.report(new Exception(ex.getMessage()));
                                            }


                                            new Analytics().AddRecord(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");

                                            imageOne = "";
                                            imgcaptureone.setImageResource(R.drawable.ic_user_profile_pic);

                                        } else {
                                            Toast.makeText(HomeActivity.this, "Some technical problem contact to admin.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "Fetching Location, Please Wait..", Toast.LENGTH_SHORT).show();

                                }

                            } else {
                                tbaccurancy.setText("GPS Accuracy :" + mAccuracy);

                                // Above 30 m an online device is told to wait, and the failure is
                                // recorded in analytics; no row is written.
                                if (isInternetAvailable(HomeActivity.activity)) {
                                    new Analytics().AddRecord(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure Location Accuracy");
                                    showAlertDialog_Waring("Location accuracy radius is greater than 30 meters please wait.. \nCurrent radius is " + mAccuracy);
                                    Toast.makeText(HomeActivity.this, "Radius is greater than 30 meters please wait.. \nCurrent radius is " + mAccuracy, Toast.LENGTH_SHORT).show();
                                } else if (!latitude.equalsIgnoreCase("null") && !latitude.equalsIgnoreCase("")) {
                                    // Offline, the record is stored despite the wider radius, with
                                    // the accuracy string from preferences stored alongside it.
                                    boolean blninserted = mydb.insert_SaveDetails(android_id, "Null", "Null", "Null", latitude, longitude, season, name, cropgrowthstage, dateofsowing, sownlandarea, spacing_between_plants, type_of_soil, sourceofwater, dateofharvesting, radiodisease, pesticidesherbicides, farmercontact, imagedate, imagename, accurancy, anyother_information, radiocropType, sowing_info, expectedyield, nextcrop, cropareadeviation, survey_no_b, formattedDate, formattedTime, radiofarming_land);

                                    System.out.println("blninserted_3:" + blninserted);

                                    if (blninserted) {
                                        showAlertDialog("Data saved successfully !");

                                        try {
                                            String count_bkg = mydb.getUserCountSaveData("0");
                                            tvdbcount.setText("Pending synced data : " + count_bkg);
                                        } catch (Exception ex) {
                                            FirebaseCrash.report(new Exception(ex.getMessage()));
                                        }


                                        new Analytics().AddRecord(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");

                                        imageOne = "";
                                        imgcaptureone.setImageResource(R.drawable.ic_user_profile_pic);
                                    } else {
                                        Toast.makeText(HomeActivity.this, "Some technical problem contact to admin.", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, "Fetching Location, Please Wait..", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {

                            // With no location at all nothing is stored, the failure goes to
                            // analytics, and a warning that keeps the activity open is shown.
                            new Analytics().AddRecord(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure No Location");
                            showAlertDialog_Waring("Your Location services seems to be unavailable or not working !");
                            Toast.makeText(context, "Your Location services seems to be unavailable or not working !", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        // Any exception while building or storing the record, such as a spinner
                        // cast failure or an ANDROID_ID shorter than five characters in
                        // substring(0, 5), ends here with a warning dialog and a toast.
                        FirebaseCrash.report(new Exception(e.getMessage()));
                        e.printStackTrace();
                        new Analytics().AddRecord(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure Unknown");

                        showAlertDialog_Waring("There seems to be some Unknown Issue, Retry Later !");

                        Toast.makeText(context, "Temporary some technical problem try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });

        /********************************
         * Camera
         *******************************/
        imgcaptureone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        // The picture row starts the same capture flow as tapping the photo itself.
        lntakepicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        /********************************
         * Location
         *******************************/
        context = this;
        activity = this;
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";

        // Update values using data stored in the Bundle.
        updateValuesFromBundle(savedInstanceState);

        // Kick off the process of building a GoogleApiClient and requesting the LocationServices
        // API.
        buildGoogleApiClient();

        // The request must exist before buildLocationSettingsRequest, which adds it to the
        // settings check.
        createLocationRequest();
        buildLocationSettingsRequest();
        ids = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // Both date fields open a picker instead of the keyboard. FROM is the sowing date and TO
        // the harvest date, and showDateDialog keeps them in order.
        edtdateofsowing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(dateSource.FROM);
            }
        });

        edtdateofharvesting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(dateSource.TO);
            }
        });

        // Asks for write access early because the backup writes under external storage; the answer
        // itself is only logged.
        isStoragePermissionGranted();

        btn_backup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CusotmAlertDialog();
            }
        });

        // Starts the LocationTracker only when the stored flag is "1", and stores "0" first, so
        // each stored "1" starts it once. The tracker polls every 15000 ms using both GPS and
        // network.
        if (PreferenceUtil.getPref(HomeActivity.this).getString("LOCATIONTRACKONOFF", "").equalsIgnoreCase("1")) {
            PreferenceUtil.getPref(context).edit()
                    .putString("LOCATIONTRACKONOFF", "0")
                    .apply();

            locationTracker = new LocationTracker("my.action")
                    .setInterval(15000)
                    .setGps(true)
                    .setNetWork(true)
                    .start(getBaseContext(), this);
        }

        try {
            String count_bkg = mydb.getUserCountSaveData("0");
            tvdbcount.setText("Pending synced data : " + count_bkg);
        } catch (Exception ex) {
        }

        // Runs a LoginTask on every creation of this screen, with the stored user and the
        // ANDROID_ID.
        LoginTask loginTask = new LoginTask(HomeActivity.this, new LoginRequest
                (PreferenceUtil.getUser(HomeActivity.this), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));
        loginTask.execute();
    }

    /**
     * Order matters only for setupSeasonData, which needs cropSeasonDetailList already loaded;
     * setupDefaultDate fills the date fields that showDateDialog later parses.
     */
    private void setupData() {
        setupSeasonData();
        setupGrowthData();
        setupSourceOfWaterData();
        setupDefaultDate();
        setupTypeOfSoil();
        setupSpacingBetweenPlants();
    }

    /**
     * Picking a season builds a fresh crop adapter from that season's list and gives the same
     * adapter to both crop spinners, which resets both to position 0. The crop listeners are
     * registered again on each pick; each shows its free-text layout only for the entry with id
     * Integer.MAX_VALUE.
     */
    private void setupSeasonData() {
        ArrayAdapter<CropSeasonDetail> cropSeasonArrayAdapter = new ArrayAdapter<>(this
                , android.R.layout.simple_spinner_item, cropSeasonDetailList);
        cropSeasonArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spncropsseason.setAdapter(cropSeasonArrayAdapter);

        spncropsseason.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> a, View v, int i, long id) {
                // The season spinner's position i indexes cropSeasonDetailList directly, because
                // that list is the season adapter's data.
                final ArrayAdapter<Crop> cropListArrayAdapter = new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_spinner_item, cropSeasonDetailList.get(i).getCropList());

                cropListArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spncropname.setAdapter(cropListArrayAdapter);
                spncropnameInter.setAdapter(cropListArrayAdapter);

                spncropname.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> a, View v, int i, long id) {

                        int cropNameId = ((Crop) spncropname.getSelectedItem()).getCropNameId();

                        if (cropNameId == Integer.MAX_VALUE) {
                            lncropnameother.setVisibility(View.VISIBLE);
                        } else {
                            lncropnameother.setVisibility(View.GONE);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> a) {
                    }
                });

                spncropnameInter.setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> a, View v, int i, long id) {

                        int cropNameId = ((Crop) spncropnameInter.getSelectedItem()).getCropNameId();

                        if (cropNameId == Integer.MAX_VALUE) {
                            lnintercropnameother.setVisibility(View.VISIBLE);
                        } else {
                            lnintercropnameother.setVisibility(View.GONE);
                        }
                    }

                    public void onNothingSelected(AdapterView<?> a) {
                    }
                });

            }

            public void onNothingSelected(AdapterView<?> a) {
            }
        });
    }

    /**
     * Growth stages, days and months come from AppData's fixed lists; validation rejects a growth
     * stage with id 0 and a day or month whose text is Select.
     */
    private void setupGrowthData() {
        ArrayAdapter<Avastha> cropGrowthStagesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getCropGrowthStagesWithDays());
        cropGrowthStagesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spncropgrowthstage.setAdapter(cropGrowthStagesAdapter);

        ArrayAdapter<SpinnerItem> sowingdayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getSowingInfoDate());
        sowingdayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spndaysaftersowing.setAdapter(sowingdayAdapter);

        ArrayAdapter<SpinnerItem> sowingmonthAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getSowingInfoMonth());
        sowingmonthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnmonthsaftersowing.setAdapter(sowingmonthAdapter);
    }

    /**
     * Source of water is offered but never checked; the save reads it only while the optional
     * section is visible.
     */
    private void setupSourceOfWaterData() {
        ArrayAdapter<SpinnerItem> sourceofwaterAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getSourceOfWater());
        sourceofwaterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsourceofwater.setAdapter(sourceofwaterAdapter);

    }

    /**
     * Sowing defaults to today and harvest to tomorrow, as day, month name and two-digit year
     * text. This pair already meets showDateDialog's rules that sowing is not after today and
     * harvest is after both today and sowing.
     */
    private void setupDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        edtdateofsowing.setText(DateUtils.DateToString(currentDate, "dd-MMM-yy"));

        calendar.add(Calendar.DATE, 1);
        currentDate = calendar.getTime();
        edtdateofharvesting.setText(DateUtils.DateToString(currentDate, "dd-MMM-yy"));
    }

    /**
     * Soil type entries come from AppData; a blank or Select name is saved as "N/A".
     */
    private void setupTypeOfSoil() {
        ArrayAdapter<SpinnerItem> typeofsoilAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getSoilTypes());
        typeofsoilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_type_of_soil.setAdapter(typeofsoilAdapter);
    }

    /**
     * Spacing entries come from AppData; the Select entry is skipped when the record is built.
     */
    private void setupSpacingBetweenPlants() {
        ArrayAdapter<SpinnerItem> spacingAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getPlantSpacings());
        spacingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_spacing_between_plants.setAdapter(spacingAdapter);
    }

    /**
     * The checks run in order and stop at the first failure because && short-circuits, so only one
     * toast appears and only that field is scrolled to and opened or focused.
     */
    private boolean validate() {
        return validateCropSeason()
                && validateCropName()
                && validateInterCropName()
                && validateCropGrowthStage()
                && validateDaysAfterSowing()
                && validateMonthsAfterSowing()
                && validateImageCapture();
    }

    /**
     * Season id 0 counts as not chosen. The scroll target is the spinner's grandparent top minus
     * 48 px, so a top of 600 scrolls to 552, and performClick opens the dropdown.
     */
    private boolean validateCropSeason() {

        int crop_season = ((CropSeasonDetail) spncropsseason.getSelectedItem()).getCropSeason().getCropSeasonId();

        if (crop_season == 0) {
            Toast.makeText(context, "Please Select Crop Season !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spncropsseason.getParent().getParent()).getTop() - 48);
            spncropsseason.performClick();
            return false;
        } else {
            return true;
        }
    }

    /**
     * A photo exists only when imageOne holds the Base64 text set in onActivityResult; an encoding
     * that returned "" also fails here.
     */
    private boolean validateImageCapture() {
        if (imageOne == null || imageOne.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please Capture Photo !", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Id 0 means no crop chosen. Integer.MAX_VALUE requires non-blank text in the other-crop
     * field, and the keyboard is raised on that field.
     */
    private boolean validateCropName() {
        boolean result = true;
        int cropNameId = ((Crop) spncropname.getSelectedItem()).getCropNameId();
        if (cropNameId == 0) {
            Toast.makeText(context, "Please Select Crop !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spncropname.getParent().getParent()).getTop() - 48);
            spncropname.performClick();
            result = false;
        } else if (cropNameId == Integer.MAX_VALUE) {
            if (edtcropnameother.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, "Please Enter Crop Name !", Toast.LENGTH_SHORT).show();
                nested_scroll.scrollTo(0, edtcropnameother.getTop());
                edtcropnameother.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtcropnameother, InputMethodManager.SHOW_IMPLICIT);
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns true at once when the checked button's label equals mono, ignoring case; otherwise
     * the intercrop spinner meets the same id 0 and Integer.MAX_VALUE rules as the main crop.
     */
    private boolean validateInterCropName() {
        boolean result = true;
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = radioGroup.findViewById(selectedId);
        if (radioButton.getText().toString().equalsIgnoreCase("mono")) {
            return true;
        }
        int cropNameId = ((Crop) spncropnameInter.getSelectedItem()).getCropNameId();
        if (cropNameId == 0) {
            Toast.makeText(context, "Please Select Crop !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spncropnameInter.getParent().getParent()).getTop() - 48);
            spncropnameInter.performClick();
            result = false;
        } else if (cropNameId == Integer.MAX_VALUE) {
            if (edtintercropnameother.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, "Please Enter Inter Crop Name !", Toast.LENGTH_SHORT).show();
                nested_scroll.scrollTo(0, edtintercropnameother.getTop());
                edtintercropnameother.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtintercropnameother, InputMethodManager.SHOW_IMPLICIT);
                result = false;
            }
        }
        return result;
    }

    /**
     * Same pattern for growth stage: id 0 is not chosen, and Integer.MAX_VALUE needs typed stage
     * text.
     */
    private boolean validateCropGrowthStage() {
        boolean result = true;
        int growthStageId = ((Avastha) spncropgrowthstage.getSelectedItem()).getId();
        if (growthStageId==0) {
            Toast.makeText(context, "Please Select Crop Growth Stage !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spncropgrowthstage.getParent().getParent()).getTop() - 48);
            spncropgrowthstage.performClick();
            result = false;
        } else if (growthStageId==Integer.MAX_VALUE) {
            if (edtcropgrowthstage.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, "Please Enter Crop Growth Stage !", Toast.LENGTH_SHORT).show();
                nested_scroll.scrollTo(0, ((View) edtcropgrowthstage.getParent().getParent()).getTop() - 48);
                edtcropgrowthstage.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtcropgrowthstage, InputMethodManager.SHOW_IMPLICIT);
                result = false;
            }
        }
        return result;
    }

    /**
     * Compares the selected item's text with Select, so the placeholder entry must keep exactly
     * that text for the check to work.
     */
    private boolean validateDaysAfterSowing() {
        if (spndaysaftersowing.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(context, "Please Select Days After Sowing !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spndaysaftersowing.getParent().getParent()).getTop() + spndaysaftersowing.getTop() - 24);
            spndaysaftersowing.performClick();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mirrors validateDaysAfterSowing for the months spinner, with the same scroll offset rule.
     */
    private boolean validateMonthsAfterSowing() {
        if (spnmonthsaftersowing.getSelectedItem().toString().equals("Select")) {
            Toast.makeText(context, "Please Select Days After Sowing !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spnmonthsaftersowing.getParent().getParent()).getTop() + spnmonthsaftersowing.getTop() - 24);
            spnmonthsaftersowing.performClick();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The scroll target adds the field's own top to its grandparent's top and subtracts 24 px, so
     * 400 + 30 − 24 scrolls to 406.
     */
    private boolean validateDateOfSowing() {
        if (edtdateofsowing.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, "Please Select Date of Sowing !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) edtdateofsowing.getParent().getParent()).getTop() + edtdateofsowing.getTop() - 24);
            edtdateofsowing.performClick();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects blank text and the exact string "0". The text is not trimmed and the test is
     * textual, so "0.0" or "00" pass.
     */
    private boolean validateSownCropArea() {
        if (edtsownlandarea.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please Enter Sown Area !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) edtsownlandarea.getParent().getParent()).getTop() + edtsownlandarea.getTop() - 24);
            edtsownlandarea.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtsownlandarea, InputMethodManager.SHOW_IMPLICIT);
            return false;
        } else if (edtsownlandarea.getText().toString().equals("0")) {
            Toast.makeText(context, "Please Enter Sown Area !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) edtsownlandarea.getParent().getParent()).getTop() + edtsownlandarea.getTop() - 24);
            edtsownlandarea.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtsownlandarea, InputMethodManager.SHOW_IMPLICIT);
            return false;
        }
        return true;
    }

    /**
     * Spacing item id 0 is the unchosen entry; smoothScrollTo animates the scroll where the other
     * checks jump.
     */
    private boolean validateCropSpacing() {
        SpinnerItem spinnerItem = (SpinnerItem) spinner_spacing_between_plants.getSelectedItem();
        if (spinnerItem.getId() == 0) {
            Toast.makeText(context, "Please Select Spacing Between Crops !", Toast.LENGTH_SHORT).show();
            nested_scroll.smoothScrollTo(0, ((View) spinner_spacing_between_plants.getParent().getParent()).getTop() + spinner_spacing_between_plants.getTop() - 24);
            spinner_spacing_between_plants.performClick();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requires non-blank contact text after trimming, and raises the keyboard on the field when it
     * fails.
     */
    private boolean validateFarmerContactDetails() {
        if (edtfarmercontactdetails.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, "Please Enter Farmer Contact Details !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) edtfarmercontactdetails.getParent().getParent()).getTop() + edtfarmercontactdetails.getTop() - 24);
            edtfarmercontactdetails.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtfarmercontactdetails, InputMethodManager.SHOW_IMPLICIT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Always accepts.
     */
    private boolean validateSourceOfWater() {
        return true;
    }


    /**
     * Pressing OK finishes this activity; the save path uses it for its success messages.
     */
    private void showAlertDialog(String mst) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(mst) // Message

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Unlike showAlertDialog, OK only dismisses the dialog and leaves the form open.
     */
    private void showAlertDialog_Waring(String mst) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage(mst) // Message

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * FROM selects the sowing field and TO the harvest field.
     */
    enum dateSource {FROM, TO}

    /**
     * Opens the picker at the date already in the chosen field. The pick and today are both cut to
     * midnight so comparisons are by day. Sowing must be today or earlier and before harvest;
     * harvest must be after today and after sowing. A rejected pick shows a toast and reopens the
     * picker at the unchanged stored date. Worked case with today day 10 and harvest day 11:
     * sowing day 10 is kept, day 11 is refused as after today.
     */
    private void showDateDialog(final dateSource source) {

        Date savedDate = source == dateSource.FROM
                ? DateUtils.StringToDate(edtdateofsowing.getText().toString().trim(), "dd-MMM-yy")
                : DateUtils.StringToDate(edtdateofharvesting.getText().toString().trim(), "dd-MMM-yy");

        Calendar c = Calendar.getInstance();
        c.setTime(savedDate);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar today = Calendar.getInstance();

                Calendar dob = Calendar.getInstance();
                dob.set(year, monthOfYear, dayOfMonth);
                dob.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.HOUR_OF_DAY, 0);
                dob.set(Calendar.MINUTE, 0);
                today.set(Calendar.MINUTE, 0);
                dob.set(Calendar.SECOND, 0);
                today.set(Calendar.SECOND, 0);
                dob.set(Calendar.MILLISECOND, 0);
                today.set(Calendar.MILLISECOND, 0);

                if (source == dateSource.FROM) {
                    if (today.getTime().after(dob.getTime()) || today.getTime().compareTo(dob.getTime()) == 0) {

                        Date date = DateUtils.StringToDate(edtdateofharvesting.getText().toString().trim(), "dd-MMM-yy");
                        if (dob.getTime().before(date)) {
                            edtdateofsowing.setText(DateUtils.DateToString(dob.getTime(), "dd-MMM-yy"));
                        } else {
                            Toast.makeText(HomeActivity.this, "Date of sowing cannot be after date of harvesting !", Toast.LENGTH_SHORT).show();
                            showDateDialog(dateSource.FROM);
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "Date of sowing cannot be after today !", Toast.LENGTH_SHORT).show();
                        showDateDialog(dateSource.FROM);
                    }
                } else {
                    if (today.getTime().before(dob.getTime())) {
                        Date date = DateUtils.StringToDate(edtdateofsowing.getText().toString().trim(), "dd-MMM-yy");
                        if (dob.getTime().after(date)) {
                            edtdateofharvesting.setText(DateUtils.DateToString(dob.getTime(), "dd-MMM-yy"));
                        } else {
                            Toast.makeText(HomeActivity.this, "Date of harvesting cannot be before date of sowing !", Toast.LENGTH_SHORT).show();
                            showDateDialog(dateSource.TO);
                        }
                    } else {
                        Toast.makeText(HomeActivity.this, "Date of harvesting cannot be before tomorrow !", Toast.LENGTH_SHORT).show();
                        showDateDialog(dateSource.TO);
                    }
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    public static boolean createDirIfNotExists(String path) {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * OK finishes this screen before opening SetupActivity, so the form is not left on the back
     * stack.
     */
    private void showSyncAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("This will re-download villages and crop data !\nAre you sure ? ") // Message
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();

                        Intent intent = new Intent(HomeActivity.this, SetupActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Unlike the sync dialog, this keeps HomeActivity open beneath PointsActivity.
     */
    private void showPointsAlertDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setMessage("This will load your visit points !\nAre you sure ? ") // Message
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(HomeActivity.this, PointsActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * Yes creates the InfoLive folder and exports only when that succeeds; No does nothing.
     */
    public void CusotmAlertDialog() {

        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            boolean success = createDirIfNotExists("InfoLive");
                            if (success) {
                                exportDB();
                            }
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you want to backup?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();

        } catch (Exception ex) {
            FirebaseCrash.report(new Exception(ex.getMessage()));
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when the text parses as a JSON object or, failing that, as an array; any other
     * text, including empty text, returns false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // Not an object; accept a JSON array as well
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /********************************
     * Camera
     *******************************/
    private void dispatchTakePictureIntent() {


        // Without camera permission it only asks, and the same launch then runs from
        // onRequestPermissionsResult. Before Android 7.0 the camera writes to a file Uri under
        // Pictures/Agriculture; from 7.0 on, a MediaStore content Uri is created and the camera is
        // granted read and write on it. Both launches use request code SELECT_PHOTO + 11 = 12 and
        // keep the target in fileUri.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_CAMERA);
            }
        } else {
            /*
             * FOR USERS ON SDK VERSION BELOW 7.0 THIS CODE WORKS FINE.
             */
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    new Analytics().TakePictureStart(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));
                    this.startActivityForResult(intent, SELECT_PHOTO + 11);
                }
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (intent.resolveActivity(this.getPackageManager()) != null) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                    //fileUri will be uri of the file created
                    fileUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    new Analytics().TakePictureStart(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));

                    this.startActivityForResult(intent, SELECT_PHOTO + 11);
                } else {
                    Toast.makeText(this, getString(R.string.error_no_camera), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Wraps the file from getOutputMediaFile as a file Uri.
     */
    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * returning image
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment
                                .DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // The folder is created on first use; if that fails the method gives null and no file
            // is named.
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        // Only MEDIA_TYPE_IMAGE (1) gets a file, named IMG_ with a stamp to the second, so two
        // captures in one second share a name; any other type gives null.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");

        } else {
            return null;
        }

        return mediaFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A storage grant opens a gallery picker with request code SELECT_PHOTO, which
            // onActivityResult treats as a photo result.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent pickPhoto = new Intent(Intent.ACTION_PICK);
                    pickPhoto.setType("image/*");
                    startActivityForResult(pickPhoto, SELECT_PHOTO);
                } else {
                    Log.d("Permission->", "denied");
                }
                return;
            }
            // Repeats the capture launch of dispatchTakePictureIntent once the grant arrives, so
            // the tap that asked for permission still opens the camera.
            case MY_PERMISSIONS_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                        // Ensure that there's a camera activity to handle the intent
                        if (intent.resolveActivity(this.getPackageManager()) != null) {
                            new Analytics().TakePictureStart(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));
                            this.startActivityForResult(intent, SELECT_PHOTO + 11);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Ensure that there's a camera activity to handle the intent
                        if (intent.resolveActivity(this.getPackageManager()) != null) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                            //fileUri will be uri of the file created
                            fileUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            new Analytics().TakePictureStart(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));

                            this.startActivityForResult(intent, SELECT_PHOTO + 11);
                        } else {
                            Toast.makeText(this, getString(R.string.error_no_camera), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Log.d("Permission->", "denied");
                }
                return;
            }

            // Write permission needs no follow-up here; a denial is only logged, and exportDB
            // reports any write failure itself.
            case WRITE_EXTERNAL_STORAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Log.d("Permission->", "denied");
                }
                return;
            }
        }
    }

    /**
     * Each resume restarts updates if already connected and requested, runs the settings check
     * (whose callback also starts updates on success), restarts the 50 s upload timer and the 15 s
     * count runnable, refreshes the count, then starts tracking every 300000 ms (5 × 60 × 1000)
     * and track uploads every 1800000 ms (30 × 60 × 1000).
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Within {@code onPause()}, we pause location updates, but leave the
        // connection to GoogleApiClient intact.  Here, we resume receiving
        // location updates if the user has requested them.
        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        startUpdatesButtonHandler();

        /* Start the periodic background sync timer */
        loadtime();
        handler.removeCallbacks(runnableCode);
        handler.post(runnableCode);

        try {

            String count_bkg = mydb.getUserCountSaveData("0");
            tvdbcount.setText("Pending synced data : " + count_bkg);
        } catch (Exception ex) {
            FirebaseCrash.report(new Exception(ex.getMessage()));
        }

        Tracker.startTracking(getApplicationContext(), 5 * (60 * 1000));
        TrackUtil.startTrackUpload(getApplicationContext(), 30 * (60 * 1000));
    }

    /**
     * Remove location updates.
     */
    @Override
    protected void onPause() {
        // Only location updates stop; the client stays connected until onStop, and the timer and
        // count runnable keep going.
        super.onPause();
        if (mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Asks for up to Integer.MAX_VALUE running services and matches on the full class name,
     * returning at the first match.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores whichever of the three keys the bundle holds, then refreshes the accuracy text and
     * stored coordinates through updateUI; a null bundle changes nothing.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }

            // Update the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }

            updateUI();
        }
    }

    /**
     * Registers this activity for connection callbacks and failures; the client connects in
     * onStart and disconnects in onStop.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Sets up a high accuracy location request with the update intervals above.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Desired interval for active location updates.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Fastest rate for active location updates.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * Uses a {@link com.google.android.gms.location.LocationSettingsRequest.Builder} to build
     * a {@link com.google.android.gms.location.LocationSettingsRequest} that is used for checking
     * if a device has the needed location settings.
     */
    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Check if the device's location settings are adequate for the app's needs using the
     * {@link com.google.android.gms.location.SettingsApi#checkLocationSettings(GoogleApiClient,
     * LocationSettingsRequest)} method, with the results provided through a {@code PendingResult}.
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        // The answer arrives in onResult(LocationSettingsResult) on this activity.
        result.setResultCallback(this);
    }

    /**
     * Dispatches by request code: 10 and 11 read a place from PlaceAutocomplete, 1 and 12 load the
     * photo, and REQUEST_CHECK_SETTINGS (2) starts updates when the user accepted the settings
     * change. The pending count is refreshed first on every return.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            String count_bkg = mydb.getUserCountSaveData("0");
            tvdbcount.setText("Pending synced data : " + count_bkg);
        } catch (Exception ex) {

        }

        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);

                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber());
                // Only the place for code 10 is sent to analytics; code 11 reads the coordinates
                // into locals.
                LatLng latLng = place.getLatLng();
                double latcurrent = latLng.latitude;
                double lngcurrent = latLng.longitude;
                try {
                    new Analytics().DeviceLocation(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
                } catch (Exception e) {
                    FirebaseCrash.report(new Exception(e.getMessage()));
                    e.printStackTrace();
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {

                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());
            }

        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);

                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber());
                LatLng latLng = place.getLatLng();
                double latTo = latLng.latitude;
                double logTo = latLng.longitude;
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {

                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());
            }

        } else if (requestCode == SELECT_PHOTO + 11 || requestCode == SELECT_PHOTO) {

            if (resultCode == RESULT_OK) {
                try {
                    System.out.println("==========MMMMMMMM==GetImage===0==");
                    System.out.println("fileUri: " + fileUri);

                    // Reads from fileUri, the target set before the launch, not from the returned
                    // Intent; openInputStream accepts both file and content Uris.
                    final InputStream imageStream = getContentResolver().openInputStream(fileUri);
                    final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();

                    // Scales to exactly 1024 × 1280 without keeping the aspect ratio. A decode
                    // that returned null makes createScaledBitmap throw into the catch, which
                    // shows the toast.
                    Bitmap scaledImage = Bitmap.createScaledBitmap(selectedImage, 1024, 1280, true);

                    System.out.println("==========MMMMMMMM==GetImage==1===");
                    if (scaledImage != null) {
                        imgcaptureone.setImageBitmap(scaledImage);
                        imageOne = encodeImage(scaledImage);

                        System.out.println("==========MMMMMMMM==GetImage==2===");

                        System.out.println("imageOne :" + imageOne);

                        new Analytics().TakePictureFinish(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");
                    } else {
                        new Analytics().TakePictureFinish(HomeActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure");
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Exception", Toast.LENGTH_SHORT).show();
                    FirebaseCrash.report(new Exception(e.getMessage()));
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Log.i(TAG, "User agreed to make required location settings changes.");
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Log.i(TAG, "User chose not to make required location settings changes.");
                    break;
            }
        }
    }

    /**
     * Compresses to JPEG at quality 70 and returns Base64 text, which with DEFAULT flags includes
     * line breaks. On OutOfMemoryError it retries at quality 40; an Exception on that retry gives
     * "", which validateImageCapture treats as no photo.
     */
    private String encodeImage(Bitmap bm) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] b = baos.toByteArray();
            return Base64.encodeToString(b, Base64.DEFAULT);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            Toast.makeText(context, "Low on Memory, Compressing more...", Toast.LENGTH_SHORT).show();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                byte[] b = baos.toByteArray();
                return Base64.encodeToString(b, Base64.DEFAULT);
            } catch (Exception er) {
                er.printStackTrace();
                Toast.makeText(context, "Low on Memory, Ignoring image...", Toast.LENGTH_SHORT).show();
            }
        }

        return "";
    }


    /***
     * Location
     ***/
    /**
     * Checks the location settings, which then requests location updates.
     */
    public void startUpdatesButtonHandler() {
        // Only starts the asynchronous settings check; updates begin in onResult.
        checkLocationSettings();
    }

    /**
     * Requests both location permissions when neither is held, under code 123, which
     * onRequestPermissionsResult does not handle, so updates begin on a later call such as the
     * next onResume. With either permission, locations go to onLocationChanged and the flag turns
     * true once the request is acknowledged.
     */
    protected void startLocationUpdates() {
        try {
            // Request the location permission if it is missing.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
                }
            } else {
                PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
                pendingResult.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        mRequestingLocationUpdates = true;
                        setButtonsEnabledState();
                    }
                });
            }
        } catch (Exception ex) {
            FirebaseCrash.report(new Exception(ex.getMessage()));
            ex.printStackTrace();
        }
    }

    private void setButtonsEnabledState() {
        if (mRequestingLocationUpdates) {

        } else {

        }
    }

    private void updateUI() {
        setButtonsEnabledState();
        updateLocationUI();
    }

    /**
     * Writes the reading to preferences as strings, so latitude 17.5 becomes "17.5"; these
     * strings, not mCurrentLocation, are what the save stores.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            float accuracy = mCurrentLocation.getAccuracy();

            tbaccurancy.setText("GPS Accuracy : " + accuracy);
            // The coordinates and accuracy the save stores with a record.
            PreferenceUtil.getPref(this).edit().putString("SELECTEDLATITUDE", String.valueOf(mCurrentLocation.getLatitude()))
                    .putString("SELECTEDLONGITUDE", String.valueOf(mCurrentLocation.getLongitude()))
                    .putString("SELECTEDACCURANCY", String.valueOf(accuracy)).apply();
        }
    }

    /**
     * Once removal is acknowledged the flag turns false, so onResume's first branch is skipped
     * until updates start again.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(@NonNull Status status) {
                        mRequestingLocationUpdates = false;
                        setButtonsEnabledState();
                    }
                });
    }

    /**
     * Connecting here leads to onConnected, which seeds mCurrentLocation from the last known
     * location.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        // Seeds a location only when none exists yet, so a restored or live one is kept.
        // getLastLocation may return null, in which case the save shows the no-location warning.
        if (mCurrentLocation == null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "Location Permission not granted !", Toast.LENGTH_SHORT).show();
                return;
            }
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateLocationUI();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended: ");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed: ");
    }

    /**
     * SUCCESS starts updates at once; RESOLUTION_REQUIRED shows the system dialog whose answer
     * returns to onActivityResult under REQUEST_CHECK_SETTINGS; SETTINGS_CHANGE_UNAVAILABLE only
     * logs, leaving any existing location in place.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Log.i(TAG, "All location settings are satisfied.");
                    startLocationUpdates();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" + "upgrade location settings ");
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(HomeActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i(TAG, "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Temporary some technical problem try again later.", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each new location replaces the last and rewrites the stored coordinates, so the save
        // always uses the newest one.
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    /**
     * Maps "" and "null" in any capitalisation to "N/A" and returns other text unchanged; a null
     * argument throws into the catch and also yields "N/A".
     */
    public static String checkResponce(String str) {
        try {
            if (str.equalsIgnoreCase("")) {
                str = "N/A";
            }

            if (str.equalsIgnoreCase("null")) {
                str = "N/A";
            }

            if (str.equalsIgnoreCase("Null")) {
                str = "N/A";
            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();

            str = "N/A";
        }
        return str;
    }

    /**
     * True only when an active network exists, is available and is connected; any missing piece
     * gives false, and a NullPointerException on the way is caught as false.
     */
    public boolean isInternetAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
                return true;
            } else {
                Log.e("", "Internet Connection Not Available");
                return false;
            }
        } catch (NullPointerException npe) {
            FirebaseCrash.report(new Exception(npe.getMessage()));
            npe.printStackTrace();
            return false;
        }
    }

    /**
     * From API 23 it checks write access and, if missing, requests it under code 102, returning
     * false at once because the answer comes later; below 23 the install-time grant makes it true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("HomeActivity", "Permission is granted");
                return true;
            } else {

                Log.v("HomeActivity", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSION);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("HomeActivity", "Permission is granted");
            return true;
        }
    }

    /**
     * Schedules SendToServer every 50000 ms, first after 50000 ms. A TimerTask runs off the main
     * thread, so it only posts a Message to messageHandler, which does the work on the main
     * thread.
     */
    public void loadtime() {

        // The timer of an earlier resume stops, so one timer runs.
        _Request_Trip_Timer.cancel();
        _Request_Trip_Timer = new Timer();
        _Request_Trip_Timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                messageHandler.sendMessage(msg);

            }
        }, 50000, 50000);
    }

    @Override
    public void onBackPressed() {
        // The timer is cancelled after the default back handling has finished the activity; the
        // count runnable stops only in onDestroy.
        super.onBackPressed();
        _Request_Trip_Timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        _Request_Trip_Timer.cancel();
        handler.removeCallbacks(runnableCode);
    }

    /**
     * Online it refreshes the count, starts an upload, then updates the accuracy text; offline it
     * does the same without the upload.
     */
    private void SendToServer() {
        try {
            if (isInternetAvailable(HomeActivity.this)) {
                // The upload goes first. With no location fix yet, mCurrentLocation is null and
                // the accuracy read after it throws into the catch.
                String count_bkg = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + count_bkg);

                SendServerDb();

                float accuracys = mCurrentLocation.getAccuracy();
                tbaccurancy.setText("GPS Accuracy : " + accuracys);
            } else {
                String count_bkg = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + count_bkg);

                float accuracys = mCurrentLocation.getAccuracy();
                tbaccurancy.setText("GPS Accuracy : " + accuracys);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(new Exception(e.getMessage()));

            Log.v("MM", "==GetCabLocation()===");
        }
    }

    /**
     * Sends every record returned by getUserSaveData("0") in one request. It sends only when
     * CHKSYNCEDPAGE reads "1"; the value becomes "2" before the call and "1" again in each
     * listener callback, so at most one upload is in flight. Any other stored value, including the
     * empty default, holds the send back.
     */
    public void SendServerDb() {
        try {
            String pendingRecords = mydb.getUserSaveData("0");

            if (!pendingRecords.equalsIgnoreCase("")) {
                if (PreferenceUtil.getPref(HomeActivity.this).getString("CHKSYNCEDPAGE", "").equalsIgnoreCase("1")) {
                    PreferenceUtil.getPref(HomeActivity.this)
                            .edit()
                            .putString("CHKSYNCEDPAGE", "2")
                            .apply();
                    SaveUserCaptureDetailsBkgApi saveUserCaptureDetailsBkgApi = new SaveUserCaptureDetailsBkgApi(HomeActivity.this);
                    saveUserCaptureDetailsBkgApi.executeAnounnceList(pendingRecords, saveuserdetailbkgListioners);
                } else {
                    System.out.println("===Please==Wait====");
                }
            } else {
                System.out.println("===LL_No Record==");

            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Copies the database file byte for byte to InfoLive/MyDBName_ plus the stamp, lets the media
     * scanner index it, and calls deleteRecord only after a complete copy, so an IOException while
     * copying leaves deleteRecord uncalled.
     */
    private void exportDB() {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS");
            String currentDateandTime = sdf.format(new Date());

            File sd = Environment.getExternalStorageDirectory();
            FileChannel source = null;
            FileChannel destination = null;
            // The time stamp runs to the millisecond, so successive backups get distinct names.
            // The pattern has no space or colon, which external storage may refuse in a name.
            String backupDBPath = "InfoLive/MyDBName_" + currentDateandTime;
            File currentDB = getDatabasePath(DBHelper.DATABASE_NAME);
            File backupDB = new File(sd, backupDBPath);
            try {
                source = new FileInputStream(currentDB).getChannel();
                destination = new FileOutputStream(backupDB).getChannel();
                // transferFrom copies source.size() bytes into the destination starting at
                // position 0.
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();
                MediaScannerConnection.scanFile(this, new String[]{backupDB.toString()}, null, null);
                mydb.deleteRecord();

                showAlertDialog_Waring("Backup Created Successfully !");

                new Analytics().TakeBackup(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");

                String count_bkg = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + count_bkg);
            } catch (IOException e) {
                e.printStackTrace();

                new Analytics().TakeBackup(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure IO");

                showAlertDialog_Waring("Backup Failure ! File path not found !");
            } finally {
                // Closes what the error path left open; a channel closed above stays closed.
                try {
                    if (source != null) source.close();
                    if (destination != null) destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            new Analytics().TakeBackup(this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure");

            showAlertDialog_Waring("Backup Failure !");
        }
    }

    /**
     * Clears the fields of the optional section and returns the intercrop, soil and spacing
     * spinners to position 0; the water source spinner keeps its choice.
     */
    private void resetOtherFields() {
        edtpesticideherbicides.setText("");
        edtfarmercontactdetails.setText("");
        spncropnameInter.setSelection(0);
        edtsownlandarea.setText("");
        edtexpectedyield.setText("");
        edtnextseasoncrop.setText("");
        edtcropareadeviation.setText("");
        editSurveyNo.setText("");
        spinner_type_of_soil.setSelection(0);
        spinner_spacing_between_plants.setSelection(0);
    }

}
