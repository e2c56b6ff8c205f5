package com.syvidor.InfoliveAP;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.syvidor.InfoliveAP.activity.HomeActivity;
import com.syvidor.InfoliveAP.activity.LoginActivity;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The survey form checks the stored login with the server when it is created. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void approvedUserStaysAndAnyOtherIsSentBackToLogin() throws Exception {
        TestServer.get();
        SharedPreferences prefs = PreferenceUtil.getPref(RuntimeEnvironment.getApplication());
        prefs.edit().putString("CHKLOGININSERT", "1").putString("IS_LOGIN", "1").commit();

        PreferenceUtil.setUser("approved", RuntimeEnvironment.getApplication());
        TestServer.setDeviceId("device-approved");
        Activity approved = Robolectric.buildActivity(HomeActivity.class).create().get();

        // The same name from another device: the server refuses it (3).
        TestServer.setDeviceId("device-session-" + System.nanoTime());
        Activity refused = Robolectric.buildActivity(HomeActivity.class).create().get();

        // Both checks run one after the other on AsyncTask's serial executor, and a marker queued
        // behind them finishes only after both results reached the main thread.
        AsyncTask<Void, Void, Void> marker = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        }.execute();
        TestServer.await(() -> marker.getStatus() == AsyncTask.Status.FINISHED);

        assertFalse(approved.isFinishing());
        assertTrue(refused.isFinishing());
        // Started activities are recorded app-wide: the login screen was started once, not twice.
        int logins = 0;
        for (Intent started; (started = shadowOf(refused).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                logins++;
            }
        }
        assertEquals(1, logins);
        assertEquals("", prefs.getString("CHKLOGININSERT", null));
        assertEquals("", prefs.getString("IS_LOGIN", null));
    }
}
