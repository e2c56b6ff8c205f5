/*
 * Loads the crops for the season id given at construction, using a synchronous Retrofit call off
 * the UI thread. A non-empty list goes to the listener; a null or empty result shows a
 * connectivity notice instead.
 */
package com.syvidor.InfoliveAP.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvidor.InfoliveAP.model.Crop;
import com.syvidor.InfoliveAP.retro.Retro;
import com.syvidor.InfoliveAP.utils.Note;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CropTask extends AsyncTask<Void, Void, List<Crop>> {
    /**
     * The field is shared by all CropTask instances, so setting it on one replaces it for every
     * pending task. It must be non-null by the time a non-empty result arrives.
     */
    private static TaskFinishListener taskFinishListener;
    protected Context context;
    private ProgressDialog dialog;
    private int cropSeasonId;

    public CropTask(final Context context, int cropSeasonId) {
        this.context = context;
        this.cropSeasonId = cropSeasonId;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<Crop> doInBackground(Void... params) {

        // cropSeasonId is passed straight to getCropNames, with no range check here.
        Call<List<Crop>> call = Retro.getRetroWS().getCropNames(cropSeasonId);
        try {
            Response<List<Crop>> response = call.execute();
            if (response.isSuccessful()) {
                List<Crop> result = response.body();
                return result;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Crop> result) {

        // An empty list and a failed call both end at the notice, so the listener never receives
        // an empty list.
        if (result != null && result.size() > 0) {
            taskFinishListener.onTaskFinish(result);
        } else {
            Note.Notify(context, "Internet too slow or un-available !", Toast.LENGTH_SHORT);
        }
    }

    public interface TaskFinishListener {
        void onTaskFinish(List<Crop> response);
    }
}
