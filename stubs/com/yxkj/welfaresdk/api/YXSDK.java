// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here). onCreate inits it; the
// privacy policy counts as agreed (no UI is drawn); sign-in gives a local guest (an id kept on the
// device and a new token each time), and fails before init; logout, switch and exit report success;
// pay answers unpaid. Reports are logged under the tag "YXSDK".
package com.yxkj.welfaresdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.yxkj.welfaresdk.api.bean.GameRoleInfo;
import com.yxkj.welfaresdk.api.bean.LoginResult;
import com.yxkj.welfaresdk.api.bean.OrderInfo;
import com.yxkj.welfaresdk.listener.PolicyListener;

import java.util.UUID;

public class YXSDK {
    private static final String TAG = "YXSDK";
    private static YXSDK instance;

    private boolean initialised = false;

    public static YXSDK getInstance() {
        if (instance == null)
            instance = new YXSDK();
        return instance;
    }

    private SDKYXNotifier notifier() {
        return SDKYXNotifier.getInstance();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        initialised = true;
        notifier().initNotifier.onSuccess();
    }

    public void showPolicy(Activity activity, PolicyListener listener) {
        listener.onAgree();
    }

    public void login(Activity activity) {
        if (!initialised) {
            notifier().loginNotifier.onFailed(new SDKException("SDK not initialised"));
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("yxsdk_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        notifier().loginNotifier.onSuccess(new LoginResult(uid, UUID.randomUUID().toString()));
    }

    public void switchAccount(Activity activity) {
        notifier().logoutNotifier.onSuccess();
    }

    public void logout(Activity activity) {
        notifier().logoutNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        notifier().exitNotifier.onSuccess();
    }

    public void pay(Activity activity, GameRoleInfo roleInfo, OrderInfo orderInfo) {
        Log.i(TAG, "pay " + orderInfo + " " + roleInfo);
        notifier().payNotifier.onFailed(orderInfo.getcPOrderID(), "YX" + System.currentTimeMillis(), "not paid");
    }

    public void reportRoleData(Activity activity, GameRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleData " + roleInfo);
    }

    public void updateGameService(String serverName, String serverId, String roleName, String roleId) {
        Log.i(TAG, "updateGameService " + serverName + " " + serverId + " " + roleName + " " + roleId);
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        initialised = false;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
