/*
 * Checks that logged location fixes are uploaded once per period and then deleted. It inserts two
 * rows into tbl_location_log, starts HomeActivity, pauses and resumes it, and advances the main
 * looper's clock. After 29 minutes both rows must remain. After one more minute the rows must be
 * gone, and latlong.json must hold each logged time exactly once, with this run's latitude and
 * device id.
 */
package com.syvidor.InfoliveAP;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.syvidor.InfoliveAP.LocationTrackingTest.count;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackUploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachPeriodSendsTheLoggedFixesOnceAndClearsThem() throws Exception {
        LocationTrackingTest.loggedIn(app);
        Path latlong = TestServer.get().dataDir().toPath().resolve("latlong.json");
        // This is a latitude unique to the run, 15 plus less than 0.1, so this test's points can
        // be picked out of latlong.json among points from other tests.
        double lat = 15 + (System.nanoTime() % 1000000) / 1e7;
        // Two fixes as LocationReceiver logs them (DBHelper.insertLocation), from earlier in the day.
        SQLiteDatabase db = new DBHelper(app).getWritableDatabase();
        List<String> logged = Arrays.asList("2026-12-17 06:30:00", "2026-12-17 06:35:00");
        for (String time : logged) {
            db.execSQL("insert into tbl_location_log (latitude, longitude, datetime) values (?, ?, ?)", new Object[]{String.valueOf(lat), "80.1", time});
        }

        // The form resumes twice; only one upload waits for the end of the period.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().resume();
        // idleFor moves the looper clock and runs tasks due by then; both rows remaining shows
        // that no upload has run yet, not even after the second resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertEquals(2, count(app, "select count(*) from tbl_location_log"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The upload itself goes over the network off the main thread, so the test waits in real
        // time for the rows to be deleted.
        TestServer.await(() -> count(app, "select count(*) from tbl_location_log") == 0);
        List<String> sent = new ArrayList<>();
        for (JsonElement e : new Gson().fromJson(Files.readString(latlong), JsonArray.class)) {
            JsonObject point = e.getAsJsonObject();
            if (point.get("Lat").getAsDouble() == lat) {
                assertEquals("device-approved", point.get("DeviceId").getAsString());
                sent.add(point.get("DateTime").getAsString());
            }
        }
        // Upload order is not checked; sorting puts the times in the ascending order of logged, so
        // equality means each time was sent exactly once.
        Collections.sort(sent);
        assertEquals(logged, sent);
    }
}
