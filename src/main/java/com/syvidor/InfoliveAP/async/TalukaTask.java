/*
 * Loads the talukas of one district id on a background thread through a blocking Retrofit call,
 * then passes a non-empty list to the listener on the UI thread. An HTTP error, an exception, a
 * null body or an empty list shows a connectivity notice instead.
 */
package com.syvidor.InfoliveAP.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvidor.InfoliveAP.model.Taluka;
import com.syvidor.InfoliveAP.retro.Retro;
import com.syvidor.InfoliveAP.utils.Note;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TalukaTask extends AsyncTask<Void, Void, List<Taluka>> {
    /**
     * The field is static, so every TalukaTask shares one listener and the most recent
     * setOnFinishListener call wins.
     */
    private static TaskFinishListener taskFinishListener;
    protected Context context;
    private ProgressDialog dialog;
    private int districtId;

    public TalukaTask(final Context context, int districtId) {

        this.context = context;
        this.districtId = districtId;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected List<Taluka> doInBackground(Void... params) {

        // districtId is sent as given. A district with no talukas comes back empty and gets the
        // same connectivity notice as a failed call.
        Call<List<Taluka>> call = Retro.getRetroWS().getTalukas(districtId);
        try {
            Response<List<Taluka>> response = call.execute();
            if (response.isSuccessful()) {
                List<Taluka> result = response.body();
                return result;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<Taluka> result) {
        if (result != null && result.size() > 0) {
            taskFinishListener.onTaskFinish(result);
        } else {
            Note.Notify(context, "Internet too slow or un-available !", Toast.LENGTH_SHORT);
        }
    }

    public interface TaskFinishListener {
        void onTaskFinish(List<Taluka> response);
    }
}
