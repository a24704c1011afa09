// Stand-in for finddreams languagelib (com.finddreams.languagelib.CommSharedUtil): int settings kept in SharedPreferences.
package com.finddreams.languagelib;

import android.content.Context;
import android.content.SharedPreferences;

public class CommSharedUtil {
    private static CommSharedUtil instance;
    private final SharedPreferences prefs;

    private CommSharedUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("multi_language", Context.MODE_PRIVATE);
    }

    public static synchronized CommSharedUtil getInstance(Context context) {
        if (instance == null) instance = new CommSharedUtil(context);
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
