package com.syvidor.InfoliveAP;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.activity.HomeActivity;
import com.syvidor.InfoliveAP.activity.LoginActivity;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    static int count(Context context, String sql) {
        Cursor c = new DBHelper(context).getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    static Location fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void trackedFixIsLoggedAndUploadsThePendingRecordOnceLoggedIn() throws Exception {
        Path records = TestServer.get().dataDir().toPath().resolve("split-records.json");
        TestServer.setDeviceId("device-approved");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.edtusername).setText("approved");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(() -> login.isFinishing());
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        // No pending record yet: the fix is only logged.
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 16.31, 80.44));
        TestServer.await(() -> count(app, "select count(*) from tbl_location_log where latitude = '16.31'") == 1);

        // The next fix uploads the record saved since.
        String farmer = "track-" + System.nanoTime();
        new DBHelper(app).insert_SaveDetails("device-approved", "111", "11", "1", "16.3", "80.4", "1", "1", "Seedling",
                "2026-12-01", "2", "", "", "", "", "no", "", farmer, "", "", "5", "", "Mono", "", "", "", "", "7",
                "2026-12-17 10:00:00", "2026-12-17", "Irrigated");
        // Offline, the fix uploads nothing and the next one, online, still may.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        Location offline = fix(LocationManager.GPS_PROVIDER, 16.315, 80.445);
        offline.setElapsedRealtimeNanos(TimeUnit.SECONDS.toNanos(15));
        locations.simulateLocation(offline);
        shadowOf(app.getMainLooper()).idle();
        assertEquals(1, count(app, "select count(*) from tbl_location_log where latitude = '16.315'"));
        shadowOf(network).setActiveNetworkInfo(online);
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 16.32, 80.45));
        TestServer.await(() -> count(app, "select count(*) from tbl_savedetail where SyncFlag = '1'") == 1);
        assertEquals(1, count(app, "select count(*) from tbl_location_log where latitude = '16.32'"));
        assertEquals("1", PreferenceUtil.getPref(app).getString("CHKSYNCED", ""));
        assertTrue(Files.readString(records).contains(farmer));
    }

    /** The seeded approved user logged in on its device, with the crop lists the survey form shows. */
    static void loggedIn(Context context) throws Exception {
        TestServer.get();
        TestServer.setDeviceId("device-approved");
        PreferenceUtil.setUser("approved", context);
        PreferenceUtil.getPref(context).edit().putString("CHKLOGININSERT", "1").commit();
        new DBHelper(context).insert_CropSeason("1", "Kharif");
        new DBHelper(context).insert_CropName("1", "Paddy", "1");
    }

    @Test
    public void bootMakesTheNextFormStartTheTrackerOnce() throws Exception {
        loggedIn(app);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        assertEquals("1", PreferenceUtil.getPref(app).getString("LOCATIONTRACKONOFF", ""));

        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("0", PreferenceUtil.getPref(app).getString("LOCATIONTRACKONOFF", ""));
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
    }

    @Test
    public void upgradeKeepsALocationLog() {
        File file = app.getDatabasePath(DBHelper.DATABASE_NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.setVersion(7);
        old.close();
        new DBHelper(app).insertLocation(fix(LocationManager.GPS_PROVIDER, 16.3, 80.4));
        assertEquals(1, count(app, "select count(*) from tbl_location_log"));
    }
}
