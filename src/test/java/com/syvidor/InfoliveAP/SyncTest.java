package com.syvidor.InfoliveAP;

import android.view.View;
import android.widget.TextView;

import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.activity.HomeMenuActivity;
import com.syvidor.InfoliveAP.activity.SetupActivity;
import com.syvidor.InfoliveAP.model.CropSeasonDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the setup screen syncs crop seasons and crops; with the server down it offers Retry. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Test
    public void serverDownShowsRetryAndRetryFillsTheCropTables() throws Exception {
        TestServer.setDeviceId("device-sync");
        TestServer.stop();
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        View ok = setup.findViewById(R.id.btn_ok);
        View retry = setup.findViewById(R.id.btn_retry);
        TestServer.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ok.getVisibility());
        assertEquals("Sync failed ! Please retry...", setup.<TextView>findViewById(R.id.text_process).getText().toString());

        TestServer.get();
        retry.performClick();
        TestServer.await(() -> ok.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals("Sync success ! ", setup.<TextView>findViewById(R.id.text_process).getText().toString());

        List<CropSeasonDetail> seasons = new DBHelper(setup).getCropData();
        assertEquals("[Select, Kharif, Rabi, Zaid]", seasons.toString());
        assertEquals("[Select, Paddy, Cotton, Maize, Groundnut, Other]", seasons.get(1).getCropList().toString());
        assertEquals("[Select, Watermelon, Green Gram, Sesame, Other]", seasons.get(3).getCropList().toString());

        ok.performClick();
        assertTrue(setup.isFinishing());
        assertEquals(HomeMenuActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }
}
