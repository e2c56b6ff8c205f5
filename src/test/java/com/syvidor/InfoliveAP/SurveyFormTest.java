/*
 * Exercises the survey form, HomeActivity, end to end. loggedIn seeds preferences, crop lists and
 * permissions for the approved user, and openForm builds the screen and drains the main looper.
 * Small helpers select spinner items, click views, feed a location fix and play the camera app,
 * each idling the main looper after acting so that posted callbacks have run before the next step.
 * Tests read saved rows back through DBHelper.getData together with the dialog or toast that
 * followed. The upload and timer tests also inspect the server's stored file and the live Timer
 * threads.
 */
package com.syvidor.InfoliveAP;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.location.LocationListener;
import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.activity.HomeActivity;
import com.syvidor.InfoliveAP.utils.DateUtils;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey form, its background upload and its backup button. */
@RunWith(RobolectricTestRunner.class)
public class SurveyFormTest {

    /** Logs in as the seeded approved user on its device and fills the crop lists, as setup would. */
    static Application loggedIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.get();
        TestServer.setDeviceId("device-approved");
        PreferenceUtil.setUser("approved", app);
        // CHKSYNCEDPAGE starts at 1; the upload test sees it become 2 while a send is under way
        // and return to 1 afterwards.
        PreferenceUtil.getPref(app).edit().putString("CHKLOGININSERT", "1").putString("CHKSYNCEDPAGE", "1").commit();
        DBHelper db = new DBHelper(app);
        // Season 1 gets two crops, Paddy with id 1 and Maize with id 3; the tests rely on spinner
        // position 1 being Paddy and intercrop position 2 being Maize.
        db.insert_CropSeason("1", "Kharif");
        db.insert_CropName("1", "Paddy", "1");
        db.insert_CropName("3", "Maize", "1");
        // Grants camera, fine location and external storage, which the photo, location fix and
        // backup steps use.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    static HomeActivity openForm() throws Exception {
        loggedIn();
        HomeActivity form = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the work the screen posted during setup, such as spinner callbacks, before any test
        // reads the form.
        idle();
        return form;
    }

    /** A record as the form stores it (crop, farmer contact, mono/intercrop, disease answer). */
    static void insertRecord(String crop, String farmer, String monoInter, String disease) {
        // Every column except crop, farmer, mono/intercrop and disease gets a fixed value, so the
        // records differ only in the fields the tests compare.
        new DBHelper(RuntimeEnvironment.getApplication()).insert_SaveDetails("device-approved", "Null", "Null", "Null",
                "16.3", "80.4", "Kharif", crop, "Germination stage/Nattuluveyatam", "01-Jan-26", "", "", "N/A", "",
                "02-Jan-26", disease, "N/A", farmer, "aGVsbG8=", "devic_1", "12.0", "N/A", monoInter, "1 to 10_May",
                "N/A", "N/A", "N/A", "N/A", "01-Jan-2026", "01-Jan-26 10:00:00", "non-irrigated");
    }

    static ContentValues row(int index) {
        // The cursor is closed before returning, so the caller gets a detached copy of one row.
        Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getData();
        ContentValues values = null;
        // An index past the last row leaves values null.
        if (c.moveToPosition(index)) {
            values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, values);
        }
        c.close();
        return values;
    }

    static int rows() {
        Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getData();
        int n = c.getCount();
        c.close();
        return n;
    }

    static void idle() {
        // Runs every task already due on the main looper without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Setting a selection posts the spinner's item-selected callback, which idle() then runs.
     */
    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void fix(Activity a, double accuracy) {
        // Delivers the fix straight to the activity as a location listener; only the accuracy
        // varies between tests, and the form's 30-metre rule is judged on it.
        Location location = new Location("fused");
        location.setLatitude(16.3067);
        location.setLongitude(80.4365);
        location.setAccuracy((float) accuracy);
        ((LocationListener) a).onLocationChanged(location);
    }

    /** Plays the camera app: the form's capture intent is answered with a photo at the Uri it gave. */
    static void takePhoto(Activity a) {
        // Registers an activity for the capture intent so that the form finds a camera to start.
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Capture";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(capture, camera);
        // Robolectric's fake media store only takes a MIME type its map knows; devices take image/jpg.
        shadowOf(MimeTypeMap.getSingleton()).clearMappings();
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpg");
        click(a, R.id.lntakepicture);
        // The form starts the camera for a result with EXTRA_OUTPUT set to the photo's
        // destination; the test places a 40x30 JPEG there and returns RESULT_OK.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Uri uri = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Anything the form opens at that Uri reads these bytes.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        // The result intent is empty, so the form has to take the photo from the Uri it supplied,
        // not from extras.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the positive button of the dialog on screen. */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Today shifted by offset days in the form's dd-MMM-yy format; day(1), for example, is
     * tomorrow as the harvest field shows it.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return DateUtils.DateToString(c.getTime(), "dd-MMM-yy");
    }

    private static void fillRequired(HomeActivity form) {
        // Position 1 in each spinner is the first real choice; with the seeded data that is Paddy,
        // and days and months after sowing together give "1 to 10_May".
        select(form, R.id.spncropsseason, 1);
        select(form, R.id.spncropname, 1);
        select(form, R.id.spncropgrowthstage, 1);
        select(form, R.id.spndaysaftersowing, 1);
        select(form, R.id.spnmonthsaftersowing, 1);
        takePhoto(form);
    }

    /** The statuses of the RECORD_ADD events logged since the last call. */
    private static List<String> recordEvents() {
        // Keeps each RECORD_ADD line's status value, up to the next comma or closing brace, then
        // clears the log so the next call sees only new events.
        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event RECORD_ADD"))
                .map(msg -> msg.replaceAll(".*status=([^,}]*).*", "$1")).collect(Collectors.toList());
        ShadowLog.clear();
        return events;
    }

    @Test
    public void savesOnlineWithTheFixOfThirtyMetresOrBetter() throws Exception {
        HomeActivity form = openForm();
        fillRequired(form);
        click(form, R.id.btn_other_details);
        ((EditText) form.findViewById(R.id.edtfarmercontactdetails)).setText("Ramaiah 9876543210");
        click(form, R.id.radioYes);
        click(form, R.id.radio_irrigated);
        // Discards events logged while the form was filled, so the next check sees only the save's
        // event.
        recordEvents();

        // 45 m is over the 30 m limit: the save shows a warning dialog, stores nothing and logs a
        // failure status.
        fix(form, 45);
        click(form, R.id.btn_save);
        assertTrue(dialogMessage().startsWith("Location accuracy radius is greater than 30 meters"));
        assertEquals(0, rows());
        assertEquals("[Failure Location Accuracy]", recordEvents().toString());

        // 12 m passes, and the saved row records 12.0 as its accuracy.
        fix(form, 12);
        click(form, R.id.btn_save);
        assertEquals("Data saved successfully !", dialogMessage());
        assertEquals("[Success]", recordEvents().toString());
        assertEquals(1, rows());
        ContentValues saved = row(0);
        assertEquals("device-approved", saved.getAsString("DeviceID"));
        assertEquals("Kharif", saved.getAsString("CropSeason"));
        assertEquals("Paddy", saved.getAsString("CropName"));
        assertEquals("Germination stage/Nattuluveyatam", saved.getAsString("CropGStage"));
        assertEquals("1 to 10_May", saved.getAsString("DaysAfterSowing"));
        assertEquals(day(0), saved.getAsString("DateShowing"));
        assertEquals(day(1), saved.getAsString("ApproxDateOfHarvesting"));
        assertEquals("Ramaiah 9876543210", saved.getAsString("FarmerDetail"));
        // Mono crop is the default choice and is stored as MonoCrop; the Yes and irrigated choices
        // are stored in lower case.
        assertEquals("MonoCrop", saved.getAsString("MonoIntercrop"));
        assertEquals("yes", saved.getAsString("DiesingInfo"));
        assertEquals("irrigated", saved.getAsString("FarmingLand"));
        assertEquals("16.3067", saved.getAsString("Latitude"));
        assertEquals("80.4365", saved.getAsString("Longitude"));
        assertEquals("12.0", saved.getAsString("Accurancy"));
        assertFalse(saved.getAsString("ImageBinary").isEmpty());
        assertTrue(saved.getAsString("ImageName").startsWith("devic_"));
        // A new record starts unsynced with flag 0, and the pending-count label shows it.
        assertEquals("0", saved.getAsString("SyncFlag"));
        assertEquals("Pending synced data : 1", ((TextView) form.findViewById(R.id.tvdbcount)).getText().toString());

        // Confirming the success dialog closes the form.
        ok();
        assertTrue(form.isFinishing());

        // The next form screen shows "No" and "Non Irrigated" again, and saves those.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // This screen is never set to Yes or irrigated, so its row holds the defaults.
        fillRequired(next);
        fix(next, 12);
        click(next, R.id.btn_save);
        assertEquals("no", row(1).getAsString("DiesingInfo"));
        assertEquals("non-irrigated", row(1).getAsString("FarmingLand"));
    }

    @Test
    public void savesOfflineAnIntercropWhateverTheAccuracy() throws Exception {
        HomeActivity form = openForm();
        ConnectivityManager cm = (ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network puts the device offline; the save then skips the 30 m limit, so an
        // 80 m fix is accepted.
        shadowOf(cm).setActiveNetworkInfo(null);
        fillRequired(form);
        click(form, R.id.radiobuttonintercrop);
        // Position 2 in the intercrop list is Maize, stored next to the main crop as
        // InterCrop+Maize.
        select(form, R.id.spncropnameInter, 2);
        // Months position 7 makes the stored stage "1 to 10_November", whereas position 1 gives
        // May.
        select(form, R.id.spnmonthsaftersowing, 7);
        fix(form, 80);
        click(form, R.id.btn_save);

        assertEquals("Data saved successfully !", dialogMessage());
        ContentValues saved = row(0);
        assertEquals("Paddy", saved.getAsString("CropName"));
        assertEquals("InterCrop+Maize", saved.getAsString("MonoIntercrop"));
        assertEquals("1 to 10_November", saved.getAsString("DaysAfterSowing"));
        assertEquals("80.0", saved.getAsString("Accurancy"));
        assertEquals("16.3067", saved.getAsString("Latitude"));
        assertEquals("Pending synced data : 1", ((TextView) form.findViewById(R.id.tvdbcount)).getText().toString());
    }

    @Test
    public void saveStopsAtTheFirstMissingFieldOrFix() throws Exception {
        HomeActivity form = openForm();
        // A good fix comes first, so each toast below is caused by a missing field, in the form's
        // order: season, crop, other crop name, growth stage, photo.
        fix(form, 10);
        click(form, R.id.btn_save);
        assertEquals("Please Select Crop Season !", toast());
        select(form, R.id.spncropsseason, 1);
        click(form, R.id.btn_save);
        assertEquals("Please Select Crop !", toast());
        // Position 3 is the other-crop choice, which requires the free-text name.
        select(form, R.id.spncropname, 3);
        click(form, R.id.btn_save);
        assertEquals("Please Enter Crop Name !", toast());
        ((EditText) form.findViewById(R.id.edtcropnameother)).setText("Jowar");
        click(form, R.id.btn_save);
        assertEquals("Please Select Crop Growth Stage !", toast());
        select(form, R.id.spncropgrowthstage, 1);
        select(form, R.id.spndaysaftersowing, 1);
        select(form, R.id.spnmonthsaftersowing, 1);
        click(form, R.id.btn_save);
        assertEquals("Please Capture Photo !", toast());
        assertEquals(0, rows());

        // A second screen with every field filled but no fix stops at the location toast.
        HomeActivity noFix = Robolectric.buildActivity(HomeActivity.class).setup().get();
        fillRequired(noFix);
        click(noFix, R.id.btn_save);
        assertEquals("Your Location services seems to be unavailable or not working !", toast());
        assertEquals(0, rows());

        // Reset empties the form, so the save asks for the season again.
        fix(noFix, 10);
        // Reset clears the selections, so the season check fails again even though a fix is
        // present.
        click(noFix, R.id.btn_reset);
        click(noFix, R.id.btn_save);
        assertEquals("Please Select Crop Season !", toast());
    }

    /**
     * Sets the latest date picker to today plus offset days and confirms; the form checks the
     * chosen date in its callback.
     */
    private static void pick(int offset) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void datePickerKeepsSowingUpToTodayAndHarvestAfterIt() throws Exception {
        HomeActivity form = openForm();
        EditText sowing = form.findViewById(R.id.edtdateofsowing);
        EditText harvest = form.findViewById(R.id.edtdateofharvesting);
        assertEquals(day(0), sowing.getText().toString());
        assertEquals(day(1), harvest.getText().toString());

        click(form, R.id.edtdateofsowing);
        // Tomorrow is refused as a sowing date with a toast and the field keeps today; twenty days
        // back is accepted.
        pick(1);
        assertEquals("Date of sowing cannot be after today !", toast());
        assertEquals(day(0), sowing.getText().toString());
        pick(-20);
        assertEquals(day(-20), sowing.getText().toString());

        click(form, R.id.edtdateofharvesting);
        // Today is refused as a harvest date; the earliest accepted date is tomorrow.
        pick(0);
        assertEquals("Date of harvesting cannot be before tomorrow !", toast());
        assertEquals(day(1), harvest.getText().toString());
        pick(90);
        assertEquals(day(90), harvest.getText().toString());
        // After a valid pick no date dialog is still showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void timerTickUploadsTheOldestPendingRecordAndMarksItSynced() throws Exception {
        HomeActivity form = openForm();
        // A comma in a field reaches the server as typed.
        String farmer = "upload, " + System.nanoTime();
        insertRecord("Paddy", farmer + "-a", "MonoCrop", "no");
        insertRecord("Maize", farmer + "-b", "InterCrop+Paddy", "yes");
        DBHelper db = new DBHelper(form);

        // Each SendServerDb call uploads one pending record, oldest first; CHKSYNCEDPAGE reads 2
        // while the upload is under way and returns to 1 when it completes.
        form.SendServerDb();
        assertEquals("2", PreferenceUtil.getPref(form).getString("CHKSYNCEDPAGE", ""));
        // GetValue returns a record's sync flag: record 1 turns to 1 while record 2 stays 0.
        TestServer.await(() -> "1".equals(db.GetValue("1")));
        assertEquals("0", db.GetValue("2"));
        assertEquals("1", PreferenceUtil.getPref(form).getString("CHKSYNCEDPAGE", ""));
        assertEquals("1", db.getUserCountSaveData("0"));

        form.SendServerDb();
        TestServer.await(() -> "1".equals(db.GetValue("2")));
        assertEquals("0", db.getUserCountSaveData("0"));

        // The farmer value, tagged with nanoTime and containing a comma, picks this test's two
        // records out of everything the server has stored.
        JSONArray stored = new JSONArray(new String(Files.readAllBytes(
                new File(TestServer.get().dataDir(), "split-records.json").toPath()), StandardCharsets.UTF_8));
        int found = 0;
        for (int i = 0; i < stored.length(); i++) {
            JSONObject r = stored.getJSONObject(i);
            if (r.getString("FarmerDetail").startsWith(farmer)) {
                found++;
                // The -a record was Paddy and the -b record Maize, so the fields stayed paired
                // through the upload.
                assertEquals(r.getString("FarmerDetail").endsWith("-a") ? "Paddy" : "Maize", r.getString("CropName"));
                assertEquals("device-approved", r.getString("DeviceID"));
            }
        }
        assertEquals(2, found);
    }

    private static long timerThreads() {
        // java.util.Timer names its threads Timer-N by default, so this counts the live Timer
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /**
     * Opens the screen and resumes it twice more: one pending-count refresh runs each 15 s. Once
     * the screen is closed, no refresh and no upload timer runs.
     */
    static void resumedTwiceThenClosed(ActivityController<? extends Activity> screen) {
        // Counted before the screen opens, so the final wait can tell whether the screen's own
        // timer thread has ended.
        long timers = timerThreads();
        screen.setup().pause().resume().pause().resume();
        idle();
        // A one-element array so that the anonymous watcher can increment it.
        int[] refreshes = {0};
        ((TextView) screen.get().findViewById(R.id.tvdbcount)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshes[0]++;
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // Advances the main looper clock by 15 s; a single label change shows the two extra
        // resumes did not add refreshes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, refreshes[0]);

        screen.destroy();
        // After destroy, another 15 s brings no refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(1, refreshes[0]);
        // The upload timer's thread must end as well; the wait allows for it stopping shortly
        // after destroy.
        TestServer.await(() -> timerThreads() <= timers);
    }

    @Test
    public void resumedTwiceKeepsOneRefreshAndTimerUntilClosed() throws Exception {
        loggedIn();
        resumedTwiceThenClosed(Robolectric.buildActivity(HomeActivity.class));
    }

    @Test
    public void backupButtonCopiesTheDatabaseAndClearsTheRecords() throws Exception {
        HomeActivity form = openForm();
        insertRecord("Paddy", "backup", "MonoCrop", "no");
        // The backup asks for confirmation first; ok() presses the positive button.
        click(form, R.id.btn_backup);
        assertEquals("Are you sure you want to backup?", dialogMessage());
        ok();

        assertEquals("Backup Created Successfully !", dialogMessage());
        // Besides copying the database, the backup empties the saved-records table.
        assertEquals(0, rows());
        File[] copies = new File(Environment.getExternalStorageDirectory(), "InfoLive").listFiles();
        assertNotNull(copies);
        assertEquals(1, copies.length);
        assertTrue(copies[0].getName().startsWith("MyDBName_"));
        // Opening the copy read-only and finding the record shows the copy was taken before the
        // table was cleared.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(copies[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = copy.rawQuery("select FarmerDetail from tbl_savedetail", null);
        assertTrue(c.moveToFirst());
        assertEquals("backup", c.getString(0));
        c.close();
        copy.close();
        // The pending-count label is refreshed to 0 after the backup.
        assertEquals("Pending synced data : 0", ((TextView) form.findViewById(R.id.tvdbcount)).getText().toString());
    }
}
