/*
 * The contract between the host activity and a channel SDK adapter. The activity passes itself
 * through SetActivity, then calls InitSdk, forwards its lifecycle and result callbacks, and uses
 * the remaining methods for login, payment, role reporting, exit and value queries. In both
 * implementations shown, SetActivity must come first.
 */
package com.dranoro.sesc.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.json.JSONException;

public interface IBaseSdkHelper {

    public void SetActivity(Context context);

    public void InitSdk();

    public void onCreate(Bundle savedInstanceState);

    public void onRestart();

    public void onStart();

    public void onPause();

    public void onResume();

    public void onStop();

    public void onNewIntent(Intent intent);

    public void onConfigurationChanged(Configuration newConfig);

    public void onDestroy();

    public void login();

    public void SetPrivaryStatu(boolean isAgreed);

    public void switchLogin();

    /**
     * The JSON keys are defined by each implementation; A7477SdkHelper falls back to "default" or
     * 0 for absent keys.
     */
    public void Pay(String json) throws JSONException;

    /**
     * The type values match the TYPE_ constants in A7477SdkHelper, which reports only types 2 to
     * 4.
     */
    public void SubmitExtraData(String json, int type) throws JSONException;

    public void logout();
    public void ShowAccountCenter();

    public void exit();

    public String GetSDKToken();

    public String GetUserId();
    public String GetUserName();
    public String GetSubChannelSubName();//二级渠道名

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public void kickOff();

    /**
     * Both implementations return 1 for every argument.
     */
    public int isSupportFunc(String funcName);

    public int isSupportExit();

    public int IsSupportSwitchLogin();
    public int GetSubChannelID();
    public int GetGameId();
    public String GetDeviceId();

    public String GetIdentifyId();

    public int GetChannelId();
    public String GetSDKVersionCode();
    public String GetSdkExtension();
    public String GetMetaString( String key) ;
}
