package com.syvidor.InfoliveAP.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.safety.locationlistenerhelper.core.LocationTracker;

import com.syvidor.InfoliveAP.utils.PreferenceUtil;

public class BootCompleteReceiver extends BroadcastReceiver {
        private LocationTracker locationTracker;

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                PreferenceUtil.getPref(context).edit().putString("LOCATIONTRACKONOFF", "1").apply();
            } catch (Exception e) {

            }
        }

}
