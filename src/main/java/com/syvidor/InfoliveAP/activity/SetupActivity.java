/*
 * Runs the first data sync after login and shows its progress. syncData starts a new SyncTask
 * whose progress messages go into text_process. When it finishes, the progress bar hides and
 * either OK, which opens HomeMenuActivity, or Retry, which calls syncData again, is shown.
 * onCreate starts the first sync only when InternetUtil reports a network; otherwise it shows a
 * toast and starts no sync.
 */
package com.syvidor.InfoliveAP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.async.SyncTask;
import com.syvidor.InfoliveAP.firebase.Analytics;
import com.syvidor.InfoliveAP.utils.InternetUtil;
import com.syvidor.InfoliveAP.utils.Note;

public class SetupActivity extends AppCompatActivity {

    TextView text_progress, text_process;
    Button btn_ok, btn_retry;
    ProgressBar progressBar;
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Any exception during setup is reported to FirebaseCrash, and the screen keeps whatever
        // was set up before it.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            progressBar = findViewById(R.id.progress);
            // SyncTask reports progress only as text, so the bar just spins while visible.
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.GONE);

            text_progress = findViewById(R.id.text_progress);
            text_process = findViewById(R.id.text_process);
            btn_ok = findViewById(R.id.btn_ok);
            btn_retry = findViewById(R.id.btn_retry);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // finish() removes this screen so Back from HomeMenuActivity does not return
                    // to it.
                    finish();
                    startActivity(new Intent(SetupActivity.this, HomeMenuActivity.class));
                }
            });
            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    syncData();
                }
            });
            dbHelper = new DBHelper(this);
            if (InternetUtil.isNetworkAvailable(this)) {
                syncData();
            } else {
                Note.Notify(this, "Internet Unavailable !", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
        }
    }

    private void syncData() {
        try {
            // substring(0,5) throws when ANDROID_ID has fewer than five characters; the catch only
            // reports it, so the sync still starts.
            new Analytics().SyncDataStart(SetupActivity.this, Settings.Secure
                    .getString(SetupActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID).substring(0,5));
        }catch (Exception e){
            FirebaseCrash.report(new Exception(e.getMessage()));
            e.printStackTrace();
        }
        progressBar.setVisibility(View.VISIBLE);
        // A new SyncTask is built on every call, each retry included, because an AsyncTask can run
        // only once.
        SyncTask syncTask = new SyncTask(this);
        //To notify task progress
        syncTask.setOnProgressListener(new SyncTask.TaskProgressListener() {
            @Override
            public void onTaskProgress(String message) {
                text_process.setText(message);
            }
        });
        //To notify task finish
        syncTask.setOnFinishListener(new SyncTask.TaskFinishListener() {
            @Override
            public void onTaskFinish(String message, boolean isSuccess) {
                // Either outcome ends with exactly one of OK and Retry visible, and the final
                // message replaces the last progress text.
                progressBar.setVisibility(View.GONE);
                text_process.setText(message);
                if(isSuccess){
                    try {
                        new Analytics().SyncDataFinish(SetupActivity.this, Settings.Secure
                                .getString(SetupActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID).substring(0,5),"Success");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    btn_ok.setVisibility(View.VISIBLE);
                    btn_retry.setVisibility(View.GONE);
                }else{
                    try {
                        new Analytics().SyncDataFinish(SetupActivity.this, Settings.Secure
                                .getString(SetupActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID).substring(0,5),"Failure");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    btn_ok.setVisibility(View.GONE);
                    btn_retry.setVisibility(View.VISIBLE);
                }
            }
        });
        syncTask.execute();
    }
}
