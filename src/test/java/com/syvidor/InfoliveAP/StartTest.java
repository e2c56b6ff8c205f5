package com.syvidor.InfoliveAP;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syvidor.InfoliveAP.activity.HomeMenuActivity;
import com.syvidor.InfoliveAP.activity.LoginActivity;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
        assertEquals("Device Id:abcdef123", login.<TextView>findViewById(R.id.tvdeviceid).getText().toString());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void loggedInStartGoesToTheHomeMenu() {
        TestServer.setDeviceId("abcdef123");
        PreferenceUtil.getPref(RuntimeEnvironment.getApplication()).edit().putString("CHKLOGININSERT", "1").commit();

        Activity login = Robolectric.buildActivity(LoginActivity.class, launcher()).setup().get();
        assertTrue(login.isFinishing());
        assertEquals(HomeMenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
