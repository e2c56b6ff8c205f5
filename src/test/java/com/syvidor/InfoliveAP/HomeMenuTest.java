package com.syvidor.InfoliveAP;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.syvidor.InfoliveAP.activity.HistoryActivity;
import com.syvidor.InfoliveAP.activity.HomeActivity;
import com.syvidor.InfoliveAP.activity.HomeMenuActivity;
import com.syvidor.InfoliveAP.activity.PointsActivity;
import com.syvidor.InfoliveAP.activity.SetupActivity;
import com.syvidor.InfoliveAP.activity.SpinnerActivity;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void homeMenuOpensTheFormTheRecordsAndThePlaces() throws Exception {
        TestServer.get();
        TestServer.setDeviceId("device-approved");
        PreferenceUtil.setUser("approved", RuntimeEnvironment.getApplication());
        PreferenceUtil.getPref(RuntimeEnvironment.getApplication()).edit().putString("CHKLOGININSERT", "1").commit();

        Activity menu = Robolectric.buildActivity(HomeMenuActivity.class).setup().get();
        assertEquals(3, menu.<ViewPager>findViewById(R.id.pager_banner).getAdapter().getCount());

        ShadowActivity shadow = shadowOf(menu);
        int[] buttons = {R.id.btn_survey, R.id.btn_history, R.id.btn_places};
        Class<?>[] screens = {HomeActivity.class, HistoryActivity.class, SpinnerActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), opened).setup().get();
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void surveyFormIconsAskThenOpenTheSyncAndThePoints() throws Exception {
        TestServer.get();
        TestServer.setDeviceId("device-approved");
        PreferenceUtil.setUser("approved", RuntimeEnvironment.getApplication());
        Activity form = Robolectric.buildActivity(HomeActivity.class).setup().get();
        int[] icons = {R.id.img_sync, R.id.img_points};
        Class<?>[] screens = {SetupActivity.class, PointsActivity.class};
        for (int i = 0; i < icons.length; i++) {
            form.findViewById(icons[i]).performClick();
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(ask.<TextView>findViewById(android.R.id.message).getText().toString().endsWith("Are you sure ? "));
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestServer.await(() -> true);
            assertEquals(screens[i].getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
