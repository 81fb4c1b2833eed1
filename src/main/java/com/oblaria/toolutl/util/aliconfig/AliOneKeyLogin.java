package com.oblaria.toolutl.util.aliconfig;

import android.app.Activity;

import com.oblaria.toolutl.ui.LoginActivity;
import com.onekey.auth.OneKeyAuthHelper;

/**
 * One-key login through the carrier. Where the device can't do it, the phone and SMS code screen opens instead.
 */
public class AliOneKeyLogin {
    private static final AliOneKeyLogin instance = new AliOneKeyLogin();
    private Activity activity;
    private OneKeyAuthHelper authHelper;

    public static AliOneKeyLogin getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        authHelper = OneKeyAuthHelper.getInstance(activity);
    }

    public void login() {
        if (!authHelper.checkEnvAvailable()) {
            LoginActivity.startActivityDefault(activity);
        }
    }
}
