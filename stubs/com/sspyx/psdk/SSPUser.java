// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): sign-in gives a local guest
// (an id kept on the device, a new token each time) and fails before init; logout and switch
// answer 1000; there is no exit UI. Reports are logged under the tag "SSPSDK".
package com.sspyx.psdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sspyx.psdk.bean.RoleInfo;

import java.util.UUID;

public class SSPUser {
    private static SSPUser instance;
    private String fToken = "";

    public static SSPUser getInstance() {
        if (instance == null)
            instance = new SSPUser();
        return instance;
    }

    private SSPSDK sdk() {
        return SSPSDK.getInstance();
    }

    public void login() {
        if (sdk().activity == null) {
            sdk().listener.onLogin(SSPSDK.FAILED, "SDK not initialised");
            return;
        }
        SharedPreferences prefs = sdk().activity.getSharedPreferences("sspsdk_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        fToken = UUID.randomUUID().toString();
        sdk().listener.onLogin(SSPSDK.SUCCESS, uid);
    }

    public String getFToken() {
        return fToken;
    }

    public void switchLogin() {
        logout();
    }

    public void logout() {
        fToken = "";
        sdk().listener.onLogout(SSPSDK.SUCCESS);
    }

    public boolean hasExitUI() {
        return false;
    }

    public void exit() {
        sdk().listener.onExit(SSPSDK.SUCCESS);
    }

    public void agreedPrivacy(boolean agreed) {
        Log.i(SSPSDK.TAG, "agreedPrivacy " + agreed);
    }

    public void submitLoadingResult(int loadType, String msg) {
        Log.i(SSPSDK.TAG, "submitLoadingResult " + loadType + " " + msg);
    }

    public void submitExtraData(RoleInfo roleInfo) {
        Log.i(SSPSDK.TAG, "submitExtraData " + roleInfo);
    }
}
