/*
 * Checks the visit-points screen. The server is seeded under a fresh device id with three points
 * for today and one for a fixed later date, then PointsActivity opens and the test waits for the
 * RecyclerView adapter to fill. Clicks on a row's direction icon and on the navigate-all view are
 * checked through the ACTION_VIEW intents they start. Other dates are then picked through the
 * DatePickerDialog to reload the list. lastStarted pops the next recorded intent, so each check
 * sees only the intent from the click just before it.
 */
package com.syvidor.InfoliveAP;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.syvidor.InfoliveAP.activity.PointsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import gisserver.GisServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The day's visit points from the server, and the map intents they start. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * getNextStartedActivity consumes the recorded intent; if the click started nothing, it
     * returns null and getAction throws, failing the test.
     */
    private static Intent lastStarted(PointsActivity points) {
        Intent intent = shadowOf(points).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void listsTheDaysPointsAndNavigatesToOneOrAll() throws Exception {
        String device = "device-points-" + System.nanoTime();
        // Today in yyyy-MM-dd with Locale.US, so the three seeded points fall on the day the
        // screen loads when it opens.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        GisServer server = TestServer.get();
        server.addVisitPoint(device, today, 16.1, 80.1);
        server.addVisitPoint(device, today, 16.2, 80.2);
        server.addVisitPoint(device, today, 16.3, 80.3);
        server.addVisitPoint(device, "2030-01-15", 17.5, 81.5);
        TestServer.setDeviceId(device);

        PointsActivity points = Robolectric.buildActivity(PointsActivity.class).setup().get();
        RecyclerView list = points.findViewById(R.id.recycler_points);
        // Waits until exactly today's three points are listed; the point on the later date must
        // not be among them.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Robolectric does not lay out views on its own, so the list is measured and laid out by
        // hand; only then are its row views children that can be clicked.
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getChildCount());

        list.getChildAt(1).findViewById(R.id.image_direction).performClick();
        // The second row's icon builds a single-destination navigation Uri from that row's
        // coordinates.
        assertEquals("google.navigation:q=16.2,80.2", lastStarted(points).getDataString());

        View navigateAll = points.findViewById(R.id.navigate_all);
        assertEquals(View.VISIBLE, navigateAll.getVisibility());
        navigateAll.performClick();
        // With several points the route starts at the third point and adds the first and second as
        // further stops; the expected order is the one the screen produces, not the order of
        // insertion.
        assertEquals("http://maps.google.com/maps?daddr=16.3,80.3+to:16.1,80.1+to:16.2,80.2&travelmode=driving",
                lastStarted(points).getDataString());

        // Another day from the date picker reloads the list; one point navigates straight to it.
        pick(points, 2030, 0, 15);
        EditText date = points.findViewById(R.id.text_visit_date);
        // Month 0 is January in Calendar terms; the field shows the picked date as dd-MMM-yy, here
        // 15-Jan-30, and the list then holds that day's single point.
        TestServer.await(() -> date.getText().toString().equals("15-Jan-30") && list.getAdapter().getItemCount() == 1);
        navigateAll.performClick();
        // With only one point, navigate-all falls back to the single-point navigation Uri.
        assertEquals("google.navigation:q=17.5,81.5", lastStarted(points).getDataString());

        // A day without points says so, empties the list and hides "navigate all".
        pick(points, 2030, 0, 16);
        // The reload is asynchronous, so the toast is the signal that the empty answer has
        // arrived.
        TestServer.await(() -> "No Visit Points available !".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, navigateAll.getVisibility());
    }

    /**
     * Opens the date field's picker, sets a zero-based month and presses its positive button,
     * which triggers the reload.
     */
    private static void pick(PointsActivity points, int year, int month, int day) {
        points.findViewById(R.id.text_visit_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    }
}
