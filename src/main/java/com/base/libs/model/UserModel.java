/*
 * Holds the user's token and mobile number; mobile has no setter, so only Gson fills it.
 */
package com.base.libs.model;

public class UserModel {
    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }
}
