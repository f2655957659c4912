// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here). onCreate inits it and
// answers 1000; the game and channel ids come from the application's meta-data SSP_GAME_ID and
// SSP_CHANNEL_ID. Lifecycle calls are logged under the tag "SSPSDK".
package com.sspyx.psdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public class SSPSDK {
    static final String TAG = "SSPSDK";
    static final int SUCCESS = 1000;
    static final int FAILED = 1001;
    private static SSPSDK instance;

    /** The listener the game registered, as the SDK calls it; a test may call it too. */
    public GameListener listener;
    Activity activity;
    private Bundle config = new Bundle();

    public static SSPSDK getInstance() {
        if (instance == null)
            instance = new SSPSDK();
        return instance;
    }

    public void onCreate(Activity activity, GameListener listener) {
        this.activity = activity;
        this.listener = listener;
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                config = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e.toString());
        }
        listener.onInit(SUCCESS);
    }

    public int getGameID() {
        return config.getInt("SSP_GAME_ID");
    }

    public int getChannelID() {
        return config.getInt("SSP_CHANNEL_ID");
    }

    public void onStart() { Log.i(TAG, "onStart"); }
    public void onPause() { Log.i(TAG, "onPause"); }
    public void onResume() { Log.i(TAG, "onResume"); }
    public void onStop() { Log.i(TAG, "onStop"); }
    public void onRestart() { Log.i(TAG, "onRestart"); }
    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent"); }
    public void onConfigurationChanged(Configuration configuration) { Log.i(TAG, "onConfigurationChanged"); }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        activity = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
