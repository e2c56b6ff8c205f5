package com.syvidor.InfoliveAP.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syvidor.InfoliveAP.R;
import com.syvidor.InfoliveAP.adapter.ImagePagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The menu after login and sync: banner images on top, then the survey form, the saved records
 * and the places screen.
 */
public class HomeMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);

        ViewPager pager_banner = findViewById(R.id.pager_banner);
        pager_banner.setAdapter(new ImagePagerAdapter(this,
                new ArrayList<>(Arrays.asList(R.drawable.banner_one, R.drawable.banner_two, R.drawable.banner_three))));

        findViewById(R.id.btn_survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeMenuActivity.this, HomeActivity.class));
            }
        });
        findViewById(R.id.btn_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeMenuActivity.this, HistoryActivity.class));
            }
        });
        findViewById(R.id.btn_places).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeMenuActivity.this, SpinnerActivity.class));
            }
        });
    }
}
