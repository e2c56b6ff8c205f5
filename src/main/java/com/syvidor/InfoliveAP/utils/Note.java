package com.syvidor.InfoliveAP.utils;

import android.content.Context;
import android.widget.Toast;

public class Note {

    public static void Notify(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
