// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): the signed-in user.
package com.yxkj.welfaresdk.api.bean;

public class LoginResult {
    private final String uid;
    private final String auth;

    public LoginResult(String uid, String auth) {
        this.uid = uid;
        this.auth = auth;
    }

    public String getUid() {
        return uid;
    }

    public String getAuth() {
        return auth;
    }
}
