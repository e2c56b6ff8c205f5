/*
 * Fetches the villages for a district and taluka id pair on a background thread, then delivers a
 * non-empty list to the listener on the UI thread. Any failure or empty list ends in a
 * connectivity notice and no callback.
 */
package com.syvidor.InfoliveAP.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvidor.InfoliveAP.model.Village;
import com.syvidor.InfoliveAP.retro.Retro;
import com.syvidor.InfoliveAP.utils.Note;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class VillageTask extends AsyncTask<Void, Void, List<Village>> {
    /**
     * The listener is a shared static field, so a task whose listener was replaced by another
     * instance reports to the new one.
     */
    private static TaskFinishListener taskFinishListener;
    protected Context context;
    private ProgressDialog dialog;
    private int districtId, talukaId;

    public VillageTask(final Context context, int districtId, int talukaId) {

        this.context = context;
        this.districtId = districtId;
        this.talukaId = talukaId;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<Village> doInBackground(Void... params) {

        // Both ids go to getVillages in district, taluka order, the same order as the
        // constructor's arguments.
        Call<List<Village>> call = Retro.getRetroWS().getVillages(districtId, talukaId);
        try {
            Response<List<Village>> response = call.execute();
            if (response.isSuccessful()) {
                List<Village> result = response.body();
                return result;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Village> result) {
        // A null listener here throws NullPointerException on the UI thread, so it must be set
        // before execute.
        if (result != null && result.size() > 0) {
            taskFinishListener.onTaskFinish(result);
        } else {
            Note.Notify(context, "Internet too slow or un-available !", Toast.LENGTH_SHORT);
        }
    }

    public interface TaskFinishListener {
        void onTaskFinish(List<Village> response);
    }
}
