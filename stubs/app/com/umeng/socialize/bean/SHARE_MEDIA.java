// Stand-in for the WeChat sign-in SDK's platform names (a sign-in service that can't be had here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
