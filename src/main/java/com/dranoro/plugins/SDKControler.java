/*
 * Bridges a Unity game to the QuickGameManager SDK on Android. Calls from the game, such as
 * InitSDK, LoginIn, freeLogin, Mmai and SubmitExtraData, are passed to the SDK, and the SDK's
 * callbacks report back through MainActivity.SendMsgToUnity under keys such as MSG_SDK_INIT,
 * loginFail, mmaiSuccess and MSG_bind. One shared instance, reached through GetInstance, holds the
 * Activity and Context that InitSDK stores, so InitSDK has to run before the calls that hand
 * m_mainActivity to the SDK. Two flags link init and login: init_status holds the last init
 * result, and login_status queues a login that was asked for before init succeeded. Purchase and
 * role events also go to Firebase and AppsFlyer, and the Activity lifecycle methods forward
 * straight to the SDK.
 */
package com.dranoro.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.RemoteMessage;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.model.QGUserHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks registered in InitSDK capture this instance's fields, and the bind callback reaches
 * back through GetInstance, so the game is expected to work through the shared instance.
 */
public class SDKControler {

    /**
     * Set lazily by GetInstance; the public constructor does not assign it, so an object built
     * directly with new is separate from the one GetInstance returns.
     */
    public static SDKControler _instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static SDKControler GetInstance() {
        if (_instance == null)
            _instance = new SDKControler();

        return _instance;
    }

    /**
     * Stored by InitSDK and null until then; most SDK calls below pass it, including login, pay
     * and the lifecycle forwards.
     */
    public Activity m_mainActivity;
    /**
     * Used for the product_code string resource, the Firebase message callback and AppsFlyer
     * logging; freeLogin also passes it back into InitSDK when it re-initialises.
     */
    public Context m_mainContext;
    /**
     * Assigned in the constructor and again in InitSDK, both times from
     * QuickGameManager.getInstance().
     */
    private QuickGameManager sdkInstance;
    public static final String TAG = "SDKControler";

    //初始化标志，用于判断在未初始化情况下进行免登操作
    private boolean init_status;

    /**
     * Does not mean the user is logged in: only freeLogin sets it, when init has not succeeded,
     * and onInitFinished clears it just before running the queued freeLogin.
     */
    private boolean login_status;

    /**
     * Wall-clock milliseconds taken at the start of each InitSDK call.
     */
    private long startSession = 0;
    private String account_token = "";
    private String account_id = "";
    private String account_name = "";
    /**
     * Server and role fields are overwritten by SetSDKUsedRoleInfo and by the role branches of
     * SubmitExtraData, which fill them from the incoming JSON before building a QGRoleInfo.
     */
    private String server_id = "";
    private String server_name = "";
    private String role_id = "";
    private String role_name = "";

    /**
     * Read as ints in SubmitExtraData and turned into strings with + "" when copied into
     * QGRoleInfo; for example vip 3 becomes "3".
     */
    private int roleLevel = 0;
    private int vip = 0;

    /**
     * Filled from QGUserData each time onLoginFinished reports success.
     */
    private String sdk_username= "";
    private String sdk_Uid= "";
    private String sdk_display_uid= "";
    private  String sdk_fbUid= "";
    private  String sdk_googleUid= "";

    /**
     * Both flags start false, so a freeLogin before any successful init takes the re-init path.
     */
    public SDKControler() {
        this.sdkInstance = QuickGameManager.getInstance();
        this.init_status = false;
        this.login_status = false;
    }

    /**
     * Stores the Activity and Context, tells the server side through Unity that init has started,
     * calls the SDK's onCreate and init, and then registers the bind callback and the Firebase
     * message callback. The init result arrives later in onInitFinished, so init_status still
     * holds its old value when this method returns.
     */
    public void InitSDK(Activity context, Context main_context, Bundle savedInstanceState) {
        Log.i(TAG, "SDKController InitSDK()");
        //设置上下文对象
        m_mainActivity = context;
        m_mainContext = main_context;
        startSession = System.currentTimeMillis();

        // Payloads sent under MSG_SEND_TO_SERVER take the form name::json; this one carries an
        // empty JSON object.
        MainActivity.GetMainActivity().SendMsgToUnity("MSG_SEND_TO_SERVER", "initSDK::"+"{}");
        //获取SDK实例对象
        this.sdkInstance = QuickGameManager.getInstance();
        //回传当前界面Activity
        Log.i(TAG, "sdkInstance.onCreate ------------- m_mainActivity");
        // Runs before init on every InitSDK call, including the re-init path from freeLogin, which
        // calls onDestroy first.
        sdkInstance.onCreate(m_mainActivity);
        //初始化SDK
        this.sdkInstance.init(m_mainActivity, m_mainContext.getResources().getString(R.string.product_code), new QuickGameManager.SDKCallback() {

            // Runs when init completes. The flag and any queued login are dealt with before Unity
            // receives MSG_SDK_INIT, and the initSdkCallBack message goes to the server side for
            // both success and failure.
            @Override
            public void onInitFinished(boolean isSuccess, String errorMsg) {

                if (errorMsg != null && errorMsg != "") {
                    LogUtil.e(TAG, errorMsg);
                }

                // Stored before the login check, so the freeLogin called below sees init_status
                // true and goes straight to the SDK instead of re-initialising again.
                init_status = isSuccess;

                //获取的device_id
                String sdkudID = sdkInstance.getDeviceId(m_mainActivity);
                JSONObject jsonObj = new JSONObject();

                String sdk_init_status="Fail";
                LogUtil.d(TAG, "onInitFinished() isSuccess:"+isSuccess);
                if(isSuccess){
                    LogUtil.d(TAG, "init success login_status:"+login_status);

                    // A login queued by freeLogin before init succeeded; the flag is cleared first
                    // so a later successful init does not repeat it.
                    if(login_status){
                        login_status = false;
                        freeLogin();
                    }
                    MainActivity.GetMainActivity().SendMsgToUnity("MSG_SDK_INIT", "SUCC");
                    sdk_init_status="Success";
                }else{
                    // No retry happens here; because init_status stays false, a later freeLogin
                    // call re-initialises the SDK.
                    Toast.makeText(m_mainActivity,"檢測網絡出錯，請嘗試切換網路確保網路通暢，退出客戶端重新登入遊戲", Toast.LENGTH_LONG).show();
                    MainActivity.GetMainActivity().SendMsgToUnity("MSG_SDK_INIT", "FAIL");
                    sdk_init_status="Fail";
                }

                // The payload comes out like initSdkCallBack::{"sdk_udid":"<device
                // id>","sdkStatus":"Success"}, with "Fail" when init failed.
                try {
                    jsonObj.put("sdk_udid", sdkudID);
                    jsonObj.put("sdkStatus", sdk_init_status);
                    String RetMsg="initSdkCallBack::" + jsonObj.toString();
                    LogUtil.d(TAG,"init json:"+jsonObj.toString());
                    LogUtil.d(TAG,"init param:"+ RetMsg);

                    MainActivity.GetMainActivity().SendMsgToUnity("MSG_SEND_TO_SERVER",  RetMsg);



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On success the user fields are stored, a login event with the open type goes to
            // Firebase, and MainActivity receives the uid and token; failure and cancel become
            // loginFail and loginCancel. The float view is shown whatever the state code.
            @Override
            public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
                //使用全局回调来通知用户信息
                LogUtil.d(TAG, "onLoginFinished() statteCode:" + qgUserHolder.getStateCode());
                LogUtil.d(TAG, "onLoginFinished() QGUserHolder.LOGIN_SUCCESS:1");
                // A state code other than success, failure or cancel sends nothing to Unity.
                if (qgUserHolder.getStateCode() == QGUserHolder.LOGIN_SUCCESS) {
                    //登入成功的回调
                    sdk_Uid = qgUserData.getUid();
                    sdk_display_uid = qgUserData.getdisplayUid();
                    sdk_username = qgUserData.getUserName();
                    sdk_fbUid = qgUserData.getFBUid();
                    sdk_googleUid = qgUserData.getGoogleUid();
                    String openType = qgUserData.getOpenType();
                    boolean isGuest = qgUserData.isGuest();

                    QuickGameManager.getInstance().getFirebaseManager(m_mainActivity).logLoginEvent(openType);

                    LogUtil.d(TAG,"Uid:"+qgUserData.getUid());
                    LogUtil.d(TAG,",UserName:"+qgUserData.getUserName());
                    LogUtil.d(TAG,",displayUid:"+qgUserData.getdisplayUid());
                    // The token is kept out of the log; it is passed only to OnSuccessLogin below.
                    LogUtil.d(TAG,",Token:***");
                    LogUtil.d(TAG,",FBUid:"+qgUserData.getFBUid());
                    LogUtil.d(TAG,",GoogleUid:"+qgUserData.getGoogleUid());
                    LogUtil.d(TAG,",OpenType:"+qgUserData.getOpenType());
                    LogUtil.d(TAG,",isGuest:"+qgUserData.isGuest());

                    MainActivity.GetMainActivity().SetUserId(qgUserData.getUid());
                    // SetUserId runs before OnSuccessLogin, so MainActivity already has the uid
                    // when its login handler runs.
                    MainActivity.GetMainActivity().OnSuccessLogin(qgUserData.getUid(),qgUserData.getToken());
                }
                else if(qgUserHolder.getStateCode() == QGUserHolder.LOGIN_FAILED){
                    //登入失败
                    MainActivity.GetMainActivity().SendMsgToUnity("loginFail", "");
                }
                else if(qgUserHolder.getStateCode() == QGUserHolder.LOGIN_CANCEL){
                    //登入取消
                    MainActivity.GetMainActivity().SendMsgToUnity("loginCancel", "");
                }
                //显示悬浮球
                sdkInstance.showFloatView(m_mainActivity);
            }

            // The SDK's logout is reported to Unity under the key onSwitchAccount.
            @Override
            public void onLogout() {
                //登出的回调
                LogUtil.d(TAG, "onLogout()");
                MainActivity.GetMainActivity().SendMsgToUnity("onSwitchAccount", "");
            }


            // Subscription results are only logged; nothing is sent to Unity.
            @Override
            public void onGooglePlaySub(String productId,String sdkOrder,boolean isAutoRenew,boolean isAck) {
                Log.d(TAG, "商品id="+productId+"&&sdkOrder="+sdkOrder+"&&是否订阅="+isAutoRenew+"&&是否确认"+isAck);

            }
        });

        // After any bind or unbind attempt, whether isSuc is true or false, the bound account
        // names are read again and sent to Unity as MSG_bind on the UI thread.
        sdkInstance.setUserBindCallback(new QuickGameManager.QGUserBindCallback() {
            @Override
            public void onBindInfoChanged(String s, boolean isSuc, QGUserBindInfo qgUserBindInfo) {
                Log.e(TAG,"setUserBindCallback() uid:"+s+",isBindUnBindSuccess:" + isSuc + ",qgUserBindInfo:" + qgUserBindInfo);
                MainActivity.GetMainActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reached through GetInstance, which is this same object when InitSDK was
                        // called on the shared instance.
                        MainActivity.GetMainActivity().SendMsgToUnity("MSG_bind", SDKControler.GetInstance().GetBindAccountType(""));

                    }
                });


            }

            @Override
            public void onexitUserCenter() {
                Log.e(TAG,"onexitUserCenter()");
            }
        });

        //设置fcm消息回调
        this.sdkInstance.setFirbMsgCallback(m_mainContext, new HWFirebaseCallback() {
            // Both token callbacks only log the token.
            @Override
            public void onGetToken(boolean isSuccess, String instanceIdToken) {
                LogUtil.i(TAG,"setFirbMsgCallback() onGetToken() isSuccess:"+isSuccess+",token:"+instanceIdToken);
            }

            @Override
            public void onNewToken(String instanceIdToken) {
                LogUtil.i(TAG,"setFirbMsgCallback() onNewToken() token:"+instanceIdToken);
            }

            // Reposts the notification's title and body as a local notification through the SDK's
            // Firebase manager, with an empty Intent.
            @Override
            public void onMessageReceived(RemoteMessage remoteMessage) {
                // A data-only message has no notification part to repost.
                if (remoteMessage.getNotification() == null) {
                    return;
                }
                LogUtil.i(TAG,"setFirbMsgCallback() onMessageReceived() body:"+remoteMessage.getNotification().getTitle());
                LogUtil.i(TAG,"setFirbMsgCallback() onMessageReceived() body:"+remoteMessage.getNotification().getBody());

                Intent intent1 = new Intent();
                sdkInstance.getFirebaseManager(m_mainActivity).sendNotification(m_mainActivity,remoteMessage.getNotification().getTitle(),remoteMessage.getNotification().getBody(),intent1);
            }
        });
    }

    /**
     * The account type is only logged. Binding happens inside the SDK user center, and its result
     * comes back through the bind callback registered in InitSDK.
     */
    public void DoBindAccount(String AccountType)
    {
        LogUtil.i(TAG,"DoBindAccount() bindType:"+AccountType);

        //弹出用户中心
        sdkInstance.enterUserCenter(m_mainActivity);
    }

    /**
     * Builds one string by appending "name" plus the account name for each bound channel, in a
     * fixed order: Google, Facebook, Twitter, email, VK, Line, Naver, Play. For example, Google
     * bound as a and email bound as b give "nameanameb". Missing bind info, or no bound channel,
     * gives an empty string.
     */
    public String GetBindAccountType(String AccountType)
    {
        LogUtil.i(TAG,"GetBindAccountType() bindType:"+AccountType);

        String retVal = "";
        // 取現在有綁定的渠道
        QGUserBindInfo bindInfo = this.sdkInstance.getUserBindInfo();
        if (bindInfo == null) {
            LogUtil.i(TAG,"GetBindAccountType() bindInfo is null");
            return retVal;
        }

        LogUtil.i(TAG,"GetBindAccountType() bindInfo is not null");

        if(bindInfo.isBindGoogle()){
            retVal+="name"+bindInfo.getGoogleAccountName();
        }
        if(bindInfo.isBindFacebook()){
            retVal+="name"+bindInfo.getFbAccountName();
        }

        if(bindInfo.isBindTwitter()) {
            retVal+="name"+bindInfo.getTwitterAccountName();
        }
        if(bindInfo.isBindEmail()) {
            retVal+="name"+bindInfo.getEmailAccountName();
        }
        if(bindInfo.isBindVk()) {
            retVal+="name"+bindInfo.getVkAccountName();
        }
        if(bindInfo.isBindLine()) {
            retVal+="name"+bindInfo.getLineAccountName();
        }
        if(bindInfo.isBindNaver()) {
            retVal+="name"+bindInfo.getNaverAccountName();
        }
        if(bindInfo.isBindPlay()) {
            retVal+="name"+bindInfo.getPlayAccountName();
        }

        LogUtil.i(TAG,"GetBindAccountType() retVal:"+retVal);

        return retVal;
    }




    //*****************************************************************
    // 以下開始為登入方法


    public void LoginIn() {
        // Starts the SDK's normal login; the result arrives in onLoginFinished.
        Log.i("MainActivity", "LoginIn()");
        sdkInstance.login(m_mainActivity);
    }

    /**
     * If init has not succeeded, login_status is set, the SDK is destroyed and InitSDK runs again;
     * the login then goes out once, when onInitFinished reports success and clears login_status.
     */
    public void freeLogin() {
        Log.i("MainActivity", "freeLogin() init_status:" + init_status);
        if (!init_status) {
            login_status = true;
            // Tears the SDK down so that InitSDK can call onCreate and init again on the same
            // Activity.
            sdkInstance.onDestroy(m_mainActivity);
            InitSDK(m_mainActivity, m_mainContext, null);
            return;
        }
        Log.i("MainActivity", "freeLogin()");
        // As with LoginIn, the result arrives in onLoginFinished.
        sdkInstance.freeLogin(m_mainActivity);
    }

    /**
     * Logs out through the SDK and then tells MainActivity straight away, without waiting for the
     * onLogout callback.
     */
    public void switchLogin() {
        Log.i("MainActivity", "switchLogin()");
        LoginOut();
        MainActivity.GetMainActivity().OnLogoutSuccess();

    }

    public void enterUserCenter() {
        Log.i("MainActivity", "enterUserCenter()");
        sdkInstance.enterUserCenter(m_mainActivity);
    }

    /**
     * Reset to empty by LoginOut; SetSDKUsedRoleInfo compares the incoming role and area ids
     * against them, ignoring case.
     */
    String lastSaveRoleId = "";
    String lastSaveAreaId = "";
    public void LoginOut() {
        Log.i("MainActivity", "LoginOut()");
        lastSaveRoleId = "";
        lastSaveAreaId = "";
        //退出登入
        sdkInstance.logout(m_mainActivity);
    }

    /**
     * Parses the order JSON, builds a QGOrderInfo and a QGRoleInfo, logs a checkout-start event
     * and starts the SDK purchase; the outcome reaches Unity as mmaiSuccess or mmaiFail. Expected
     * keys: price, itemId, itemName, itemDes, coin, skuType, cpOrderId, currency, callbackUrl,
     * roleID, roleName, roleLevel, serverID, serverName and vip.
     */
    public void Mmai(String mmaiData) {

        String productId = "";
        String productPrice = "";
        String productDes = "";
        String productDesc = "";
        String cpOrderId = "";
        String extraParamsInfo = "";
        String productCurrency = "";
        String skuType = "";
        String callBackUrl = "";

        String role_Id = "";
        String role_Name = "";
        String role_Level = "";
        // This local String shadows the int field vip; Mmai sends its own value from the JSON and
        // leaves the field unchanged.
        String vip = "";
        String server_Id = "";
        String server_Name = "";

        int payType = 0;

        // 字段按顺序读取，出错时其余字段保持空值
        try {
            JSONObject jsonObject = new JSONObject(mmaiData);
            productPrice = jsonObject.getString("price");
            productId = jsonObject.getString("itemId");
            productDesc = jsonObject.getString("itemName");
            productDes = jsonObject.getString("itemDes");
            // coin is read as an int and passed as the pay type to logInitiateCheckoutEvent.
            payType = jsonObject.getInt("coin");
            skuType = jsonObject.getString("skuType");
            cpOrderId = jsonObject.getString("cpOrderId");
            productCurrency = jsonObject.getString("currency");
            callBackUrl = jsonObject.getString("callbackUrl");

            role_Id = jsonObject.getString("roleID");
            role_Name = jsonObject.getString("roleName");
            role_Level = jsonObject.getString("roleLevel");
            server_Id = jsonObject.getString("serverID");
            server_Name = jsonObject.getString("serverName");

            extraParamsInfo = "";
            // For example, serverID 3, roleID 77, cpOrderId A1 and itemId p1 give
            // "|serverID:3|roleID:77|cpOrderId:A1|productId:p1".
            extraParamsInfo += "|serverID:" + server_Id;
            extraParamsInfo += "|roleID:" + role_Id;
            extraParamsInfo += "|cpOrderId:" + cpOrderId;
            extraParamsInfo += "|productId:" + productId;

            // vip is read last, so a missing key anywhere earlier also leaves it empty.
            vip = jsonObject.getString("vip");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "ori json data :" + mmaiData);
        QGOrderInfo qgOrderInfo = new QGOrderInfo();
        qgOrderInfo.setOrderSubject(productDesc);//订单标题
        qgOrderInfo.setProductOrderId(cpOrderId);   //订单id 必须唯一
        qgOrderInfo.setAmount(Double.valueOf(productPrice));
        qgOrderInfo.setSuggestCurrency(productCurrency);
        qgOrderInfo.setGoodsId(productId);
        qgOrderInfo.setExtrasParams(extraParamsInfo);
        qgOrderInfo.setSkuType(skuType);
        qgOrderInfo.setCallbackURL(callBackUrl);
        LogUtil.i(TAG, "orderInfo:" + qgOrderInfo.toString());
        QGRoleInfo roleInfo = new QGRoleInfo();
        // No server id is set on this role info, unlike the role info built in SubmitExtraData.
        roleInfo.setRoleId(role_Id);
        roleInfo.setRoleLevel(role_Level);
        roleInfo.setRoleName(role_Name);
        roleInfo.setServerName(server_Name);
        roleInfo.setVipLevel(vip);

        LogUtil.i(TAG, "roleInfo:" + roleInfo.toString());
        // Copied into final locals so the payment callback can read them after Mmai has returned.
        final String item_id = productId;
        final String currency = productCurrency;
        final String price = productPrice;
        //上报 开始支付 重要数据
        sdkInstance.logInitiateCheckoutEvent(productDes, productId, skuType, payType, true, productCurrency, Double.valueOf(productPrice));

        sdkInstance.pay(m_mainActivity, qgOrderInfo, roleInfo, new QuickGameManager.QGPaymentCallback() {
            // The payload is orderId::sdkOrder::extrasParams. The purchase is then logged to the
            // SDK and to logFbPurchase using the price and currency captured from the request, not
            // values from the callback.
            @Override
            public void onPaySuccess(String orderId, String sdkOrder, String productId, String extrasParams) {
                // 支付成功 后续逻辑
                MainActivity.GetMainActivity().SendMsgToUnity("mmaiSuccess", orderId+"::"+sdkOrder+"::"+extrasParams);
                //上报 支付成功 重要数据
                sdkInstance.logPurchaseEvent(item_id, currency, Double.valueOf(price));
                sdkInstance.logFbPurchase(Double.valueOf(price), currency, null);
            }

            @Override
            public void onPayFailed(String orderId, String sdkOrder, String cause) {
                //支付失败
                MainActivity.GetMainActivity().SendMsgToUnity("mmaiFail", orderId+"::"+sdkOrder+"::"+cause);
            }

            // Cancel is sent under the same mmaiFail key as failure, so Unity cannot tell the two
            // apart by key.
            @Override
            public void onPayCancel(String orderId, String sdkOrder, String cause) {

                //支付取消
                MainActivity.GetMainActivity().SendMsgToUnity("mmaiFail", orderId+"::"+sdkOrder+"::"+cause);
            }
        });

    }

    /**
     * Activity results and permission results are forwarded to the SDK unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkInstance.onActivityResult(requestCode, resultCode, data);

    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Each lifecycle forward passes the Activity stored by InitSDK.
     */
    public void onStart() {
        sdkInstance.onStart(m_mainActivity);
    }

    public void onResume() {
        sdkInstance.onResume(m_mainActivity);
    }

    public void onPause() {
        sdkInstance.onPause(m_mainActivity);
    }


    public void onStop() {
        sdkInstance.onStop(m_mainActivity);
    }

    /**
     * After the SDK teardown, on Android 8.0 (API 26) and later the process is ended with
     * System.exit(0); on older versions only the SDK is destroyed.
     */
    public void onDestroy() {
        sdkInstance.onDestroy(m_mainActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.gc();
            System.exit(0);
        }
    }

    public void onBackPressed() {
    }

    public void OpenSDKPanel() {

    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * Logs one event with a single string parameter; for example ("vip_up", "vip", "5") logs
     * vip_up with the bundle {vip: "5"}.
     */
    public void onSDKevent(String eventName, String params1, String values1) {
        Bundle bundle = new Bundle();
        bundle.putString(params1, values1);
        sdkInstance.logEvent(eventName, bundle);
    }

    // 自定義輔助方法
    //*****************************************************************
    //设置当前使用角色名、区域
    public void SetSDKUsedRoleInfo(String mAreaId, String mAreaName, String mRoleId, String mRoleName) {

        server_id = mAreaId;
        server_name = mAreaName;
        role_id = mRoleId;
        role_name = mRoleName;

        if (lastSaveRoleId.equalsIgnoreCase(mRoleId) && lastSaveAreaId.equalsIgnoreCase(mAreaId))
            return;


    }


    //转换 json 字符串 通用接口
    //*****************************************************************
    public static String getStringFromJsonObject(JSONObject ob, String key, String defaultVal) {
        // Returns defaultVal when getString throws, for instance when the key is missing, and logs
        // the key and default.
        String result = defaultVal;
        try {
            result = ob.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"getStringFromJsonObject() key:"+key+",defaultValue:"+defaultVal);
        }
        return result;
    }

    /**
     * The int default selects this overload; it returns defaultVal when getInt throws.
     */
    public static int getStringFromJsonObject(JSONObject ob, String key, int defaultVal) {
        int result = defaultVal;
        try {
            result = ob.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"getStringFromJsonObject() key:"+key+",defaultValue:"+defaultVal);
        }
        return result;
    }

    /**
     * Dispatches on a GameConst event type. The create-role, enter-game, level and VIP branches
     * copy the role JSON into the fields and report a QGRoleInfo to the SDK, and the
     * purchase-success branch reports revenue to AppsFlyer and logFbPurchase. Parsing happens
     * before the type check, so malformed param throws JSONException even for the types that only
     * log, and a type that matches no branch does nothing.
     */
    public void SubmitExtraData(String param, int type) throws JSONException {
        LogUtil.i(TAG, "SubmitExtraData() type:" + type + ",strData:" + param);
        JSONObject jsonObject = new JSONObject(param);
        if (type == GameConst.SDK_EVENT_LOGIN_GAME) {
            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_LOGIN_GAME");
            return;
        } else if (type == GameConst.SDK_EVENT_CREATE_ROLE) {
            role_id = jsonObject.getString("roleID");
            role_name = jsonObject.getString("roleName");
            roleLevel = jsonObject.getInt("roleLevel");
            server_id = jsonObject.getString("serverID");
            server_name = jsonObject.getString("serverName");
            vip = jsonObject.getInt("vip");

            QGRoleInfo roleInfo = new QGRoleInfo();


            roleInfo.setRoleId(role_id);        //角色id 必须唯一
            roleInfo.setRoleName(role_name);    //角色name
            roleInfo.setRoleLevel(roleLevel + "");    //角色等级
            roleInfo.setServerId(server_id);    //当前角色所在区服id
            roleInfo.setServerName(server_name);    //当前角色所在name
            roleInfo.setVipLevel(vip + "");        //当前角色的vip等级
            // Create role uses updateRoleInfo(false, …) followed by the create-role event; the
            // level and VIP branches below use submitRoleInfo instead.
            sdkInstance.updateRoleInfo(false, roleInfo);

            sdkInstance.logCreateRoleEvent(role_id, role_name);//创角数据 必须调用

            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_CREATE_ROLE");

            return;
        } else if (type == GameConst.SDK_EVENT_ENTER_GAME) {
            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_SELECT_ROLE");

            role_id = jsonObject.getString("roleID");
            role_name = jsonObject.getString("roleName");
            roleLevel = jsonObject.getInt("roleLevel");
            server_id = jsonObject.getString("serverID");
            server_name = jsonObject.getString("serverName");
            vip = jsonObject.getInt("vip");

            QGRoleInfo roleInfo = new QGRoleInfo();             //角色id 必须唯一，角色等级，角色名称，vip等级 不能为空 ，角色所在服务器id，名称也不能为空
            roleInfo.setRoleId(role_id);        //角色id 必须唯一
            roleInfo.setRoleName(role_name);    //角色name
            roleInfo.setRoleLevel(roleLevel + "");    //角色等级
            roleInfo.setServerId(server_id);    //当前角色所在区服id
            roleInfo.setServerName(server_name);    //当前角色所在name
            roleInfo.setVipLevel(vip + "");        //当前角色的vip等级

            // Entering the game only updates the role info; no analytics event is logged.
            sdkInstance.updateRoleInfo(false, roleInfo);

            return;
        } else if (type == GameConst.SDK_EVENT_LEVEL_CHANGE) {
            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_LEVEL_CHANGE");

            role_id = jsonObject.getString("roleID");
            role_name = jsonObject.getString("roleName");
            roleLevel = jsonObject.getInt("roleLevel");
            server_id = jsonObject.getString("serverID");
            server_name = jsonObject.getString("serverName");
            vip = jsonObject.getInt("vip");

            QGRoleInfo roleInfo = new QGRoleInfo();         //角色id 必须唯一，角色等级，角色名称，vip等级 不能为空 ，角色所在服务器id，名称也不能为空
            roleInfo.setRoleId(role_id);        //角色id 必须唯一
            roleInfo.setRoleName(role_name);    //角色name
            roleInfo.setRoleLevel(roleLevel + "");    //角色等级
            roleInfo.setServerId(server_id);    //当前角色所在区服id
            roleInfo.setServerName(server_name);    //当前角色所在name
            roleInfo.setVipLevel(vip + "");        //当前角色的vip等级

            sdkInstance.submitRoleInfo(role_id, roleInfo);
            // The Firebase level event is named roleId_roleName: role 77 named Hero at level 12
            // logs "77_Hero" with 12.
            QuickGameManager.getInstance().getFirebaseManager(m_mainActivity).logLevelEvent(role_id+"_"+role_name,roleLevel);
            return;


        } else if (type == GameConst.SDK_EVENT_EXIT_GAME) {
            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_EXIT_GAME");
            return;
        } else if (type == GameConst.SDK_EVENT_VIP_CHANGE) {
            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_VIP_CHANGE");

            role_id = jsonObject.getString("roleID");
            role_name = jsonObject.getString("roleName");
            roleLevel = jsonObject.getInt("roleLevel");
            server_id = jsonObject.getString("serverID");
            server_name = jsonObject.getString("serverName");
            vip = jsonObject.getInt("vip");

            QGRoleInfo roleInfo = new QGRoleInfo();             //角色id 必须唯一，角色等级，角色名称，vip等级 不能为空 ，角色所在服务器id，名称也不能为空
            roleInfo.setRoleId(role_id);        //角色id 必须唯一
            roleInfo.setRoleName(role_name);    //角色name
            roleInfo.setRoleLevel(roleLevel + "");    //角色等级
            roleInfo.setServerId(server_id);    //当前角色所在区服id
            roleInfo.setServerName(server_name);    //当前角色所在name
            roleInfo.setVipLevel(vip + "");        //当前角色的vip等级

            sdkInstance.submitRoleInfo(role_id, roleInfo);
            String event_name = "vip_up";
            String vip_level = "vip";
            // The same VIP level goes out twice, as a vip_up event with bundle key vip and as a
            // Firebase level event named vip_up.
            onSDKevent(event_name, vip_level, String.valueOf(vip));

            QuickGameManager.getInstance().getFirebaseManager(m_mainActivity).logLevelEvent(event_name, vip); //VIP升级事件
            return;
        } else if (type == GameConst.SDK_EVENT_SEND_CHAT_MSG) {
            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_SEND_CHAT_MSG");
            return;
        } else if (type == GameConst.SDK_EVENT_BUY_CALLBACK_SUCCESS_MSG) {
            LogUtil.i(TAG, "SubmitExtraData() SDK_EVENT_BUY_CALLBACK_SUCCESS_MSG");
            final String order_id = jsonObject.getString("cpOrderId");
            // coin is read as a string here, while Mmai reads it as an int. It becomes af_revenue
            // and, parsed with Double.valueOf, the logFbPurchase amount.
            final String revenue = jsonObject.getString("coin");
            final String item_name = jsonObject.getString("itemName");
            final String itemId = jsonObject.getString("itemId");
            final String currency = jsonObject.getString("currency");
            // payType must be present: a missing key throws before anything is logged.
            final int paytype = jsonObject.getInt("payType");


            // The AppsFlyer af_purchase event carries the order id, revenue, item name as content
            // type, item id and currency.
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_order_id", order_id);
            eventValue.put("af_revenue", revenue);
            eventValue.put("af_content_type", item_name);
            eventValue.put("af_content_id", itemId);
            eventValue.put("af_currency", currency);

            AppsFlyerLib.getInstance().logEvent(m_mainContext, "af_purchase", eventValue);

            sdkInstance.logFbPurchase(Double.valueOf(revenue), currency, null);


            return;
        }
    }


}
