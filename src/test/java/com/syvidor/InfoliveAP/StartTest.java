/*
 * Checks what happens when the app starts from its launcher intent. The login screen shows the
 * device id and logs an app-start event, every resume purges old synced records from the local
 * database, and a stored login flag sends the user straight to the home menu. launcher() asks the
 * package manager for the launch intent, so the first test also checks that the manifest points it
 * at LoginActivity.
 */
package com.syvidor.InfoliveAP;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syvidor.InfoliveAP.activity.HomeMenuActivity;
import com.syvidor.InfoliveAP.activity.LoginActivity;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import com.syvidor.InfoliveAP.activity.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void launcherOpensTheLoginScreen() {
        TestServer.setDeviceId("abcdef123");
        Intent intent = launcher();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNotNull(login.<EditText>findViewById(R.id.edtusername));
        // The label is a fixed prefix followed by the id set through TestServer.setDeviceId.
        assertEquals("Device Id:abcdef123", login.<TextView>findViewById(R.id.tvdeviceid).getText().toString());
        assertTrue(!login.isFinishing());
        // The resume logs the app start through Analytics to (the stand-in of) Firebase.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.startsWith("event APP_START")));
    }

    @Test
    public void everyResumeDeletesSyncedRecordsTwoOrMoreDaysOld() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy");
        // Three records are dated three days, one day and three days back; the next two calls mark
        // the first two synced, so only the first is both synced and two or more days old.
        String[] registered = {
                day.format(new Date(System.currentTimeMillis() - 3 * DAY)), // synced, old: deleted
                day.format(new Date(System.currentTimeMillis() - DAY)),     // synced, one day: kept
                day.format(new Date(System.currentTimeMillis() - 3 * DAY))}; // pending, old: kept
        for (String date : registered) {
            db.insert_SaveDetails("d", "Null", "Null", "Null", "1", "2", "Kharif", "Paddy", "s", "01-Dec-26", "1", "", "", "",
                    "01-Jan-27", "No", "", "", "", "", "5", "", "Mono", "", "", "", "", "", date, date + " 10:00:00", "Irrigated");
        }
        db.UpdateUserDetailSychFlag("1", "1");
        db.UpdateUserDetailSychFlag("1", "2");

        Robolectric.buildActivity(LoginActivity.class, launcher()).setup();
        // The purge does not complete within setup, so the test waits until a single synced record
        // remains, the one-day-old one.
        TestServer.await(() -> db.getSyncedData().getCount() == 1);
        // The old pending record is untouched: one row still carries sync flag 0.
        assertEquals("1", db.getUserCountSaveData("0"));
    }

    @Test
    public void loggedInStartGoesToTheHomeMenu() {
        TestServer.setDeviceId("abcdef123");
        // Only CHKLOGININSERT is set, and that alone makes the login screen finish and forward to
        // the home menu.
        PreferenceUtil.getPref(RuntimeEnvironment.getApplication()).edit().putString("CHKLOGININSERT", "1").commit();

        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(HomeMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
