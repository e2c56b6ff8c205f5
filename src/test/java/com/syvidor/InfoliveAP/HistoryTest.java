package com.syvidor.InfoliveAP;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.activity.HistoryActivity;
import com.syvidor.InfoliveAP.activity.HistoryUpdateActivity;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.syvidor.InfoliveAP.SurveyFormTest.click;
import static com.syvidor.InfoliveAP.SurveyFormTest.dialogMessage;
import static com.syvidor.InfoliveAP.SurveyFormTest.fix;
import static com.syvidor.InfoliveAP.SurveyFormTest.idle;
import static com.syvidor.InfoliveAP.SurveyFormTest.insertRecord;
import static com.syvidor.InfoliveAP.SurveyFormTest.loggedIn;
import static com.syvidor.InfoliveAP.SurveyFormTest.ok;
import static com.syvidor.InfoliveAP.SurveyFormTest.row;
import static com.syvidor.InfoliveAP.SurveyFormTest.rows;
import static com.syvidor.InfoliveAP.SurveyFormTest.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved records: the list, a record opened prefilled, an edit written back; the edit form's backup. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static HistoryUpdateActivity openRecord(Application app, String id) {
        PreferenceUtil.getPref(app).edit().putString("GETID", id).commit();
        HistoryUpdateActivity edit = Robolectric.buildActivity(HistoryUpdateActivity.class).setup().get();
        idle();
        return edit;
    }

    @Test
    public void listsSavedRecordsAndATapOpensOnePrefilled() throws Exception {
        loggedIn();
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.lvnorecordfound).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.ln_history).getVisibility());

        insertRecord("Paddy", "Ramaiah 9848012345", "MonoCrop", "no");
        insertRecord("Maize", "Lakshmi 9989012345", "InterCrop+Paddy", "yes");
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lvlist);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Maize", ((TextView) second.findViewById(R.id.tvcropname)).getText().toString());
        assertEquals("Germination stage/Nattuluveyatam", ((TextView) second.findViewById(R.id.tvcropgstage)).getText().toString());

        list.performItemClick(second, 1, 1);
        assertEquals("2", PreferenceUtil.getPref(history).getString("GETID", ""));
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(HistoryUpdateActivity.class.getName(), next.getComponent().getClassName());

        HistoryUpdateActivity edit = Robolectric.buildActivity(HistoryUpdateActivity.class, next).setup().get();
        idle();
        assertEquals("Lakshmi 9989012345", ((EditText) edit.findViewById(R.id.edtfarmercontactdetails)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.radioYes)).isChecked());
        assertTrue(((RadioButton) edit.findViewById(R.id.radiobuttonintercrop)).isChecked());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.spncropnameInter).getVisibility());
        assertEquals("Kharif", ((Spinner) edit.findViewById(R.id.spncropsseason)).getSelectedItem().toString());
        assertEquals("Germination stage/Nattuluveyatam",
                ((Spinner) edit.findViewById(R.id.spncropgrowthstage)).getSelectedItem().toString());

        HistoryUpdateActivity mono = openRecord(edit.getApplication(), "1");
        assertTrue(((RadioButton) mono.findViewById(R.id.radioNo)).isChecked());
        assertTrue(((RadioButton) mono.findViewById(R.id.radiobuttonmono)).isChecked());
        assertEquals(View.GONE, mono.findViewById(R.id.spncropnameInter).getVisibility());
    }

    @Test
    public void savedEditIsWrittenBackAndPendingAgain() throws Exception {
        Application app = loggedIn();
        insertRecord("Paddy", "Ramaiah", "MonoCrop", "no");
        DBHelper db = new DBHelper(app);
        db.UpdateUserDetailSychFlag("1", "1");
        assertEquals("0", db.getUserCountSaveData("0"));

        HistoryUpdateActivity edit = openRecord(app, "1");
        select(edit, R.id.spncropname, 2);
        select(edit, R.id.spndaysaftersowing, 2);
        select(edit, R.id.spnmonthsaftersowing, 2);
        click(edit, R.id.btn_other_details);
        ((EditText) edit.findViewById(R.id.edtfarmercontactdetails)).setText("Ramaiah 9848012345");
        click(edit, R.id.radio_irrigated);
        fix(edit, 8);
        click(edit, R.id.btn_save);

        assertEquals("Data updated successfully !", dialogMessage());
        assertEquals(1, rows());
        ContentValues saved = row(0);
        assertEquals("Maize", saved.getAsString("CropName"));
        assertEquals("10 to 20_June", saved.getAsString("DaysAfterSowing"));
        assertEquals("Ramaiah 9848012345", saved.getAsString("FarmerDetail"));
        assertEquals("irrigated", saved.getAsString("FarmingLand"));
        assertEquals("16.3", saved.getAsString("Latitude"));
        assertEquals("0", saved.getAsString("SyncFlag"));
        assertEquals("Pending synced data : 1", ((TextView) edit.findViewById(R.id.tvdbcount)).getText().toString());
    }

    @Test
    public void updateWithoutChangesKeepsEachRecordAsStored() throws Exception {
        Application app = loggedIn();
        DBHelper db = new DBHelper(app);
        db.insert_SaveDetails("device-approved", "Null", "Null", "Null", "16.3", "80.4", "Kharif", "Paddy",
                "Germination stage/Nattuluveyatam", "05-Nov-26", "2.5 Acres", "20 cm", "Black/Nalla Maati", "Irrigation",
                "10-Mar-27", "yes", "Neem oil", "Ramaiah 9848012345", "aGVsbG8=", "devic_1", "12.0", "Weeds",
                "InterCrop+Maize", "10 to 20_June", "20 q", "Maize", "N/A", "142/3", "01-Jan-2026", "01-Jan-26 10:00:00", "irrigated");
        // The second record's crop and intercrop are names typed under "Other".
        db.insert_SaveDetails("device-approved", "Null", "Null", "Null", "16.4", "80.5", "Kharif", "Ragi",
                "Vegetative stage/Molakethatam", "12-Oct-26", "", "", "N/A", "Rainfed",
                "20-Jan-27", "no", "N/A", "", "aGk=", "devic_2", "8.0", "N/A",
                "InterCrop+Jowar", "20 to 30_August", "N/A", "N/A", "3 acres", "77", "02-Jan-2026", "02-Jan-26 11:00:00", "non-irrigated");
        db.UpdateUserDetailSychFlag("1", "1");
        db.UpdateUserDetailSychFlag("1", "2");

        for (int i = 0; i < 2; i++) {
            ContentValues before = row(i);
            HistoryUpdateActivity edit = openRecord(app, before.getAsString("id"));
            click(edit, R.id.btn_other_details);
            fix(edit, 8);
            click(edit, R.id.btn_save);
            assertEquals("Data updated successfully !", dialogMessage());
            ContentValues after = row(i);
            assertEquals("0", after.getAsString("SyncFlag"));
            for (String stamp : new String[]{"SyncFlag", "RegisterDate", "SurveyDate"}) {
                before.remove(stamp);
                after.remove(stamp);
            }
            assertEquals(before, after);
        }
    }

    @Test
    public void resumedTwiceKeepsOneRefreshAndTimerUntilClosed() throws Exception {
        Application app = loggedIn();
        insertRecord("Paddy", "Ramaiah", "MonoCrop", "no");
        PreferenceUtil.getPref(app).edit().putString("GETID", "1").commit();
        SurveyFormTest.resumedTwiceThenClosed(Robolectric.buildActivity(HistoryUpdateActivity.class));
    }

    @Test
    public void editFormBackupCopiesTheDatabaseAndClearsTheRecords() throws Exception {
        Application app = loggedIn();
        insertRecord("Paddy", "Ramaiah", "MonoCrop", "no");
        HistoryUpdateActivity edit = openRecord(app, "1");
        click(edit, R.id.btn_backup);
        assertEquals("Are you sure you want to backup?", dialogMessage());
        ok();
        assertEquals("Backup Created Successfully !", dialogMessage());
        assertEquals(0, rows());
        File[] copies = new File(Environment.getExternalStorageDirectory(), "InfoLive").listFiles();
        assertEquals(1, copies.length);
        assertTrue(copies[0].length() > 0);
    }
}
