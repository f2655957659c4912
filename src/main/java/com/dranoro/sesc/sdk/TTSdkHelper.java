/*
 * Connects a Unity game to the TTSDKV2 container. It forwards activity lifecycle events, login,
 * logout, payment, role reports and exit to the SDK, and reports results back through
 * MainActivity.UnitySendMessage as strings such as "loginSuccess" or "paySuccess::<orderId>".
 * SetActivity must run before any other method, since all of them use _context. InitSdk must
 * report success before login does anything. Most SDK calls are posted with runOnUiThread, and
 * values captured by the login callback fill the fields that the getters return.
 */
package com.dranoro.sesc.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.dranoro.sesc.plugins.MainActivity;
import com.wett.cooperation.container.SdkCallback;
import com.wett.cooperation.container.TTSDKV2;
import com.wett.cooperation.container.bean.GameInfo;
import com.wett.cooperation.container.bean.PayInfo;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSdkHelper implements IBaseSdkHelper {
    /**
     * Holds the activity cast from SetActivity; it is used both as the SDK context and as the
     * channel for messages to Unity.
     */
    private MainActivity _context;//activity
    /**
     * Set by Pay just before the SDK call and read back when the pay callback reports success.
     */
    private String _orderId = "";// orderid
    private boolean _isLogOut = false;
    /**
     * Guards loginImpl so that a second login request is ignored while one is waiting for its
     * callback.
     */
    private boolean _isLogining = false;
    /**
     * Written only by the init callback; login checks it and does nothing while it is false.
     */
    private boolean _isSDKInitSuccess = false;
    /**
     * Keeps its default of 1 until a login result carries a numeric gameId.
     */
    private int _gameId = 1;
    private String _token = "";
    /**
     * Filled from the activity meta-data at the end of InitSdk; it is 0 if the key is absent.
     */
    private int _subChannelId = 1;
    private String _deviceId = "";
    private String _identifyId = "";

    /**
     * Values for the dataType argument of SubmitExtraData; only 2, 3 and 4 have a case there, so 1
     * and 5 are ignored.
     */
    public static final int TYPE_SELECT_SERVER = 1;
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_EXIT_GAME = 5;


    @Override
    public void SetActivity(Context context) {
        // Throws ClassCastException if the context is not a MainActivity.
        this._context = (MainActivity) context;
    }

    @Override
    public void InitSdk() {
        Log.i("Unity", "TTSDK InitSdk");
        this._context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An empty GameInfo is passed, so the SDK gets no game fields from this code.
                GameInfo gameInfo = new GameInfo();
                boolean isSetInternalResLoad = false;

                TTSDKV2.getInstance().init(_context, gameInfo, isSetInternalResLoad,
                        2, new SdkCallback<String>() {
                    @Override
                    protected boolean onResult(int i, String s) {
                        // A result code of 0 means success. SDK onCreate and the logout listener
                        // are set up only in that case, which is why the onCreate(Bundle) override
                        // stays empty.
                        if (i == 0) {
                            Log.i("Unity", "TTSDK init 成功");
                            _isSDKInitSuccess = true;

                            TTSDKV2.getInstance().onCreate(_context);

                            TTSDKV2.getInstance().setLogoutListener(new SdkCallback<String>() {
                                @Override
                                protected boolean onResult(int i, String s) {
                                    if (i == 0) {
                                        // Unity hears "loginOut" only for a successful logout,
                                        // whether it came from the SDK or from logout() here.
                                        _context.UnitySendMessage("loginOut");
                                        _isLogOut = true; // 主动登出

                                    } else {
                                        Log.i("Unity", "Logout失败 i=" + i + " s=" + s);
                                        _isLogOut = false;
                                    }
                                    return false;
                                }
                            });

                        } else {
                            Log.i("Unity", "TTSDK init 失败");
                            _isSDKInitSuccess = false;
                        }
                        return false;
                    }
                });
            }
        });

        // Runs on the calling thread right after posting the init task, so it does not wait for
        // the init result.
        _subChannelId = GetMetaInt("SubChannelID");
    }

    public int GetMetaInt(String key) {
        int resoutString = 0;
        try {
            // Expects the activity entry in the manifest to declare meta-data, because ai.metaData
            // is null otherwise.
            ActivityInfo ai = _context.getPackageManager().getActivityInfo(_context.getComponentName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 both for a missing key and for a value that is not an int.
            resoutString = ai.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Unity", "GetMetaString error=" + key + ":" + e.toString());
        }
        return resoutString;
    }

    @Override
    public String GetMetaString(String key) {
        Log.i("Unity", "TTSDK GetMetaString" + key);
        String resoutString = "";
        try {
            ActivityInfo ai = _context.getPackageManager().getActivityInfo(_context.getComponentName(), PackageManager.GET_META_DATA);
            // A missing key yields "", and a failed activity lookup also returns the initial "".
            resoutString = ai.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("Unity", "GetMetaString error=" + key + ":" + e.toString());
            Log.i("Unity", "TTSDK GetMetaString end " + resoutString);
        }
        return resoutString;
    }

    @Override
    public void onCreate(Bundle arg0) {

    }

    @Override
    public void onStart() {
        Log.i("Unity", "TTSDK onStart");
        this._context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTSDKV2.getInstance().onStart(_context);
                Log.i("Unity", "TTSDK onStart end");
            }
        });

    }

    @Override
    public void onPause() {
        Log.i("Unity", "TTSDK onPause");
        this._context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float view is hidden before the SDK pauses; onResume shows it again only for
                // a logged-in user.
                TTSDKV2.getInstance().hideFloatView(_context);
                TTSDKV2.getInstance().onPause(_context);
                Log.i("Unity", "TTSDK onPause end");
            }
        });

    }

    @Override
    public void onResume() {
        Log.i("Unity", "TTSDK onResume");
        this._context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTSDKV2.getInstance().onResume(_context);
                // Checking isLogin keeps the account float view off screen before login.
                if (TTSDKV2.getInstance().isLogin()) {
                    TTSDKV2.getInstance().showFloatView(_context);
                }
                Log.i("Unity", "TTSDK onResume end");
            }
        });


    }

    @Override
    public void onStop() {
        this._context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTSDKV2.getInstance().onStop(_context);

            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Unlike the other lifecycle hooks, this is forwarded directly on the caller's thread.
        TTSDKV2.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        this._context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTSDKV2.getInstance().onDestroy(_context);
            }
        });

    }

    @Override
    public void onRestart() {
        this._context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTSDKV2.getInstance().onRestart(_context);
            }
        });

    }

    @Override
    public void login() {
        // If init has not succeeded, the call returns silently and Unity receives neither
        // loginSuccess nor loginFail.
        if (_isSDKInitSuccess) {
            _context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginImpl();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void Pay(String orderInfo) throws JSONException {
        Log.i("Unity", "TTSDK Pay");
        try {
            // Every key read with getString, getDouble or getInt is required. A missing key throws
            // JSONException, the catch below only logs it, and no payFail message is sent.
            JSONObject jbInfo = new JSONObject(orderInfo);
            PayInfo payInfo = new PayInfo();
            String cpOrderId = jbInfo.getString("cpOrderId");

            double price = jbInfo.getDouble("price");
            payInfo.setRoleId(jbInfo.getString("roleId"));
            payInfo.setRoleName(jbInfo.getString("name"));
            payInfo.setBody(jbInfo.getString("itemDes"));
            payInfo.setCpFee(price);
            payInfo.setCpTradeNo(cpOrderId);
            // The key here is "serverId", while SubmitRoleInfo reads "serverID".
            payInfo.setServerId(jbInfo.getInt("serverId"));
            payInfo.setServerName(jbInfo.getString("serverName"));
            payInfo.setExInfo(jbInfo.getString("chargeId"));
            payInfo.setSubject(jbInfo.getString("itemName"));
            payInfo.setPayMethod("ALL");
            payInfo.setCpCallbackUrl(jbInfo.getString("callbackUrl"));
            // The charge date is the device clock in epoch milliseconds, not a value sent by the
            // game.
            payInfo.setChargeDate(new Date().getTime());
            payInfo.setTs(jbInfo.getString("ts"));

            _orderId = cpOrderId;

            TTSDKV2.getInstance().pay(_context, payInfo, new SdkCallback<String>() {
                @Override
                protected boolean onResult(int i, String s) {
                    if (i == 0) {
                        // For example, cpOrderId "A100" produces the message "paySuccess::A100".
                        _context.UnitySendMessage("paySuccess::" + _orderId);
                        Log.i("Unity", "支付成功" + _orderId);
                    } else {
                        _context.UnitySendMessage("payFail");
                        Log.i("Unity", "支付失败");
                    }
                    return true;
                }
            });

        } catch (Exception ex) {
            Log.i("Unity", "调用充值失败" + ex.toString());
        }
    }

    @Override
    public void SubmitExtraData(String extraData, int dataType) throws JSONException {
        // The JSON is parsed before the switch, so malformed data throws even for types with no
        // case.
        JSONObject jbInfo = new JSONObject(extraData);
        switch (dataType) {
            case TYPE_CREATE_ROLE:
                SubmitRoleInfo("create", jbInfo);
                break;
            case TYPE_ENTER_GAME:
                SubmitRoleInfo("enter", jbInfo);
                break;
            case TYPE_LEVEL_UP:
                SubmitRoleInfo("upgrade", jbInfo);
                break;
        }
    }

    @Override
    public void switchLogin() {
        // The logout call is posted to the UI thread, so when switchLogin is called from another
        // thread, onSwitchAccount can reach Unity before the SDK logout runs.
        logout();
        _context.UnitySendMessage("onSwitchAccount");
    }

    @Override
    public void logout() {
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTSDKV2.getInstance().logout(_context);
            }
        });
    }

    @Override
    public void exit() {
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uninitializing the SDK is the exit path, and Unity gets onSdkExit only when the
                // result code is 0.
                TTSDKV2.getInstance().uninit(_context, new SdkCallback<String>() {
                    @Override
                    protected boolean onResult(int i, String s) {
                        if (i == 0) {
                            Log.i("Unity", "退出游戏");
                            _context.UnitySendMessage("onSdkExit");
                        }
                        return false;
                    }
                });

            }
        });
    }

    @Override
    public String GetSDKToken() {
        // Empty until a login callback carries an accessToken.
        return _token;
    }

    @Override
    public String GetUserId() {
        return TTSDKV2.getInstance().getUid();
    }

    @Override
    public String GetUserName() {
        // Returns the same uid as GetUserId, because the SDK is asked only for getUid.
        return TTSDKV2.getInstance().getUid();
    }

    @Override
    public String GetSubChannelSubName() {
        return TTSDKV2.getInstance().getChnlName();
    }

    @Override
    public int GetSubChannelID() {
        return _subChannelId;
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded on the caller's thread so the SDK sees the result as soon as the activity
        // does.
        TTSDKV2.getInstance().onActivityResult(_context, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TTSDKV2.getInstance().onRequestPermissionsResult(_context, requestCode, permissions,
                grantResults);
    }

    @Override
    public int IsSupportSwitchLogin() {
        return 1;
    }

    @Override
    public void ShowAccountCenter() {
        // The account center is the SDK float view, shown here without the isLogin check used in
        // onResume.
        TTSDKV2.getInstance().showFloatView(_context);
    }

    @Override
    public String GetSdkExtension() {
        return "";
    }

    @Override
    public int isSupportExit() {
        return 1;
    }

    @Override
    public void SetPrivaryStatu(boolean isShow) {


    }

    @Override
    public void kickOff() {
        // The flag is logged only, and kickOff runs whether or not a login is in progress.
        Log.i("Unity", "TTSDK kickOff " + _isLogining);
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TTSDKV2.getInstance().kickOff(_context);
                Log.i("Unity", "TTSDK kickOff end");
            }
        });
    }

    @Override
    public int GetGameId() {
        return _gameId;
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
    public int isSupportFunc(String name) {
        return 1;//true
    }

    /*********************************       私有       ***********************************/

    private void loginImpl() {
        Log.i("Unity", "TTSDK tryLogin " + _isLogining);
        // Returns early while a previous login callback has not yet cleared the flag.
        if (_isLogining) {
            return;
        }

        // The callback clears _isLogining on both the success and failure branches, so a new login
        // can start after any result.
        TTSDKV2.getInstance().login(_context, "TT", new SdkCallback<String>() {
            @Override
            protected boolean onResult(int i, String s) {
                if (i == 0) {
                    try {
                        // An empty payload still counts as success. Unity gets loginSuccess, and
                        // the token and ids keep their earlier values.
                        if (!TextUtils.isEmpty(s)) {
                            JSONObject json = new JSONObject(s);
                            String deviceId = json.optString("deviceId");

                            String gameId = json.optString("gameId");
                            String identifyId = json.optString("identifyId");
                            String userId = json.optString("userId");
                            String accessToken = json.optString("accessToken");
                            _token = accessToken;
                            // optString returns "" for a missing gameId, so Integer.valueOf throws
                            // NumberFormatException. At that point _token is already updated, but
                            // _gameId, _deviceId and _identifyId keep their old values. The catch
                            // only logs this, and loginSuccess is still sent.
                            _gameId = Integer.valueOf(gameId);
                            _deviceId = deviceId;
                            _identifyId = identifyId;
                            Log.i("Unity", "gameid=" + gameId + " uid=" + userId + " deviceId= " + deviceId);
                        }
                    } catch (Exception ex) {
                        Log.i("Unity", "TTSDK login:Exception " + ex.toString());
                    }
                    _context.UnitySendMessage("loginSuccess");
                } else {
                    // Every failure code except 2 shows a toast, and Unity gets loginFail for all
                    // of them.
                    if (i != 2) {
                        Toast.makeText(_context, "login失败 i=" + i + " s=" + s, Toast.LENGTH_SHORT).show();
                    }
                    _context.UnitySendMessage("loginFail");
                }
                _isLogining = false;
                return false;
            }
        });
        // The flag is set after the login call is handed to the SDK and stays true until the
        // callback resets it.
        _isLogining = true;
    }

    private void SubmitRoleInfo(String eventType, JSONObject jbInfo) throws JSONException {
        Log.i("Unity", "TTSDK SubmitRoleInfo " + eventType);
        // Only serverID and serverName are required. Each other field falls back to a default when
        // it is missing or JSON null, such as "无" for names or 0 for levels.
        int serverId = jbInfo.getInt("serverID");
        String serverName = jbInfo.getString("serverName");
        String roleId = jbInfo.isNull("roleID") ? "无" : jbInfo.getString("roleID");
        String roleName = jbInfo.isNull("roleName") ? "无" : jbInfo.getString("roleName");
        int level = jbInfo.isNull("roleLevel") ? 0 : jbInfo.getInt("roleLevel");
        int vipLevel = jbInfo.isNull("vipLevel") ? 0 : jbInfo.getInt("vipLevel");
        // Power is read as a long, so large combat values such as 3000000000 fit without overflow.
        Long power = jbInfo.isNull("power") ? 0L : jbInfo.getLong("power");

        Map<String, String> ext = new ArrayMap<>();
        ext.put("scene_Id", jbInfo.isNull("mapId") ? "0" : jbInfo.getString("mapId")); //场景Id
        // The zone repeats the numeric server id as a string, so serverID 12 becomes "12".
        ext.put("zoneId", String.valueOf(serverId));//区服
        ext.put("balance", jbInfo.isNull("moneyNum") ? "0" : jbInfo.getString("moneyNum"));//游戏内剩余货币数
        ext.put("Vip", jbInfo.isNull("vip") ? "0" : jbInfo.getString("vip"));//vip等级
        ext.put("partyName", jbInfo.isNull("guildName") ? "无" : jbInfo.getString("guildName"));//公会
        ext.put("createTime", jbInfo.isNull("createRoleTime") ? "无" : jbInfo.getString("createRoleTime"));//角色创建时间
        ext.put("curTime", jbInfo.isNull("curTime") ? "无" : jbInfo.getString("curTime"));//当前系统时间

        // JSONObject(Map) serializes every ext entry as a string value, for example
        // {"zoneId":"12","balance":"0",...}. The SDK receives this as a single extInfo argument.
        String extInfo = new JSONObject(ext).toString();
        TTSDKV2.getInstance().submitGameRoleInfo(_context, eventType, serverId, serverName, roleId,
                roleName, level, vipLevel, power, extInfo);
        Log.i("Unity", "TTSDK SubmitRoleInfo end ");
    }

}
