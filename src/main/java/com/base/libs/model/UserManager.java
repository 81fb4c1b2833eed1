/*
 * One shared instance stores the user as a JSON string under user_model. save writes it,
 * getUserModel parses it again on each call, and logout clears it. init must run before any of
 * these, and BaseActivity.onCreate calls it on every screen.
 */
package com.base.libs.model;

import android.content.Context;

import com.base.libs.util.PrefsUtils;
import com.google.gson.Gson;

/**
 * The logged-in user, kept in the preferences so that it survives a restart of the app.
 */
public class UserManager {
    private static final UserManager instance = new UserManager();
    private static final String KEY = "user_model";
    private Context context;

    public static UserManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Stores the application context, so the static instance doesn't keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public void save(UserModel userModel) {
        PrefsUtils.write(context, KEY, new Gson().toJson(userModel));
    }

    public UserModel getUserModel() {
        // Gson returns null for a null string, so with no saved user this returns null and isLogin
        // is false.
        return new Gson().fromJson(PrefsUtils.read(context, KEY, null), UserModel.class);
    }

    public boolean isLogin() {
        return getUserModel() != null;
    }

    public void logout() {
        PrefsUtils.write(context, KEY, null);
    }
}
