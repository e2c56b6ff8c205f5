/*
 * Runs the whole master-data refresh in one background pass over a DBHelper built from the given
 * context, calling the Retrofit service stage by stage. publishProgress strings reach the UI
 * thread through onProgressUpdate and the static progress listener. The final outcome becomes a
 * message and a flag for the static finish listener. Both listeners are static and are called
 * without null checks, so both must be set before execute. Each stage returns null early on an
 * HTTP error, a null body, an empty list or an exception, and that skips every later stage.
 */
package com.syvidor.InfoliveAP.async;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.crash.FirebaseCrash;
import com.syvidor.InfoliveAP.activity.DBHelper;
import com.syvidor.InfoliveAP.model.Crop;
import com.syvidor.InfoliveAP.model.CropSeason;
import com.syvidor.InfoliveAP.model.District;
import com.syvidor.InfoliveAP.model.Taluka;
import com.syvidor.InfoliveAP.model.Village;
import com.syvidor.InfoliveAP.retro.Retro;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Refreshes local crop seasons, then crops, then districts with their talukas and villages, from
 * the server while reporting stage text. The result is "Success" only when every stage stored data.
 */
public class SyncTask extends AsyncTask<Void, String, String> {

    private static TaskFinishListener taskFinishListener;
    private static TaskProgressListener taskProgressListener;
    private Context context;

    public SyncTask(final Context context) {
        this.context = context;
    }

    public void setOnProgressListener(TaskProgressListener listener) {
        taskProgressListener = listener;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected String doInBackground(Void... params) {
        // success stays null unless the village stage finishes, so only a run that gets past
        // dbHelper.insert_Village yields "Success".
        String success = null;
        DBHelper dbHelper = new DBHelper(context);
        publishProgress("Syncing Crop Seasons..");
        Call<List<CropSeason>> callType = Retro.getRetroWS().getCropSeasons();
        try {
            Response<List<CropSeason>> response = callType.execute();
            if (response.isSuccessful()) {
                List<CropSeason> cropSeasons = response.body();
                if (cropSeasons != null && cropSeasons.size() > 0) {
                    // Old seasons are deleted only once a non-empty list is in hand. The new
                    // seasons are stored at this point, so if a later stage fails they stay in
                    // place.
                    dbHelper.deleteCropSeason();
                    dbHelper.insert_CropSeason(cropSeasons);
                } else return null;
            } else return null;

        } catch (Exception e) {
            // The crash report receives a new Exception holding only the message, while the full
            // stack trace is printed locally.
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
            return null;
        }
        publishProgress("Syncing Crops..");
        // Calls getCropNames with 0, whereas CropTask passes a season id chosen by the caller.
        // Whatever list comes back replaces the stored crops.
        Call<List<Crop>> callTypeName = Retro.getRetroWS().getCropNames(0);
        try {
            Response<List<Crop>> response = callTypeName.execute();
            if (response.isSuccessful()) {
                List<Crop> crops = response.body();
                if (crops != null && crops.size() > 0) {
                    dbHelper.deleteCropSeasonName();
                    dbHelper.insert_CropName(crops);
                } else return null;
            } else return null;
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
            return null;
        }
        publishProgress("Syncing Villages..");
        try {
            Response<List<District>> response = Retro.getRetroWS().getDistricts().execute();
            List<District> districts = response.body();
            // The body is read before the status check, but a non-2xx status still ends the run
            // with null here.
            if (!response.isSuccessful() || districts == null || districts.size() == 0) return null;
            // Every taluka and village is fetched before the old places are replaced, so a failure
            // part way keeps them. A district or taluka with nothing below it is not a failure.
            List<Taluka> talukas = new ArrayList<>();
            List<Village> villages = new ArrayList<>();
            for (District district : districts) {
                // Requests run one after another, one per district. For example, 5 districts with
                // 4 talukas each make 5 taluka calls and then 20 village calls.
                Response<List<Taluka>> talukaResponse = Retro.getRetroWS().getTalukas(district.getDistrictId()).execute();
                if (!talukaResponse.isSuccessful()) return null;
                if (talukaResponse.body() != null) talukas.addAll(talukaResponse.body());
            }
            for (Taluka taluka : talukas) {
                // Each village lookup uses the district and taluka ids carried on the Taluka
                // object itself.
                Response<List<Village>> villageResponse = Retro.getRetroWS().getVillages(taluka.getDistrictId(), taluka.getTalukaId()).execute();
                if (!villageResponse.isSuccessful()) return null;
                if (villageResponse.body() != null) villages.addAll(villageResponse.body());
            }
            // The three tables are cleared together and refilled in district, taluka, village
            // order. An exception at this point is caught below and success stays null, even if
            // some tables were already cleared.
            dbHelper.deleteDistrictData();
            dbHelper.deleteTalukaData();
            dbHelper.deleteVillageData();
            dbHelper.insert_district(districts);
            dbHelper.insert_Taluka(talukas);
            dbHelper.insert_Village(villages);
            success = "Success";
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
        }

        return success;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
        // Only the first published string is forwarded; each publishProgress call above passes
        // exactly one string.
        taskProgressListener.onTaskProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // null maps to the retry message with false. Any non-null value, which can only be
        // "Success", maps to true.
        if (s == null) {
            taskFinishListener.onTaskFinish("Sync failed ! Please retry...", false);
        } else {
            taskFinishListener.onTaskFinish("Sync success ! ", true);
        }

    }

    public interface TaskFinishListener {
        void onTaskFinish(String response, boolean isSuccess);
    }

    public interface TaskProgressListener {
        void onTaskProgress(String response);
    }
}
