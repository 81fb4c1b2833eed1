// Stand-in for the WeChat sign-in SDK, a sign-in service that can't be had here. WeChat counts as installed when the
// device's package manager knows its package; the user info is that of the WeChat account on the device.
package com.umeng.socialize;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final String WECHAT = "com.tencent.mm";
    private static final int ACTION_GET_INFO = 2;
    private static UMShareAPI instance;
    private UMShareConfig config = new UMShareConfig();

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Account[] accounts = AccountManager.get(activity).getAccountsByType(WECHAT);
        if (accounts.length == 0) {
            listener.onError(platform, ACTION_GET_INFO, new IllegalStateException("no WeChat account on this device"));
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("uid", accounts[0].name);
        info.put("name", accounts[0].name);
        listener.onComplete(platform, ACTION_GET_INFO, info);
    }
}
