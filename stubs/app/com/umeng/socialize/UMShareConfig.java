// Stand-in for the WeChat sign-in SDK's settings (a sign-in service that can't be had here).
package com.umeng.socialize;

public class UMShareConfig {
    boolean needAuthOnGetUserInfo;

    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
        needAuthOnGetUserInfo = needAuth;
    }
}
