/*
 * Sends the given login request on a background thread. On the UI thread it then logs the user out
 * whenever the server's output code is anything other than 2. The server replies with a list, and
 * only its first element is used. Logging out clears two preference keys, finishes the current
 * activity and opens the login screen, so the context passed in must be an Activity.
 */
package com.syvidor.InfoliveAP.async;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.syvidor.InfoliveAP.activity.LoginActivity;
import com.syvidor.InfoliveAP.model.LoginRequest;
import com.syvidor.InfoliveAP.model.ResponseOutput;
import com.syvidor.InfoliveAP.model.VisitPoint;
import com.syvidor.InfoliveAP.retro.Retro;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LoginTask extends AsyncTask<Void, Void, ResponseOutput> {
    private static final String TAG = "LoginTask";
    private static TaskFinishListener taskFinishListener;
    protected Context context;
    private LoginRequest loginRequest;

    public LoginTask(final Context context, LoginRequest loginRequest) {
        this.context = context;
        this.loginRequest = loginRequest;
    }

    public void setOnFinishListener(TaskFinishListener listener) {
        taskFinishListener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected ResponseOutput doInBackground(Void... params) {

        Call<List<ResponseOutput>> call = Retro.getRetroWS().login(loginRequest);
        try {
            Response<List<ResponseOutput>> response = call.execute();
            if (response.isSuccessful()) {
                // get(0) on an empty body throws IndexOutOfBoundsException, and a null body throws
                // NullPointerException. Both are caught and yield null, the same as a failed call.
                System.out.println("SS_Login :" + response.body().get(0));
                return response.body().get(0);
            } else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ResponseOutput result) {
        if (result != null) {
            System.out.println();
            // Any value other than 2, for example 0 or 1, logs the user out; 2 leaves the session
            // untouched.
            if (result.getOutput() != 2) {
                System.out.println("SS_Login :" + result.getOutput());
                // Both keys are set to empty strings rather than removed, and each edit is applied
                // asynchronously. The Activity cast that follows throws ClassCastException when
                // context is not an Activity, before the login screen is started.
                PreferenceUtil.getPref(context).edit().putString("CHKLOGININSERT", "").apply();
                PreferenceUtil.getPref(context).edit().putString("IS_LOGIN", "").apply();
                ((Activity) context).finish();
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else {
            // A failed or empty call is only logged, and the user stays on the current screen.
            Log.d(TAG, "Login: Call Failure");
        }
    }

    public interface TaskFinishListener {
        void onTaskFinish(List<VisitPoint> response);
    }
}
