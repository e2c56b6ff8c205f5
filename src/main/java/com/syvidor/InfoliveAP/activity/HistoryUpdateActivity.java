/*
 * Loads one stored crop-survey record into an editable form, validates the edits and writes them
 * back to the local database, while also tracking location, refreshing a pending-upload count and
 * uploading unsent data in the background. onCreate binds the views and reads the record whose id
 * is in the "GETID" preference through GetDBLocalData; only then does setupData build the
 * spinners, so they can preselect the stored values. The save button runs validate(), rebuilds
 * every column from the widgets and calls update_SaveDetails. It writes only once mCurrentLocation
 * holds a location from the GoogleApiClient, which is connected in onStart, checked and started in
 * onResume and paused in onPause. A 50-second Timer hands off to messageHandler, which may upload
 * data through SaveUserCaptureDetailsBkgApi one request at a time behind the "CHKSYNCEDPAGE"
 * preference, and the backup button copies the database file to external storage.
 */
package com.syvidor.InfoliveAP.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.safety.locationlistenerhelper.core.LocationTracker;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.syvidor.InfoliveAP.model.DataModel;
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
import java.util.ArrayList;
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
 * The implemented interfaces let the activity pass itself as the listener for the client's
 * connection events (onConnected, onConnectionSuspended, onConnectionFailed), for fused location
 * updates (onLocationChanged) and for the location-settings check (onResult). Those callbacks
 * write mCurrentLocation, mLastUpdateTime and mRequestingLocationUpdates, which the save button,
 * onResume and the timer path then read.
 */
public class HistoryUpdateActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {

    /**
     * Lower bound passed to setFastestInterval in createLocationRequest. The fused provider may
     * deliver locations as often as every 2500 ms when other clients ask for faster updates, even
     * though this screen asks for one every UPDATE_INTERVAL_IN_MILLISECONDS (5000 ms).
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 2500;
    /**
     * Section labels whose text onCreate replaces with coloured HTML spans; only the growth-stage
     * label gets the extra asterisk span.
     */
    private TextView text_sown_crop_area,text_spacing_between_plants,text_crop_growth_stage;
    /**
     * tbaccurancy shows the accuracy of mCurrentLocation, tvdeviceeid the device id, and tvdbcount
     * the string returned by getUserCountSaveData("0"). That count is refreshed from onCreate,
     * onResume, each save, each backup, each activity result, the 15-second runnable and the
     * upload callback. btn_save and btn_backup are plain TextViews that act as buttons through
     * their click listeners.
     */
    TextView tbaccurancy,tvdeviceeid,tvdbcount,btn_save,btn_backup;
    /**
     * Filled from mydb.getCropData() before setupSeasonData runs. A position in spncropsseason is
     * used directly as an index into this list to fetch the crop list for both crop spinners, so
     * the adapter and this list must keep the same order.
     */
    List<CropSeasonDetail> cropSeasonDetailList;
    List<DistrictDetail> districtDetailList;
    /**
     * Requested interval between location updates, 5000 ms, passed to setInterval in
     * createLocationRequest.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Bundle keys read by updateValuesFromBundle when the activity is recreated; each value is
     * restored only if its key is present, so a Bundle lacking one keeps the default set in
     * onCreate.
     */
    protected static final String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    protected static final String KEY_LOCATION = "location";
    protected static final String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    /**
     * Formatted local time of the last location, set by onConnected and onLocationChanged; starts
     * as an empty string from onCreate.
     */
    protected String mLastUpdateTime;
    /**
     * Most recent location, null until onConnected gets a last-known location or the first update
     * arrives. The save button refuses to write while it is null, and SendToServer reads its
     * accuracy after the upload step, where a null value ends in the caught exception.
     */
    protected Location mCurrentLocation;
    /**
     * Shows the stored or newly captured photo; tapping it, like tapping lntakepicture, starts the
     * camera flow.
     */
    CircleImageView imgcaptureone;
    EditText edtdateofsowing,edtdateofharvesting,edtsownlandarea,edtanyotherinfo,edtcropareadeviation,
            edtpesticideherbicides,edtfarmercontactdetails,editSurveyNo,edtcropnameother,edtintercropnameother,
            edtcropgrowthstage,edtexpectedyield,edtnextseasoncrop;
    /**
     * radioGroup picks mono or intercrop; radioGroupDisease and radioGroupFarmingLand feed
     * RADIO_DISEASE and RADIO_FARMING_LAND through listeners set in onCreate.
     */
    RadioGroup radioGroup,radioGroupDisease, radioGroupFarmingLand;
    private NestedScrollView nested_scroll;
    /**
     * Reassigned by the save handler to the checked crop-type button; other methods use local
     * variables of the same name.
     */
    RadioButton radioButton;
    LinearLayout lncropgrowthstage,lntakepicture,lncropnameother,lnintercropnameother;
    Spinner spnsourceofwater,spncropgrowthstage,spndaysaftersowing,spnmonthsaftersowing;
    Spinner spncropsseason,spncropname,spncropnameInter,spinner_spacing_between_plants,
            spinner_type_of_soil;
    /**
     * A Boolean object rather than a primitive, so onCreate sets it to false before
     * updateValuesFromBundle, and onResume can unbox it. It turns true or false when the pending
     * result of requestLocationUpdates or removeLocationUpdates completes, whatever status that
     * result carries.
     */
    protected Boolean mRequestingLocationUpdates;
    protected static final String TAG = "HomeActivity";
    /**
     * Request code for the location-settings resolution dialog started in onResult.
     * onActivityResult reaches it in its final else branch, after the explicit checks for 10, 11,
     * 12 and SELECT_PHOTO, so its value must stay distinct from those.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 2;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    protected LocationSettingsRequest mLocationSettingsRequest;
    Context context;
    /**
     * Destination of the camera's full-size photo, set just before each camera intent is launched
     * and read back in onActivityResult. Below API level N it is a file Uri; from N on it is a
     * MediaStore content Uri.
     */
    private Uri fileUri;
    /**
     * Request code for the runtime location-permission request made in startLocationUpdates.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Replaced by a fresh Timer on every loadtime call, since a cancelled java.util.Timer cannot
     * schedule tasks again.
     */
    Timer _Request_Trip_Timer = new Timer();
    /**
     * The only type for which getOutputMediaFile builds a file; any other value yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for the gallery picker; onActivityResult handles it in the same branch as
     * camera code 12.
     */
    private static final int SELECT_PHOTO = 1;
    /**
     * imageOne holds the Base64 JPEG of the current photo, either from the loaded record or from a
     * new capture; an empty string means no photo and makes validateImageCapture fail. ids
     * receives the device's ANDROID_ID in onCreate.
     */
    String imageOne = "", ids = "", strSelectedDate = "";

    /**
     * Database helper opened in onCreate and used by every read, update, count and sync step on
     * this screen.
     */
    private DBHelper mydb;
    /**
     * Which date field a date-picker session edits: FROM is the sowing date, TO the harvesting
     * date.
     */
    enum dateSource {FROM, TO}

    /**
     * Values taken from the stored record by GetDBLocalData and read by the setup methods to
     * preselect spinners. Each stays an empty string when the record is absent or loading stops
     * early, which makes getIndex fall back to position 0. strdbImageName is also written back
     * unchanged on save.
     */
    String strdbCropSeason="", strdbCropName="", strdbCropGStage="", strdbDaysAfterSowing="",
            strdbPlateField="", strdbTypeOfSoil="",
            strdbSourceOfWater="",strMonoInterCrop="",strdbImageName="",strdbInterCropName="";

    /**
     * Rows read for the current record id; only the first element drives the form.
     */
    ArrayList<DataModel> dataModels;

    /**
     * Request codes matched in onRequestPermissionsResult, where each case decides what follows a
     * grant.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 100;
    private static final int MY_PERMISSIONS_CAMERA = 101;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION = 102;

    /**
     * Folder under the public Pictures directory that holds camera files below API level N; it is
     * also the log tag used when that folder cannot be made.
     */
    private static final String IMAGE_DIRECTORY_NAME = "Agriculture";
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity activity;
    /**
     * Bound to the main looper, because the activity's fields are initialised on the main thread;
     * it runs runnableCode.
     */
    Handler handler = new Handler();
    /**
     * Unit labels whose text is appended after a space to the saved spacing and sown area;
     * GetDBLocalData splits on that space to recover the bare value.
     */
    private TextView text_spacing_unit;
    private LocationTracker locationTracker;
    private TextView text_land_area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_update);

        text_spacing_between_plants = findViewById(R.id.text_spacing_between_plants);
        text_sown_crop_area = findViewById(R.id.text_sown_crop_area);

        text_crop_growth_stage = findViewById(R.id.text_crop_growth_stage);
        // Html.fromHtml turns the font tags into coloured spans, and BufferType.SPANNABLE keeps
        // them as a styled buffer. The growth-stage label's second span adds an asterisk in a
        // different colour, matching validate() requiring that field.
        text_sown_crop_area.setText(Html.fromHtml("<font color='#1971DF'>Sown Crop Area</font>"),
                TextView.BufferType.SPANNABLE);
        text_spacing_between_plants.setText(Html.fromHtml("<font color='#1971DF'>Spacing between the plants in a field </font>"),
                TextView.BufferType.SPANNABLE);
        text_crop_growth_stage.setText(Html.fromHtml("<font color='#1971DF'>Crop Growth Stage </font><font color='#cc0000'> *</font>"),
                TextView.BufferType.SPANNABLE);

        // Scroll container that the validators move to bring a failing field into view.
        nested_scroll = findViewById(R.id.nested_scroll);

        radioGroup = findViewById(R.id.radioGroup);
        btn_save = findViewById(R.id.btn_save);
        btn_backup = findViewById(R.id.btn_backup);

        tbaccurancy = findViewById(R.id.tbaccurancy);
        tvdeviceeid = findViewById(R.id.tvdeviceeid);
        tvdbcount = findViewById(R.id.tvdbcount);
        imgcaptureone = findViewById(R.id.imgcaptureone);

        edtanyotherinfo = findViewById(R.id.edtanyotherinfo);
        edtfarmercontactdetails = findViewById(R.id.edtfarmercontactdetails);
        edtpesticideherbicides = findViewById(R.id.edtpesticideherbicides);
        edtdateofharvesting = findViewById(R.id.edtdateofharvesting);
        edtcropareadeviation = findViewById(R.id.edtcropareadeviation);

        editSurveyNo = findViewById(R.id.edit_survey_no);
        edtsownlandarea = findViewById(R.id.edtsownlandarea);
        edtdateofsowing = findViewById(R.id.edtdateofsowing);

        edtcropnameother = findViewById(R.id.edtcropnameother);
        edtintercropnameother = findViewById(R.id.edtintercropnameother);
        edtcropgrowthstage = findViewById(R.id.edtcropgrowthstage);

        edtnextseasoncrop = findViewById(R.id.edtnextseasoncrop);
        edtexpectedyield = findViewById(R.id.edtexpectedyield);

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

        radioGroupDisease = findViewById(R.id.radioDisease);
        radioGroupFarmingLand = findViewById(R.id.radio_farming_land);

        // Both views are declared near the end of the class; they must be bound here before the
        // click listener below reads them.
        layout_others = findViewById(R.id.layout_others);
        btn_other_details = findViewById(R.id.btn_other_details);


        // The typed crop-name row and the other-details panel start hidden; the crop spinner's
        // listener and btn_other_details reveal them.
        lncropnameother.setVisibility(View.GONE);
        layout_others.setVisibility(View.GONE);
        // The database is opened and the crop data read here because setupSeasonData builds its
        // adapter from cropSeasonDetailList.
        mydb = new DBHelper(this);
        districtDetailList = mydb.getGeoData();
        cropSeasonDetailList = mydb.getCropData();
        // GetDBLocalData must run before setupData. The setup methods read the strdb* fields it
        // fills in order to preselect spinner entries; in the other order every spinner would fall
        // back to position 0. The default dates go in first, so the record's dates replace them.
        setupDefaultDate();
        GetDBLocalData();
        setupData();

        // Local variable that shadows the field ids; the field gets the same value later in
        // onCreate.
        String ids = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        tvdeviceeid.setText("Device Id:" +ids);

        // Toggles the optional panel. Hiding it also clears its inputs through resetOtherFields,
        // and while it is GONE the save handler writes empty or default values for the panel's
        // fields instead of what they hold.
        btn_other_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // The chosen answers go into this screen's fields; GetDBLocalData sets them for the record.
        radioGroupDisease.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioYes) {
                    RADIO_DISEASE = "yes";
                } else if (checkedId == R.id.radioNo) {
                    RADIO_DISEASE = "no";
                }
            }
        });

        radioGroupFarmingLand.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_irrigated) {
                    RADIO_FARMING_LAND = "irrigated";
                } else if (checkedId == R.id.radio_non_irrigated) {
                    RADIO_FARMING_LAND = "non-irrigated";
                }
            }
        });

        // Keeps the intercrop widgets in step with the mono/intercrop choice. This listener is
        // registered after GetDBLocalData has already checked a button, so GetDBLocalData applies
        // that initial state itself.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks the button up by the new checked id; the branch goes by its visible label,
                // compared case-insensitively with "Intercrop".
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                if (radioButton.isChecked()) {
                    String strRedioName = radioButton.getText().toString();
                    if (strRedioName.equalsIgnoreCase("Intercrop")) {
                        spncropnameInter.setVisibility(View.VISIBLE);
                        Crop interCrop = (Crop) spncropnameInter.getSelectedItem();
                        // Integer.MAX_VALUE is the id this screen treats as the entry that needs a
                        // typed name, as in validateCropName and validateInterCropName.
                        int interCropId = interCrop.getCropNameId();
                        if (interCropId == Integer.MAX_VALUE) {
                            edtintercropnameother.setVisibility(View.VISIBLE);
                        }
                    } else {
                        spncropnameInter.setVisibility(View.GONE);
                        if (edtintercropnameother.getVisibility() == View.VISIBLE) {
                            edtintercropnameother.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // Save flow: validate() stops at the first failing field; the count is refreshed; every
        // column is rebuilt from the widgets, with placeholders for empty or hidden values; the
        // write happens only if a location exists; then the count is refreshed again.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    try {
                        // Refreshes the count before the write; a failure here is reported but
                        // does not block the save.
                        String dbcount = mydb.getUserCountSaveData("0");
                        tvdbcount.setText("Pending synced data : " + dbcount);
                    } catch (Exception ex) {
                        FirebaseCrash.report(new Exception(ex.getMessage()));
                    }
                    try {
                        Long tsLong = System.currentTimeMillis() / 1000;
                        String ts = tsLong.toString();
                        String ids = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                        Date date = Calendar.getInstance().getTime();
                        // Two snapshots of the same moment, strDate with a four-digit year and
                        // strDateTime with a two-digit year plus time, both formatted in the
                        // default locale and written with the record.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MMM-yy HH:mm:ss");
                        String strDate = dateFormat.format(date);
                        String strDateTime = dateTimeFormat.format(date);
                        System.out.println("Current time => " + strDate);

                        // The casts rely on the adapters set up in setupSeasonData; validate() has
                        // already rejected the placeholder season and crop with id 0.
                        String strCropSeason = ((CropSeasonDetail) spncropsseason.getSelectedItem()).getCropSeason().getCropSeasonName();
                        String strCropName = ((Crop) spncropname.getSelectedItem()).getCropName();
                        // A crop named "other" in any case is replaced by the text typed in
                        // edtcropnameother, which validateCropName has required to be non-blank
                        // when the entry's id is Integer.MAX_VALUE.
                        if (strCropName.equalsIgnoreCase("other")) {
                            strCropName = edtcropnameother.getText().toString().trim();
                        }

                        // cropType encodes the choice for storage: "MonoCrop", or "InterCrop+"
                        // followed by the intercrop name. For example an intercrop named Gram
                        // gives "InterCrop+Gram", and an empty typed name gives "InterCrop+N/A".
                        // GetDBLocalData splits on "+" to take the name back out.
                        int selectedId = radioGroup.getCheckedRadioButtonId();
                        radioButton = findViewById(selectedId);
                        String cropType = "";
                        if (radioButton.getText().toString().trim().equalsIgnoreCase("Intercrop")) {
                            String interCropName = ((Crop) spncropnameInter.getSelectedItem()).getCropName();
                            if (interCropName.equalsIgnoreCase("other")) {
                                interCropName = edtintercropnameother.getText().toString().trim();
                            }

                            if (interCropName.equalsIgnoreCase(""))
                                cropType = "InterCrop" + "+" + "N/A";
                            else
                                cropType = "InterCrop" + "+" + interCropName;
                        } else {
                            cropType = "MonoCrop";
                        }

                        // Same substitution as for the crop: a stage named "Others" is replaced by
                        // the typed text that validateCropGrowthStage requires for id
                        // Integer.MAX_VALUE.
                        String strCropGStage = ((Avastha) spncropgrowthstage.getSelectedItem()).getName();
                        if (strCropGStage.equalsIgnoreCase("Others")) {
                            strCropGStage = edtcropgrowthstage.getText().toString().trim();
                        }

                        // Days and months after sowing share one column joined by an underscore:
                        // for example "15" and "1" give "15_1". setupGrowthData splits on "_" to
                        // preselect both spinners, and validate() has already rejected "Select" in
                        // either.
                        String strDaysAfterSowing = spndaysaftersowing.getSelectedItem().toString().trim() + "_" + spnmonthsaftersowing.getSelectedItem().toString().trim();
                        String strSowingDate = edtdateofsowing.getText().toString().trim();
                        // Saved only while the panel is visible and the field is non-empty, as the
                        // number, a space and the unit label. For example "2.5" with label text
                        // Acres gives "2.5 Acres"; GetDBLocalData keeps the part before the first
                        // space.
                        String strSownArea = "";
                        if (layout_others.getVisibility() == View.VISIBLE
                                && !edtsownlandarea.getText().toString().trim().isEmpty()) {
                            strSownArea = edtsownlandarea.getText().toString().trim() + " " + text_land_area.getText().toString().trim();
                        }

                        // The "Select" placeholder stores nothing. Any real choice stores its
                        // name, a space and text_spacing_unit, which GetDBLocalData cuts back to
                        // the name so getIndex can match it.
                        String strPlantField = "";
                        if (layout_others.getVisibility() == View.VISIBLE &&
                                !((SpinnerItem) spinner_spacing_between_plants.getSelectedItem()).getName().equals("Select")) {
                            strPlantField = ((SpinnerItem) spinner_spacing_between_plants.getSelectedItem()).getName().trim() + " " + text_spacing_unit.getText().toString().trim();
                        }

                        // With the panel visible, an empty or "Select" soil type becomes "N/A";
                        // with the panel hidden the column gets an empty string instead.
                        String strTypeOfSoil = "";
                        if (layout_others.getVisibility() == View.VISIBLE) {
                            strTypeOfSoil = ((SpinnerItem) spinner_type_of_soil.getSelectedItem()).getName();
                            if (strTypeOfSoil.equalsIgnoreCase("") || strTypeOfSoil.equalsIgnoreCase("Select")) {
                                strTypeOfSoil = "N/A";
                            }
                        }

                        // Stored as shown whenever the panel is visible, with no placeholder
                        // substitution, and as an empty string when it is hidden.
                        String strSourceOfWater = "";

                        if (layout_others.getVisibility() == View.VISIBLE) {
                            strSourceOfWater = ((SpinnerItem) spnsourceofwater.getSelectedItem()).getName();
                        }

                        // Both date fields always hold text here, since setupDefaultDate fills
                        // them and the picker only replaces them.
                        String strHarvesting = edtdateofharvesting.getText().toString().trim();

                        // This and the following optional fields become "N/A" when blank or when
                        // the panel is hidden, so a value typed and then hidden is not saved.
                        String strExpectedYield = edtexpectedyield.getText().toString().trim();
                        if (strExpectedYield.equalsIgnoreCase("") || layout_others.getVisibility() == View.GONE) {
                            strExpectedYield = "N/A";
                        }

                        String strNextSeassonCrop = edtnextseasoncrop.getText().toString().trim();
                        if (strNextSeassonCrop.equalsIgnoreCase("") || layout_others.getVisibility() == View.GONE) {
                            strNextSeassonCrop = "N/A";
                        }

                        // The radio answers default to "no" and "non-irrigated" under the same
                        // rule. RADIO_DISEASE and RADIO_FARMING_LAND start with those values and
                        // the listeners only ever set non-empty strings, so in practice the
                        // substitution acts when the panel is hidden.
                        String strDiesing = RADIO_DISEASE;
                        if (strDiesing.equalsIgnoreCase("") || layout_others.getVisibility() == View.GONE) {
                            strDiesing = "no";
                        }

                        String strFarmingLand = RADIO_FARMING_LAND;
                        if (strFarmingLand.equalsIgnoreCase("") || layout_others.getVisibility() == View.GONE) {
                            strFarmingLand = "non-irrigated";
                        }

                        String strHerbicides = edtpesticideherbicides.getText().toString().trim();
                        if (strHerbicides.equalsIgnoreCase("") || layout_others.getVisibility() == View.GONE) {
                            strHerbicides = "N/A";
                        }

                        // Farmer details are stored as an empty string, not "N/A", when the panel
                        // is hidden; GetDBLocalData only skips "N/A", so an empty value just
                        // restores an empty field.
                        String strFarmer = "";
                        if (layout_others.getVisibility() == View.VISIBLE) {
                            strFarmer = edtfarmercontactdetails.getText().toString().trim();
                        }

                        // imageOne is the photo loaded from the record unless a new capture
                        // replaced it, and validateImageCapture has ensured it is non-empty; the
                        // image name comes from the record unchanged.
                        String strImageOne = imageOne.toString();
                        String strImageName = strdbImageName;

                        // Any-other-info and the survey number are read whatever the panel's state
                        // and default to "N/A" when blank; GetDBLocalData leaves the survey field
                        // empty when it reads "N/A" back.
                        String textAnyOtherInfo = edtanyotherinfo.getText().toString().trim();
                        if (textAnyOtherInfo.equalsIgnoreCase("")) {
                            textAnyOtherInfo = "N/A";
                        }

                        String strCropAreaDeviation = edtcropareadeviation.getText().toString().trim();
                        if (strCropAreaDeviation.equalsIgnoreCase("") || layout_others.getVisibility() == View.GONE) {
                            strCropAreaDeviation = "N/A";
                        }

                        String strSurveyNo = editSurveyNo.getText().toString().trim();
                        if (strSurveyNo.equalsIgnoreCase("")) {
                            strSurveyNo = "N/A";
                        }

                        // Nothing is written without a location. The event goes to analytics with
                        // the first five characters of the device id, and the dialog's OK closes
                        // the screen, leaving the edits unsaved.
                        if (mCurrentLocation == null) {
                            new Analytics().AddRecord(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID).substring(0, 5), "Failure No Location");
                            showAlertDialog("Your Location services seems to be unavailable or not working !");
                            Toast.makeText(context, "Your Location services seems to be unavailable or not working !", Toast.LENGTH_SHORT).show();
                            return;
                        }


                        String strId = PreferenceUtil.getPref(HistoryUpdateActivity.this).getString("GETID", "");

                        // strId is the record's id, the "GETID" preference, the same key
                        // GetDBLocalData used to load the record. The stored image name is passed
                        // through unchanged from that record.
                        mydb.update_SaveDetails(strId, strCropSeason, strCropName, strCropGStage, strSowingDate,
                                strSownArea, strPlantField, strTypeOfSoil, strSourceOfWater, strHarvesting,
                                strDiesing, strHerbicides, strFarmer, strImageOne, strImageName,
                                "",textAnyOtherInfo, cropType, strDaysAfterSowing, strExpectedYield, strNextSeassonCrop,
                                strCropAreaDeviation, strSurveyNo,
                                strDate, strDateTime,strFarmingLand);

                        // Refreshes the count after the write so the label reflects the database
                        // after the update.
                        try {
                            String dbcount = mydb.getUserCountSaveData("0");
                            tvdbcount.setText("Pending synced data : " + dbcount);
                        } catch (Exception ex) {
                            FirebaseCrash.report(new Exception(ex.getMessage()));
                        }

                        // showAlertDialog finishes the activity on OK, so a successful save also
                        // leaves the screen; the photo is cleared, so a further save on this
                        // instance would need a new capture.
                        showAlertDialog("Data updated successfully !");
                        imageOne = "";
                        imgcaptureone.setImageResource(R.drawable.ic_user_profile_pic);
                    } catch (Exception ex) {
                        FirebaseCrash.report(new Exception(ex.getMessage()));
                        ex.printStackTrace();
                        new Analytics().AddRecord(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(),
                                Settings.Secure.ANDROID_ID).substring(0, 5), "Failure Unknown");
                        showAlertDialog("There seems to be some Unknown Issue, Retry Later !");
                        Toast.makeText(context, "Temporary some technical problem try again later.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // The photo itself and the take-picture row both start the same permission-checked camera
        // flow.
        imgcaptureone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        lntakepicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchTakePictureIntent();
            }
        });

        // context is assigned only here, after the listeners above are registered but before any
        // of them can fire. The validators and dialogs use it; GetDBLocalData and setupData, which
        // run earlier, do not.
        context = HistoryUpdateActivity.this;

        activity = HistoryUpdateActivity.this;
        // Set before updateValuesFromBundle, which may replace it from saved state, so it is not
        // null by the time onResume unboxes it.
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";
        updateValuesFromBundle(savedInstanceState);
        buildGoogleApiClient();
        // createLocationRequest must run before buildLocationSettingsRequest, which adds
        // mLocationRequest to the settings request.
        createLocationRequest();
        buildLocationSettingsRequest();

        ids = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        edtdateofsowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(dateSource.FROM);
            }
        });

        edtdateofharvesting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(dateSource.TO);
            }
        });

        //Checked Folder Permission
        isStoragePermissionGranted();

        // Refreshes the count so the user sees what is still pending, then asks for confirmation
        // before exportDB runs.
        btn_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String dbcount = mydb.getUserCountSaveData("0");
                    tvdbcount.setText("Pending synced data : " + dbcount);
                } catch (Exception ex) {
                    FirebaseCrash.report(new Exception(ex.getMessage()));
                }
                CusotmAlertDialog();
            }
        });

        // A "1" in LOCATIONTRACKONOFF starts the LocationTracker with a 15-second interval (1000 *
        // 15 ms) using GPS and network. The flag is reset to "0" first, so later creations of this
        // screen do not start it again until the flag is set back to "1".
        if (PreferenceUtil.getPref(this).getString("LOCATIONTRACKONOFF", "").equalsIgnoreCase("1")) {
            PreferenceUtil.getPref(context).edit().putString("LOCATIONTRACKONOFF", "0").apply();
            //location Tracking...
            locationTracker = new LocationTracker("my.action")
                    .setInterval(1000 * 15)
                    .setGps(true)
                    .setNetWork(true)
                    .start(this.getBaseContext(), this);
        }

        //Update Tracing data count....
        try {
            // Initial count; a failure here is ignored, unlike the other refreshes, which report
            // it.
            String dbcount = mydb.getUserCountSaveData("0");
            tvdbcount.setText("Pending synced data : " + dbcount);
        } catch (Exception ex) {
        }

        // Runs a LoginTask with the stored user and the device id each time the screen is created.
        new LoginTask(this , new LoginRequest(PreferenceUtil.getUser(this),Settings.Secure.getString(HistoryUpdateActivity.this.getContentResolver(),
                Settings.Secure.ANDROID_ID))).execute();

    }

    /**
     * Reads the record whose id is in the "GETID" preference and pushes its values into the form.
     * Plain fields are filled directly, but values that select spinner items are only kept in the
     * strdb* fields, because the spinners get their adapters afterwards in setupData. The radio
     * listeners are registered after this runs, so the check() calls here do not reach them, and
     * the matching RADIO_* field is set by hand.
     */
    public void GetDBLocalData() {

        dataModels = new ArrayList<>();
        // The same preference key the save handler passes as the update id, so loading and saving
        // address one record.
        String strId = PreferenceUtil.getPref(this).getString("GETID", "");
        Cursor rs = mydb.getDataSeparate(strId);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped,
        // dataModels stays empty and the form keeps its defaults.
        rs.moveToFirst();
        while (rs.isAfterLast() == false) {
            dataModels.add(new DataModel(rs.getString(rs.getColumnIndex("id")),
                    rs.getString(rs.getColumnIndex("CropSeason")),
                    rs.getString(rs.getColumnIndex("CropName")),
                    rs.getString(rs.getColumnIndex("CropGStage")),
                    rs.getString(rs.getColumnIndex("DateShowing")),
                    rs.getString(rs.getColumnIndex("ShowLandArea")),
                    rs.getString(rs.getColumnIndex("PlateField")),
                    rs.getString(rs.getColumnIndex("SoilType")),
                    rs.getString(rs.getColumnIndex("SouceWater")),
                    rs.getString(rs.getColumnIndex("ApproxDateOfHarvesting")),
                    rs.getString(rs.getColumnIndex("DiesingInfo")),
                    rs.getString(rs.getColumnIndex("Herbicides")),
                    rs.getString(rs.getColumnIndex("FarmerDetail")),
                    rs.getString(rs.getColumnIndex("ImageBinary")),
                    rs.getString(rs.getColumnIndex("ImageName")),
                    rs.getString(rs.getColumnIndex("Accurancy")),
                    rs.getString(rs.getColumnIndex("AnyOtherInfo")),
                    rs.getString(rs.getColumnIndex("MonoIntercrop")),
                    rs.getString(rs.getColumnIndex("DaysAfterSowing")),
                    rs.getString(rs.getColumnIndex("ExpectedYield")),
                    rs.getString(rs.getColumnIndex("NextSeasonCrop")),
                    rs.getString(rs.getColumnIndex("CropAreaDeviation")),
                    rs.getString(rs.getColumnIndex("FarmingLand")),
                    rs.getString(rs.getColumnIndex("SyncFlag"))));
            // The survey number is read outside DataModel and written for every row; "N/A", the
            // save path's placeholder, leaves the field empty.
            String surveyNo = rs.getString(rs.getColumnIndex("SurveyNo"));
            if (!"N/A".equalsIgnoreCase(surveyNo)) editSurveyNo.setText(surveyNo);
            rs.moveToNext();
        }
        rs.close();
        // Each step below calls methods on the stored strings; an exception stops filling at that
        // point, keeps whatever was already set and leaves the later strdb* fields empty.
        if (dataModels.size() > 0) {
            try {
                DataModel dataModel = dataModels.get(0);

                strdbCropSeason = dataModel.getCropSeason();
                strdbCropName = dataModel.getCropName();
                System.out.println("MM_strCropName:" + strdbCropName);
                strdbCropGStage = dataModel.getCropGStage();
                strdbDaysAfterSowing = dataModel.getDayAfterSowing();
                // Replaces the default sowing date from setupDefaultDate; the harvesting date
                // below does the same unless it is "N/A".
                String strSowingDate = dataModel.getDateShowing();
                edtdateofsowing.setText(strSowingDate);

                String textAnyother = dataModel.getAnyOtherInfo();
                edtanyotherinfo.setText(textAnyother);

                // Stored as "<number> <unit>", so "2.5 Acres" restores "2.5"; an empty value
                // leaves the field blank.
                String textLandArea = dataModel.getShowLandArea();
                if(!textLandArea.equalsIgnoreCase("")){
                    textLandArea = textLandArea.split(" ")[0].trim().toString();
                    edtsownlandarea.setText(textLandArea);
                }
                // Spacing is also cut to its first token so it equals a spinner item name; empty
                // and "N/A" stay as they are and match nothing, which selects position 0.
                strdbPlateField = dataModel.getPlateField();
                if(!strdbPlateField.equalsIgnoreCase("") && !strdbPlateField.equalsIgnoreCase("N/A")){
                    strdbPlateField = strdbPlateField.split(" ")[0].trim().toString();
                }
                // Soil type and water source are kept whole; setupTypeOfSoil and
                // setupSourceOfWaterData skip preselection when they are empty.
                strdbTypeOfSoil = dataModel.getSoilType();
                strdbSourceOfWater = dataModel.getSourceWater();
                String strApproxHarvesting = dataModel.getApproxDateOfHarvesting();
                if(!strApproxHarvesting.equalsIgnoreCase("N/A")) {
                    edtdateofharvesting.setText(strApproxHarvesting);
                }

                String strExpectedYield = dataModel.getExpectedYield();
                if(!strExpectedYield.equalsIgnoreCase("N/A")){
                    edtexpectedyield.setText(strExpectedYield);
                }

                String strNextSeasonCrop = dataModel.getNextSeasonCrop();
                if(!strNextSeasonCrop.equalsIgnoreCase("N/A")){
                    edtnextseasoncrop.setText(strNextSeasonCrop);
                }

                // Only "no" and "yes" are recognised; any other value leaves the layout's radio
                // state and RADIO_DISEASE at its initial "no".
                String radioDiesins = dataModel.getDiesingInfo();
                if(radioDiesins.equalsIgnoreCase("no")){
                    radioGroupDisease.check(R.id.radioNo);
                }else if(radioDiesins.equalsIgnoreCase("yes")) {
                    radioGroupDisease.check(R.id.radioYes);
                    RADIO_DISEASE = "yes";
                }

                // Only "irrigated" changes anything; every other value leaves the layout's state
                // and RADIO_FARMING_LAND as "non-irrigated".
                if(dataModel.getFarmingLand().equalsIgnoreCase("irrigated")){
                    radioGroupFarmingLand.check(R.id.radio_irrigated);
                    RADIO_FARMING_LAND = "irrigated";
                }

                String textHerbicides = dataModel.getHerbicides();
                if(!textHerbicides.equalsIgnoreCase("N/A")){
                    edtpesticideherbicides.setText(textHerbicides);
                }

                // Kept only so the save handler can write it back unchanged.
                strdbImageName = dataModel.getImageName();

                String textFarmingInfo = dataModel.getFarmerDetails();
                if(!textFarmingInfo.equalsIgnoreCase("N/A")){
                    edtfarmercontactdetails.setText(textFarmingInfo);
                }
                String textCropAreaDeviation = dataModel.getCropAreaDeviation();
                if(!textCropAreaDeviation.equalsIgnoreCase("N/A")){
                    edtcropareadeviation.setText(textCropAreaDeviation);
                }

                // A stored photo fills imageOne, so the record can be saved again without a new
                // capture. The Base64 text is decoded to JPEG bytes and then to a Bitmap for
                // display.
                String textImageBinary = dataModel.getImageBinarys();
                if (!textImageBinary.equalsIgnoreCase("")) {
                    imageOne = textImageBinary.toString();
                    // Base64.DEFAULT decoding accepts the line-wrapped text that encodeImage
                    // produces with the same flag.
                    byte[] decodedString = Base64.decode(textImageBinary, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgcaptureone.setImageBitmap(decodedByte);
                }

                // Any value other than "MonoCrop" is treated as an intercrop. The split uses "\\+"
                // because split takes a regex, in which a bare "+" is a quantifier:
                // "InterCrop+Gram" yields "Gram", which setupSeasonData then matches in the
                // intercrop spinner. A value without "+" throws on index 1; the catch below takes
                // it, and the intercrop spinner's visibility stays as it was.
                strMonoInterCrop = dataModel.getMonoInterCrop();
                System.out.println("MM_strMonoInterCrop : " + strMonoInterCrop);
                if (strMonoInterCrop.equalsIgnoreCase("MonoCrop")) {
                    RadioButton radioButton = findViewById(R.id.radiobuttonmono);
                    radioButton.setChecked(true);
                    spncropnameInter.setVisibility(View.GONE);
                    if (edtintercropnameother.getVisibility() == View.VISIBLE) {
                        edtintercropnameother.setVisibility(View.GONE);
                    }
                } else {
                    RadioButton radioButton = findViewById(R.id.radiobuttonintercrop);
                    radioButton.setChecked(true);
                    strdbInterCropName = strMonoInterCrop.split("\\+")[1].trim().toString();
                    System.out.println("MM_Data : " + strdbInterCropName);
                    spncropnameInter.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Linear scan for the first item whose toString() equals myString, ignoring case. It returns 0
     * both for a match at position 0 and for no match, so an unknown value selects the first
     * entry. For example, with items "Select", "Rabi", "Kharif", the value "kharif" gives 2, while
     * "N/A" gives 0.
     */
    private int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Like getIndex, but a stored name that the crop list lacks was typed under "Other": that entry
     * is chosen and the name goes back into its text field.
     */
    private int getCropIndex(Spinner spinner, String myCrop, EditText typedField) {
        // Index 0 counts as no match here, and an empty name, as for a mono record's intercrop, is
        // left at 0 without touching the text field. Otherwise a stored name absent from the list,
        // such as "Gram", is copied into typedField, and the "Other" entry is chosen, or position
        // 0 if the list has no such entry.
        int index = getIndex(spinner, myCrop);
        if (index == 0 && !myCrop.isEmpty()) {
            typedField.setText(myCrop);
            index = getIndex(spinner, "Other");
        }
        return index;
    }

    private int getIndexArrayList(List<CropSeasonDetail> seasonDetailList, String myCrop, int myIndex) {
        System.out.println("Get_SeasonDetailss 0: " + seasonDetailList.toString());
        System.out.println("Get_SeasonDetailss 1: " + seasonDetailList.get(0).getCropList().toString());
        System.out.println("Get_SeasonDetailss 2: " + seasonDetailList.get(1).getCropList().toString());
        System.out.println("Get_SeasonDetailss 3: " + seasonDetailList.get(2).getCropList().toString());
        System.out.println("Get_SeasonDetailss 4: " + seasonDetailList.get(myIndex).getCropList().toString());
        int index = 0;
        for (int i = 0; i < seasonDetailList.get(myIndex).getCropList().size(); i++) {
            System.out.println("Get_SeasonDetails 5: " + seasonDetailList.get(myIndex).getCropList().get(i).toString());
            if (seasonDetailList.get(myIndex).getCropList().get(i).toString().equalsIgnoreCase(myCrop)) {
                System.out.println("Get_SeasonDetails_index :" + (i));
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Each setup method reads its strdb* field, which GetDBLocalData must already have set; the
     * two crop spinners are filled by the season spinner's listener, not by this call.
     */
    private void setupData() {
        setupSeasonData();
        setupGrowthData();
        setupSourceOfWaterData();
        setupTypeOfSoil();
        setupSpacingBetweenPlants();
    }

    /**
     * The adapter wraps cropSeasonDetailList itself, so spinner positions and list indices agree,
     * which the listener below relies on. setSelection only requests the stored season; the
     * spinner reports its selection to the listener once laid out, and that callback is where the
     * crop spinners receive their adapters.
     */
    private void setupSeasonData() {
        ArrayAdapter<CropSeasonDetail> dataAdapter = new ArrayAdapter<CropSeasonDetail>(this, android.R.layout.simple_spinner_item, cropSeasonDetailList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spncropsseason.setAdapter(dataAdapter);
        System.out.println("MM_CropSeason:" + strdbCropSeason);
        int intCropSeason = getIndex(spncropsseason, strdbCropSeason);
        System.out.println("MM_intCropSeason:" + intCropSeason);
        spncropsseason.setSelection(intCropSeason);
        spncropsseason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // The same crop list backs both the main crop and the intercrop spinner
                ArrayAdapter<Crop> cropAdapter = new ArrayAdapter<Crop>(HistoryUpdateActivity.this, android.R.layout.simple_spinner_item, cropSeasonDetailList.get(position).getCropList());
                cropAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spncropname.setAdapter(cropAdapter);
                spncropnameInter.setAdapter(cropAdapter);
                // Both crop spinners share one adapter built from the chosen season's crop list,
                // and both are reselected from the stored names each time the season changes;
                // getCropIndex may put an unlisted stored name into the matching typed field.
                spncropname.setSelection(getCropIndex(spncropname, strdbCropName, edtcropnameother));
                spncropnameInter.setSelection(getCropIndex(spncropnameInter, strdbInterCropName, edtintercropnameother));

                //select spncropname
                spncropname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        // The typed-name row appears only for the entry with id Integer.MAX_VALUE;
                        // these listeners are registered again on every season change, each
                        // replacing the one before.
                        if (((Crop) spncropname.getSelectedItem()).getCropNameId() == Integer.MAX_VALUE) {
                            lncropnameother.setVisibility(View.VISIBLE);

                        } else {
                            lncropnameother.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        System.out.println("=========MMMMMMMMMM======0");
                    }
                });

                //select spncropnameInter
                spncropnameInter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                        if (((Crop) spncropnameInter.getSelectedItem()).getCropNameId() == Integer.MAX_VALUE) {
                            lnintercropnameother.setVisibility(View.VISIBLE);

                        } else {
                            lnintercropnameother.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        System.out.println("=========MMMMMMMMMM======1");
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                System.out.println("=========MMMMMMMMMM======2");
            }
        });
    }

    /**
     * Builds the growth-stage, days and months spinners and preselects them from strdbCropGStage
     * and strdbDaysAfterSowing.
     */
    private void setupGrowthData() {
        ArrayAdapter<Avastha> growthStageAdapter = new ArrayAdapter<Avastha>(this, android.R.layout.simple_spinner_item, AppData.getCropGrowthStagesWithDays());
        growthStageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spncropgrowthstage.setAdapter(growthStageAdapter);
        int intCropGStage = getIndex(spncropgrowthstage, strdbCropGStage);
        System.out.println("MM_intCropGStage:" + intCropGStage);
        spncropgrowthstage.setSelection(intCropGStage);

        //spndaysaftersowing
        ArrayAdapter dataAdapterSowing = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getSowingInfoDate());
        dataAdapterSowing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spndaysaftersowing.setAdapter(dataAdapterSowing);

        //spnmonthsaftersowing
        ArrayAdapter dataAdapterSowingMonth = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, AppData.getSowingInfoMonth());
        dataAdapterSowingMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnmonthsaftersowing.setAdapter(dataAdapterSowingMonth);
        // Stored as "<days>_<months>".
        if (strdbDaysAfterSowing.contains("_")) {
            // For example "15_1" selects "15" in the days spinner and "1" in the months spinner; a
            // value without "_", such as the empty default, leaves both at position 0.
            spndaysaftersowing.setSelection(getIndex(spndaysaftersowing, strdbDaysAfterSowing.split("_")[0]));
            spnmonthsaftersowing.setSelection(getIndex(spnmonthsaftersowing, strdbDaysAfterSowing.split("_")[1]));
        }

        spncropgrowthstage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setupSourceOfWaterData() {
        ArrayAdapter<SpinnerItem> dataAdapter = new ArrayAdapter<SpinnerItem>(this, android.R.layout.simple_spinner_item, AppData.getSourceOfWater());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsourceofwater.setAdapter(dataAdapter);
        // An empty stored value skips preselection and keeps position 0.
        if (!strdbSourceOfWater.equalsIgnoreCase("")) {
            int intSourceOfWater = getIndex(spnsourceofwater, strdbSourceOfWater);
            spnsourceofwater.setSelection(intSourceOfWater);
        }
    }

    /**
     * Defaults are today for sowing and tomorrow for harvesting, in "dd-MMM-yy", the pattern
     * showDateDialog parses; together they already satisfy its rule that harvesting comes after
     * sowing. GetDBLocalData overwrites them with the record's dates.
     */
    private void setupDefaultDate() {
        Calendar calendar = Calendar.getInstance();
        edtdateofsowing.setText(DateUtils.DateToString(calendar.getTime(), "dd-MMM-yy"));
        calendar.add(Calendar.DATE, 1);
        edtdateofharvesting.setText(DateUtils.DateToString(calendar.getTime(), "dd-MMM-yy"));
    }

    private void setupTypeOfSoil() {
        ArrayAdapter<SpinnerItem> dataAdapter = new ArrayAdapter<SpinnerItem>(this, android.R.layout.simple_spinner_item, AppData.getSoilTypes());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_type_of_soil.setAdapter(dataAdapter);
        // A stored "N/A" matches no item and also ends at position 0.
        if (!strdbTypeOfSoil.equalsIgnoreCase("")) {
            int intTypeOfSoil = getIndex(spinner_type_of_soil, strdbTypeOfSoil);
            spinner_type_of_soil.setSelection(intTypeOfSoil);
        }
    }

    private void setupSpacingBetweenPlants() {
        ArrayAdapter<SpinnerItem> dataAdapter = new ArrayAdapter<SpinnerItem>(this, android.R.layout.simple_spinner_item, AppData.getPlantSpacings());
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_spacing_between_plants.setAdapter(dataAdapter);
        // Selected even when strdbPlateField is empty, which getIndex maps to position 0.
        int intPlateField = getIndex(spinner_spacing_between_plants, strdbPlateField);
        spinner_spacing_between_plants.setSelection(intPlateField);
    }

    /**
     * Checks run in a fixed order (season, crop, intercrop, growth stage, days, months, photo) and
     * stop at the first failure, so only one field at a time gets the toast, scroll and focus.
     * Fields in the optional panel are not checked here.
     */
    private boolean validate() {
        if (!validateCropSeason()) {
            return false;
        } else if (!validateCropName()) {
            return false;
        } else if (!validateInterCropName()) {
            return false;
        } else if (!validateCropGrowthStage()) {
            return false;
        } else if (!validateDaysAfterSowing()) {
            return false;
        } else if (!validateMonthsAfterSowing()) {
            return false;
        }
        else if (!validateImageCapture()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An id of 0 marks the placeholder season. On failure the scroll view moves to 48 px above the
     * top of the spinner's grandparent, and performClick opens the dropdown so the user can choose
     * at once.
     */
    private boolean validateCropSeason() {
        CropSeasonDetail cropSeasonDetail = (CropSeasonDetail) spncropsseason.getSelectedItem();
        int cropSeasonId = cropSeasonDetail.getCropSeason().getCropSeasonId();
        if (cropSeasonId == 0) {
            Toast.makeText(context, "Please Select Crop Season !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spncropsseason.getParent().getParent()).getTop() - 48);
            spncropsseason.performClick();
            return false;
        } else {
            return true;
        }
    }

    /**
     * imageOne is empty until a record photo is loaded or a capture is encoded; an empty result
     * from encodeImage also stops the save here.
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
     * Id 0 is the placeholder and fails at once. Integer.MAX_VALUE is the "Other" entry and passes
     * only with a non-blank typed name; otherwise the typed field is focused and the soft keyboard
     * shown.
     */
    private boolean validateCropName() {
        Crop crop = (Crop) spncropname.getSelectedItem();
        int cropNameId = crop.getCropNameId();
        if (cropNameId == 0) {
            Toast.makeText(context, "Please Select Crop !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spncropname.getParent().getParent()).getTop() - 48);
            spncropname.performClick();
            return false;
        } else if (cropNameId == Integer.MAX_VALUE) {
            if (edtcropnameother.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, "Please Enter Crop Name !", Toast.LENGTH_SHORT).show();
                nested_scroll.scrollTo(0, edtcropnameother.getTop());
                edtcropnameother.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtcropnameother, InputMethodManager.SHOW_IMPLICIT);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * A checked button whose label is "mono" in any case skips the intercrop checks; any other
     * label applies the crop-name rules to the intercrop spinner and its typed field.
     */
    private boolean validateInterCropName() {
        int selectedId = radioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = radioGroup.findViewById(selectedId);
        String strData = radioButton.getText().toString();
        if (strData.equalsIgnoreCase("mono")) {
            return true;
        } else {
            Crop interCrop = (Crop) spncropnameInter.getSelectedItem();
            int cropNameId = interCrop.getCropNameId();
            if (cropNameId == 0) {
                Toast.makeText(context, "Please Select Crop !", Toast.LENGTH_SHORT).show();
                nested_scroll.scrollTo(0, ((View) spncropnameInter.getParent().getParent()).getTop() - 48);
                spncropnameInter.performClick();
                return false;
            } else if (cropNameId == Integer.MAX_VALUE) {
                if (edtintercropnameother.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Please Enter Inter Crop Name !", Toast.LENGTH_SHORT).show();
                    nested_scroll.scrollTo(0, edtintercropnameother.getTop());
                    edtintercropnameother.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtintercropnameother, InputMethodManager.SHOW_IMPLICIT);
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }

    /**
     * Same rules as the crop check, applied to the growth stage: id 0 is the placeholder, and
     * Integer.MAX_VALUE needs text in edtcropgrowthstage.
     */
    private boolean validateCropGrowthStage() {
        Avastha growthStage = (Avastha) spncropgrowthstage.getSelectedItem();
        int growthStageId = growthStage.getId();
        if (growthStageId == 0) {
            Toast.makeText(context, "Please Select Crop Growth Stage !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spncropgrowthstage.getParent().getParent()).getTop() - 48);
            spncropgrowthstage.performClick();
            return false;
        } else if (growthStageId == Integer.MAX_VALUE) {
            if (edtcropgrowthstage.getText().toString().trim().isEmpty()) {
                Toast.makeText(context, "Please Enter Crop Growth Stage !", Toast.LENGTH_SHORT).show();
                nested_scroll.scrollTo(0, ((View) edtcropgrowthstage.getParent().getParent()).getTop() - 48);
                edtcropgrowthstage.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtcropgrowthstage, InputMethodManager.SHOW_IMPLICIT);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The placeholder is the exact string "Select"; the scroll target adds the spinner's top
     * within its parent to the grandparent-level top, minus 24 px.
     */
    private boolean validateDaysAfterSowing() {
        String data = spndaysaftersowing.getSelectedItem().toString();
        if (data.equals("Select")) {
            Toast.makeText(context, "Please Select Days After Sowing !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spndaysaftersowing.getParent().getParent()).getTop() + spndaysaftersowing.getTop() - 24);
            spndaysaftersowing.performClick();

            return false;
        } else {
            return true;
        }
    }

    /**
     * Same placeholder check for the months spinner.
     */
    private boolean validateMonthsAfterSowing() {
        String data = spnmonthsaftersowing.getSelectedItem().toString();
        if (data.equals("Select")) {
            Toast.makeText(context, "Please Select Days After Sowing !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) spnmonthsaftersowing.getParent().getParent()).getTop() + spnmonthsaftersowing.getTop() - 24);
            spnmonthsaftersowing.performClick();
            return false;
        } else {
            return true;
        }
    }

    private boolean validateSourceOfWater() {
        return true;
    }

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

    private boolean validateSownCropArea() {
        if (edtsownlandarea.getText().toString().isEmpty()) {
            Toast.makeText(context, "Please Enter Sown Area !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) edtsownlandarea.getParent().getParent()).getTop() + edtsownlandarea.getTop() - 24);
            edtsownlandarea.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtsownlandarea, InputMethodManager.SHOW_IMPLICIT);
            return false;
        } else if (edtsownlandarea.getText().toString().equals("0")) {
            Toast.makeText(context, "Please Enter Sown Area !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) edtsownlandarea.getParent().getParent()).getTop() + edtsownlandarea.getTop() - 24);
            edtsownlandarea.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtsownlandarea, InputMethodManager.SHOW_IMPLICIT);
            return false;
        } else {
            return true;
        }
    }

    private boolean validateCropSpacing() {
        int cropSpacingId = ((SpinnerItem) spinner_spacing_between_plants.getSelectedItem()).getId();
        if (cropSpacingId == 0) {
            Toast.makeText(context, "Please Select Spacing Between Crops !", Toast.LENGTH_SHORT).show();
            nested_scroll.smoothScrollTo(0, ((View) spinner_spacing_between_plants.getParent().getParent()).getTop() + spinner_spacing_between_plants.getTop() - 24);
            spinner_spacing_between_plants.performClick();
            return false;
        } else {
            return true;
        }
    }

    private boolean validateFarmerContactDetails() {
        if (edtfarmercontactdetails.getText().toString().trim().isEmpty()) {
            Toast.makeText(context, "Please Enter Farmer Contact Details !", Toast.LENGTH_SHORT).show();
            nested_scroll.scrollTo(0, ((View) edtfarmercontactdetails.getParent().getParent()).getTop() + edtfarmercontactdetails.getTop() - 24);
            edtfarmercontactdetails.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edtfarmercontactdetails, InputMethodManager.SHOW_IMPLICIT);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every message shown through here finishes the activity when OK is pressed, failure messages
     * included, so callers use it as the last step of a flow.
     */
    private void showAlertDialog(String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).show();
    }

    /**
     * Opens a picker seeded with the date already in the chosen field. It accepts the pick only if
     * sowing stays on or before today, harvesting falls after today, and sowing stays before
     * harvesting; a rejected pick shows a toast and reopens the picker.
     */
    private void showDateDialog(final dateSource source) {
        Date date;
        // The starting date is parsed from the field with the same "dd-MMM-yy" pattern the fields
        // are written in.
        if (source == dateSource.FROM) date = DateUtils.StringToDate(edtdateofsowing.getText().toString().trim(), "dd-MMM-yy");
        else date = DateUtils.StringToDate(edtdateofharvesting.getText().toString().trim(), "dd-MMM-yy");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Both calendars are truncated to midnight so the comparisons below work in whole
                // days rather than being tipped by the current time of day.
                Calendar today = Calendar.getInstance();
                Calendar myDate = Calendar.getInstance();

                myDate.set(year, monthOfYear, dayOfMonth);
                myDate.set(Calendar.HOUR_OF_DAY, 0);
                today.set(Calendar.HOUR_OF_DAY, 0);
                myDate.set(Calendar.MINUTE, 0);
                today.set(Calendar.MINUTE, 0);
                myDate.set(Calendar.SECOND, 0);
                today.set(Calendar.SECOND, 0);
                myDate.set(Calendar.MILLISECOND, 0);
                today.set(Calendar.MILLISECOND, 0);

                if (source == dateSource.FROM) {
                    // A sowing date is rejected only when it is strictly after today, because the
                    // check fails when today is after the pick or equal to it. For example,
                    // picking today passes, while picking tomorrow reopens the picker.
                    if (!today.getTime().after(myDate.getTime()) && !(today.getTime().compareTo(myDate.getTime()) == 0)) {
                        Toast.makeText(HistoryUpdateActivity.this, "Date of sowing cannot be after today !", Toast.LENGTH_SHORT).show();
                        showDateDialog(dateSource.FROM);
                    } else {
                        // The sowing date must also be strictly before the harvesting date
                        // currently shown; with the default harvesting date of tomorrow, today is
                        // accepted.
                        if (myDate.getTime().before(DateUtils.StringToDate(edtdateofharvesting.getText().toString().trim(), "dd-MMM-yy")))
                            edtdateofsowing.setText(DateUtils.DateToString(myDate.getTime(), "dd-MMM-yy"));
                        else {
                            Toast.makeText(HistoryUpdateActivity.this, "Date of sowing cannot be after date of harvesting !", Toast.LENGTH_SHORT).show();
                            showDateDialog(dateSource.FROM);
                        }
                    }
                } else {
                    // A harvesting date must be strictly after today, so today is rejected and
                    // tomorrow accepted; it must then also be strictly after the sowing date
                    // shown.
                    if (today.getTime().before(myDate.getTime())) {
                        if (myDate.getTime().after(DateUtils.StringToDate(edtdateofsowing.getText().toString().trim(), "dd-MMM-yy")))
                            edtdateofharvesting.setText(DateUtils.DateToString(myDate.getTime(), "dd-MMM-yy"));
                        else {
                            Toast.makeText(HistoryUpdateActivity.this, "Date of harvesting cannot be before date of sowing !", Toast.LENGTH_SHORT).show();
                            showDateDialog(dateSource.TO);
                        }
                    } else {
                        Toast.makeText(HistoryUpdateActivity.this, "Date of harvesting cannot be before tomorrow !", Toast.LENGTH_SHORT).show();
                        showDateDialog(dateSource.TO);
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Returns true when the folder under the external storage root already exists or mkdirs
     * creates it, and false only when creation fails.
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

    private void showSyncAlertDialog() {
        new AlertDialog.Builder(context)
                .setMessage("This will re-download villages and crop data !\nAre you sure ? ")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                        startActivity(new Intent(HistoryUpdateActivity.this, SetupActivity.class));
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    private void showPointsAlertDialog() {
        new AlertDialog.Builder(context)
                .setMessage("This will load your visit points !\nAre you sure ? ")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(HistoryUpdateActivity.this, PointsActivity.class));
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
    }

    //Custom Alert Dialog
    public void CusotmAlertDialog() {
        // Confirms the backup. On Yes, the "InfoLive" folder that exportDB writes into is created
        // if needed; when that fails, the export is skipped without a message.
        try {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            boolean iscreated = createDirIfNotExists("InfoLive");
                            if (iscreated) {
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
        }
        catch (Exception e){
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
        }

    }

    //Check json valid
    public boolean isJSONValid(String s) {
        try {
            new JSONObject(s);
        } catch (JSONException ex) {
            try {
                new JSONArray(s);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    //Capture Image Camera code.
    private void dispatchTakePictureIntent() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_CAMERA);
            }
        } else {
            // Below API level N a file Uri in Pictures/Agriculture is passed directly. From N on,
            // handing a file Uri to another app throws FileUriExposedException, so a MediaStore
            // entry is inserted and its content Uri passed instead, with read and write grants for
            // the camera app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    new Analytics().TakePictureStart(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));
                    startActivityForResult(cameraIntent, 12);
                }
            } else {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                    // Inserting into the external images table creates the entry the camera writes
                    // into; the MIME type is the only value supplied.
                    fileUri = getContentResolver().
                            insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    new Analytics().TakePictureStart(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));
                    startActivityForResult(cameraIntent, 12);
                } else {
                    Toast.makeText(this, getString(R.string.error_no_camera), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /**
     * Builds Pictures/Agriculture/IMG_<yyyyMMdd_HHmmss>.jpg and creates the folder if needed; it
     * returns null when the folder cannot be made or the type is not MEDIA_TYPE_IMAGE.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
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
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case returns after handling its code; an empty grantResults array, which the
        // platform passes when the request is interrupted, is treated like a denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // A granted storage read opens the gallery picker under SELECT_PHOTO.
            case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, SELECT_PHOTO);

                } else {
                    Log.d("Permission->", "denied");
                }
                return;
            }
            // A granted camera permission repeats the launch from dispatchTakePictureIntent, with
            // the same API-level split for the output Uri.
            case MY_PERMISSIONS_CAMERA : {
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                            new Analytics().TakePictureStart(HistoryUpdateActivity.this,
                                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));
                            startActivityForResult(cameraIntent, 12);
                        }
                    } else {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                            fileUri = getContentResolver().
                                    insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                            cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            new Analytics().TakePictureStart(HistoryUpdateActivity.this,
                                    Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5));
                            startActivityForResult(cameraIntent, 12);
                        } else {
                            Toast.makeText(this, getString(R.string.error_no_camera), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else {
                    Log.d("Permission->", "denied");
                }
                return;
            }
            // The write-storage request from isStoragePermissionGranted only logs a denial;
            // nothing else waits on it.
            case WRITE_EXTERNAL_STORAGE_PERMISSION : {
                if(grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Log.d("Permission->", "denied");
                }
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Within {@code onPause()}, we pause location updates, but leave the
        // connection to GoogleApiClient intact.  Here, we resume receiving
        // location updates if the user has requested them.

        if (mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
        // The location-settings check runs on every resume, and when it succeeds onResult starts
        // updates. That is how updates return after onPause, even though stopLocationUpdates has
        // cleared mRequestingLocationUpdates by then.
        startUpdatesButtonHandler();
        // loadtime replaces the timer, and removing runnableCode before posting it keeps a single
        // 15-second refresh chain across repeated resumes.
        loadtime();
        handler.removeCallbacks(runnableCode);
        handler.post(runnableCode);
        try {
            String dbcount = mydb.getUserCountSaveData("0");
            tvdbcount.setText("Pending synced data : " + dbcount);
        } catch (Exception ex) {
            FirebaseCrash.report(new Exception(ex.getMessage()));
        }

        // Passes 5*60000 and 30*60000, that is 300000 and 1800000: five and thirty minutes when
        // read as milliseconds.
        Tracker.startTracking(getApplicationContext(), 5*60000);

        TrackUtil.startTrackUpload(getApplicationContext(), 30*60000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient.isConnected()) {
            // Only location updates stop here; the upload timer and the count refresh keep running
            // until back is pressed or the activity is destroyed.
            stopLocationUpdates();
        }
    }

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
     * Restores location state after recreation. With no Bundle nothing changes; with one, the
     * accuracy label is redrawn through updateUI.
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
     * The client only describes the connection: it connects in onStart, disconnects in onStop, and
     * this activity receives its callbacks.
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
     * High-accuracy requests every 5 s with a 2.5 s floor; the same object feeds both the settings
     * request and requestLocationUpdates.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Asks whether the device's location settings satisfy mLocationSettingsRequest; the answer
     * arrives asynchronously in onResult(LocationSettingsResult).
     */
    protected void checkLocationSettings() {
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(
                        mGoogleApiClient,
                        mLocationSettingsRequest
                );
        result.setResultCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        //latest count captured
        try {
            // The count is refreshed on every result, whatever the request code.
            String dbcount = mydb.getUserCountSaveData("0");
            tvdbcount.setText("Pending synced data : " + dbcount);
        } catch (Exception ex) {
        }

        // Codes 10 and 11 carry a place picked with PlaceAutocomplete; code 10 also sends its
        // coordinates to analytics, while code 11 only logs.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber());
                LatLng latLng = place.getLatLng();
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
                try {
                    new Analytics().DeviceLocation(HistoryUpdateActivity.this,
                            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5),
                            String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
                } catch (Exception ex) {
                    FirebaseCrash.report(new Exception(ex.getMessage()));
                    ex.printStackTrace();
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
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());
            }
        } else if (requestCode == 12 || requestCode == SELECT_PHOTO) { //camera/gallery
            // Only RESULT_OK is handled, so a cancelled capture leaves imageOne and the shown
            // photo as they were. The image is read from fileUri, set when the camera was
            // launched, then scaled to exactly 1024 by 1280 pixels whatever its proportions, shown
            // and encoded into imageOne.
            if (resultCode == RESULT_OK) {
                try {
                    ContentResolver cr = getContentResolver();
                    InputStream imageStream = cr.openInputStream(fileUri);
                    Bitmap bitmapNew = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    // A stream that BitmapFactory cannot decode gives null, which makes the
                    // scaling call throw; the catch then shows a toast and the previous photo
                    // stays.
                    bitmapNew = Bitmap.createScaledBitmap(bitmapNew, 1024, 1280, true);
                    if (bitmapNew != null) {
                        imgcaptureone.setImageBitmap(bitmapNew);
                        imageOne = encodeImage(bitmapNew);
                        new Analytics().TakePictureFinish(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");
                    } else {
                        new Analytics().TakePictureFinish(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure");
                    }

                } catch (Exception ex) {
                    Toast.makeText(context, "Exception", Toast.LENGTH_SHORT).show();
                    FirebaseCrash.report(new Exception(ex.getMessage()));
                    ex.printStackTrace();
                }
            }
        } else {
            // Other codes are matched here; only REQUEST_CHECK_SETTINGS is handled, and updates
            // start when the user accepted the settings change.
            switch (requestCode) {
                case REQUEST_CHECK_SETTINGS:
                    switch (resultCode) {
                        case Activity.RESULT_OK:
                            // All required changes were successfully made
                            Log.i(TAG, "User agreed to make required location settings changes.");
                            startLocationUpdates();
                            break;
                        case Activity.RESULT_CANCELED:
                            // The user was asked to change settings, but chose not to
                            Log.i(TAG, "User chose not to make required location settings changes.");
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Compresses to JPEG at quality 70 and Base64-encodes it with Base64.DEFAULT, which wraps
     * lines, for the record's image column. On OutOfMemoryError it retries at quality 40, and an
     * Exception in the retry returns an empty string, which validateImageCapture then rejects.
     */
    private String encodeImage(Bitmap bm) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] b = baos.toByteArray();
            String encImage = Base64.encodeToString(b, Base64.DEFAULT);
            return encImage;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            Toast.makeText(context, "Low on Memory, Compressing more...", Toast.LENGTH_SHORT).show();
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                byte[] b = baos.toByteArray();
                String encImage = Base64.encodeToString(b, Base64.DEFAULT);
                return encImage;
            } catch (Exception e2) {
                e2.printStackTrace();
                Toast.makeText(context, "Low on Memory, Ignoring image...", Toast.LENGTH_SHORT).show();
                return "";
            }
        }
    }

    public void startUpdatesButtonHandler() {
        checkLocationSettings();
    }

    /**
     * Needs either fine or coarse location permission; with neither, it asks for both on API 23
     * and up and returns. Otherwise updates go to onLocationChanged, and
     * mRequestingLocationUpdates turns true when the request's pending result completes, whatever
     * its status.
     */
    protected void startLocationUpdates() {

        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
                }
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    mRequestingLocationUpdates = true;
                    setButtonsEnabledState();
                }
            });
        } catch (Exception ex) {
            FirebaseCrash.report(new Exception(ex.getMessage()));
            ex.printStackTrace();
        }
    }


    /**
     * Updates the button state and the GPS accuracy shown in the UI.
     */
    private void updateUI() {
        setButtonsEnabledState();
        updateLocationUI();
    }

    private void setButtonsEnabledState() {
    }

    /**
     * getAccuracy is the estimated radius in metres; nothing is shown until a location exists.
     */
    private void updateLocationUI() {
        if (mCurrentLocation != null) {
            float accuracy = mCurrentLocation.getAccuracy();
            tbaccurancy.setText("GPS Accuracy : " + accuracy);
        }
    }

    protected void stopLocationUpdates() {
        // It is a good practice to remove location requests when the activity is in a paused or
        // stopped state. Doing so helps battery performance and is especially
        // recommended in applications that request frequent location updates.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                // Cleared when removal completes, which is why onResume relies on the settings
                // check rather than this flag to resume updates after a pause.
                mRequestingLocationUpdates = false;
                setButtonsEnabledState();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connection is asynchronous: onConnected follows on success, onConnectionFailed
        // otherwise.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Only a connection made while no location is held reads the last known location, which
        // may itself be null; later connections keep the value from onLocationChanged.
        if (mCurrentLocation == null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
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

    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        try {
            final Status status = locationSettingsResult.getStatus();
            // SUCCESS starts updates at once. RESOLUTION_REQUIRED shows the system dialog, whose
            // answer returns through onActivityResult under REQUEST_CHECK_SETTINGS.
            // SETTINGS_CHANGE_UNAVAILABLE only logs, so no updates start, and saving stays blocked
            // unless onConnected found a last known location.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Log.i(TAG, "All location settings are satisfied.");
                    startLocationUpdates();
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" +
                            "upgrade location settings ");

                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result
                        // in onActivityResult().
                        status.startResolutionForResult(HistoryUpdateActivity.this, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        Log.i(TAG, "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                            "not created.");
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, "Temporary some technical problem try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each update replaces the previous location, which is what the save handler and SendToServer
     * read.
     */
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateLocationUI();
    }

    /**
     * Normalises a server value: "" or "null" in any case becomes "N/A", so "null" gives "N/A"
     * while "12,15" stays as it is. A null argument throws inside the try and also returns "N/A".
     */
    public static String checkResponce(String stroutput) {
        try {
            if (stroutput.equalsIgnoreCase("") || stroutput.equalsIgnoreCase("null") || stroutput.equalsIgnoreCase("Null")) {
                stroutput = "N/A";
            }
        } catch (Exception oe) {
            FirebaseCrash.report(new Exception(oe.getMessage()));
            oe.printStackTrace();
            stroutput = "N/A";
        }
        return stroutput;
    }

    //check internet availbility..
    public boolean isInternetAvailable(Context con) {
        // True only when an active network exists and reports itself both available and connected;
        // a NullPointerException on the way returns false.
        try {
            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
                return true;
            else {
                Log.e("", "Internet Connection Not Available");
                return false;
            }
        } catch (NullPointerException e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On API 23 and up it requests write access when absent and returns false at once; the answer
     * arrives in onRequestPermissionsResult under WRITE_EXTERNAL_STORAGE_PERMISSION. Below 23 the
     * permission is granted at install, so it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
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

    public void loadtime() {
        // The timer of an earlier resume stops, so one timer runs.
        _Request_Trip_Timer.cancel();
        // The first run is after 50 seconds, then every 50 seconds. The task runs on the timer's
        // own thread, so it only posts an empty Message and leaves the view and database work to
        // messageHandler on the main thread.
        _Request_Trip_Timer = new Timer();
        _Request_Trip_Timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                android.os.Message msg = new android.os.Message();
                messageHandler.sendMessage(msg);
            }
        }, 50 * 1000, 50 * 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The timer is cancelled after super.onBackPressed finishes the activity, so no upload
        // tick follows leaving by back.
        _Request_Trip_Timer.cancel();
    }

    @Override
    protected void onDestroy() {
        // Stops both the upload timer and the 15-second count refresh so neither touches the views
        // of a destroyed activity.
        super.onDestroy();
        _Request_Trip_Timer.cancel();
        handler.removeCallbacks(runnableCode);
    }

    //Handle Message for tracking location
    private Handler messageHandler = new Handler() {
        // Created on the main thread along with the activity, so every timer tick runs
        // SendToServer there.
        @Override
        public void handleMessage(Message msg) {
            SendToServer();
            super.handleMessage(msg);
        }
    };

    /**
     * Refreshes the count, uploads when a network is available, and shows the current GPS
     * accuracy; any exception is reported and otherwise ignored.
     */
    private void SendToServer() {
        try {
            String strDbsCount = "";
            // Without a network only the count and accuracy are refreshed, and the data waits for
            // a later tick.
            if (isInternetAvailable(this)) {
                strDbsCount = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + strDbsCount);
                SendServerDb();
                // Read after the upload, which needs no location fix.
                float accuracy = mCurrentLocation.getAccuracy();
                tbaccurancy.setText("GPS Accuracy : " + accuracy);
            } else {
                strDbsCount = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + strDbsCount);
                float accuracy = mCurrentLocation.getAccuracy();
                tbaccurancy.setText("GPS Accuracy : " + accuracy);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            FirebaseCrash.report(new Exception(ex.getMessage()));
            Log.v("MM", "==GetCabLocation()===");
        }

    }

    /**
     * Fetches the unsent data as one string; an empty string means there is nothing to send. The
     * "CHKSYNCEDPAGE" preference acts as a gate: only "1" lets a request start, it is set to "2"
     * before sending, and each listener callback sets it back to "1". An unset preference reads as
     * "", which is not "1", so nothing is sent until the value becomes "1".
     */
    public void SendServerDb() {
        try {
            String strdataString = mydb.getUserSaveData("0");

            if (!strdataString.equalsIgnoreCase("")) {
                String strChckSyncedPage = PreferenceUtil.getPref(this).getString("CHKSYNCEDPAGE", "");
                if (strChckSyncedPage.equalsIgnoreCase("1")) {
                    // Closing the gate before the request starts keeps the 50-second timer from
                    // sending again while an upload is outstanding.
                    PreferenceUtil.getPref(this).edit().putString("CHKSYNCEDPAGE", "2").apply();
                    SaveUserCaptureDetailsBkgApi saveUserCaptureDetailsBkgApi = new SaveUserCaptureDetailsBkgApi(this);
                    saveUserCaptureDetailsBkgApi.executeAnounnceList(strdataString, saveuserdetailbkgListioners);
                } else {
                    System.out.println("===Please==Wait====");
                }
            } else {
                System.out.println("===LL_No Record==");
            }
        } catch (Exception ex) {
            FirebaseCrash.report(new Exception(ex.getMessage()));
            ex.printStackTrace();
        }
    }

    /**
     * Every outcome of the upload reopens the "CHKSYNCEDPAGE" gate so the next timer tick can send
     * again.
     */
    private SaveUserCaptureDetailsBkgApi.CaptureListioner saveuserdetailbkgListioners = new SaveUserCaptureDetailsBkgApi.CaptureListioner() {
        @Override
        public void onSuccess(String result) {
            try {
                System.out.println("Response:" + result);
                boolean validjson = isJSONValid(result.toString());
                String outputIds = "";
                // The gate reopens before parsing, so a malformed response cannot leave uploads
                // blocked.
                PreferenceUtil.getPref(HistoryUpdateActivity.this).edit().putString("CHKSYNCEDPAGE", "1").apply();
                if (validjson) {
                    JSONArray res = new JSONArray(result);
                    // Each element with an OUTPUT key overwrites outputIds, so only the last one
                    // counts; checkResponce turns an empty or "null" value into "N/A", which skips
                    // the update step.
                    for (int i = 0; i < res.length(); i++) {
                        JSONObject element = res.getJSONObject(i);
                        if (element.has("OUTPUT")) {
                            outputIds = checkResponce(element.getString("OUTPUT"));
                        }
                    }
                    if (!outputIds.equalsIgnoreCase("") && !outputIds.equalsIgnoreCase("N/A")) {
                        // OUTPUT is read as a comma-separated id list. For example "12,15" passes
                        // "1" with "12" and then with "15" to UpdateUserDetailSychFlag, and the
                        // count refresh and the success event run once per id.
                        String[] ids = outputIds.split(",");
                        for (int i = 0; i < ids.length; i++) {
                            System.out.println("LL_IDs:" + ids[i]);
                            mydb.UpdateUserDetailSychFlag("1", ids[i]);
                            String ChckFlag = mydb.GetValue(ids[i]);
                            System.out.println("LL_ChckFlag:" + ChckFlag);
                            try {
                                String dbcount = mydb.getUserCountSaveData("0");
                                tvdbcount.setText("Pending synced data : " + dbcount);
                            } catch (Exception e) {
                                FirebaseCrash.report(new Exception(e.getMessage()));
                            }
                            new Analytics().UploadData(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");
                        }
                    }
                }
            } catch (Exception ex) {
                FirebaseCrash.report(new Exception(ex.getMessage()));
                ex.printStackTrace();
                Toast.makeText(HistoryUpdateActivity.this, "Temporary some technical problem please try again later", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure() {
            PreferenceUtil.getPref(HistoryUpdateActivity .this).edit().putString("CHKSYNCEDPAGE", "1").apply();
        }

        @Override
        public void onNoResponse(String result) {
            PreferenceUtil.getPref(HistoryUpdateActivity.this).edit().putString("CHKSYNCEDPAGE", "1").apply();
        }
    };

    /**
     * Copies the database file to "InfoLive/MyDBName_<yyyy-MM-dd_HH-mm-ss.SSS>" on external
     * storage, then deletes local records. Millisecond precision gives each backup its own file
     * name.
     */
    @SuppressWarnings("resource")
    private void exportDB() {
        // Copies the file from getDatabasePath(DBHelper.DATABASE_NAME) with
        // FileChannel.transferFrom, starting at position 0 for the source's full size.
        try {
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS").format(new Date());
            File sd = Environment.getExternalStorageDirectory();

            FileChannel source = null;
            FileChannel destination = null;
            String backupDBPath = "InfoLive/MyDBName_" + timeStamp;
            File currentDB = getDatabasePath(DBHelper.DATABASE_NAME);
            File backupDB = new File(sd, backupDBPath);
            try {
                source = new FileInputStream(currentDB).getChannel();
                destination = new FileOutputStream(backupDB).getChannel();
                destination.transferFrom(source, 0, source.size());
                source.close();
                destination.close();
                // Registers the new file with the media scanner's index.
                MediaScannerConnection.scanFile(this, new String[]{backupDB.toString()}, null, null);
                // Local records are deleted only after the copy and both closes finished without
                // an IOException, so a failed copy keeps them. The dialogs that follow close the
                // screen on OK.
                mydb.deleteRecord();
                showAlertDialog("Backup Created Successfully !");
                new Analytics().TakeBackup(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Success");

                String dbcount = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + dbcount);


            } catch (IOException ioe) {
                // A failure to open or copy the files, for example when the InfoLive folder does
                // not exist, lands here and leaves the database untouched.
                ioe.printStackTrace();
                new Analytics().TakeBackup(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure IO");
                showAlertDialog("Backup Failure ! File path not found !");
            } finally {
                // Closes what the error path left open; a channel closed above stays closed.
                try {
                    if (source != null) source.close();
                    if (destination != null) destination.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } catch (Exception exception) {
            // Any other exception, including one from deleteRecord or from the count refresh, is
            // reported as a generic backup failure.
            exception.printStackTrace();
            new Analytics().TakeBackup(HistoryUpdateActivity.this, Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID).substring(0, 5), "Failure");
            showAlertDialog("Backup Failure !");
        }
    }
    /**
     * Declared here but bound in onCreate before its click listener is set.
     */
    private TextView btn_other_details;
    private LinearLayout layout_others;
    /**
     * This screen's answers, starting from the layout's checked radio buttons. The save path
     * substitutes defaults only when the value is empty or the other-details panel is hidden.
     */
    private String RADIO_FARMING_LAND = "non-irrigated";
    private String RADIO_DISEASE = "no";

    /**
     * Clears the panel's text fields and resets the intercrop, soil and spacing spinners to
     * position 0. The disease and farming radios are left as they are, since the save handler
     * writes their defaults while the panel is hidden.
     */
    private void resetOtherFields(){
        edtpesticideherbicides.setText("");
        edtfarmercontactdetails.setText("");
        spncropnameInter.setSelection(0);
        edtsownlandarea.setText("");
        edtexpectedyield.setText("");
        edtnextseasoncrop.setText("");
        edtcropareadeviation.setText("");
        spinner_type_of_soil.setSelection(0);
        spinner_spacing_between_plants.setSelection(0);
    }

    /**
     * Refreshes the pending count and reposts itself every 15 seconds on handler; onResume removes
     * and reposts it so only one chain runs, and onDestroy ends it.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            try {
                String dbcount = mydb.getUserCountSaveData("0");
                tvdbcount.setText("Pending synced data : " + dbcount);
            } catch (Exception ex) {
                Log.d("HomeActivity", "run: " + ex.toString());
            }
            handler.postDelayed(runnableCode, 15000);
        }
    };
}
