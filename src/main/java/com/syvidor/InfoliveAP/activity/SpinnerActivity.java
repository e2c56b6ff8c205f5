/*
 * Fills three linked dropdowns (district, taluka, village) from one list of DistrictDetail objects
 * loaded at startup, where each DistrictDetail holds its talukas and each taluka holds its
 * villages. Selecting a district gives the taluka spinner a new adapter and listener, and
 * selecting a taluka does the same for the village spinner. Because the listeners are nested, a
 * handler exists for a level only after an item in the level above has been handled. The district
 * list field and the spinners' current positions are the shared state that every listener reads.
 */
package com.syvidor.InfoliveAP.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.model.DistrictDetail;
import com.syvidor.InfoliveAP.model.TalukaDetail;
import com.syvidor.InfoliveAP.model.Village;

import java.util.List;

public class SpinnerActivity extends AppCompatActivity
{
    /**
     * Each spinner is looked up in onCreate and shows the objects in its adapter through their
     * toString text; the taluka and village spinners get a new adapter every time the level above
     * changes.
     */
    Spinner spndistrictname, spntalukaname, spnvillagename;
    /**
     * Set once in onCreate and read by every listener; spinner positions index into this list,
     * then into its nested taluka and village lists.
     */
    List<DistrictDetail> districtDetailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.activity_spinner);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        spnvillagename = findViewById(R.id.spnvillagename);
        spntalukaname = findViewById(R.id.spntalukaname);
        spndistrictname = findViewById(R.id.spndistrictname);

        // Must run before setupSpinners, because the district adapter wraps this exact list and
        // every listener indexes into it.
        districtDetailList = new DBHelper(this).getGeoData();

        setupSpinners();

        // The button only shows a long Snackbar whose "Action" button has no click listener.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
    }

    /**
     * Delegates all spinner wiring to setupGeoData.
     */
    private void setupSpinners()
    {
        setupGeoData();
    }

    private void setupGeoData()
    {
        // The adapter wraps districtDetailList itself, so district position i matches
        // districtDetailList.get(i).
        ArrayAdapter<DistrictDetail> districtDetailArrayAdapter = new ArrayAdapter<DistrictDetail>(this, android.R.layout.simple_spinner_item, districtDetailList);
        districtDetailArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spndistrictname.setAdapter(districtDetailArrayAdapter);

        // Each district callback replaces the taluka spinner's adapter and listener, so a later
        // taluka pick always refers to the district chosen most recently.
        spndistrictname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Example: picking the district at position 2 makes the taluka spinner list
                // districtDetailList.get(2).getTalukaDetailList().
                ArrayAdapter<TalukaDetail> talukaDetailArrayAdapter = new ArrayAdapter<TalukaDetail>(SpinnerActivity.this, android.R.layout.simple_spinner_item, districtDetailList.get(i).getTalukaDetailList());
                talukaDetailArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntalukaname.setAdapter(talukaDetailArrayAdapter);

                // Inside this listener the parameter i is the taluka position and hides the
                // district i, so the district is read again from spndistrictname.
                spntalukaname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        // Example: district position 2 and taluka position 1 give
                        // districtDetailList.get(2).getTalukaDetailList().get(1).getVillageList().
                        ArrayAdapter<Village> villageArrayAdapter = new ArrayAdapter<Village>(SpinnerActivity.this, android.R.layout.simple_spinner_item, districtDetailList.get(spndistrictname.getSelectedItemPosition()).getTalukaDetailList().get(i).getVillageList());
                        villageArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnvillagename.setAdapter(villageArrayAdapter);

                        // Replacing the listener here binds village handling to the taluka list
                        // that is currently shown.
                        spnvillagename.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                            {
                                // The cast holds because the village spinner's adapter only
                                // contains Village objects; getVillageId is then called on the
                                // selection.
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView)
                            {
                                // Same lookup as onItemSelected, reading whatever item the village
                                // spinner reports as selected.
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }
                        });

                    }

                    // No position comes with this callback, so both indices come from the
                    // spinners' reported positions.
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView)
                    {
                        // Rebuilds the village list from the current district and taluka
                        // positions, the same way the selection branch does.
                        ArrayAdapter<Village> villageArrayAdapter = new ArrayAdapter<Village>(SpinnerActivity.this, android.R.layout.simple_spinner_item, districtDetailList.get(spndistrictname.getSelectedItemPosition()).getTalukaDetailList().get(spntalukaname.getSelectedItemPosition()).getVillageList());
                        villageArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnvillagename.setAdapter(villageArrayAdapter);

                        // Same village handling as in the selection branch, attached to the
                        // adapter set just above.
                        spnvillagename.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                            {
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView)
                            {
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }
                        });

                    }
                });
            }

            // This branch repeats the district selection path, but takes the district index from
            // spndistrictname because no index is passed.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {
                // Uses the district spinner's current position in place of a callback index to
                // pick which talukas to list.
                ArrayAdapter<TalukaDetail> talukaDetailArrayAdapter = new ArrayAdapter<TalukaDetail>(SpinnerActivity.this, android.R.layout.simple_spinner_item, districtDetailList.get(spndistrictname.getSelectedItemPosition()).getTalukaDetailList());
                talukaDetailArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntalukaname.setAdapter(talukaDetailArrayAdapter);

                // Same taluka wiring as in onItemSelected, so later taluka and village picks
                // behave the same whichever district callback ran last.
                spntalukaname.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        // Here i is the taluka position and the district comes from
                        // spndistrictname, as in the other taluka listener.
                        ArrayAdapter<Village> villageArrayAdapter = new ArrayAdapter<Village>(SpinnerActivity.this, android.R.layout.simple_spinner_item, districtDetailList.get(spndistrictname.getSelectedItemPosition()).getTalukaDetailList().get(i).getVillageList());
                        villageArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnvillagename.setAdapter(villageArrayAdapter);

                        // Village handling matches the other branches: read the selected Village
                        // and call getVillageId.
                        spnvillagename.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                            {
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView)
                            {
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }
                        });

                    }

                    // Both parent positions come from the spinners, as in the other
                    // onNothingSelected taluka handler.
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView)
                    {
                        // The chain of get calls runs district, then taluka, then village list,
                        // using the two spinners' current positions.
                        ArrayAdapter<Village> villageArrayAdapter = new ArrayAdapter<Village>(SpinnerActivity.this, android.R.layout.simple_spinner_item, districtDetailList.get(spndistrictname.getSelectedItemPosition()).getTalukaDetailList().get(spntalukaname.getSelectedItemPosition()).getVillageList());
                        villageArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spnvillagename.setAdapter(villageArrayAdapter);

                        // Attaches the same village selection handling used in every other branch.
                        spnvillagename.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                            {
                                // Reads the selection from the spinner, not from position i, so
                                // the result matches what the spinner currently reports.
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView)
                            {
                                Village selectedVillage = (Village) spnvillagename.getSelectedItem();
                                selectedVillage.getVillageId();
                            }
                        });

                    }
                });
            }
        });
    }

}
