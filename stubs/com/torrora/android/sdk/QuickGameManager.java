// Stand-in for the sign-in, billing and analytics SDK (a service that is not rebuilt here).
// Init succeeds with a product code; sign-in gives a local guest (a numeric id kept on the device
// and a new token each time); logout reports success; pay answers unpaid unless a test sets
// paidForTest. Reports and analytics are logged under the tag "QuickGameManager", not sent. No
// UI of the SDK is drawn.
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;
import com.torrora.android.sdk.bean.QGUserBindInfo;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.firebase.HWFirebaseCallback;
import com.torrora.android.sdk.firebase.HWFirebaseManager;
import com.torrora.android.sdk.model.QGUserHolder;

import java.util.Arrays;
import java.util.Random;
import java.util.UUID;

public class QuickGameManager {
    private static final String TAG = "QuickGameManager";
    private static QuickGameManager instance;

    /** Billing answers unpaid; only a test's own call may set this. */
    public static boolean paidForTest = false;

    /** The callbacks the game registered, as the SDK calls them. */
    public SDKCallback sdkCallback;
    public QGUserBindCallback userBindCallback;
    public HWFirebaseCallback firbMsgCallback;

    private boolean initialised = false;
    private QGUserData user;

    public interface SDKCallback {
        void onInitFinished(boolean isSuccess, String errorMsg);

        void onLoginFinished(QGUserData userData, QGUserHolder userHolder);

        void onLogout();

        void onGooglePlaySub(String productId, String sdkOrder, boolean isAutoRenew, boolean isAck);
    }

    public interface QGUserBindCallback {
        void onBindInfoChanged(String uid, boolean isSuccess, QGUserBindInfo bindInfo);

        void onexitUserCenter();
    }

    public interface QGPaymentCallback {
        void onPaySuccess(String orderId, String sdkOrder, String productId, String extrasParams);

        void onPayFailed(String orderId, String sdkOrder, String cause);

        void onPayCancel(String orderId, String sdkOrder, String cause);
    }

    public static QuickGameManager getInstance() {
        if (instance == null)
            instance = new QuickGameManager();
        return instance;
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void init(Activity activity, String productCode, SDKCallback callback) {
        sdkCallback = callback;
        initialised = productCode != null && !productCode.isEmpty();
        callback.onInitFinished(initialised, initialised ? "" : "no product code");
    }

    /** The device's ANDROID_ID, else an id made once and kept on the device. */
    public String getDeviceId(Activity activity) {
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences prefs = activity.getSharedPreferences("quickgame_guest", Context.MODE_PRIVATE);
        if (id == null && (id = prefs.getString("device_id", null)) == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    public void login(Activity activity) {
        if (!initialised) {
            sdkCallback.onLoginFinished(null, new QGUserHolder(QGUserHolder.LOGIN_FAILED));
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("quickgame_guest", Context.MODE_PRIVATE);
        int uid = prefs.getInt("uid", 0);
        if (uid == 0) {
            uid = 100000 + new Random().nextInt(900000);
            prefs.edit().putInt("uid", uid).apply();
        }
        user = new QGUserData(String.valueOf(uid), "guest" + uid, UUID.randomUUID().toString());
        sdkCallback.onLoginFinished(user, new QGUserHolder(QGUserHolder.LOGIN_SUCCESS));
    }

    public void freeLogin(Activity activity) {
        login(activity);
    }

    public void logout(Activity activity) {
        user = null;
        if (sdkCallback != null) {
            sdkCallback.onLogout();
        }
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        initialised = false;
    }

    public void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    /** The account centre has no UI here: it opens and closes at once. */
    public void enterUserCenter(Activity activity) {
        Log.i(TAG, "enterUserCenter");
        if (userBindCallback != null) {
            userBindCallback.onexitUserCenter();
        }
    }

    public void setUserBindCallback(QGUserBindCallback callback) {
        userBindCallback = callback;
    }

    public QGUserBindInfo getUserBindInfo() {
        return user == null ? null : user.getBindInfo();
    }

    public void setFirbMsgCallback(Context context, HWFirebaseCallback callback) {
        firbMsgCallback = callback;
    }

    public HWFirebaseManager getFirebaseManager(Activity activity) {
        return new HWFirebaseManager();
    }

    public void pay(Activity activity, QGOrderInfo orderInfo, QGRoleInfo roleInfo, QGPaymentCallback callback) {
        Log.i(TAG, "pay " + orderInfo + " " + roleInfo);
        String sdkOrder = "QG" + System.currentTimeMillis();
        if (paidForTest) {
            callback.onPaySuccess(orderInfo.getProductOrderId(), sdkOrder, orderInfo.getGoodsId(), orderInfo.getExtrasParams());
        } else {
            callback.onPayFailed(orderInfo.getProductOrderId(), sdkOrder, "not paid");
        }
    }

    public void logInitiateCheckoutEvent(String description, String productId, String skuType, int payType,
                                         boolean success, String currency, double price) {
        Log.i(TAG, "logInitiateCheckoutEvent " + productId + " " + price + " " + currency);
    }

    public void logPurchaseEvent(String productId, String currency, double price) {
        Log.i(TAG, "logPurchaseEvent " + productId + " " + price + " " + currency);
    }

    public void logFbPurchase(double price, String currency, Bundle params) {
        Log.i(TAG, "logFbPurchase " + price + " " + currency);
    }

    public void logEvent(String eventName, Bundle params) {
        Log.i(TAG, "logEvent " + eventName + " " + params);
    }

    public void updateRoleInfo(boolean isCreateRole, QGRoleInfo roleInfo) {
        Log.i(TAG, "updateRoleInfo " + roleInfo);
    }

    public void logCreateRoleEvent(String roleId, String roleName) {
        Log.i(TAG, "logCreateRoleEvent " + roleId + " " + roleName);
    }

    public void submitRoleInfo(String roleId, QGRoleInfo roleInfo) {
        Log.i(TAG, "submitRoleInfo " + roleId + " " + roleInfo);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }
}
