// Stand-in for the sign-in SDK (a service not rebuilt here): the signed-in user, a local guest.
package com.torrora.android.sdk.bean;

public class QGUserData {
    private final String uid;
    private final String userName;
    private final String token;
    private final QGUserBindInfo bindInfo = new QGUserBindInfo();

    public QGUserData(String uid, String userName, String token) {
        this.uid = uid;
        this.userName = userName;
        this.token = token;
    }

    public String getUid() { return uid; }
    public String getdisplayUid() { return uid; }
    public String getUserName() { return userName; }
    public String getToken() { return token; }
    public String getFBUid() { return ""; }
    public String getGoogleUid() { return ""; }
    public String getOpenType() { return "guest"; }
    public boolean isGuest() { return true; }

    public QGUserBindInfo getBindInfo() {
        return bindInfo;
    }
}
