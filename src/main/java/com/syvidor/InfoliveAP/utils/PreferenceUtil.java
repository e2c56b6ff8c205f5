package com.syvidor.InfoliveAP.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file: login and sync flags and the logged-in user.
 */
public class PreferenceUtil {
    private static final String PREF_NAME = "InfoliveAP";
    private static final String KEY_USER = "USER_NAME";

    public static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setUser(String user, Context context) {
        getPref(context).edit().putString(KEY_USER, user).apply();
    }

    public static String getUser(Context context) {
        return getPref(context).getString(KEY_USER, "");
    }
}
