/*
 * Screen that loads the visit points for one date, picked in a date field, and hands them to
 * Google Maps for single-point or multi-stop directions. Each change to the date text cancels any
 * running PointTask and starts a new one with that date and the device's ANDROID_ID. The result
 * arrives in onTaskFinish, which builds a fresh PointRecyclerAdapter and shows the navigate-all
 * bar only for a non-empty list. onCreate adds the text watcher before writing today's date, so
 * that first write triggers the initial load.
 */
package com.syvidor.InfoliveAP.activity;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.adapter.PointRecyclerAdapter;
import com.syvidor.InfoliveAP.async.PointTask;
import com.syvidor.InfoliveAP.model.PointRequest;
import com.syvidor.InfoliveAP.model.VisitPoint;
import com.syvidor.InfoliveAP.utils.DateUtils;
import com.syvidor.InfoliveAP.utils.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists the visit points of a selected date and navigates to them
 */
public class PointsActivity extends AppCompatActivity implements PointTask.TaskFinishListener {

    /**
     * Holds the date as "dd-MMM-yy" text; it is both the shown value and the only date input to
     * the point query.
     */
    private EditText text_visit_date;

    private RecyclerView recyclerView;
    /**
     * Null until the first task result, then replaced on every result, so it holds the list
     * currently shown.
     */
    private PointRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private LinearLayout navigate_all;

    /**
     * The most recently started task, kept so a newer date or leaving the screen can cancel it.
     */
    PointTask pointTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigate_all = findViewById(R.id.navigate_all);
        navigate_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first result adapter is null, so a click here does nothing.
                if(adapter != null && adapter.getData() != null){
                    navigateTo(adapter.getData());
                }
            }
        });
        text_visit_date = findViewById(R.id.text_visit_date);
        text_visit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate();
            }
        });
        text_visit_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
              }

            @Override
            public void afterTextChanged(Editable editable) {
                if(pointTask != null){
                    pointTask.cancel(true);
                }
                // The "dd-MMM-yy" pattern must match the text that onCreate and pickDate write, or
                // the date will not parse.
                pointTask = new PointTask(PointsActivity.this,
                        new PointRequest(
                                DateUtils.StringToDate(text_visit_date.getText().toString().trim(), "dd-MMM-yy"),
                                Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)
                        ));
                pointTask.setOnFinishListener(PointsActivity.this);
                pointTask.execute();
            }
        });

        recyclerView = findViewById(R.id.recycler_points);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // This write fires afterTextChanged and starts the first load for today, which is why it
        // has to stay after addTextChangedListener.
        text_visit_date.setText(DateUtils.DateToString(Calendar.getInstance().getTime(), "dd-MMM-yy"));
        navigate_all.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handle task finish event
     * @param points Result points
     */
    @Override
    public void onTaskFinish(List<VisitPoint> points) {
        // Shown when the day has points, hidden when it has none.
        if(!points.isEmpty() && points.size() > 0){
            navigate_all.setVisibility(View.VISIBLE);
        } else navigate_all.setVisibility(View.GONE);
        // The cast requires PointTask to deliver an ArrayList; any other List type would throw
        // ClassCastException here.
        adapter = new PointRecyclerAdapter((ArrayList<VisitPoint>) points, PointsActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PointRecyclerAdapter.MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Clicks on other parts of a row are ignored; only the direction icon starts
                // navigation.
                if(v.getId() == R.id.image_direction) {
                    Note.Notify(PointsActivity.this, "Navigating to visit point..", Toast.LENGTH_SHORT);
                    navigateTo(adapter.getItemAtPosition(position));
                }
            }
        });
    }

    /**
     * Shows a date picker for the visit date
     */
    public void pickDate() {
        // The picker opens on the date already in the field, or on today when that text does not
        // parse.
        Date selected = DateUtils.StringToDate(text_visit_date.getText().toString().trim(), "dd-MMM-yy");
        if (selected == null) {
            selected = Calendar.getInstance().getTime();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selected);
        DatePickerDialog datePickerDialog = new DatePickerDialog(PointsActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar selected = Calendar.getInstance();
                // DatePicker and Calendar both count months from zero, so month passes straight
                // through; the text written below fires the watcher and reloads points for the
                // chosen day.
                selected.set(year, month, day);
                text_visit_date.setText(DateUtils.DateToString(selected.getTime(), "dd-MMM-yy"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void navigateTo(VisitPoint visitPoint){
        // With the Maps app missing this returns null, and a bare intent is used so any app that
        // handles the navigation URI can open it.
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage("com.google.android.apps.maps");
        if (intent == null) {
            intent = new Intent();
        }

        intent.setAction(Intent.ACTION_VIEW);
        // For example, latitude 17.4 and longitude 78.5 give "google.navigation:q=17.4,78.5".
        intent.setData(Uri.parse("google.navigation:q="+String.valueOf(visitPoint.getLatitude())+","+String.valueOf(visitPoint.getLongitude())));
        // When no app can handle the URI, the exception is caught and nothing is shown.
        try{
            startActivity(intent);
        }catch(ActivityNotFoundException ex){
        }
    }

    private void navigateTo(List<VisitPoint> visitPoints) {
        // Two or more points build one route, a single point uses single-point navigation, and a
        // null or empty list shows a dialog.
        if (visitPoints != null && visitPoints.size() > 1) {
            // The last point becomes daddr and the others follow in list order as "+to:" stops, so
            // points A, B, C give C, then +to:A, then +to:B, ending with &travelmode=driving.
            StringBuilder routeUrl = new StringBuilder("http://maps.google.com/maps?daddr=");
            routeUrl.append(visitPoints.get(visitPoints.size() - 1).getLatitude());
            routeUrl.append(",");
            routeUrl.append(visitPoints.get(visitPoints.size() - 1).getLongitude());

            for (int i = 0; i < visitPoints.size() - 1; i++) {
                routeUrl.append("+to:");
                routeUrl.append(visitPoints.get(i).getLatitude());
                routeUrl.append(",");
                routeUrl.append(visitPoints.get(i).getLongitude());
            }
            routeUrl.append("&travelmode=driving");
            try {
                // Without Maps installed this intent is null, setAction throws, and the catch
                // opens the same URL with a plain ACTION_VIEW intent.
                Intent intent = getPackageManager()
                        .getLaunchIntentForPackage("com.google.android.apps.maps");
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(routeUrl.toString()));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(routeUrl.toString())));
            }
        }else if(visitPoints != null && !visitPoints.isEmpty()) {
            navigateTo(visitPoints.get(0));
        }else{
            showAlertDialog("No Visit Points available !");
        }
    }

    private void showAlertDialog(String alertMessage) {
        new AlertDialog.Builder(PointsActivity.this)
                .setMessage(alertMessage)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(pointTask != null){
            pointTask.cancel(true);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow goes through onBackPressed, so leaving by either path cancels
            // the running PointTask.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
