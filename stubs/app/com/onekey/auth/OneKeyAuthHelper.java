// Stand-in for the carrier one-key login SDK, a sign-in service that can't be had here: one-key login is never
// available on this device, so the app falls back to the SMS code login.
package com.onekey.auth;

import android.content.Context;

public class OneKeyAuthHelper {

    public static OneKeyAuthHelper getInstance(Context context) {
        return new OneKeyAuthHelper();
    }

    public boolean checkEnvAvailable() {
        return false;
    }
}
