/*
 * Fetches visit points for a PointRequest with a blocking Retrofit call in the background. An
 * indeterminate progress dialog is shown in onPreExecute and stays up until onPostExecute. Unlike
 * the other lookup tasks here, the listener is a per-instance field, and it also receives empty
 * lists.
 */
package com.syvidor.InfoliveAP.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.syvidor.InfoliveAP.model.PointRequest;
import com.syvidor.InfoliveAP.model.VisitPoint;
import com.syvidor.InfoliveAP.retro.Retro;
import com.syvidor.InfoliveAP.utils.Note;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PointTask extends AsyncTask<Void, Void, List<VisitPoint>> {
    /**
     * Set it before execute().
     */
    private TaskFinishListener taskFinishListener;
    protected Context context;
    private PointRequest pointRequest;
    private ProgressDialog dialog;

    public PointTask(final Context context, PointRequest pointRequest) {
        this.context = context;
        this.pointRequest = pointRequest;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected void onPreExecute() {
        try {
            // ProgressDialog.show needs a context that can host a window. If it throws, the
            // exception is swallowed and dialog stays null, and the null check in onPostExecute
            // then skips cancelling.
            dialog = ProgressDialog.show(context, "Please Wait", "Loading...", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List<VisitPoint> doInBackground(Void... params) {

        // pointRequest is sent as given, and the call runs synchronously on the background thread.
        Call<List<VisitPoint>> call = Retro.getRetroWS().getVisitPoints(pointRequest);
        try {
            Response<List<VisitPoint>> response = call.execute();
            // A non-2xx status returns null, which onPostExecute treats as a connectivity problem.
            if (response.isSuccessful()) {
                List<VisitPoint> result = response.body();
                return result;
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<VisitPoint> result) {
        // The dialog is dismissed first, so it is gone before any notice or callback, whichever
        // branch runs.
        if (dialog != null)
            dialog.cancel();
        // A list goes to the listener; an empty one also shows the no-points notice. Null (HTTP
        // error or exception) shows the connectivity notice only.
        if (result != null && result.size() > 0) {
            taskFinishListener.onTaskFinish(result);
        } else if (result != null && result.isEmpty()) {
            Note.Notify(context, "No Visit Points available !", Toast.LENGTH_SHORT);
            taskFinishListener.onTaskFinish(result);
        } else {
            Note.Notify(context, "Internet too slow or un-available !", Toast.LENGTH_SHORT);
        }
    }

    public interface TaskFinishListener {
        void onTaskFinish(List<VisitPoint> response);
    }
}
