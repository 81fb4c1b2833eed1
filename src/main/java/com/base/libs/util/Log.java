/*
 * Writes debug messages to logcat under the fixed tag toolutl.
 */
package com.base.libs.util;

public class Log {
    public static void D(String message) {
        android.util.Log.d("toolutl", message);
    }
}
