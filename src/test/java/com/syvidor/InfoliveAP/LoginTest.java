/*
 * Drives the login screen against the test server. Each test sets a fresh device id, builds
 * LoginActivity, types a name and clicks Login, then reads the alert dialog or toast that the
 * server's answer leads to. The login helper remembers the latest dialog before clicking and
 * accepts only a newer AlertDialog, so an earlier answer is never read twice. Names and device ids
 * carry System.nanoTime(), so repeated runs against the same server data do not collide.
 */
package com.syvidor.InfoliveAP;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.syvidor.InfoliveAP.activity.LoginActivity;
import com.syvidor.InfoliveAP.activity.SetupActivity;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register / log in on the login screen against the server, and its clear button. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * TestServer is touched and the device id set before the activity is built through setup(), so
     * the id is already in place when the screen is created.
     */
    private LoginActivity start(String deviceId) throws Exception {
        TestServer.get();
        TestServer.setDeviceId(deviceId);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the name, presses Login and returns the message of the dialog the answer brings. */
    private String login(LoginActivity login, String name) {
        // Captured before the click so that the wait below can tell a dialog left over from an
        // earlier login call apart from the new answer.
        final Dialog before = ShadowDialog.getLatestDialog();
        login.<EditText>findViewById(R.id.edtusername).setText(name);
        login.findViewById(R.id.btn_login).performClick();
        // The answer arrives asynchronously, so this waits for a different dialog that is also an
        // AlertDialog; other dialog types do not satisfy the condition.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.<TextView>findViewById(android.R.id.message).getText().toString();
    }

    @Test
    public void newUserRegistersWaitsForApprovalThenLogsIn() throws Exception {
        String name = "Ravi " + System.nanoTime();
        LoginActivity login = start("device-walk-" + System.nanoTime());

        // The first attempt registers the unapproved name. The second, padded with spaces, gets
        // the approval reminder instead of a second registration, so surrounding spaces do not
        // make it a new name.
        assertEquals("Registered successfully,\nContact admin for approval..", login(login, name));
        assertEquals("Contact admin for login..", login(login, " " + name + " "));

        // After approval the attempt finishes the screen instead of showing a dialog, so the test
        // waits on isFinishing rather than calling login().
        TestServer.get().approve(name);
        login.<EditText>findViewById(R.id.edtusername).setText(name);
        login.findViewById(R.id.btn_login).performClick();
        TestServer.await(login::isFinishing);
        assertEquals(SetupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, PreferenceUtil.getUser(login));
        // This is the CHKLOGININSERT flag that StartTest sets to make the login screen forward
        // straight to the home menu.
        assertEquals("1", PreferenceUtil.getPref(login).getString("CHKLOGININSERT", ""));
        assertEquals("Logged in successfully..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenEmptyAndInvalidNamesAreRefusedAndClearEmptiesTheFlags() throws Exception {
        LoginActivity login = start("device-other-" + System.nanoTime());

        // "approved" is a name already held on the server, so it is refused as taken; a name
        // containing '*' is refused as invalid.
        assertEquals("Username already taken !,\nPlease register with other username..", login(login, "approved"));
        assertEquals("Enter a valid username..", login(login, "no*stars"));

        // A blank name is stopped before any request: only a toast appears, the latest dialog is
        // unchanged and no activity starts.
        Dialog before = ShadowDialog.getLatestDialog();
        login.<EditText>findViewById(R.id.edtusername).setText("   ");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter person name", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        SharedPreferences prefs = PreferenceUtil.getPref(login);
        prefs.edit().putString("CHKLOGININSERT", "1").putString("CHKSYNCEDDISTRICT", "1")
                .putString("CHKSYNCEDCROPNAME", "1").commit();
        // The reads below use "" as their default, so they pass whether the button empties the
        // three keys or removes them.
        login.findViewById(R.id.btn_select).performClick();
        assertEquals("", prefs.getString("CHKLOGININSERT", ""));
        assertEquals("", prefs.getString("CHKSYNCEDDISTRICT", ""));
        assertEquals("", prefs.getString("CHKSYNCEDCROPNAME", ""));
    }
}
