/*
 * Connects the Unity game's MainActivity to the SSPSDK platform SDK: it forwards Activity
 * lifecycle events, starts login, account switching, payment and exit, and reports results back to
 * Unity as UnitySendMessage strings. SetActivity must run before InitSdk or any other call,
 * because every path uses the stored _context. InitSdk registers one GameListener whose callbacks
 * set _isSDKInitSuccess, store the login token and send Unity its messages. Pay and
 * SubmitExtraData turn JSON from the game into RoleInfo and Payment objects for the SDK.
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
import com.sspyx.psdk.GameListener;
import com.sspyx.psdk.SSPPay;
import com.sspyx.psdk.SSPSDK;
import com.sspyx.psdk.SSPUser;
import com.sspyx.psdk.bean.Payment;
import com.sspyx.psdk.bean.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class YXSdkHelper implements IBaseSdkHelper {
    private MainActivity _context;
    private String _orderId = "";
    private boolean _isLogOut = false;
    private boolean _isLogining = false;
    /**
     * Set only by the onInit callback; while it is false, login returns without doing anything.
     */
    private boolean _isSDKInitSuccess = false;
    //sdk参数
    private int _gameId = 1;
    /**
     * Filled from SSPUser.getFToken after a successful login and returned by GetSDKToken; stays ""
     * until then.
     */
    private String _token = "";
    /**
     * Never reassigned in this class, so GetSubChannelID always returns 1.
     */
    private int _subChannelId = 1;
    /**
     * _deviceId and _identifyId stay "" here, and their getters return them as they are.
     */
    private String _deviceId = "";
    private String _identifyId = "";
    //创建角色
    public static final int TYPE_CREATE_ROLE = 2;
    //角色登录
    public static final int TYPE_ENTER_GAME = 3;
    //角色升级
    public static final int TYPE_LEVEL_UP = 4;
    //退出游戏
    public static final int TYPE_EXIT_GAME = 5;
    //选择进入区服
    public static final int TYPE_SELECT_SERVER = 1;
    //补丁加载结果
    public static final int TYPE_LOADED_PATCH = 20;
    // 设置Activity对象
    @Override
    public void SetActivity(Context activity) {
        // The cast throws ClassCastException for any Context that is not MainActivity.
        _context = (MainActivity) activity;
    }

    /**
     * Only registers callbacks; initialisation finishes later, when onInit runs.
     */
    @Override
    public void InitSdk() {
        Log.i("Unity","YXSDK InitSdk");
        // 初始化SDK
        SSPSDK.getInstance().onCreate(_context, new GameListener() {
            @Override
            public void onInit(int code) {
                // 1000 is the only code treated as success in onInit, onLogin, onLogout and
                // onExit.
                if (code == 1000){
                    _isSDKInitSuccess = true;
                    Log.i("Unity","YXSDK InitSdk Success");
                }
                else {
                    _isSDKInitSuccess = false;
                    Log.i("Unity","YXSDK InitSdk Fail");
                }
            }

            // Real-name and anti-addiction results are ignored and Unity is not told about them.
            @Override
            public void onRealName(int code) {

            }

            @Override
            public void onAntiAddiction(int code) {

            }

            @Override
            public void onLogin(int code, String s) {
                if (code == 1000){
                    // The token is read from SSPUser rather than from the callback's string
                    // argument, and it is stored before Unity is notified so that GetSDKToken is
                    // ready when the game reacts.
                    _token = SSPUser.getInstance().getFToken();
                    _context.UnitySendMessage("loginSuccess");
                }
                else {
                    // Every code other than 1000 reaches Unity as the same loginFail message.
                    _context.UnitySendMessage("loginFail");
                }
            }

            @Override
            public void onPay(int code, String msg) {
                // Pay results are only logged; Unity gets no message from this callback.
                Log.i("Unity"," 支付回调  code "+code+"  msg==>  "+ msg);
            }

            @Override
            public void onLogout(int code) {
                // A successful logout is reported to Unity as an account switch, and any other
                // code is dropped.
                if (code == 1000){
                    Log.i("Unity"," 退出游戏  _token ");
                    _context.UnitySendMessage("onSwitchAccount");
                }
            }

            @Override
            public void onExit(int code) {
                if (code == 1000){
                    Log.i("Unity"," sdk exit");
                    _context.UnitySendMessage("onSdkExit");
                }
            }
        });
    }

    // 获取int型值
    public int GetMetaInt(String strKey) {
        // Reads meta-data from MainActivity's own manifest entry and returns 0 when the activity
        // cannot be found or the key is absent, since Bundle.getInt defaults to 0.
        int nRet = 0;
        try {
            ActivityInfo ai = _context.getPackageManager().getActivityInfo(_context.getComponentName(), PackageManager.GET_META_DATA);
            nRet = ai.metaData.getInt(strKey);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Unity","GetMetaString error="+strKey+":"+e.toString());
        }
        return nRet;
    }

    // 获取string型值
    @Override
    public String GetMetaString(String strKey){
        Log.i("Unity","YXSDK GetMetaString"+strKey);
        String content = "";
        try {
            ActivityInfo ai = _context.getPackageManager().getActivityInfo(_context.getComponentName(), PackageManager.GET_META_DATA);
            // The "" default covers a missing key, so callers get "" both here and when the lookup
            // fails.
            content = ai.metaData.getString(strKey,"");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Unity","GetMetaString error="+strKey+":"+e.toString());
            Log.i("Unity","YXSDK GetMetaString end "+content);
        }
        return content;
    }

    @Override
    public void onStart() {
        Log.i("Unity","YXSDK onStart");
        // Lifecycle methods pass straight through to SSPSDK so the SDK sees the same Activity
        // events as the game.
        SSPSDK.getInstance().onStart();
    }

    @Override
    public void onPause() {
        Log.i("Unity","YXSDK onPause");
        SSPSDK.getInstance().onPause();
    }

    @Override
    public void onResume() {
        Log.i("Unity","YXSDK onResume");
        SSPSDK.getInstance().onResume();
    }

    /**
     * Left empty; the SDK is created in InitSdk instead.
     */
    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        SSPSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        SSPSDK.getInstance().onStop();
    }

    @Override
    public void onDestroy() {
        SSPSDK.getInstance().onDestroy();
    }

    @Override
    public void onRestart() {
        SSPSDK.getInstance().onRestart();
    }

    @Override
    public void login() {
        // A call made before onInit reports success is dropped without telling Unity.
        if (!_isSDKInitSuccess)
            return;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 登录
                SSPUser.getInstance().login();
            }
        };
        // The login UI is started on the UI thread because Unity calls may arrive on another
        // thread.
        _context.runOnUiThread(runnable);
    }

    @Override
    public void switchLogin() {
        // Unlike login, this does not check _isSDKInitSuccess.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // 切换登录（注销）
                SSPUser.getInstance().switchLogin();
            }
        };
        _context.runOnUiThread(runnable);
    }

    @Override
    public void Pay(String json) throws JSONException {
        Log.i("Unity","YXSDK Pay");
        // The catch covers parsing too, so bad JSON is only logged and never reaches the caller
        // despite the throws clause.
        try {
            JSONObject obj = new JSONObject(json);
            RoleInfo data = new RoleInfo();
            // Role info sent with a payment always uses data type 0, separate from the types sent
            // by SubmitExtraData.
            data.setDataType(0);
            // isNull is true both for a missing key and for a JSON null, so either one gives the
            // default.
            data.setServerId(obj.isNull("serverId")?"":obj.getString("serverId"));
            data.setServerName(obj.isNull("serverName")?"":obj.getString("serverName"));
            data.setRoleId(obj.isNull("roleId")?"":obj.getString("roleId"));
            data.setRoleName(obj.isNull("name")?"":obj.getString("name"));
            data.setRoleLevel(obj.isNull("level")?0:obj.getInt("level"));
            data.setPartyName(obj.isNull("guildName")?"":obj.getString("guildName"));
            data.setBalance(obj.isNull("moneyNum")?"0":obj.getString("moneyNum"));
            data.setVipLevel(obj.isNull("vip")?0:obj.getInt("vip"));
            data.setRoleCTime(obj.isNull("createRoleTime")?0:obj.getLong("createRoleTime"));

            Payment payment = new Payment();
            payment.setOrderId(obj.isNull("cpOrderId")?"":obj.getString("cpOrderId"));
            payment.setProductId(obj.isNull("itemId")?"":obj.getString("itemId"));
            payment.setProductName(obj.isNull("itemName")?"":obj.getString("itemName"));
            payment.setProductDesc(obj.isNull("itemDes")?"":obj.getString("itemDes"));

            // Ratio defaults to 10 when the game omits it.
            int ratio = obj.isNull("Ratio")?10:obj.getInt("Ratio");
            // Prices are sent in hundredths: price 6 gives 600. A missing price gives 9999. An
            // input below 1, such as 0, leaves 100 and forces ratio to 30.
            int price = 100;
            if (obj.isNull("price"))
                price = 9999;
            else {
                int priceinput = obj.getInt("price");
                if (priceinput<1) {
                    ratio = 30;
                } else {
                    price = priceinput * 100;
                }
            }

            payment.setRatio(ratio);
            payment.setProductPrice(price);
            payment.setExt(obj.isNull("extension")?"":obj.getString("extension"));
            // The result of the payment comes back asynchronously through onPay.
            SSPPay.getInstance().pay(data, payment);

        }catch (Exception e){
            Log.i("Unity","YXSDK SDK支付失败");
        }
    }

    @Override
    public void SubmitExtraData(String json, int type) throws JSONException {
        // Unlike Pay, this method does not catch parse errors, so a JSONException reaches the
        // caller.
        JSONObject obj = new JSONObject(json);
        if (type == TYPE_LOADED_PATCH ){
            // Patch results need loadType and msg; getInt and getString throw when either key is
            // missing.
            SSPUser.getInstance().submitLoadingResult(obj.getInt("loadType"), obj.getString("msg"));
            return;
        }

        // Game types are shifted down by one for the SDK: TYPE_ENTER_GAME 3 becomes 2, and
        // TYPE_SELECT_SERVER 1 becomes 0 and is not submitted.
        int _type = type-1;
        RoleInfo roleInfo = new RoleInfo();
        if (_type == 0)
            return;
        roleInfo.setDataType(_type);
        // The keys differ from Pay (serverID, roleID, roleName and roleLevel against serverId,
        // roleId, name and level), so the game must send each method its own field names.
        roleInfo.setServerId(obj.isNull("serverID")?"":obj.getString("serverID"));
        roleInfo.setServerName(obj.isNull("serverName")?"":obj.getString("serverName"));
        roleInfo.setRoleId(obj.isNull("roleID")?"":obj.getString("roleID"));
        roleInfo.setRoleName(obj.isNull("roleName")?"":obj.getString("roleName"));
        roleInfo.setRoleLevel(obj.isNull("roleLevel")?0:obj.getInt("roleLevel"));
        roleInfo.setPartyName(obj.isNull("guildName")?"":obj.getString("guildName"));
        roleInfo.setBalance(obj.isNull("moneyNum")?"0":obj.getString("moneyNum"));
        roleInfo.setVipLevel(obj.isNull("vip")?0:obj.getInt("vip"));
        roleInfo.setRoleCTime(obj.isNull("createRoleTime")?0:obj.getLong("createRoleTime"));

        SSPUser.getInstance().submitExtraData(roleInfo);
    }

    /**
     * Empty, so the account centre request has no effect.
     */
    @Override
    public void ShowAccountCenter() {

    }

    @Override
    public void logout() {
        // The result comes back through onLogout, which Unity sees as onSwitchAccount.
        SSPUser.getInstance().logout();
    }

    @Override
    public void exit() {
        // When the SDK has its own exit dialog, onExit later sends onSdkExit. Otherwise the
        // message is sent at once, so Unity handles a single message on both paths.
        if (SSPUser.getInstance().hasExitUI()) {
            SSPUser.getInstance().exit();
        }
        else {
            _context.UnitySendMessage("onSdkExit");
        }
    }

    @Override
    public int IsSupportSwitchLogin() {
        // Always reports support, which matches switchLogin forwarding to the SDK.
        return 1;
    }

    // 获取渠道id
    @Override
    public int GetChannelId() {
        // Read from the SDK on each call rather than cached.
        return  SSPSDK.getInstance().getChannelID();
    }

    // 获取聚合sdk的版本号
    @Override
    public String GetSDKVersionCode() {
        // GetSDKVersionCode, GetSdkExtension, GetUserId, GetUserName and GetSubChannelSubName all
        // return "".
        return "";
    }

    @Override
    public String GetSDKToken() {
        return _token;
    }

    @Override
    public String GetSdkExtension() {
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
    public int GetSubChannelID() {
        return _subChannelId;
    }

    @Override
    public String GetSubChannelSubName() {
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        SSPSDK.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SSPSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void kickOff() {
        // Only logs; the session is left as it is.
        Log.i("Unity","YXSDK kickOff ");
    }

    @Override
    public int GetGameId() {
        // Comes from the SDK, not from the _gameId field.
        return SSPSDK.getInstance().getGameID();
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
    public int isSupportFunc(String funcName) {
        // Returns 1 for every function name, including unknown ones.
        return 1;
    }

    @Override
    public int isSupportExit() {
        // Uses the same hasExitUI check that exit uses to choose between its two branches.
        return SSPUser.getInstance().hasExitUI() ? 1 : 0;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration){
        SSPSDK.getInstance().onConfigurationChanged(configuration);
    }

    @Override
    public void SetPrivaryStatu(boolean agreed) {
        Log.i("Unity","SetPrivaryStatu" + String.valueOf(agreed));
        // Passes the player's privacy choice to SSPUser as it is.
        SSPUser.getInstance().agreedPrivacy(agreed);
    }
}
