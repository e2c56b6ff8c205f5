/*
 * Tests the setup screen's sync against the shared test server. First it runs with the server
 * stopped and checks that Retry shows instead of OK. It then writes a districts file, retries, and
 * checks the stored crop seasons, the crops and the district, taluka and village spinner cascade.
 * A second setup run, with the server stopped again, must leave those places readable. Every check
 * of asynchronous UI state goes through TestServer.await, which idles the main looper until the
 * condition holds.
 */
package com.syvidor.InfoliveAP;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.activity.HomeMenuActivity;
import com.syvidor.InfoliveAP.activity.SetupActivity;
import com.syvidor.InfoliveAP.activity.SpinnerActivity;
import com.syvidor.InfoliveAP.model.CropSeasonDetail;
import com.syvidor.InfoliveAP.model.Village;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setup screen syncs crop seasons, crops and places, which the places screen
 * then offers; with the server down it offers Retry and keeps what it had.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void serverDownShowsRetryAndRetryFillsTheCropTablesAndPlaces() throws Exception {
        TestServer.setDeviceId("device-sync");
        // Drops any server left by an earlier test, so the first sync finds nothing on the
        // configured port.
        TestServer.stop();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        View ok = setup.findViewById(R.id.btn_ok);
        View retry = setup.findViewById(R.id.btn_retry);
        // The sync answers off the main thread, so await idles the looper until Retry shows,
        // failing after ten seconds.
        TestServer.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals("Sync failed ! Please retry...", setup.<TextView>findViewById(R.id.text_process).getText().toString());

        // A district with no talukas below it does not fail the sync.
        Files.write(new File(TestServer.get().dataDir(), "districts.json").toPath(),
                "[{\"DistrictId\":1,\"DistrictName\":\"Guntur\"},{\"DistrictId\":2,\"DistrictName\":\"Krishna\"},{\"DistrictId\":3,\"DistrictName\":\"Bapatla\"}]".getBytes());
        // TestServer.get() on the line above started a fresh server with the new districts file,
        // so this retry reaches it.
        retry.performClick();
        TestServer.await(() -> ok.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("Sync success ! ", setup.<TextView>findViewById(R.id.text_process).getText().toString());

        // Index 0 of the seasons is the "Select" entry, so get(1) is Kharif and get(3) is Zaid.
        List<CropSeasonDetail> seasons = new DBHelper(setup).getCropData();
        assertEquals("[Select, Kharif, Rabi, Zaid]", seasons.toString());
        assertEquals("[Select, Paddy, Cotton, Maize, Groundnut, Other]", seasons.get(1).getCropList().toString());
        assertEquals("[Select, Watermelon, Green Gram, Sesame, Other]", seasons.get(3).getCropList().toString());

        assertPlacesCascade();

        // With the server down again, a new sync offers Retry and the stored places stay.
        TestServer.stop();
        // This is a second activity; the first, setup, stays alive for the OK click below.
        SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
        TestServer.await(() -> again.findViewById(R.id.btn_retry).getVisibility() == View.VISIBLE);
        assertPlacesCascade();

        // ok is still the first activity's button, shown after its successful sync.
        ok.performClick();
        assertTrue(setup.isFinishing());
        assertEquals(HomeMenuActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    private static void assertPlacesCascade() {
        Activity places = Robolectric.buildActivity(SpinnerActivity.class).setup().get();
        Spinner district = places.findViewById(R.id.spndistrictname);
        Spinner taluka = places.findViewById(R.id.spntalukaname);
        Spinner village = places.findViewById(R.id.spnvillagename);
        assertEquals(3, district.getCount());
        // Guntur, first in the written districts.json, is expected at position 1, not 0.
        assertEquals("Guntur", district.getItemAtPosition(1).toString());

        district.setSelection(1);
        // Each selection reloads the talukas asynchronously, so the test waits until the list
        // holds the new district's items.
        TestServer.await(() -> taluka.getCount() == 3 && "Tenali".equals(taluka.getItemAtPosition(1).toString()));
        // Switching districts must replace the list, which shows as a different first item.
        district.setSelection(2);
        TestServer.await(() -> taluka.getCount() == 3 && "Machilipatnam".equals(taluka.getItemAtPosition(1).toString()));
        assertEquals("Gudivada", taluka.getItemAtPosition(2).toString());

        taluka.setSelection(2);
        TestServer.await(() -> village.getCount() == 4);
        assertEquals("Mandapadu", village.getItemAtPosition(1).toString());
        // The spinner holds Village objects, not strings, so each name keeps its id.
        assertEquals(221, ((Village) village.getItemAtPosition(1)).getVillageId());
    }
}
