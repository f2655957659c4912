// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here). init answers 0 (success);
// sign-in gives a local guest (an id kept on the device, a new sign each time) and fails before
// init; logout, switch and exit answer 0; pay is logged and answers unpaid. Reports and lifecycle
// calls are logged under the tag "QYManager".
package com.pgame.sdkall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import java.util.UUID;

public class QYManager {
    private static final String TAG = "QYManager";
    private static final int SUCCESS = 0;
    private static final int FAILED = 1;
    private static QYManager instance;

    /** The listener the game registered, as the SDK calls it; a test may call it too. */
    public SDKListener listener;
    private Activity activity;

    public static QYManager getInstace() {
        if (instance == null)
            instance = new QYManager();
        return instance;
    }

    public void init(SdkInitInfo initInfo, SDKListener listener) {
        this.activity = initInfo.getmCtx();
        this.listener = listener;
        listener.onInit(SUCCESS);
    }

    public void login() {
        if (activity == null) {
            listener.onLogin(null, FAILED);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("qysdk_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        CallbackInfo info = new CallbackInfo();
        info.userId = uid;
        info.platformUserId = "guest-" + uid.substring(0, 8);
        info.sign = UUID.randomUUID().toString();
        listener.onLogin(info, SUCCESS);
    }

    public void sdkSwitchUser() {
        logout();
    }

    public void logout() {
        listener.onLogout(SUCCESS);
    }

    public void sdkExit() {
        listener.onExit(SUCCESS);
    }

    public void pay(QYPayInfo payInfo) {
        Log.i(TAG, "pay " + payInfo);
        listener.onPay(FAILED);
    }

    public void sdkRoleInfo(RoleInfos roleInfos) {
        Log.i(TAG, "sdkRoleInfo " + roleInfos);
    }

    public void sdkDestroy() {
        Log.i(TAG, "sdkDestroy");
        activity = null;
    }

    public void onStart(Activity activity) { Log.i(TAG, "onStart"); }
    public void onPause(Activity activity) { Log.i(TAG, "onPause"); }
    public void onResume(Activity activity) { Log.i(TAG, "onResume"); }
    public void onStop(Activity activity) { Log.i(TAG, "onStop"); }
    public void onReStart(Activity activity) { Log.i(TAG, "onReStart"); }
    public void onNewIntent(Activity activity, Intent intent) { Log.i(TAG, "onNewIntent"); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
