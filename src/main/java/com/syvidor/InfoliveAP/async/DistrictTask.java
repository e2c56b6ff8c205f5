/*
 * Retrieves all districts on a background thread through the Retrofit service and delivers them on
 * the UI thread to the registered listener. HTTP errors, thrown exceptions and empty lists all end
 * in a notice instead.
 */
package com.syvidor.InfoliveAP.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvidor.InfoliveAP.model.District;
import com.syvidor.InfoliveAP.retro.Retro;
import com.syvidor.InfoliveAP.utils.Note;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class DistrictTask extends AsyncTask<Void, Void, List<District>> {
    /**
     * Because the field is static, the last listener set through any DistrictTask instance
     * receives results from all of them.
     */
    private static TaskFinishListener taskFinishListener;
    protected Context context;
    private ProgressDialog dialog;

    public DistrictTask(final Context context) {
        this.context = context;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<District> doInBackground(Void... params) {

        Call<List<District>> call = Retro.getRetroWS().getDistricts();
        try {
            // execute() blocks, which is acceptable only because doInBackground runs off the main
            // thread.
            Response<List<District>> response = call.execute();
            if (response.isSuccessful()) {
                List<District> result = response.body();
                return result;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<District> result) {
        // A null or empty result never reaches the listener; only the notice appears.
        if (result != null && result.size() > 0) {
            taskFinishListener.onTaskFinish(result);
        } else {
            Note.Notify(context, "Internet too slow or un-available !", Toast.LENGTH_SHORT);

        }
    }

    public interface TaskFinishListener {
        void onTaskFinish(List<District> response);
    }
}
