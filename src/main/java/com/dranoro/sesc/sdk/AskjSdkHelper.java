/*
 * A do-nothing IBaseSdkHelper: each method is empty or returns a fixed value, "" for strings, 0
 * for GetSubChannelID and GetChannelId, and 1 for GetGameId and the three support queries.
 * SetActivity is its only stateful call.
 */
package com.dranoro.sesc.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dranoro.sesc.plugins.MainActivity;

import org.json.JSONException;

public class AskjSdkHelper implements IBaseSdkHelper {

    /**
     * Stored by SetActivity, but no other method here reads it.
     */
    private MainActivity _context;

    @Override
    public void SetActivity(Context context) {
        // The cast throws ClassCastException if the context is not a MainActivity.
        _context = (MainActivity) context;
    }

    @Override
    public void InitSdk() {

    }
    public String GetMetaString( String key) {
        return "";
    }

    public int GetSubChannelID(){
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void login() {

    }

    @Override
    public void SetPrivaryStatu(boolean isAgreed) {

    }

    @Override
    public void switchLogin() {
    }

    /**
     * Declares JSONException to match the interface but never parses the JSON or throws.
     */
    @Override
    public void Pay(String json) throws JSONException {
    }

    @Override
    public void SubmitExtraData(String json, int type) throws JSONException{

    }

    @Override
    public void logout() {
    }

    @Override
    public void exit() {
    }

    @Override
    public String GetSDKToken() {
        return "";
    }

    @Override
    public String GetUserId() {
        return "";
    }

    @Override
    public String GetUserName() {
        return "";
    }

    @Override
    public String GetSubChannelSubName() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void kickOff() {
    }

    /**
     * Reports every function as supported, although the matching methods are empty.
     */
    @Override
    public int isSupportFunc(String funcName) {
        return 1;
    }
    @Override
    public int isSupportExit() {
        return 1;
    }
    @Override
    public int IsSupportSwitchLogin() {
        return 1;
    }
    /**
     * Returns 1 here, while A7477SdkHelper returns its stored game id.
     */
    @Override
    public int GetGameId() {
        return 1;
    }

    @Override
    public void ShowAccountCenter() {

    }

    @Override
    public String GetDeviceId() {
        return "";
    }

    @Override
    public String GetIdentifyId() {
        return "";
    }

    @Override
    public int GetChannelId() {
        return 0;
    }

    @Override
    public String GetSDKVersionCode() {
        return "";
    }

    @Override
    public String GetSdkExtension() {
        return "";
    }
}
