/*
 * Fetches the crop season list with a blocking Retrofit call on the AsyncTask background thread,
 * then hands a non-empty result to a listener on the UI thread. An HTTP error, a thrown exception
 * or an empty list ends in a short connectivity notice instead of a callback.
 */
package com.syvidor.InfoliveAP.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvidor.InfoliveAP.model.CropSeason;
import com.syvidor.InfoliveAP.retro.Retro;
import com.syvidor.InfoliveAP.utils.Note;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CropSeasonTask extends AsyncTask<Void, Void, List<CropSeason>> {
    /**
     * The field is static, so every instance calls the listener set most recently through any
     * instance. It must be set before execute, or onPostExecute throws when a non-empty result
     * arrives.
     */
    private static TaskFinishListener taskFinishListener;
    protected Context context;
    private ProgressDialog dialog;

    public CropSeasonTask(final Context context) {
        this.context = context;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<CropSeason> doInBackground(Void... params) {

        Call<List<CropSeason>> call = Retro.getRetroWS().getCropSeasons();
        try {
            Response<List<CropSeason>> response = call.execute();
            // A non-2xx status returns null, the same result as a thrown exception.
            if (response.isSuccessful()) {
                List<CropSeason> result = response.body();
                return result;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<CropSeason> result) {

        if (result != null && result.size() > 0) {
            taskFinishListener.onTaskFinish(result);
        } else {
            Note.Notify(context, "Internet too slow or un-available !", Toast.LENGTH_SHORT);
        }
    }

    public interface TaskFinishListener {
        void onTaskFinish(List<CropSeason> response);
    }
}
