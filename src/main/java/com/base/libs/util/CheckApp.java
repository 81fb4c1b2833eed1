/*
 * Returns this app's version name from the package manager, or an empty string when the package
 * isn't found.
 */
package com.base.libs.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApp {
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
