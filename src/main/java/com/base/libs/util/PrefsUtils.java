/*
 * Reads and writes string and boolean values in one private preferences file, app_prefs, that
 * every caller shares. Writes use apply, so the change is visible in memory at once and reaches
 * disk later.
 */
package com.base.libs.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static String read(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean read(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * A null value removes the key, which is how UserManager.logout clears the stored user.
     */
    public static void write(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void write(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
