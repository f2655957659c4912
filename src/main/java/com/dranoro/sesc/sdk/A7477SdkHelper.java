/*
 * Adapts the YXSDK to IBaseSdkHelper so the host activity can drive login, payment, role reporting
 * and exit through one interface. SetActivity must run first, since nearly every method
 * dereferences _context. InitSdk registers result notifiers on the SDKYXNotifier singleton; the
 * login notifier stores the uid and auth that GetUserId and GetSDKToken later return, and reports
 * outcomes as string messages through the activity. Most lifecycle callbacks are forwarded to the
 * YXSDK singleton, and Pay and SubmitExtraData turn JSON strings into GameRoleInfo and OrderInfo
 * objects before handing them to the SDK.
 */
package com.dranoro.sesc.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dranoro.sesc.plugins.MainActivity;
import com.yxkj.welfaresdk.api.SDKException;
import com.yxkj.welfaresdk.api.SDKYXNotifier;
import com.yxkj.welfaresdk.api.YXSDK;
import com.yxkj.welfaresdk.api.bean.GameRoleInfo;
import com.yxkj.welfaresdk.api.bean.LoginResult;
import com.yxkj.welfaresdk.api.bean.OrderInfo;
import com.yxkj.welfaresdk.api.listener.ExitNotifier;
import com.yxkj.welfaresdk.api.listener.InitNotifier;
import com.yxkj.welfaresdk.api.listener.LoginNotifier;
import com.yxkj.welfaresdk.api.listener.LogoutNotifier;
import com.yxkj.welfaresdk.api.listener.PayNotifier;
import com.yxkj.welfaresdk.listener.PolicyListener;

import org.json.JSONException;
import org.json.JSONObject;

public class A7477SdkHelper implements IBaseSdkHelper {

    /**
     * Set only by SetActivity; a non-MainActivity context makes that cast throw
     * ClassCastException.
     */
    private MainActivity _context;
    private String _orderId = "";
    private boolean _isLogOut = false;
    private boolean _isLogining = false;
    private boolean _isSDKInitSuccess = false;
    /**
     * Fixed value returned by GetGameId; nothing in this class reassigns it.
     */
    private int _gameId = 41;
    /**
     * Empty until the login notifier's onSuccess fills it together with _token.
     */
    private String _userId = "";
    private String _token = "";
    /**
     * The default of 1 only holds until InitSdk runs, because InitSdk overwrites it with the
     * manifest value, and a missing key yields 0 there.
     */
    private int _subChannelId = 1;

    /**
     * Neither this field nor _identifyId is assigned in this class, so GetDeviceId and
     * GetIdentifyId return empty strings.
     */
    private String _deviceId = "";
    private String _identifyId = "";


    // 选择服务器
    public static final int TYPE_SELECT_SERVER = 1;
    // 创建角色
    public static final int TYPE_CREATE_ROLE = 2;
    // 进入游戏
    public static final int TYPE_ENTER_GAME = 3;
    // 等级提升
    public static final int TYPE_LEVEL_UP = 4;
    // 退出游戏
    public static final int TYPE_EXIT_GAME = 5;

    /**
     * Outside the 2 to 4 range that SubmitExtraData handles, so passing it there reports nothing.
     */
    public static final int TYPE_LOADED_PATCH = 20;

    @Override
    public void SetActivity(Context context) {
        _context = (MainActivity) context;
    }

    @Override
    public void InitSdk() {
        Log.i("Unity","=============== InitSdk");
        // The init result is only logged; no message reaches the activity on success or failure.
        SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("Unity","=============== InitSdkonSuccess");
            }

            @Override
            public void onFailed(SDKException exception) {
                Log.i("Unity","=============== InitSDKFail  "+exception);
            }
        });
        SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i("Unity","=============== LoginSuccess");
                // Stored before the message is sent, so a receiver reacting to loginSuccess can
                // already read them through GetUserId and GetSDKToken.
                _userId = loginResult.getUid();
                _token = loginResult.getAuth();
                _context.UnitySendMessage("loginSuccess");
            }

            @Override
            public void onFailed(SDKException exception) {
                // On failure the values from any earlier login stay in _userId and _token; a
                // cancel sends no message at all.
                _context.UnitySendMessage("loginFail");
            }

            @Override
            public void onCancel() {
            }
        });
        // Payment results are not reported back; all three callbacks are empty.
        SDKYXNotifier.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String playId, String msg) {
            }

            @Override
            public void onFailed(String orderId, String playId, String msg) {
            }

            @Override
            public void onCancel(String orderId) {
            }
        });
        SDKYXNotifier.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Sends the same message string that switchLogin sends.
                _context.UnitySendMessage("onSwitchAccount");
            }

            @Override
            public void onFailed(SDKException exception) {
            }
        });
        SDKYXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(SDKException exception) {
            }

            @Override
            public void onCancel() {
            }
        });

        //获取渠道号
        _subChannelId = GetMetaInt("SubChannelID");
    }

    /**
     * Reads an int from the meta-data of this activity's own manifest entry. Bundle.getInt gives 0
     * for a missing key, and a NameNotFoundException is logged and also gives 0.
     */
    public int GetMetaInt( String key) {
        Integer value = 0;
        try {
            ActivityInfo ai = _context.getPackageManager().getActivityInfo(_context.getComponentName(), PackageManager.GET_META_DATA);
            value = ai.metaData.getInt(key);//使用预设字符串key对应的value。

        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Unity","GetMetaString error="+key+":"+e.toString());
        }
        return value;
    }

    @Override
    public String GetMetaString(String key) {
        Log.i("Unity","YXSDK GetMetaString"+key);
        String value = "";
        try {
            ActivityInfo ai = _context.getPackageManager().getActivityInfo(_context.getComponentName(), PackageManager.GET_META_DATA);
            value = ai.metaData.getString(key, "");//使用预设字符串key对应的value。

        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Unity","GetMetaString error="+key+":"+e.toString());
            Log.i("Unity","YXSDK GetMetaString end "+value);
        }
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        YXSDK.getInstance().onCreate(_context,savedInstanceState);
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        YXSDK.getInstance().onPause(_context);
    }

    @Override
    public void onResume() {
        YXSDK.getInstance().onResume(_context);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        YXSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        YXSDK.getInstance().onDestroy(_context);
    }

    @Override
    public void login() {
        Log.i("Unity","=============== login");
        // 用户同意隐私政策后再登录
        YXSDK.getInstance().showPolicy(_context, new PolicyListener(){

            @Override
            public void onAgree(){
                Log.i("Unity","YXSDK XSDK.getInstance().showPolicy ");
                YXSDK.getInstance().login(_context);
            }
        });
    }

    @Override
    public void SetPrivaryStatu(boolean isAgreed) {

    }

    @Override
    public void switchLogin() {
        // The message goes out before the SDK account switch is requested, not after it finishes.
        _context.UnitySendMessage("onSwitchAccount");
        YXSDK.getInstance().switchAccount(_context);
    }

    /**
     * Every failure inside the try, including malformed JSON, a wrong value type or an SDK
     * exception, is caught and only logged. So the declared JSONException never leaves this
     * method, and nothing is sent back to the activity.
     */
    @Override
    public void Pay(String json) throws JSONException {
        Log.i("Unity","YXSDK Pay");

        try {
            JSONObject jsonObject = new JSONObject(json);

            GameRoleInfo info = new GameRoleInfo();
            // isNull is true both for a missing key and for a JSON null, so {"serverId":null} and
            // {} both give "default".
            info.setServerID(jsonObject.isNull("serverId") ? "default" : jsonObject.getString("serverId"));
            info.setServerName(jsonObject.isNull("serverName") ? "default" : jsonObject.getString("serverName"));
            info.setServerStartTime(jsonObject.isNull("serverStartTime") ? "default" : jsonObject.getString("serverStartTime"));
            info.setGameRoleName(jsonObject.isNull("name") ? "default" : jsonObject.getString("name"));
            info.setGameRoleID(jsonObject.isNull("roleId") ? "default" : jsonObject.getString("roleId"));
            // getInt accepts numbers and numeric strings; any other value throws, the catch below
            // swallows it, and pay is never called.
            info.setGameRoleLevel(jsonObject.isNull("level") ? 0 : jsonObject.getInt("level"));
            info.setCreateRoleTime(jsonObject.isNull("createRoleTime") ? "default" : jsonObject.getString("createRoleTime"));
            info.setRoleLastLoginTime(jsonObject.isNull("loginTime") ? "default" : jsonObject.getString("loginTime"));

            OrderInfo orderInfo = new OrderInfo();

            orderInfo.setcPOrderID(jsonObject.isNull("cpOrderId") ? "default" :jsonObject.getString("cpOrderId"));
            orderInfo.setProductID(jsonObject.isNull("itemId") ? "default" : jsonObject.getString("itemId"));
            orderInfo.setProductName(jsonObject.isNull("itemName") ? "default" : jsonObject.getString("itemName"));
            orderInfo.setProductDesc(jsonObject.isNull("itemDes") ? "default" : jsonObject.getString("itemDes"));
            // Item type, display type, currency and pay channel are fixed here, not taken from the
            // JSON.
            orderInfo.setItemTypes("platform");
            // Price and amount both come from the "price" key, so {"price":6} sets each to 6.0.
            orderInfo.setPrice(jsonObject.isNull("price") ? 0.0 :jsonObject.getInt("price"));
            // A missing rate gives 1.
            orderInfo.setExchangeRate(jsonObject.isNull("rate") ? 1 : jsonObject.getInt("rate"));
            orderInfo.setProNameDisplayTypes(1);
            orderInfo.setAmount(jsonObject.isNull("price") ? 0.0 : jsonObject.getInt("price"));
            orderInfo.setCurrencyCode("CNY");

            orderInfo.setExtrasParams(jsonObject.isNull("extension") ? "default" : jsonObject.getString("extension"));
            orderInfo.setPayChannel(1);

            // Reached only if every field above parsed, so a single bad value cancels the whole
            // payment.
            YXSDK.getInstance().pay(_context,info, orderInfo);

        } catch (Exception e) {
            Log.i("Unity","YXSDK SDK支付失败");
        }
    }

    @Override
    public void SubmitExtraData(String json, int type) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);

        // Only create-role, enter-game and level-up are reported; TYPE_SELECT_SERVER,
        // TYPE_EXIT_GAME, TYPE_LOADED_PATCH and any other value do nothing after parsing.
        if (type >= TYPE_CREATE_ROLE && type <= TYPE_LEVEL_UP) {
            GameRoleInfo info = new GameRoleInfo();
            // The flag order differs from the constant order: type 2 gives flag 1, type 3 gives
            // flag 3, and type 4 (level up) gives flag 2.
            if(type == TYPE_CREATE_ROLE)
                info.setCurrentFlag(1);
            else if(type == TYPE_ENTER_GAME)
                info.setCurrentFlag(3);
            else if(type == TYPE_LEVEL_UP)
                info.setCurrentFlag(2);

            // The keys differ from Pay's ("roleID", "roleName", "serverID", "roleLevel" rather
            // than "roleId", "name", "serverId", "level"), so one JSON object does not suit both
            // methods.
            info.setGameRoleID(jsonObject.isNull("roleID") ? "default" : jsonObject.getString("roleID"));
            info.setGameRoleName(jsonObject.isNull("roleName") ? "default" : jsonObject.getString("roleName"));
            info.setServerName(jsonObject.isNull("serverName") ? "default" : jsonObject.getString("serverName"));
            // The server start time is always the current epoch milliseconds as a string; the JSON
            // is not consulted for it.
            info.setServerStartTime("" + System.currentTimeMillis());
            info.setServerID(jsonObject.isNull("serverID") ? "default" : jsonObject.getString("serverID"));
            info.setGameRoleLevel(jsonObject.isNull("roleLevel") ? 0 : jsonObject.getInt("roleLevel"));
            info.setCreateRoleTime(jsonObject.isNull("createRoleTime") ? "default" : jsonObject.getString("createRoleTime"));
            info.setRoleLastLoginTime(jsonObject.isNull("loginTime") ? "default" : jsonObject.getString("loginTime"));

            YXSDK.getInstance().reportRoleData(_context, info);
            // Reads values back from info, so any "default" fallbacks above also reach this call.
            YXSDK.getInstance().updateGameService(info.getServerName(), info.getServerID(),info.getGameRoleName(),info.getGameRoleID());

        }
    }

    @Override
    public void logout() {
        YXSDK.getInstance().logout(_context);
    }

    @Override
    public void exit() {
        YXSDK.getInstance().exit(_context);
    }

    @Override
    public String GetSDKToken() {
        // Empty until a successful login; a failed login leaves any earlier token in place.
        return _token;
    }

    @Override
    public String GetUserId() {
        return _userId;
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
        YXSDK.getInstance().onActivityResult(_context,requestCode, resultCode, data);
    }

    @Override
    public int GetSubChannelID() {
        // Holds 1 before InitSdk, and afterwards the manifest "SubChannelID" value or 0.
        return _subChannelId;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        YXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void kickOff() {
        Log.i("Unity","YXSDK kickOff ");
    }
    @Override
    public int isSupportFunc(String funcName) {
        // Returns 1 for every funcName.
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
    @Override
    public int GetGameId() {
        return _gameId;
    }

    @Override
    public void ShowAccountCenter() {

    }

    @Override
    public String GetDeviceId() {
        return _deviceId;
    }

    @Override
    public String GetIdentifyId() {
        return _identifyId;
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
