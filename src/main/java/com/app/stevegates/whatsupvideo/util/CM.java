package com.app.stevegates.whatsupvideo.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

/**
 * Small helpers shared by the screens.
 */
public class CM {

    /**
     * Shows a message in a dialog with an OK button.
     */
    public static void ShowDialogue(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Saves a text value in the app's default shared preferences.
     */
    public static void setSp(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
