package com.syvidor.InfoliveAP.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.adapter.HistoryAdapter;
import com.syvidor.InfoliveAP.utils.PreferenceUtil;

import java.util.ArrayList;

public class HistoryActivity extends AppCompatActivity {

    private static HistoryAdapter adapter;
    ListView lvlist;
    LinearLayout lvnorecordfound;
    LinearLayout ln_history;
    ArrayList<String> arrCropName = new ArrayList<>();
    ArrayList<String> arrCropGStage = new ArrayList<>();
    ArrayList<String> arrID = new ArrayList<>();
    private DBHelper mydb;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        lvlist = findViewById(R.id.lvlist);
        lvnorecordfound = findViewById(R.id.lvnorecordfound);
        ln_history = findViewById(R.id.ln_history);

        mydb = new DBHelper(this);

        Cursor data = mydb.getData();
        data.moveToFirst();

        while (!data.isAfterLast()) {

            arrID.add(data.getString(data.getColumnIndex("id")));
            arrCropName.add(data.getString(data.getColumnIndex("CropName")));
            arrCropGStage.add(data.getString(data.getColumnIndex("CropGStage")));
            data.moveToNext();
        }
        data.close();

        if (arrCropName.size() > 0) {
            lvnorecordfound.setVisibility(View.GONE);
            ln_history.setVisibility(View.VISIBLE);
            adapter = new HistoryAdapter(arrCropName, arrCropGStage, getApplicationContext());
            lvlist.setAdapter(adapter);
        } else {
            lvnorecordfound.setVisibility(View.VISIBLE);
            ln_history.setVisibility(View.GONE);
        }

        lvlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String strID = "" + arrID.get(position).toString();
                    PreferenceUtil.getPref(HistoryActivity.this).edit().putString("GETID", strID + "").apply();
                    Intent mIntent = new Intent(HistoryActivity.this, HistoryUpdateActivity.class);
                    startActivity(mIntent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
