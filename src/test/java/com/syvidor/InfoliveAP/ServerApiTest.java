/*
 * Calls the app's Volley API classes and its AsyncTask-based tasks against the test server, then
 * checks what reaches their listeners and what the server stored. A single Answer object
 * implements every listener interface and records the last callback as text. Tests wait until
 * every Answer has text, then compare values pulled out of the JSON arrays. Upload tests read the
 * server's data files back through stored. The tasks' lists are handed to DBHelper inserts, and
 * the geo tree DBHelper builds from them is checked afterwards.
 */
package com.syvidor.InfoliveAP;

import android.app.Activity;
import android.os.AsyncTask;

import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.api.CheckAppUpdateApi;
import com.syvidor.InfoliveAP.api.GetCropNameApi;
import com.syvidor.InfoliveAP.api.GetCropSeasonNameApi;
import com.syvidor.InfoliveAP.api.GetDistrictNameApi;
import com.syvidor.InfoliveAP.api.GetKMLFileDataReadApi;
import com.syvidor.InfoliveAP.api.GetTalukaNameApi;
import com.syvidor.InfoliveAP.api.GetVillageNameApi;
import com.syvidor.InfoliveAP.api.SaveUserCaptureDetailsApi;
import com.syvidor.InfoliveAP.api.SubmitLocationDetailsApi;
import com.syvidor.InfoliveAP.api.TestLocationApi;
import com.syvidor.InfoliveAP.async.CropSeasonTask;
import com.syvidor.InfoliveAP.async.CropTask;
import com.syvidor.InfoliveAP.async.DistrictTask;
import com.syvidor.InfoliveAP.async.TalukaTask;
import com.syvidor.InfoliveAP.async.VillageTask;
import com.syvidor.InfoliveAP.model.Crop;
import com.syvidor.InfoliveAP.model.CropSeason;
import com.syvidor.InfoliveAP.model.DistrictDetail;
import com.syvidor.InfoliveAP.model.TalukaDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The Volley API classes and the Retro tasks hand the server's answer to their listener. */
@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {

    /** Every Volley listener of the app has these three methods. */
    private static final class Answer implements GetDistrictNameApi.DistrictListioner, GetTalukaNameApi.TalukaListioner,
            GetVillageNameApi.VillageListioner, GetCropSeasonNameApi.CropSeasonListioner, GetCropNameApi.CropNameListioner,
            GetKMLFileDataReadApi.KMLListioner, CheckAppUpdateApi.UpdateListioner, SaveUserCaptureDetailsApi.CaptureListioner,
            SubmitLocationDetailsApi.LocationListioner, TestLocationApi.LocationListioner {
        /**
         * Written on the listener's thread and read by the waiting test thread, hence volatile;
         * null means no callback has come yet.
         */
        volatile String text;

        @Override
        public void onSuccess(String response) {
            text = response;
        }

        @Override
        public void onNoResponse(String response) {
            // Prefixed so that a no-response callback can be told apart from a success carrying
            // the same body.
            text = "no response: " + response;
        }

        @Override
        public void onFailure() {
            text = "failure";
        }
    }

    private static void await(Answer... answers) {
        // Waits until each given Answer has received some callback; a failure or a no-response
        // also counts, so the assertions must check the text itself.
        TestServer.await(() -> Arrays.stream(answers).allMatch(a -> a.text != null));
    }

    /** The values of one key in a JSON array answer or data file. */
    private static String values(String json, String key) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // getString throws if an element lacks the key, so a missing field fails the test
            // instead of adding a blank.
            values.add(array.getJSONObject(i).getString(key));
        }
        // List.toString gives the bracketed, comma-separated form the assertions compare, for
        // example [Guntur, Krishna].
        return values.toString();
    }

    /** The last record the server stored in one of its data files. */
    private static JSONObject stored(String file) throws Exception {
        // Reads the whole file from the server's data directory as UTF-8; the file must hold a
        // JSON array, and its last element is taken as the newest record.
        JSONArray records = new JSONArray(new String(Files.readAllBytes(new File(TestServer.get().dataDir(), file).toPath()), "UTF-8"));
        // With an empty array the index is -1 and getJSONObject throws, so the test fails if
        // nothing was stored.
        return records.getJSONObject(records.length() - 1);
    }

    @Test
    public void volleyLookupsHandOverTheServersLists() throws Exception {
        TestServer.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Answer district = new Answer(), taluka = new Answer(), village = new Answer(), season = new Answer(),
                crop = new Answer(), kml = new Answer(), update = new Answer(), none = new Answer();
        // All eight requests start before any wait, so they run concurrently; the village lookup
        // is narrowed by district id 1 and taluka id 12.
        new GetDistrictNameApi(activity).executeAnounnceList(district);
        new GetTalukaNameApi(activity).executeAnounnceList("1", taluka);
        new GetVillageNameApi(activity).executeAnounnceList("1", "12", village);
        new GetCropSeasonNameApi(activity).executeAnounnceList(season);
        new GetCropNameApi(activity).executeAPI("2", crop);
        new GetKMLFileDataReadApi(activity).executeAnounnceList("device-approved", "2026-12-17", kml);
        new CheckAppUpdateApi(activity).executeAPI("1.0", update);
        // District id 99 has no talukas on the server, and this lookup ends in onFailure rather
        // than an empty success.
        new GetTalukaNameApi(activity).executeAnounnceList("99", none);
        await(district, taluka, village, season, crop, kml, update, none);

        assertEquals("[Guntur, Krishna]", values(district.text, "DistrictName"));
        assertEquals("[Tenali, Mangalagiri]", values(taluka.text, "TalukaName"));
        assertEquals("[Nidamarru, Chinakakani]", values(village.text, "VillageName"));
        assertEquals("[Kharif, Rabi, Zaid]", values(season.text, "CropSeasonName"));
        assertEquals("[Bengal Gram, Black Gram, Sunflower]", values(crop.text, "CropName"));
        assertEquals("[16.3067, 16.24, 16.43]", values(kml.text, "Latitude"));
        assertEquals("[1.0]", values(update.text, "VersionName"));
        assertEquals("failure", none.text);

        // A later call starts no more dispatcher threads.
        long threads = volleyThreads();
        Answer again = new Answer();
        new GetDistrictNameApi(activity).executeAnounnceList(again);
        await(again);
        assertEquals(threads, volleyThreads());
    }

    /** The live dispatcher threads of Volley's request queues. */
    private static long volleyThreads() {
        // Threads are matched by the class name of the thread object, since Volley's dispatchers
        // are Thread subclasses in the com.android.volley package.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void volleyUploadsAreStoredByTheServer() throws Exception {
        TestServer.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String device = "device-upload-" + System.nanoTime();
        Answer capture = new Answer(), image = new Answer(), location = new Answer();
        new SaveUserCaptureDetailsApi(activity).executeAnounnceList(device, "Angalakuduru", "Tenali", "Guntur",
                "16.3", "80.4", "Kharif", "Paddy", "Beej Avastha", "01-Dec-2026", "2", "40", "Black", "Irrigation",
                "01-Mar-2027", "No", "None", "Farmer", "aW1hZ2U=", device + ".jpg", "5", "none", capture);
        // Each upload waits for its answer before the next is sent, so the last record in each
        // data file belongs to this test's device.
        await(capture);
        new SubmitLocationDetailsApi(activity).executeAnounnceList("aW1hZ2U=", device + ".png", image);
        await(image);
        new TestLocationApi(activity).executeAnounnceList(device, "16.5", "80.6", location);
        await(location);

        // Each upload's success body is a one-element array holding OUTPUT 1.
        assertEquals("[{\"OUTPUT\":1}]", capture.text);
        assertEquals("[{\"OUTPUT\":1}]", image.text);
        assertEquals("[{\"OUTPUT\":1}]", location.text);
        JSONObject record = stored("agro-data.json");
        assertEquals(device, record.getString("DeviceId"));
        assertEquals("Angalakuduru", record.getString("Village_Name"));
        assertEquals("Paddy", record.getString("Crop_Name"));
        assertEquals(device + ".png", stored("image-uploads.json").getString("ImageName"));
        JSONObject point = stored("latlong.json");
        assertEquals(device, point.getString("DeviceId"));
        // A delta of 0 requires the server to store exactly the numbers parsed from the sent
        // strings.
        assertEquals(16.5, point.getDouble("Lat"), 0);
        assertEquals(80.6, point.getDouble("Long"), 0);
    }

    @Test
    public void retroTasksHandOverTheListsThatDbHelperStores() throws Exception {
        TestServer.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DBHelper db = new DBHelper(activity);
        List<CropSeason> seasons = new ArrayList<>();
        List<Crop> crops = new ArrayList<>();

        // Each task's finish listener receives the parsed list. District, taluka and village lists
        // go into DBHelper's tables, while seasons and crops are simply collected.
        DistrictTask districts = new DistrictTask(activity);
        districts.setOnFinishListener(db::insert_district);
        TalukaTask talukas = new TalukaTask(activity, 1);
        talukas.setOnFinishListener(db::insert_Taluka);
        VillageTask villages = new VillageTask(activity, 1, 11);
        villages.setOnFinishListener(db::insert_Village);
        CropSeasonTask cropSeasons = new CropSeasonTask(activity);
        cropSeasons.setOnFinishListener(seasons::addAll);
        CropTask cropNames = new CropTask(activity, 3);
        cropNames.setOnFinishListener(crops::addAll);
        List<AsyncTask<?, ?, ?>> tasks = Arrays.asList(districts.execute(), talukas.execute(), villages.execute(),
                cropSeasons.execute(), cropNames.execute());
        // AsyncTask marks a task FINISHED only after onPostExecute has run, so once all five are
        // FINISHED every listener has been called.
        TestServer.await(() -> tasks.stream().allMatch(t -> t.getStatus() == AsyncTask.Status.FINISHED));

        assertEquals("[Kharif, Rabi, Zaid]", Arrays.toString(seasons.stream().map(CropSeason::getCropSeasonName).toArray()));
        // CropTask with id 3 gets a different list from the Volley lookup with id 2;
        // crops.toString() relies on each Crop printing as its name.
        assertEquals("[Watermelon, Green Gram, Sesame]", crops.toString());
        // Only Tenali's villages were stored, so Krishna and Mangalagiri have none to show.
        List<DistrictDetail> geo = db.getGeoData();
        // getGeoData puts a Select entry first at each level, so index 1 is the first real
        // district and the first real taluka.
        assertEquals("[Select, Guntur]", geo.toString());
        TalukaDetail tenali = geo.get(1).getTalukaDetailList().get(1);
        assertEquals("[Select, Tenali]", geo.get(1).getTalukaDetailList().toString());
        // Taluka id 11 is the one VillageTask asked for, so only its villages exist; its village
        // list also ends with an Other entry.
        assertEquals(11, tenali.getTaluka().getTalukaId());
        assertEquals("[Select, Angalakuduru, Nandivelugu, Other]", tenali.getVillageList().toString());
        // Index 2 skips Select and the first village; id 112 and district id 1 come from the
        // server's village data.
        assertEquals(112, tenali.getVillageList().get(2).getVillageId());
        assertEquals(1, tenali.getVillageList().get(2).getDistrictId());
    }
}
