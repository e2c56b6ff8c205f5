package com.syvidor.InfoliveAP.retro;

import com.syvidor.InfoliveAP.Constants.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retro {
    private static RetroWS retroWS;

    public static synchronized RetroWS getRetroWS() {
        if (retroWS == null) {
            retroWS = new Retrofit.Builder()
                    .baseUrl(Constants.DOMAIN_TEST_AGRICULTURE)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RetroWS.class);
        }
        return retroWS;
    }
}
