/*
 * Hosts the Unity player and bridges it to native code. Unity calls the public methods here, and
 * results go back through SendMsgToUnity as "event::param" strings sent to the game object and
 * method named in initCallBackGameObject. onCreate sets things up in a fixed order: screen flags,
 * device and notch info, asset packs, in-app updates, the battery and Wi-Fi receivers, and finally
 * the SDK through SDKControler. SDKControler also receives most lifecycle callbacks, every
 * permission result and every activity result, while the account and role fields are cached here.
 * Photo results arrive through onActivityResult, and APK asset extraction runs on two threads that
 * share counters under lockMap.
 */
package com.dranoro.plugins;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dranoro.sesc.sdk.IBaseSdkHelper;
import com.torrora.android.sdk.QuickGameManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate stores each new instance in the static _mainAct. GetMainActivity therefore returns null
 * before the first onCreate and the most recently created instance after it.
 */
public class MainActivity extends UnityPlayerActivity implements IBaseSdkHelper {

    public String sdk_AppsFlyer_Conversion = "";
    public String sdk_AppsFlyer_Attribution = "";
    private static MainActivity _mainAct = null;

    public static final String TAG = "MainActivity";
    public static final int NONE = 0;
    /**
     * These request codes (PHOTO_REQUEST_CODE 1, PHOTOHRAPH 2, PHOTOHRAPH_SAVE 3, PHOTORESOULT 4)
     * are the only keys onActivityResult uses to choose a branch, so they must stay distinct from
     * each other.
     */
    public static final int PHOTOHRAPH = 2;
    public static final int PHOTOHRAPH_SAVE = 3;
    public static final int PHOTORESOULT = 4;
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int PHOTO_REQUEST_CODE = 1;
    /**
     * The camera writes to this file at the external storage root. The PHOTOHRAPH_SAVE branch of
     * onActivityResult reports the same location, so tempPhotoUri and that branch must keep using
     * one name.
     */
    public static final String TEMP_NAME = "temp.jpg";
    /**
     * Both names stay empty until initCallBackGameObject runs. Any SendMsgToUnity call made
     * earlier targets an empty object name.
     */
    private String _callBackName = "";
    private String _gameObjectName = "";
    private Window window;
    private View mLayout;
    public boolean isFringe;
    /**
     * Starts at 100, but the first RSSI broadcast replaces it with a level from 0 to 4 computed by
     * obtainWifiInfo.
     */
    private int wifiStrength = 100;

    private String account_token = "";
    private String account_id = "";
    private String account_name = "";
    /**
     * Default value returned by GetAreaId.
     */
    private String area_id = "1_1";
    private String server_id = "0";
    private String server_name = "";
    private String role_id = "";
    private String role_name = "";
    /**
     * Uses the format "enabled|width|height". InitNotchInfo rewrites it only on notched screens,
     * for example to "true|90|80"; on other screens it stays "false|0|0".
     */
    private String notchInfoStr = "false|0|0";
    private int sdkuserId = 1;
    /**
     * Holds the raw "level" extra of the battery broadcast, not a percentage. With level 57 and
     * scale 100 it becomes 57, and it keeps the 4 set here until the first broadcast arrives.
     */
    private int electricityStrength = 4;
    private String sign = "";
    private int tpUid = 0;
    private String sdk_accountType = "";

    private QuickGameManager sdkInstance = QuickGameManager.getInstance();

    @Override
    public String GetDeviceId() {
        return "";
    }

    @Override
    public String GetMetaString(String key) {
        return "";
    }

    /**
     * Does not call super, so the Back key does not finish the activity.
     */
    @Override
    public void onBackPressed() {
    }

    public static MainActivity GetMainActivity(){return _mainAct;}

    /**
     * Tries to load the library through PluginUtils.loadLibrary, found by reflection. If the class
     * is missing, the method is missing or the call throws, it falls back to System.loadLibrary.
     * An UnsatisfiedLinkError from that fallback is an Error rather than an Exception, so the
     * inner catch does not stop it.
     */
    public static void loadPluginByReflection(String libName) {
        Log.i(TAG, "loadPluginByReflection() libName:" + libName);
        try {
            Class aClass = Class.forName("com.tencent.gcloud.plugin.PluginUtils");
            Method loadLibrary = aClass.getDeclaredMethod("loadLibrary", new Class[]{String.class});
            loadLibrary.invoke(aClass, libName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                System.loadLibrary(libName);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Requests only the permissions that are non-null and not yet granted. With three permissions
     * of which RECORD_AUDIO is already granted, the dialog asks for two. A null activity or list,
     * or a list with nothing missing, sends no request.
     */
    private void RequestPermission(Activity activity, List<String> permissionList, int requestCode) {
        if (activity != null && permissionList != null) {
            List<String> needRequest = new ArrayList<String>();
            for (int i = 0; i < permissionList.size(); i++) {
                String permission = permissionList.get(i);
                if (permission != null && ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    needRequest.add(permission);
                }
            }
            if (needRequest.size() > 0) {
                ActivityCompat.requestPermissions(activity, needRequest.toArray(new String[needRequest.size()]),
                        requestCode);
            }
        }
    }

    /**
     * Uses PermissionRequestCode (100), which onRequestPermissionsResult does not handle itself;
     * it only passes the code on to super and to SDKControler.
     */
    private void GCloudSDKRequestDynamicPermissions() {
        List<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestPermission(this, permissions, PermissionRequestCode);
    }

    /**
     * Saved here because InitSdk takes no parameters but initPaySDK needs this Bundle.
     */
    Bundle m_savedInstanceState;

    private View mainView;

    /**
     * The order matters. _Context must be set before AndroidDevicesInfo.Init and the SDK use it,
     * and the receivers are registered before InitSdk, so battery and Wi-Fi events can already
     * reach Unity while the SDK starts.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_savedInstanceState = savedInstanceState;
        LogUtil.i(TAG, " onCreate() package name:" + getApplication().getPackageName());
        _mainAct = this;
        // hasSystemFeature, GetNetworkState, GetPackageVersion and the copy threads all read
        // _Context, so calling them before onCreate throws NullPointerException.
        _Context = this;
        mainView = getWindow().getDecorView();

        // A missing package only prints a stack trace; the version is logged and nothing else
        // depends on it.
        try {
            PackageInfo packageInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0);
            LogUtil.i(TAG, " onCreate() versionName:" + packageInfo.versionName);
            LogUtil.i(TAG, " onCreate() versionCode:" + packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Also stores window, which onConfigurationChanged later reuses to reapply the flags.
        HideNavigationBar();

        AndroidDevicesInfo.instance().Init(_Context);
        InitNotchInfo();
        AABManager.initAABContext(getApplicationContext(), this);
        AABManager.QueryAllAssetPackStates();
        InAppUpdateMgr.InitInAppUpdates(this);
        InitAllReceiver();
        InitSdk();
    }

    @Override
    public void InitSdk() {
        LogUtil.i(TAG, "InitSdk() 1");
        initPaySDK(m_savedInstanceState);
        LogUtil.i(TAG, "InitSdk() 3");
    }

    /**
     * READ_PHONE_STATE is checked on every API level except Q (29). The check does not wait for
     * the user's answer. Any exception from the check or from SDK init is logged and swallowed, so
     * onCreate goes on.
     */
    public void initPaySDK(Bundle savedInstanceState) {
        try {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.Q) {
                CheckPromission(Manifest.permission.READ_PHONE_STATE, MY_READ_PHONE_STATE_CODE);
            }
            LogUtil.i(TAG, "\u8fd9\u4e2a\u662fadjut\u7684\u63d0\u793a\uff0c\u5982\u679c\u6ca1\u6709\u7528\u5230adjust \u53ef\u4ee5\u5ffd\u7565\u8fd9\u4e2a");
            SDKControler.GetInstance().InitSDK(this, _Context, savedInstanceState);
        } catch (Exception e) {
            LogUtil.e(TAG, "Init SDK Fault: " + Log.getStackTraceString(e));
        }
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state at once and electricityStrength is filled in right away. onDestroy unregisters both
     * receivers, so each must be registered exactly once here.
     */
    public void InitAllReceiver() {
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter1);
        IntentFilter filter2 = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
        registerReceiver(rssiReceiver, filter2);
    }

    /**
     * A final field, so onDestroy unregisters the same instance that InitAllReceiver registered.
     */
    private final BatteryReceiver batteryReceiver = new BatteryReceiver();

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // If the extras are missing, level defaults to 0 and scale to 100. Only level is
                // stored; scale is just logged.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                electricityStrength = level;
                LogUtil.i(TAG, "onReceive() level:" + level);
                LogUtil.i(TAG, "onReceive() scale:" + scale);
                // The message carries an empty parameter, so Unity has to call
                // GetElectricityStrength to read the value.
                SendMsgToUnity("electricityChangeStrength", "");
            }
        }
    }

    /**
     * Unlike the battery receiver, this one puts the new 0 to 4 level directly into the message,
     * for example "wifiChangeStrength::3".
     */
    public BroadcastReceiver rssiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            wifiStrength = obtainWifiInfo();

            SendMsgToUnity("wifiChangeStrength", String.valueOf(wifiStrength));
        }
    };

    public String GetNotchInfoStr() {
        return notchInfoStr;
    }

    /**
     * The listener reapplies the flags whenever system UI visibility changes, for example after
     * the user swipes the bars back in. Any exception is only logged.
     */
    public void HideNavigationBar() {
        try {
            // The assignment inside the call stores window for the listener and for
            // onConfigurationChanged.
            setHideVirtualKey(window = getWindow());
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    setHideVirtualKey(window);
                }
            });
        } catch (Exception e) {
            LogUtil.i(TAG, "HideNavigationBar() Error: " + e.getMessage());
        }
    }

    /**
     * Combines the LAYOUT_* flags with the hide flags. Content is then laid out as if the bars
     * were absent, so it does not shift when they briefly appear.
     */
    public void setHideVirtualKey(Window window) {
        // From API level 19 on, sticky immersive mode takes the place of low profile.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_LOW_PROFILE);
        window.getDecorView().setSystemUiVisibility(uiOptions);
    }

    public void DoBindAccount(String accoutType) {
        SDKControler.GetInstance().DoBindAccount(accoutType);
    }

    public String GetBindAccountType(String accountType) {
        return SDKControler.GetInstance().GetBindAccountType(accountType);

    }

    /**
     * Posts LoginIn to the UI thread, so it runs there whatever thread calls login. The method
     * returns before login starts. login(boolean) below runs LoginIn on the calling thread
     * instead.
     */
    @Override
    public void login() {
        LogUtil.i(TAG, "login()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                SDKControler.GetInstance().LoginIn();
            }
        });
    }

    /**
     * Forwards to SDKControler.switchLogin, whereas switchLogUtilin goes through logout.
     */
    @Override
    public void switchLogin() {
        LogUtil.i(TAG, "switchLogin()");
        SDKControler.GetInstance().switchLogin();
    }

    /**
     * Returns a fixed empty string after logging. GetPlatformId and GetUseSdk likewise return -1,
     * and GetVersionUrl and GetWebUrl return "".
     */
    public String GetHostUrl() {
        LogUtil.i(TAG, "GetHostUrl()");
        return "";
    }

    public int GetPlatformId() {
        LogUtil.i(TAG, "GetPlatformId()");
        return -1;
    }

    public int GetUseSdk() {
        LogUtil.i(TAG, "GetUseSdk()");
        return -1;
    }

    public String GetVersionUrl() {
        LogUtil.i(TAG, "GetVersionUrl()");
        return "";
    }

    public String GetWebUrl() {
        LogUtil.i(TAG, "GetWebUrl()");
        return "";
    }

    @Override
    public void ShowAccountCenter() {
        LogUtil.i(TAG, "ShowAccountCenter()");
        SDKControler.GetInstance().enterUserCenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        SDKControler.GetInstance().onStart();
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "onResume()");
        super.onResume();
        SDKControler.GetInstance().onResume();

    }

    @Override
    public void onPause() {
        LogUtil.i(TAG, "OnPause()");
        super.onPause();
        SDKControler.GetInstance().onPause();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * This therefore depends on InitAllReceiver having run in onCreate, and super.onDestroy runs
     * before the SDK and AABManager are torn down.
     */
    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "onDestroy()");
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(rssiReceiver);
        SDKControler.GetInstance().onDestroy();
        AABManager.onDestroy();
    }

    /**
     * Unlike the other lifecycle callbacks, this one is not forwarded to SDKControler.
     */
    @Override
    public void onRestart() {
        LogUtil.i(TAG, "onRestart()");
        super.onRestart();
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "onStop()");
        super.onStop();
        SDKControler.GetInstance().onStop();
    }

    /**
     * Does not call setIntent, so getIntent still returns the intent that launched the activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }

    /**
     * Permission request codes. They are a separate channel from the activity-result codes, so
     * REQUEST_PERMISSION_CODE reusing 1 does not collide with PHOTO_REQUEST_CODE.
     */
    public final int MY_WRITE_EXTERNAL_STORAGE_CODE = 10086;
    public final int MY_RECORD_AUDIO_CODE = 10087;
    public final int MY_READ_PHONE_STATE_CODE = 10088;
    private final int PermissionRequestCode = 100;

    /**
     * The only local handling is a log for MY_RECORD_AUDIO_CODE, which is written whether or not
     * the permission was granted. Every result, whatever its code, then goes to super and to
     * SDKControler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_RECORD_AUDIO_CODE: {
                LogUtil.w(TAG, "onRequestPermissionsResult() \u6ca1\u6709\u8bed\u97f3\u6743\u9650");
            }
            break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SDKControler.GetInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * SDKControler receives every result, including cancelled ones, before the RESULT_OK filter.
     * Two paths are possible: camera (2) leads to crop (4), then SaveBitmap, then "photoResult".
     * Camera-save (3) runs a media scan and reports the temp path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKControler.GetInstance().onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        // Same file that tempPhotoUri hands to the camera.
        File photo = new File(Environment.getExternalStorageDirectory(), TEMP_NAME);
        if (requestCode == PHOTOHRAPH) {
            StartPhotoZoom(tempPhotoUri());
        } else if (requestCode == PHOTOHRAPH_SAVE) {
            notifyPicturePath(photo.getPath());
            SendMsgToUnity("photoResult", photo.getPath());
        } else if (requestCode == PHOTO_REQUEST_CODE) {
            // If the picker returns no URI, getImagePath gives null and Unity receives
            // "photoResult::null".
            SendMsgToUnity("photoResult", getImagePath(data.getData()));
        } else if (requestCode == PHOTORESOULT) {
            try {
                // Because the crop intent set return-data to true, the cropped Bitmap comes back
                // in the "data" extra rather than in a file.
                SaveBitmap(data.getParcelableExtra("data"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Must run before Unity can receive any SendMsgToUnity or SendCommonMsgToUnity message,
     * because those calls read these two names.
     */
    public void initCallBackGameObject(String gameObjectName, String callBackName) {
        LogUtil.i(TAG, String.format("initCallBackGameObject()  gameObjectName = %s ; callBackName = %s", gameObjectName, callBackName));
        _gameObjectName = gameObjectName;
        _callBackName = callBackName;
    }

    /**
     * Static, so it is shared by all instances. Both hits and misses are cached, which means later
     * calls for the same name skip AssetManager.open.
     */
    private static Hashtable mFileTable = new Hashtable();

    /**
     * For example, the first call for "a.txt" opens the asset and caches true if it exists; the
     * next call answers from mFileTable without opening anything.
     */
    public boolean isAssetExists(String name) {
        if (mFileTable.containsKey(name)) {
            return (Boolean) mFileTable.get(name);
        }

        AssetManager am = getResources().getAssets();
        boolean exists = false;
        try {
            InputStream is;
            is = am.open(name);
            exists = true;
            is.close();
            mFileTable.put(name, true);
        } catch (Exception e) {
            // Any failure to open the asset is stored as false.
            mFileTable.put(name, false);
        }
        return exists;
    }

    @Override
    public String GetSDKToken() {
        return account_token;
    }

    public String GetOpenId() {
        return account_id;
    }

    public String GetAreaId() {
        return area_id;
    }

    /**
     * Returns 100 until the first RSSI broadcast, and a level from 0 to 4 afterwards.
     */
    public int GetWifiStrength() {
        return wifiStrength;
    }

    /**
     * Delegates to GetTpUid, which returns 0.
     */
    @Override
    public int GetChannelId() {
        return GetTpUid();
    }

    @Override
    public int GetSubChannelID() {
        // The resource text must be a decimal integer; anything else throws NumberFormatException
        // to the caller.
        return Integer.parseInt(getString(R.string.sub_channel_id));
    }

    @Override
    public String GetSubChannelSubName() {
        return getString(R.string.channel_name);
    }

    /**
     * Malformed JSON throws JSONException to the caller. optString yields "" for a missing key,
     * and both values go into locals only.
     */
    public void SetChannelVersion(String str_json) throws JSONException {
        JSONObject jsObj = new JSONObject(str_json);
        String appVer = jsObj.optString("appVer");
        String channelId = jsObj.optString("channelId");
    }

    /**
     * A null BSSID means there is no connected access point, which gives 0. Otherwise the RSSI is
     * mapped to one of 5 levels, 0 to 4.
     */
    private int obtainWifiInfo() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        if (wifiinfo.getBSSID() != null) {
            return WifiManager.calculateSignalLevel(wifiinfo.getRssi(), 5);
        }
        return 0;
    }

    public int GetElectricityStrength() {
        return electricityStrength;
    }

    /**
     * Reads _Context, so it needs onCreate to have run.
     */
    public boolean hasSystemFeature(String ft) {
        return _Context.getPackageManager().hasSystemFeature(ft);
    }

    /**
     * Only the exact string "LogUtilinbg" selects the first asset; any other value loads
     * loadingbg.jpg. Both are re-encoded as JPEG at quality 100. A missing asset makes
     * getImageFromAssetFile return null, and compress then throws NullPointerException. A null str
     * throws at equals.
     */
    public byte[] GetTextureByStr(String str) {
        LogUtil.i(TAG, "GetTextureByStr() str:" + str);
        byte[] byteArray;
        if (str.equals("LogUtilinbg")) {
            LogUtil.i(TAG, "GetTextureByStr1:" + str);
            Bitmap b = getImageFromAssetFile("jtyl/LogUtilinbg.jpg");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
            LogUtil.i(TAG, "GetTextureByStr() byteArray:" + byteArray);
            return byteArray;
        } else {
            LogUtil.i(TAG, "GetTextureByStr() 2 str:" + str);
            Bitmap b = getImageFromAssetFile("jtyl/loadingbg.jpg");
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
            LogUtil.i(TAG, "GetTextureByStr() byteArray:" + byteArray);
            return byteArray;
        }
    }

    /**
     * Returns null on IOException or when decodeStream cannot decode the data.
     */
    private Bitmap getImageFromAssetFile(String fileName) {
        Bitmap image = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Forwards to Pay, which hands the JSON to SDKControler.Mmai.
     */
    public void Mmai(final String json) {
        Pay(json);
    }

    @Override
    public void Pay(final String json) {
        LogUtil.i(TAG, "Mmai() data:" + json);
        SDKControler.GetInstance().Mmai(json);
    }

    /**
     * For {"str":"a"} it returns "a". Malformed JSON, or a missing "str" key (getString throws),
     * gives "".
     */
    public String GetStringTest(String json) {
        LogUtil.i(TAG, "GetStringTest() json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            try {
                LogUtil.i(TAG, "GetStringTest() str:" + obj.getString("str"));
                return obj.getString("str");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Looks only at fields declared on the runtime class, not inherited ones. setAccessible lets
     * it read private fields too. For example, "area_id" gives "1_1" and "wifiStrength" gives
     * "100" before any broadcast. A null field value makes toString throw; that exception is
     * caught and "" is returned.
     */
    public String GetFieldByName(String fieldName) {
        LogUtil.i(TAG, " = GetFieldByName() fieldName:" + fieldName);
        if (fieldName.isEmpty()) {
            return "";
        } else {
            try {
                Field field = getClass().getDeclaredField(fieldName);
                field.setAccessible(true);

                String fieldValue = field.get(this).toString();
                LogUtil.i(TAG, "GetFieldByName()  fieldValue:" + fieldValue);
                return fieldValue;

            } catch (Exception e) {
                LogUtil.i(TAG, "GetFieldByName() \u65e0\u6cd5\u83b7\u53d6\u5b57\u6bb5 fileName:" + fieldName);
            }
            return "";
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric userId. In that case
     * account_id has already been updated, account_token has not, and no loginSuccess message is
     * sent.
     */
    public void OnSuccessLogin(String userId, String sessionId) {
        LogUtil.i(TAG, "OnSuccessLogin() accountID:" + userId);
        account_id = userId;
        sdkuserId = Integer.valueOf(userId);
        account_token = sessionId;
        SendMsgToUnity("loginSuccess", "");

    }

    public void OnFailedLogin() {
        LogUtil.i(TAG, "OnFailedLogin()");
        SendMsgToUnity("loginFail", "");
    }

    /**
     * Only logs; Unity receives no message for this outcome.
     */
    public void OnCallOffLogin() {
        LogUtil.i(TAG, "OnCallOffLogin()");

    }

    @Override
    public void SubmitExtraData(String str_json, int callbackFuncID) throws JSONException{
        SDKControler.GetInstance().SubmitExtraData(str_json,callbackFuncID);
    }

    /**
     * roleLevel is only logged; SDKControler receives the other four values.
     */
    public void SetCurRoleInfo(String serverId, String serverName, String roleId, String roleName,
                               String roleLevel) {
        server_id = serverId;
        server_name = serverName;
        role_id = roleId;
        role_name = roleName;
        LogUtil.i(TAG, String.format("SetCurRoleInfo serverId=%s ; serverName=%s ; roleId=%s ; roleName=%s ; roleLevel=%s",
                serverId, serverName, roleId, roleName, roleLevel));
        SDKControler.GetInstance().SetSDKUsedRoleInfo(serverId, serverName, roleId, roleName);
    }

    /**
     * Returns the role id. The account id from login is read through GetOpenId instead.
     */
    @Override
    public String GetUserId() {
        return role_id;
    }

    public void SetUserId(String _userId) {
        this.role_id = _userId;
    }

    @Override
    public String GetUserName() {
        return role_name;
    }

    public String GetRoleServerId() {
        return server_id;
    }

    /**
     * The flag is ignored, and LoginIn runs on the calling thread rather than being posted to the
     * UI thread as in login().
     */
    public void login(boolean is_auto_login) {
        SDKControler.GetInstance().LoginIn();
    }

    public void switchLogUtilin() {
        logout();
    }

    @Override
    public void logout() {
        LogUtil.i(TAG, "logout()");
        SDKControler.GetInstance().LoginOut();

    }

    /**
     * Clears the account and role fields but leaves server_id, server_name and sdkuserId
     * unchanged, then tells Unity with "onSwitchAccount".
     */
    public void OnLogoutSuccess() {
        LogUtil.i(TAG, "OnLogoutSuccess()");
        account_token = "";
        account_id = "";
        role_id = "";
        role_name = "";
        SendMsgToUnity("onSwitchAccount", "");
    }

    /**
     * Expects JSON such as {"className":"x.Y","methodName":"m","data":3}. It builds a new instance
     * through the no-argument constructor, calls the public method m(int), and returns the
     * result's toString. JSON and reflection failures return "false". A null result, as from a
     * void method, throws NullPointerException to the caller.
     */
    public String GetViVO(String json) {
        LogUtil.i(TAG, "GetViVO() json:" + json);
        try {
            JSONObject obj = new JSONObject(json);
            try {
                Class<?> aClass = Class.forName(obj.getString("className"));
                try {
                    Method method = aClass.getMethod(obj.getString("methodName"), int.class);
                    try {
                        // If "data" is missing, getInt throws JSONException after the instance is
                        // built, and the outermost catch turns that into "false".
                        Object result = method.invoke(aClass.newInstance(), obj.getInt("data"));
                        LogUtil.i(TAG, "GetViVO() json:" + json);
                        return result.toString();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return "false";
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return "false";
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        return "false";
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                        return "false";
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    return "false";
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return "false";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * Runs doCallStringMethod on the UI thread and hands its result back to the calling thread.
     * Each call waits on its own ret and canRun, so calls from several threads, or from the UI
     * thread itself (where runOnUiThread runs at once), never end with another call's result.
     */
    public String callStringMethod(final String className, final String methodName, final String json) {
        // Arrays and AtomicBoolean let the anonymous Runnable write values that this thread reads.
        // The AtomicBoolean also makes the write visible across threads.
        final String[] ret = {""};
        final AtomicBoolean canRun = new AtomicBoolean(false);
        LogUtil.i(TAG, String.format("callStringMethod() className=%s ; methodName=%s ; json=%s", className, methodName, json));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ret[0] = doCallStringMethod(className, methodName, json);
                canRun.set(true);
                LogUtil.i(TAG, String.format("callStringMethod() Runnable() ret=%s", String.valueOf(ret[0])));
            }
        });
        // Busy-waits until the UI thread has stored the result
        while (!canRun.get()) {
            LogUtil.i(TAG, "callStringMethod() canRun2:" + canRun);
        }
        LogUtil.i(TAG, String.format("callStringMethod() return ret=%s", ret[0]));
        return ret[0];
    }

    /**
     * Returns {"exits":"false"} on any reflection failure. A method with a return value gives, for
     * example, {"exits":"true","result":5}, and a void method gives {"exits":"true"}. A null
     * result is not stored, because put with a null value removes the key. Each call creates a new
     * instance through the no-argument constructor.
     */
    public String doCallStringMethod(String className, String methodName, String json) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("exits", "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Class<?> aClass = Class.forName(className);
            Method method;
            Object result;
            // json must not be null. An empty string selects the no-argument overload; any other
            // value calls methodName(String).
            if (json.equals("")) {
                method = aClass.getMethod(methodName);
                result = method.invoke(aClass.newInstance());
            } else {
                method = aClass.getMethod(methodName, String.class);
                result = method.invoke(aClass.newInstance(), json);
            }
            // getCanonicalName of void.class is "void", which is how void methods are recognized.
            String returnType = method.getReturnType().getCanonicalName();
            LogUtil.i(TAG, "doCallStringMethod() result:" + result);
            if (returnType.equals("void")) {
                try {
                    obj.put("exits", "true");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    obj.put("exits", "true");
                    obj.put("result", result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtil.i(TAG, "doCallStringMethod2:");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "doCallStringMethod() obj:" + obj);
        return obj.toString();
    }

    /**
     * Any exception from the device-info helper becomes an empty string.
     */
    public String GetDevicesInfo() {
        try {
            return AndroidDevicesInfo.instance().GetDevicesInfo();
        } catch (Exception e) {
            LogUtil.d(TAG, e.toString());
            return "";
        }
    }

    public void OpenSDKPanel() {
        SDKControler.GetInstance().OpenSDKPanel();
    }

    @Override
    public void exit() {
    }



    /**
     * UnitySendMessage calls method _callBackName on game object _gameObjectName with the text
     * "event::param". For example, ("wifiChangeStrength","3") sends "wifiChangeStrength::3", and a
     * null param appears as "null".
     */
    public void SendMsgToUnity(String event_name, String param) {
        LogUtil.d(TAG, "SendMsgToUnity() event_name:" + event_name + ",param:" + param);
        UnityPlayer.UnitySendMessage(_gameObjectName, _callBackName, event_name + "::" + param);
    }

    /**
     * The "msg_common::" prefix gives three "::"-separated parts, such as
     * "msg_common::pay::{...}", which lets Unity tell these apart from SendMsgToUnity messages.
     */
    public void SendCommonMsgToUnity(String event_name, String str_json) {
        LogUtil.d(TAG, "SendCommonMsgToUnity() event_name:" + event_name + ",str_json:" + str_json);
        UnityPlayer.UnitySendMessage(_gameObjectName, _callBackName, "msg_common" + "::" + event_name + "::" + str_json);
    }


    /**
     * This and the methods down to isExistByAssetPackNameAndPath pass their arguments unchanged to
     * static AABManager methods. Those methods work on the context set by initAABContext in
     * onCreate.
     */
    public void queryAssetPackStatusByName(String sna_name) {
        AABManager.queryAssetPackStatusByName(sna_name);
    }

    public void QueryAllAssetPackStates() {
        AABManager.QueryAllAssetPackStates();
    }

    public void reqestDownLoadAssetPackByName(String sna_name) {
        AABManager.reqestDownLoadAssetPackByName(sna_name);
    }

    public void reqestDownLoadAssetPackBySplitNum(int sna_num) {
        AABManager.reqestDownLoadAssetPackBySplitNum(sna_num);
    }

    public void reqestDownLoadAllAssetPacks() {
        AABManager.reqestDownLoadAllAssetPacks();
    }

    public String GetAssetPackStatus(String snaName) {
        return AABManager.GetAssetPackStatus(snaName);
    }


    public String getAbsoluteAssetPathBySplitNum(int pack_num) {

        return AABManager.getAbsoluteAssetPathBySplitNum(pack_num);

    }

    public String getFastFollowAbsoluteAssetPath() {
        return AABManager.getFastFollowAbsoluteAssetPath();
    }

    public String getAbsoluteAssetPath(String pack_name) {

        return AABManager.getAbsoluteAssetPath(pack_name);

    }

    public void registerListenerAAB() {
        AABManager.registerListenerAAB();
    }


    public void unregisterListenerAAB() {
        AABManager.unregisterListenerAAB();
    }


    public void clearListenersAAB() {
        AABManager.clearListenersAAB();
    }


    public String cancelAAB(String pack_name) {
        return AABManager.cancelAAB(pack_name);
    }

    public String cancelAABBySplitNum(int pack_num) {
        return AABManager.cancelAABBySplitNum(pack_num);
    }


    public void removePackAAB(String pack_name) {
        AABManager.removePackAAB(pack_name);
    }


    public void removePackBySplitNum(int pack_num) {
        AABManager.removePackBySplitNum(pack_num);
    }

    public String GetOnDemandAssetPackNameByNum(int packSplitNum) {
        return AABManager.GetOnDemandAssetPackNameByNum(packSplitNum);
    }

    public boolean isExistInAssetPackBySplitNumAndPath(int packSplitNum, String relativeAssetPath) {
        return AABManager.isExistInAssetPackBySplitNumAndPath(packSplitNum, relativeAssetPath);
    }

    public boolean isExistByAssetPackNameAndPath(String packName, String relativeAssetPath) {
        return AABManager.isExistByAssetPackNameAndPath(packName, relativeAssetPath);
    }


    /**
     * Writes a JPEG at quality 100 to DCIM, named by the current millisecond time, for example
     * ".../DCIM//1700.jpg", and sends that path to Unity. Nothing is sent when the file cannot be
     * opened.
     */
    public void SaveBitmap(Bitmap mBitmap) throws IOException {
        File dir;
        String FILE_NAME;
        FileOutputStream out = null;
        // Both strings start from the same DCIM base; dirPath is created if missing, and path gets
        // the file name appended.
        String dirPath = Environment.getExternalStorageDirectory().toString()
                + "/DCIM/";
        String path = Environment.getExternalStorageDirectory().toString()
                + "/DCIM/";
        try {
            dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            FILE_NAME = System.currentTimeMillis() + ".jpg";
            path = path + "/" + FILE_NAME;
            LogUtil.d(TAG, "SaveBitmap() FILE_NAME=" + FILE_NAME);
            out = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        // Writes only if the stream opened. Flush and close failures are printed, and the path is
        // still sent to Unity after them.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SendMsgToUnity("photoResult", path);

    }


    /**
     * Set to a timestamped name on each capture. The capture URI itself is still built from
     * TEMP_NAME.
     */
    String tempName = "";

    /**
     * Posted to the UI thread. The camera writes to the TEMP_NAME file, and the result code
     * PHOTOHRAPH makes onActivityResult start the crop step. FLAG_GRANT_WRITE_URI_PERMISSION lets
     * the camera app write through the FileProvider URI.
     */
    public void TakePhoto() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "TakePhoto()");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempName = "temp" + System.currentTimeMillis() + ".jpg";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri());
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                MainActivity.this.startActivityForResult(intent, PHOTOHRAPH);
            }
        });
    }

    /**
     * Same capture as TakePhoto, but PHOTOHRAPH_SAVE skips cropping, and onActivityResult reports
     * the temp file path directly.
     */
    public void TakePhotoAndSave() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "TakePhotoAndSave()");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                tempName = "temp" + System.currentTimeMillis() + ".jpg";
                intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPhotoUri());
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                MainActivity.this.startActivityForResult(intent, PHOTOHRAPH_SAVE);
            }
        });
    }

    /**
     * Unlike the camera methods, this starts the picker on the calling thread. Its result is
     * handled through getImagePath.
     */
    public void OpenGallery() {
        LogUtil.d(TAG, "OpenGallery()");
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
        intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
        MainActivity.this.startActivityForResult(intentFromGallery, PHOTO_REQUEST_CODE);
    }

    /**
     * Requests a 1:1 crop scaled to 300x300 and returned inline ("return-data"). The read grant
     * lets the crop app open the FileProvider URI, and the result comes back under PHOTORESOULT.
     */
    private void StartPhotoZoom(Uri uri) {
        LogUtil.d(TAG, "StartPhotoZoom uri:" + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MainActivity.this.startActivityForResult(intent, PHOTORESOULT);
    }

    /**
     * TEMP_NAME at the external storage root as a content URI of the app's FileProvider, since a
     * file URI handed to another app throws from API level 24 on.
     */
    private Uri tempPhotoUri() {
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(Environment.getExternalStorageDirectory(), TEMP_NAME));
    }


    private String getImagePath(Uri imageUri) {

        if (imageUri == null) {
            return null;

        }
        String imagePath = null;
        Uri uri = imageUri;
        String scheme = uri.getScheme();
        if (scheme == null) {
            imagePath = uri.getPath();

        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            imagePath = uri.getPath();

        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = MainActivity.this.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            if (cursor != null) {
                cursor.moveToFirst();

                imagePath = cursor.getString(column_index);

            }

            cursor.close();
        }
        return imagePath;
    }


    /**
     * ReqOpenExternalPermissions only starts a request and returns, so the media-scan broadcast
     * goes out whether or not the permission is granted. All exceptions are swallowed.
     */
    public void notifyPicturePath(String imagePath) {
        try {
            ReqOpenExternalPermissions();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagePath)));
            sendBroadcast(intent);
        } catch (Exception e) {
        }

    }

    /**
     * Loads packageName + ".R" and picks the nested class whose name after '$' equals classname,
     * then reads its static int field. For example, ("p.q","Inner","f") reads p.q.R$Inner.f. No
     * match or any reflection failure returns 0.
     */
    public static int getResourseIdByName(String packageName, String classname, String resourceName) {
        int identifier = 0;
        try {
            Class<?> class1 = Class.forName(packageName + ".R");
            Class<?>[] classes = class1.getClasses();
            Class<?> desireClass = null;
            for (int i = 0; i < classes.length; i++) {
                if (classes[i].getName().split("\\$")[1].equals(classname)) {
                    desireClass = classes[i];
                    break;
                }
            }
            if (desireClass != null)
                identifier = desireClass.getField(resourceName).getInt(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return identifier;

    }

    /**
     * HONEYCOMB is 11 and KITKAT is 19. API 12 to 18 only hides navigation, 19 and later add
     * fullscreen and sticky immersive mode, and 11 or lower changes nothing.
     */
    @SuppressLint("NewApi")
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mainView = getWindow().getDecorView();
            mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mainView = getWindow().getDecorView();
            mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * A configuration change such as rotation can bring the bars back, so the flags are reapplied.
     * This relies on window having been stored by HideNavigationBar in onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setHideVirtualKey(window);
    }





    public boolean CheckOpenUIQA() {
        return true;
    }

    public void CheckBingRole(final String roleid, final String rolename, final String serverid,
                              final String customdata) {

    }

    /**
     * Each thread runs a full unZip over the same prefix, and fileMap makes each entry go to
     * whichever thread claims it first. threadOkNum is raised whether the thread failed or not, so
     * a value of 2 means both have finished.
     */
    private Thread GetCopyThread(final String oldPath, final String newPath) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                LogUtil.i(TAG, String.format("Decode GetCopyThread run() oldPath = %s ; newPath = %s", oldPath, newPath));
                try {
                    unZip(_Context, "assets" + File.separator + oldPath, newPath, true);
                    LogUtil.i(TAG, "GetCopyThread() Decode GetCopyThread  unZip  end");
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (lockMap) {
                        // Falls back to toString so copyError is never left empty after an
                        // exception without a message, because an empty copyError means no error.
                        copyError = e.getMessage() != null ? e.getMessage() : e.toString();
                    }
                    LogUtil.e(TAG, "GetCopyThread() Decode GetCopyThread Error ! " + e.getMessage());
                }
                synchronized (lockMap) {
                    threadOkNum++;
                }
            }
        };
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }

    /**
     * Returns right away; Unity polls GetCopyNum and GetCopyStatus for progress. With oldPath
     * "Data", the entry "assets/Data/a/b.bin" is written to newPath/a/b.bin.
     */
    public void StartCopy(final String oldPath, final String newPath) {
        LogUtil.i(TAG, String.format("StartCopy() Decode  oldPath = %s ; newPath = %s", oldPath, newPath));
        synchronized (lockMap) {
            // A fresh map means a new StartCopy extracts every entry again, instead of treating
            // entries from an earlier run as claimed.
            fileMap = new HashMap<String, Boolean>();
        }
        threadOkNum = 0;
        curCopyNum = 0;
        copyError = "";
        File newDir = new File(newPath);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        Thread fileThread = GetCopyThread(oldPath, newPath);
        fileThread.start();
        Thread fileThread2 = GetCopyThread(oldPath, newPath);
        fileThread2.start();

    }


    private int curCopyNum = 0;
    private int threadOkNum = 0;
    private String copyError = "";
    /**
     * Monitor shared by the copy threads and the status getters, guarding curCopyNum, threadOkNum,
     * copyError and fileMap.
     */
    private String lockMap = "";
    /**
     * Names of zip entries already claimed by one of the copy threads.
     */
    private Map<String, Boolean> fileMap = new HashMap<String, Boolean>();

    /**
     * Number of files written so far across both threads, read under the lock while copying runs.
     */
    public int GetCopyNum() {
        LogUtil.i(TAG, "GetCopyNum()");
        synchronized (lockMap) {
            return curCopyNum;
        }
    }

    /**
     * Returns "" while fewer than two threads have finished. After both finish it returns "ok" and
     * resets fileMap if copyError still holds the empty literal that StartCopy set; otherwise it
     * returns the recorded error message.
     */
    public String GetCopyStatus() {
        LogUtil.i(TAG, "GetCopyStatus() Decode");
        synchronized (lockMap) {
            if (threadOkNum >= 2) {
                if (copyError == "") {
                    fileMap = new HashMap<String, Boolean>();
                    return "ok";
                } else {
                    return copyError;
                }
            } else {
                return "";
            }
        }
    }

    // Extracts the APK entries below fileName into outFilePath; entries are shared between threads through fileMap
    public void unZip(Context context, String fileName, String outFilePath, boolean needRewrite) throws IOException {
        IOException ex = null;
        // The trailing separator keeps the prefix "assets/Data" from also matching entries under
        // "assets/DataX/".
        if (!fileName.endsWith("" + File.separator)) fileName = fileName + File.separator;
        LogUtil.i(TAG, String.format("unZip(assetName = %s , outputDirectory = %s) Decode", fileName, outFilePath));
        ZipFile zipFile = null;
        InputStream inputStream = null;
        FileOutputStream fout = null;
        ApplicationInfo ai = context.getApplicationInfo();
        String apkPath = null;

        // Prefers sourceDir and falls back to publicSourceDir, which gives the path of the APK
        // file that is opened as a zip.
        if (ai.sourceDir != null && ai.sourceDir != "") {
            apkPath = ai.sourceDir;
        } else {
            apkPath = ai.publicSourceDir;
        }

        LogUtil.i(TAG, String.format("Decode unZip() apkPath = %s", apkPath));

        File apkFile = new File(apkPath);
        LogUtil.i(TAG, "Decode unZip() debug A");
        try {
            // An open failure is logged and rethrown; GetCopyThread then records it in copyError.
            zipFile = new ZipFile(apkFile);

        } catch (IOException e1) {
            ex = e1;
            LogUtil.e(TAG, String.format("Decode unZip() Error! msg = %s", e1.getMessage()));
            throw ex;
        }
        // One 1 MiB buffer per call, reused for every entry this thread copies.
        byte[] iBuff = new byte[1024 * 1024];
        if (!outFilePath.endsWith("" + File.separator)) outFilePath = outFilePath + File.separator;
        // Prefix length, used both to test each entry and to strip the prefix from the output
        // path.
        final int dirLen = fileName.length();
        try {
            LogUtil.i(TAG, "Decode unZip() debug D");
            Enumeration emu = zipFile.entries();
            ZipEntry entry = null;
            while (emu.hasMoreElements()) {
                entry = (ZipEntry) emu.nextElement();
                String strName = entry.getName();
                // The length check comes first so that substring cannot throw on names shorter
                // than the prefix.
                if (!entry.isDirectory() && strName.length() >= dirLen)
                    if (strName.substring(0, dirLen).equals(fileName)) {
                        synchronized (lockMap) {
                            // continue inside the synchronized block releases the lock and skips
                            // this entry, and also skips the copyError check below for that
                            // iteration.
                            if (fileMap.containsKey(strName)) continue;
                            fileMap.put(strName, true);
                        }
                        inputStream = zipFile.getInputStream(entry);
                        String strFilePath = outFilePath + strName.substring(dirLen);
                        File strFile = new File(strFilePath);
                        // GetCopyThread passes needRewrite true. FileOutputStream truncates an
                        // existing file in either case, so the parent directories are the part
                        // that matters here.
                        if (needRewrite || !strFile.exists()) {
                            File strParentFile = strFile.getParentFile();
                            if (!strParentFile.exists()) {
                                strParentFile.mkdirs();
                            }
                            strFile.createNewFile();
                        }
                        fout = new FileOutputStream(strFile);
                        int iLen = 0;

                        while ((iLen = inputStream.read(iBuff)) > 0) {
                            fout.write(iBuff, 0, iLen);
                        }
                        inputStream.close();
                        inputStream = null;
                        fout.flush();
                        fout.close();
                        fout = null;
                        synchronized (lockMap) {
                            curCopyNum++;
                        }
                    }
                // Checked after every entry, matching or not. Once either thread records an error,
                // both stop at their next entry.
                synchronized (lockMap) {
                    if (copyError != "") {
                        LogUtil.e(TAG, "Decode unZip() stop decode ! copyError = " + copyError);
                        if (fout != null) {
                            fout.flush();
                            fout.close();
                            fout = null;
                        }
                        break;
                    }
                }
            }
            LogUtil.i(TAG, "Decode unZip() debug E");
        } catch (IOException e) {
            ex = e;
        }
        // Closes any stream left open by an IOException, closes the zip, and then rethrows the
        // first IOException.
        if (fout != null) {
            fout.flush();
            fout.close();
        }
        if (inputStream != null) {
            inputStream.close();
        }
        zipFile.close();
        if (ex != null) {
            throw ex;
        }
    }

    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static int REQUEST_PERMISSION_CODE = 1;

    /**
     * LOLLIPOP is 21, so the request happens only on API 22 and later, and only when write access
     * is missing. It does not wait for the user's answer.
     */
    public void ReqOpenExternalPermissions() {
        LogUtil.i(TAG, "ReqOpenExternalPermissions()");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
            }
        }
    }

    /**
     * Below API 23 it returns true. A granted permission also returns true. Otherwise it returns
     * false at once and either shows the explanation dialog, when the rationale should be shown,
     * or requests the permission with resquest_code. The answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean CheckPromission(String permission, int resquest_code) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtil.w(TAG, "CheckPromission() 1   permissionName:" + permission + "  " + Build.VERSION.SDK_INT);
            return true;
        }
        boolean Status = true;
        if (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED) {
            LogUtil.w(TAG, "CheckPromission() 2  permissionName:" + permission + "  " + Build.VERSION.SDK_INT);
        } else {

            Status = false;

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission)) {
                LogUtil.w(TAG, "CheckPromission() 3 permissionName:" + permission + "  " + Build.VERSION.SDK_INT);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showDialogFeature();
                    }
                });
            } else {
                LogUtil.w(TAG, "CheckPromission() 4 permissionName:" + permission + "  " + Build.VERSION.SDK_INT);
                ActivityCompat.requestPermissions(this, new String[]{permission}, resquest_code);

            }
        }

        return Status;
    }

    AlertDialog noticeDeniedDialog = null;

    /**
     * A new dialog is built only when none exists or the last one is not showing, so repeated
     * calls do not stack dialogs. It cannot be cancelled, and its button asks for
     * WRITE_EXTERNAL_STORAGE under MY_WRITE_EXTERNAL_STORAGE_CODE.
     */
    private void showDialogFeature() {
        if ((noticeDeniedDialog == null) || (!noticeDeniedDialog.isShowing())) {
            noticeDeniedDialog = new AlertDialog.Builder(this)
                    .setTitle("\u8bf7\u6c42\u6743\u9650")
                    .setMessage("\u6e38\u620f\u4e2d\u9700\u8981\u7528\u5230\u5b58\u50a8\u6743\u9650,\u8bf7\u5141\u8bb8\u5b58\u50a8\u6743\u9650\u4f7f\u7528\u3002")
                    .setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_WRITE_EXTERNAL_STORAGE_CODE);
                        }
                    }).setCancelable(false).create();
            noticeDeniedDialog.show();
        }
    }

    /**
     * The callback updates notchInfoStr only when a notch is enabled. A notch 90 wide and 80 high
     * gives "true|90|80".
     */
    private void InitNotchInfo() {
        NotchFit.fit(this, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
            @Override
            public void onNotchReady(NotchProperty notchProperty) {
                if (notchProperty.isNotchEnable()) {
                    notchInfoStr = notchProperty.isNotchEnable() + "|" + notchProperty.getNotchWidth()
                            + "|" + notchProperty.getNotchHeight();
                    LogUtil.i(TAG, "InitNotchInfo() notchInfoStr:" + notchInfoStr);
                }
            }
        });
    }


    public String GetNetworkState() {
        return IntenetUtil.GetNetworkState(_Context);
    }



    private Context _Context;

    /**
     * Posted to the UI thread, where the window attributes are changed. A negative value sets -1,
     * which makes the window follow the system brightness. Otherwise 0 to 255 is scaled to 0 to 1,
     * so 128 gives about 0.502.
     */
    public void setSceneBrightness(final int Brightness) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                if (Brightness < 0) {
                    lp.screenBrightness = -1f;
                } else {
                    lp.screenBrightness = Brightness * (1f / 255f);
                }

                getWindow().setAttributes(lp);
            }
        });


    }


    private int screenBrightness = 255;

    private int getScreenBrightness() {


        return screenBrightness;


    }


    /**
     * From API 28 it uses getLongVersionCode, which also carries the major version in its upper 32
     * bits. A versionCode of 123 gives "123", and a missing package gives "".
     */
    public String GetPackageVersion() {
        PackageManager packageManager = _Context.getPackageManager();
        PackageInfo packageInfo;
        String versionCode = "";
        try {
            packageInfo = packageManager.getPackageInfo(_Context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = Long.toString(packageInfo.getLongVersionCode());

            } else {
                versionCode = Long.toString(packageInfo.versionCode);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, String.format("GetPackageVersion() versionCode = %s", versionCode));
        return versionCode;
    }


    boolean isCheckLocationPerimssion = false;

    boolean isLocalInit = false;

    /**
     * The first call sets up the manager and registers the listener (1000 ms, 1 m) on the main
     * looper. initLocationData must run first because it sets locateType. Every call then checks
     * GPS: it returns false when GPS is off or no fix is known yet. When a fix exists it returns
     * true and sends "updateLocation". Later fixes arrive through locationListener.
     */
    public boolean startLocation() {
        LogUtil.i(TAG, "startLocation()");
        if (!checkLocationPermission()) {
            return false;
        }
        isCheckLocationPerimssion = false;
        if (!isLocalInit) {
            isLocalInit = true;
            initLocationData();
            // Passing the main looper makes listener callbacks run on the main thread, whatever
            // thread called startLocation.
            locationManager.requestLocationUpdates(locateType, 1000, 1, locationListener, getMainLooper());
        }
        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        LogUtil.d(TAG, "startLocation() isGpsEnabled: " + isGpsEnabled + "..");

        if (!isGpsEnabled) {
            return false;
        }
        lastLocation = getLastKnownLocation();
        LogUtil.d(TAG, "startLocation() lastLocation: " + (lastLocation == null) + "..");
        if (lastLocation != null) {
            LogUtil.d(TAG, "startLocation() location");
            showLocation();
            return true;
        }
        return false;
    }

    private void stopLocation() {
        LogUtil.i(TAG, "stopLocation()");
    }

    private LocationManager locationManager;
    private String locationProvider;
    private String locateType;

    /**
     * locationProvider is chosen from the coarse, low-power criteria, while locateType is set to
     * the GPS provider, and startLocation registers updates with locateType.
     */
    public void initLocationData() {
        LogUtil.i(TAG, "initLocationData()");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        locateType = LocationManager.GPS_PROVIDER;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        locationProvider = locationManager.getBestProvider(criteria, true);
    }

    private Location lastLocation;

    /**
     * Asks every provider for its last fix and keeps the one with the smallest accuracy radius. A
     * GPS fix of 10 m beats a network fix of 500 m. Returns null when no provider has a fix.
     */
    private Location getLastKnownLocation() {
        LogUtil.i(TAG, "getLastKnownLocation()");
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        Location bestLocation = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy())) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    /**
     * Returns null until a fix is known; these getters read lastLocation, which startLocation and
     * onLocationChanged set. GetLocationTime gives milliseconds since the epoch.
     */
    public String GetLatitude() {
        if (lastLocation != null) {
            return String.valueOf(lastLocation.getLatitude());
        }
        return null;
    }

    public String GetLongitude() {
        if (lastLocation != null) {
            return String.valueOf(lastLocation.getLongitude());
        }
        return null;
    }

    public String GetLocationTime() {
        if (lastLocation != null) {
            return String.valueOf(lastLocation.getTime());
        }
        return null;
    }

    boolean isGpsEnabled = false;

    /**
     * Only onLocationChanged acts: it stores the fix and notifies Unity, which then reads the Get*
     * getters.
     */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.d(TAG, "onProviderEnabled() : " + provider + ".." + Thread.currentThread().getName());
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.d(TAG, "onProviderDisabled(): " + provider + ".." + Thread.currentThread().getName());
        }

        @Override
        public void onLocationChanged(Location location) {
            LogUtil.d(TAG, "onLocationChanged(): .." + Thread.currentThread().getName());
            lastLocation = location;
            showLocation();
        }
    };

    private void showLocation() {
        SendMsgToUnity("updateLocation", "");
    }

    boolean checkLocationPermission() {
        return true;
    }


    /**
     * Returns "" for every input.
     */
    public String reqCommonMsg(String param) {
        if (param == "host") {
            return "";
        } else if (param == "versionUrl") {
            return "";
        }
        return "";
    }


    private static String[] PERMISSION_MICROPHONE = {"android.permission.RECORD_AUDIO"};
    PluginCallback microphoneCallback;

    public void requestMicrophonePermission(final PluginCallback callback) {
    }

    private static final int REQUEST_MICROPHONE = 0x00000004;

    public void initVoiceSDK() {
    }

    public String GetSdkSign() {
        return "";
    }

    @Override
    public String GetSdkExtension() {
        return null;
    }

    /**
     * GetChannelId returns this value.
     */
    public int GetTpUid() {
        return 0;
    }

    @Override
    public void SetActivity(Context act) {

    }

    @Override
    public void SetPrivaryStatu(boolean isAgreed) {

    }

    @Override
    public int GetGameId() {
        return 0;
    }

    @Override
    public String GetSDKVersionCode() {
        return "0";
    }

    @Override
    public int isSupportExit() {
        return 0;
    }

    /**
     * Reports every flag as supported.
     */
    @Override
    public int isSupportFunc(String fucFlag) {
        return 1;
    }

    @Override
    public int IsSupportSwitchLogin() {
        return 0;
    }

    @Override
    public String GetIdentifyId() {
        return null;
    }

    @Override
    public void kickOff() {

    }

    public boolean IsGamePopExitPanel() {
        return true;
    }

    /**
     * Returns 1, while the interface method IsSupportSwitchLogin returns 0.
     */
    public int IsSupportSwitchLogUtilin() {
        return 1;
    }

    public void bingRole(String custom, String enterData, String arg, String gameRoles) {

    }

    public void OnEnterGame() {

    }

    /**
     * Returns the public isFringe field, which starts false. Notch details detected at startup are
     * in notchInfoStr instead.
     */
    public boolean isFringeScreen() {
        return isFringe;
    }
}
