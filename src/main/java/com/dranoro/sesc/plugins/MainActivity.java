/*
 * Bridges a Unity game to one channel SDK helper and to device, permission, notch and asset-copy
 * services. onCreate sets immersive full screen, starts device info and crash reporting, reads
 * notch data, then picks an IBaseSdkHelper from this activity's meta-data; most lifecycle
 * callbacks and the Unity-facing methods forward to that helper, so it must exist before they run.
 * StartCopy launches two threads that both walk the APK's entries through unZip, splitting the
 * files by claiming names in fileMap under lockMap, while Unity polls GetCopyNum and
 * GetCopyStatus. callStringMethod runs a reflective call on the UI thread and spins until it has
 * the JSON result.
 */
package com.dranoro.sesc.plugins;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dranoro.plugins.AndroidDevicesInfo;
import com.dranoro.plugins.IntenetUtil;
import com.dranoro.sesc.sdk.A7477SdkHelper;
import com.dranoro.sesc.sdk.AskjSdkHelper;
import com.dranoro.sesc.sdk.IBaseSdkHelper;
import com.dranoro.sesc.sdk.QYSdkHelper;
import com.dranoro.sesc.sdk.YXSdkHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.wcl.notchfit.NotchFit;
import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final int TYPE_SELECT_SERVER = 1;// 选择服务器
    public static final int TYPE_CREATE_ROLE = 2; // 创建角色
    public static final int TYPE_ENTER_GAME = 3; // 进入游戏
    public static final int TYPE_LEVEL_UP = 4; // 角色升级
    public static final int TYPE_EXIT_GAME = 5; // 退出游戏
    /**
     * Static cache of asset-existence checks keyed by asset name, filled by isAssetExists and
     * shared by every instance; no shown code removes entries, so a cached answer lasts for the
     * process. Hashtable synchronizes its own methods.
     */
    private static Hashtable mFileTable = new Hashtable();
    /**
     * Assigned in InitSdk during onCreate and null before that, so no forwarding method here may
     * run earlier.
     */
    private IBaseSdkHelper _sdkHelper;
    private View main;
    private Window window;
    private AssetManager _assetManager;
    private Context _Context;
    private int width;
    private int height;

    /**
     * Target method and GameObject for UnitySendMessage; both stay empty until
     * initCallBackGameObject sets them.
     */
    private String _callBackName = "";
    private String _gameObjectName = "";
    /**
     * Format is "enabled|width|height"; the default "false|0|0" stays until onNotchReady reports a
     * notch, e.g. a notch 80 wide and 100 high gives "true|80|100".
     */
    private String notchInfoStr = "false|0|0";
    /**
     * Set only in InitSdk when the YXSdkHelper branch is chosen.
     */
    private boolean isYXSDK = false;
    /**
     * Request codes passed to requestPermissions and compared in onRequestPermissionsResult to
     * tell the results apart.
     */
    public final int MY_WRITE_EXTERNAL_STORAGE_CODE = 10086;
    public final int MY_RECORD_AUDIO_CODE = 10087;
    public final int MY_READ_PHONE_STATE_CODE = 10088;
    private int count = 0;
    /**
     * Kept so that a dialog already showing is not shown a second time.
     */
    AlertDialog userDialog = null;
    Boolean userConfirm = false;
    /**
     * Created at most once, on the first confirm in showRequestPermissionByUser; later confirms
     * reuse nothing and start no new thread.
     */
    private Thread permissionThread = null; //请求权限
    AlertDialog noticeDeniedDialog = null;

    /**
     * Monitor for fileMap, curCopyNum, threadOkNum and copyError, which the two copy threads and
     * Unity's polling calls all touch.
     */
    private String  lockMap = "";
    /**
     * Zip entry names already claimed by one of the copy threads; a claimed name is skipped by the
     * other thread.
     */
    private Map<String,Boolean> fileMap = new HashMap<String,Boolean>();
    /**
     * Files fully written so far, across both threads; used as copy progress.
     */
    private int  curCopyNum = 0;
    /**
     * Copy threads that have ended, whether they succeeded or failed; GetCopyStatus treats 2 as
     * finished.
     */
    private int  threadOkNum = 0;
    /**
     * Empty means no failure; otherwise the message of the latest copy exception, which also stops
     * the other thread's loop.
     */
    private String copyError = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _assetManager = getAssets();
        _Context = this;
        // AndroidDevicesInfo needs this context before GetDevicesInfo or GetBatteryLevel can use
        // its instance.
        AndroidDevicesInfo.instance().Init(_Context);
        main = getWindow().getDecorView();

        window = getWindow();
        // The flags are applied now and, through the listener below, again whenever the system
        // bars change visibility.
        setHideVirtualKey(window);

        // 监听虚拟导航键显示与隐藏的事件，为了解决鼠标信息栏下拉时，虚拟导航栏会弹出的问题
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                setHideVirtualKey(window);
            }
        });

        // Crash reporting starts before the SDK helper is created, so failures during SDK setup
        // are reported too.
        CrashReport.initCrashReport(_Context, "YOUR_BUGLY_APP_ID", true);

        // Screen size is read once here; onConfigurationChanged only logs these values and does
        // not refresh them.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        InitNotchInfo();
        InitSdk();
        // Forwarded only after InitSdk has assigned the helper, which is why InitSdk runs first.
        _sdkHelper.onCreate(savedInstanceState);

    }

    // 隐藏虚拟按键，并且全屏
    public void setHideVirtualKey(Window window) {
        // 保证长时间使用全面屏（没有虚拟按键的手机），会虚拟出来虚拟按键，需要重新使用代码实现隐藏虚拟按键
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    // 重写窗口焦点变化的方法，防止当手机在全屏显示的时候下拉信息栏，重新点屏幕退出下拉鼠标导师，导航栏会重新显示出来。
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Flags are reapplied only when focus returns, e.g. after the notification shade is
        // closed.
        if (hasFocus) {
            setHideVirtualKey(window);
        }
    }

    protected void hideBottomUIMenu() {
        // HONEYCOMB is API 11 and KITKAT API 19, so APIs 12 to 18 only hide the navigation bar, 19
        // and up also get sticky immersive full screen, and 11 or lower change nothing.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            // api
            main = getWindow().getDecorView();
            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            main = getWindow().getDecorView();
            main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    public String GetDevicesInfo() {
        Log.i("Unity", "GetDevicesInfo===================");
        try {
            // Any failure, including an uninitialized device-info object, yields an empty string
            // instead of an exception reaching Unity.
            return AndroidDevicesInfo.instance().GetDevicesInfo();
        } catch (Exception e) {
            Log.d("Unity", e.toString());
            return "";
        }
    }

    public String GetCpuInfo() {
        try {
            // "java_err" is returned as a marker string when the CPU info lookup throws.
            return AndroidDevicesInfo.GetCpuInfo();
        } catch (Exception e) {
            return "java_err";
        }
    }

    public float GetBatteryLevel() {
        try {
            // A failure reads as a full battery (100) rather than an error.
            return AndroidDevicesInfo.instance().GetBatteryLevel();
        } catch (Exception e) {
            return 100f;
        }
    }

    public String GetNetworkState() {
        return IntenetUtil.GetNetworkState(_Context);
    }

    /**
     * Reads the SDKHELPER meta-data of this activity. A missing or unrecognised name falls back to
     * AskjSdkHelper, and isYXSDK is set only for YXSdkHelper.
     */
    public void InitSdk() {
        String tmp = "";
        try {
            // Meta-data is read from this activity's own component; if the lookup throws
            // NameNotFoundException, tmp stays empty and the default below applies.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            tmp = info.metaData == null ? "" : info.metaData.getString("SDKHELPER", "");
        } catch ( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("UNITY", "找不到activity metaData sdkHelper");
        }
        if(tmp == "") {    //如果未配置SDKHELPER就默认为AskjSdkHelper
            tmp = "AskjSdkHelper";
        }
        Log.i("Initsdk", tmp);
        switch (tmp) {
            case "AskjSdkHelper":
                _sdkHelper = new AskjSdkHelper();
                break;
            case "A7477SdkHelper":
                _sdkHelper = new A7477SdkHelper();
                break;
            case "YXSdkHelper":
                isYXSDK = true;
                _sdkHelper = new YXSdkHelper();
                break;
            case "QYSdkHelper":
                _sdkHelper = new QYSdkHelper();
                break;
            default:
                _sdkHelper = new AskjSdkHelper();
        }
        // The helper gets the activity before its InitSdk runs, so SDK setup can use it.
        _sdkHelper.SetActivity(this);
        _sdkHelper.InitSdk();
    }

    public String GetMetaString(String key) {
        return _sdkHelper.GetMetaString(key);
    }
    @Override
    public void onStart() {
        Log.d( "ASKJSDK", "onStart");
        // The framework callback runs first and then the helper's; each forwarding callback below
        // keeps this order.
        super.onStart();
        _sdkHelper.onStart();
    }
    @Override
    public void onPause() {
        Log.d( "ASKJSDK", "onPause");
        super.onPause();
        _sdkHelper.onPause();
    }
    @Override
    public void onResume() {
        Log.d("ASKJSDK", "onResume");
        super.onResume();

        _sdkHelper.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d( "ASKJSDK", "onNewIntent");
        super.onNewIntent(intent);
        _sdkHelper.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        Log.d("ASKJSDK", "onStop");
        super.onStop();
        _sdkHelper.onStop();
    }
    @Override
    public void onDestroy() {
        Log.d( "ASKJSDK", "onDestroy");
        super.onDestroy();
        _sdkHelper.onDestroy();
    }
    @Override
    public void onRestart() {
        Log.d( "ASKJSDK", "onRestart");
        super.onRestart();

        _sdkHelper.onRestart();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d( "ASKJSDK", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // A configuration change such as rotation can bring the system bars back, so immersive
        // mode is reapplied.
        setHideVirtualKey(window);
        Log.v( "unity", width +" "+ height);
        _sdkHelper.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The warning is logged for any audio-code result, granted or not; all results, including
        // the storage polls from permissionThread, then go to the helper.
        if(requestCode == MY_RECORD_AUDIO_CODE) { //录音权限请求结果
            Log.w("Unity","没有语音权限");
        }
        _sdkHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    private void showRequestPermissionByUser(){
        Log.w("Unity","showRequestPermissionByUser");
        // Shows a non-cancelable dialog asking the user to enable storage access in settings; a
        // new one is built only when none is showing.
        if(userDialog == null || !userDialog.isShowing()){
            userDialog = new AlertDialog.Builder(this).setTitle("请求权限")
                    .setMessage("游戏中需要用到存储权限,请在开启权限后点击确认。")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            userConfirm = true;
                            if (permissionThread == null) {
                                permissionThread = new Thread() {
                                    public void run() {
                                        // Checks the storage grant, sleeps one second, and reports
                                        // the current state to onRequestPermissionsResult from
                                        // this background thread; the loop ends once the grant is
                                        // seen, so nothing is reported if access was already
                                        // granted.
                                        while (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            try {
                                                Thread.sleep(1000);
                                                onRequestPermissionsResult(MY_WRITE_EXTERNAL_STORAGE_CODE, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)});
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                };
                                permissionThread.start();
                            }
                        }
                    })
                    // 点击对话框以外的区域是否让对话框消失
                    .setCancelable(false)
                    // 创建普通对话框
                    .create();
            // 显示对话框
            userDialog.show();
        }
    }

    private void showDialogFeature(String permissionName,final int code){
        // Phone-state requests get their own message and any other permission gets the storage
        // message; confirming requests the same permission with the same code, so the answer
        // arrives in onRequestPermissionsResult.
        if(noticeDeniedDialog == null || !noticeDeniedDialog.isShowing()){
            String contentStatus = "游戏中需要用到存储权限,请允许存储权限使用。";
            if(permissionName == Manifest.permission.READ_PHONE_STATE)
            {
                contentStatus = "游戏中需要获得信息,请允许权限使用。";
            }
            noticeDeniedDialog = new AlertDialog.Builder(this).setTitle("请求权限")
                    .setMessage(contentStatus)
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{permissionName}, code);
                        }
                    })
                    // 点击对话框以外的区域是否让对话框消失
                    .setCancelable(false)
                    // 创建普通对话框
                    .create();
            // 显示对话框
            noticeDeniedDialog.show();
        }
    }

    //申请权限
    private boolean CheckPromission(String permissionName, int code ){
        //Android 6.0 之前可直接使用
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Before API 23 (Android 6.0) permissions are granted at install time, so the check
            // passes at once.
            Log.w("Unity","CheckPromission1   " + permissionName);
            return true;
        }
        //判断是否已经授权
        if(ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED){
            // Returns true only when the permission is usable now; both other branches return
            // false and the result arrives later through onRequestPermissionsResult.
            Log.w("Unity","CheckPromission2   " + permissionName);
            return true;
        }else {
            //判断是否拒绝返回false,未拒绝返回true
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)){
                // A rationale is due after an earlier denial, so an explanation dialog is posted
                // to the UI thread, since this may be called from Unity's thread.
                Log.w("Unity","CheckPromission3   " + permissionName + ContextCompat.checkSelfPermission(this, permissionName));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialogFeature(permissionName, code);
                    }
                });
                return false;
            }else {
                // No rationale needed, as on a first request, so the system prompt is shown
                // directly.
                Log.w("Unity","CheckPromission4   " + permissionName);
                ActivityCompat.requestPermissions(this,  new String[]{permissionName}, code);
                return false;
            }
        }
    }

    // 修改Bugly 上传版本号
    public void SetChannelVersion(final String jsonParams) throws JSONException {
        // Malformed JSON throws JSONException to the caller; optString gives an empty string for a
        // missing key, so crash reports then get an empty version or channel.
        JSONObject jParams = new JSONObject(jsonParams);
        final String appVer = jParams.optString("appVer");
        final String channelId = jParams.optString("channelId");
        CrashReport.setAppVersion(getApplicationContext(), appVer);
        CrashReport.setAppChannel(getApplicationContext(), channelId);


    }

    public void login() {
        _sdkHelper.login();
    }

    public void switchLogin() {
        _sdkHelper.switchLogin();
    }

    public void SetPrivaryStatu(boolean privaryStatu) {
        _sdkHelper.SetPrivaryStatu(privaryStatu);
    }

    public void Mmai(final String jsonParams) throws JSONException {
        // Payment parameters are passed through unchanged as the JSON string.
        _sdkHelper.Pay(jsonParams);
    }

    public void SubmitExtraData(final String jsonParams, final int type) throws JSONException {
        _sdkHelper.SubmitExtraData(jsonParams, type);
    }

    public void logout() {
        _sdkHelper.logout();
    }

    public void exit() {
        _sdkHelper.exit();
    }

    public int GetChannelId() {
        return _sdkHelper.GetChannelId();
    }
    public int name() {
        // Returns the same value as GetChannelId.
        return _sdkHelper.GetChannelId();
    }

    public void initCallBackGameObject(String gameObjectName, String CallBackName){
        // Must be called before UnitySendMessage, which otherwise sends to empty object and method
        // names.
        _gameObjectName = gameObjectName;
        _callBackName = CallBackName;
    }

    // sdkVersionCode
    public String GetSDKVersionCode() {
        return _sdkHelper.GetSDKVersionCode();
    }

    public String GetSDKToken() {
        return _sdkHelper.GetSDKToken();
    }

    public String GetUserId() {
        return _sdkHelper.GetUserId();
    }

    public String GetUserName() {
        return _sdkHelper.GetUserName();
    }


    public int IsSupportSwitchLogin() {
        return _sdkHelper.IsSupportSwitchLogin();
    }

    public void UnitySendMessage(String message) {
        UnityPlayer.UnitySendMessage(_gameObjectName, _callBackName, message);
    }

    public String GetSdkExtension() {
        return _sdkHelper.GetSdkExtension();
    }

    public int GetSubChannelID() {
        return _sdkHelper.GetSubChannelID();
    }

    public String GetSubChannelSubName() {
        return _sdkHelper.GetSubChannelSubName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        _sdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    public int isSupportExit() {
        return _sdkHelper.isSupportExit();
    }

    public int isSupportFunc(String funcName) {
        return _sdkHelper.isSupportFunc(funcName);
    }

    public void kickOff() {
        _sdkHelper.kickOff();
    }

    public int GetGameId() {
        return _sdkHelper.GetGameId();
    }

    public String GetDeviceId() {
        // Without the phone-state grant this returns an empty string and starts a request or
        // explanation dialog, so the caller must ask again after the user allows it.
        if(CheckPromission(Manifest.permission.READ_PHONE_STATE,MY_READ_PHONE_STATE_CODE)){
            return _sdkHelper.GetDeviceId();
        }
        return "";
    }

    public String GetIdentifyId() {
        return _sdkHelper.GetIdentifyId();
    }

    private byte[] _Readtextbytes(InputStream inputStream){
        // Reads the stream in 1 KB chunks until read returns -1; on an IOException the bytes
        // gathered so far are returned.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        //创建存放文件内容的数组
        byte[] buff = new byte[1024];
        //所读取的内容使用outStream 输出内存
        int rc = 0;
        try {
            while ((rc = inputStream.read(buff)) != -1) {
                outStream.write(buff, 0, rc);
            }
            //关闭输入输出流
            outStream.close();
            inputStream.close();
        }catch (IOException e){
        }

        return outStream.toByteArray();
    }

    /**
     * Reads a whole asset into memory; if it cannot be opened, null is returned, so the caller
     * must check for null.
     */
    public byte[] LoadAB(String fileName){
        InputStream in_s = null;
        try {
            in_s = _assetManager.open(fileName);
        }catch (IOException e){
            Log.v( "unity",e.getMessage());
            return null;
        }
        return _Readtextbytes(in_s);
    }

    private Thread GetCopyThread(final String oldPath, final String newPath){
        // 线程优先级设为最大
        Thread thread =  new Thread(){
            public void run() {
                Log.w("wdx unity","StartCopy start");
                try {
                    unZip(_Context,  "assets" + File.separator + oldPath, newPath, true);
                    Log.w("wdx unity","StartCopy ok");
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (lockMap)
                    {
                        // Falls back to toString when getMessage is null, so copyError is never
                        // left empty after a failure; that makes GetCopyStatus report it and stops
                        // the other thread.
                        copyError = e.getMessage() != null ? e.getMessage() : e.toString();
                    }
                    Log.w("wdx unity","StartCopy error ");
                }
                synchronized (lockMap)
                {
                    // Counted whether or not the copy failed, so GetCopyStatus can reach 2 and
                    // report the error.
                    ++threadOkNum;
                }
            }
        };
        thread.setPriority(Thread.MAX_PRIORITY);
        return thread;
    }

    public void StartCopy(String oldPath, String newPath)
    {
        Log.w("wdx unity","StartCopy ");
        // Resets progress and claims for a new run; the destination folder is created first so
        // unZip has a root to write into.
        synchronized (lockMap)
        {
            fileMap = new HashMap<String,Boolean>();
        }
        threadOkNum = 0;
        curCopyNum = 0;
        copyError  = "";
        File file = new File(newPath);
        if (!file.exists())
        {
            file.mkdirs();
        }
        // Two identical threads start on the same source; whichever claims an entry first in unZip
        // copies it, so each file is written once.
        GetCopyThread(oldPath, newPath).start();
        GetCopyThread(oldPath, newPath).start();

    }

    public int GetCopyNum(){
        Log.w("wdx unity","GetCopyNum " + curCopyNum);
        synchronized (lockMap)
        {
            // Current number of finished files; Unity polls this for a progress bar.
            return curCopyNum;
        }
    }
    // 检测是否copy完成，如果完成了检查是否失败
    public String GetCopyStatus(){
        // 读文件个数 lockMap 读完的文件
        synchronized (lockMap)
        {
            // Returns an empty string while any thread is running, the error text if one failed,
            // and "ok" when both ended cleanly, clearing the claims at that point.
            if(threadOkNum >= 2)
            {
                if(copyError != "")
                {
                    return copyError;
                }
                fileMap = new HashMap<String,Boolean>();
                return "ok";
            }
            else
            {
                return "";
            }
        }
    }


    /**
     * Opens the app's own APK as a zip and copies each file entry whose name starts with assetName
     * into outputDirectory without that prefix. With oldPath "res/", entry "assets/res/a/b.bundle"
     * is written to outputDirectory + "/a/b.bundle".
     */
    public void unZip(Context context, String assetName, String outputDirectory, boolean isReWrite) throws IOException {
        InputStream inputStream = null;
        FileOutputStream out = null;
        IOException err = null;
        ApplicationInfo appInfo = context.getApplicationInfo();
        // sourceDir is used unless it is null or empty, in which case publicSourceDir is used.
        String zipApkPath = appInfo.sourceDir != null && appInfo.sourceDir != ""?appInfo.sourceDir:appInfo.publicSourceDir;
        File file = new File(zipApkPath);
        // 打开压缩文件
        ZipFile zipFile = new ZipFile(file);

        // 1MB 读写缓冲区
        final int BUFFER_SIZE = 1024*1024;
        byte[] buff = new byte[BUFFER_SIZE];

        String prefix = outputDirectory + File.separator;
        int endInd = assetName.length();
        try{
            final Enumeration<?> enums = zipFile.entries();
            while (enums.hasMoreElements()){
                ZipEntry entry = (ZipEntry) enums.nextElement();
                String name = entry.getName();
                // Directories are skipped because parent folders are created on demand when a file
                // is written.
                if(!entry.isDirectory() && name.length() >= endInd && name.substring(0,endInd).equals(assetName) )
                {
                    // 两个线程共用 fileMap，已被另一线程处理的文件跳过
                    synchronized (lockMap)
                    {
                        // The claim is taken before copying, so an entry is never copied twice
                        // even though both threads walk the full list.
                        if(fileMap.containsKey(name))
                        {
                            continue;
                        }
                        else
                        {
                            fileMap.put(name,true);
                        }
                    }
                    inputStream = zipFile.getInputStream(entry);
                    String dest = prefix + name.substring(endInd);
                    File n_file = new File(dest);
                    if (isReWrite || !n_file.exists())
                    {
                        File parenFile = n_file.getParentFile();
                        if (!parenFile.exists())
                        {
                            parenFile.mkdirs();
                        }
                        n_file.createNewFile();
                    }
                    // Opening the stream truncates an existing file, so output is fully rewritten
                    // even when createNewFile was skipped.
                    out = new FileOutputStream(n_file);
                    int len = 0;
                    while ((len = inputStream.read(buff)) > 0)
                    {
                        out.write(buff, 0 ,len);
                    }
                    inputStream.close();
                    inputStream = null;

                    out.flush();
                    out.close();
                    // 进度条需要读完成的文件
                    synchronized (lockMap)
                    {
                        // Counted only after the file is flushed and closed, so progress reflects
                        // finished files only.
                        ++curCopyNum;
                    }


                }
                synchronized (lockMap)
                {
                    // After each entry not skipped as already claimed, the loop stops if either
                    // thread has recorded an error.
                    if(copyError != "")
                    {
                        break;
                    }
                }
            }
        }catch (IOException e){
            // The IOException is held so the open streams and the zip are closed before it is
            // rethrown below.
            err = e;
        }
        if(out != null)
        {
            out.close();
        }
        if(inputStream != null)
        {
            inputStream.close();
        }
        zipFile.close();
        if(err != null)
        {
            throw err;
        }
    }

    /**
     * 在UI线程通过反射调用Java方法，并等待结果
     */
    public String callStringMethod(
            final String classPath,
            final String methodName,
            final String value
    ){
        String tag = "ASKJPlugins";

        Log.i(tag, "callStringMethod:" + classPath);

        Log.i(tag, "callStringMethod:" + methodName);

        Log.i(tag, "callStringMethod:" + value);

        // Each call waits on its own ret and canRun; on the UI thread runOnUiThread runs at once.
        final String[] ret = {""};
        final AtomicBoolean canRun = new AtomicBoolean(false);
        // The single-element array lets the runnable hand its result back to this thread.
        runOnUiThread(new Runnable() {
            public void run() {
                ret[0] = MainActivity.this.doCallStringMethod(classPath,methodName,value);
                canRun.set(true);
                Log.i(tag, "callStringMethod canRun:" + canRun);
            }
        });
        // Busy-waits, logging on each pass, until the runnable marks completion; ret[0] is read
        // only after that, so it holds doCallStringMethod's result.
        while (!canRun.get()) {
            Log.i(tag, "callStringMethod canRun2:"+ canRun);
        }
        Log.i(tag, "callStringMethod:" + ret[0]);
        return ret[0];
    }


    public void ShowAccountCenter() { _sdkHelper.ShowAccountCenter(); }


    public String doCallStringMethod(
            String classPath,
            String methodName,
            String value
    ) {
        String tag = "ASKJPlugins";
        JSONObject returnObj = new JSONObject();
        try {
            // "exist" starts as "false" and stays so if the class or method is missing or the
            // reflective call fails in any caught way, including an exception thrown by the target
            // method.
            returnObj.put("exist", "false");
        }catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // 通过类名获取类
            Class c = Class.forName(classPath);

            Method m=null;
            Object retObj = null;
            try {
                // An empty value selects a no-argument method, anything else a method taking one
                // String; each call creates a new instance through the no-argument constructor.
                if(value.equals("")){
                    m = c.getMethod(methodName);
                    retObj = m.invoke(c.newInstance());
                }else{
                    m = c.getMethod(methodName,String.class);
                    retObj = m.invoke(c.newInstance(), value);
                }
                String name = m.getReturnType().getCanonicalName();
                Log.i(tag, "doCallStringMethod1:" + retObj);
                // A void method gives {"exist":"true"}; otherwise the result is added, e.g. a
                // method returning "x" gives {"exist":"true","result":"x"}, and a null result adds
                // no "result" key, since JSONObject.put removes a key set to null.
                if(name.equals("void")){
                    try {
                        returnObj.put("exist", "true");
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        returnObj.put("exist", "true");
                        returnObj.put("result", retObj);
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                Log.i(tag, "doCallStringMethod2:");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(tag, "doCallStringMethod3:" + returnObj);
        return returnObj.toString();
    }


    public void doRestart(int c) {
        Thread thread = new Thread() {
            // The launch intent is started and this process is killed on a background thread,
            // while finish runs at once on the calling thread.
            public void run() {
                PackageManager pm = getBaseContext().getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        thread.start();
        finish();
    }


    public String GetNotchInfoStr(){
        return notchInfoStr;
    }

    private void InitNotchInfo(){
        NotchFit.fit(this, NotchScreenType.FULL_SCREEN, new OnNotchCallBack() {
            @Override
            public void onNotchReady(NotchProperty notchProperty) {
                // The string changes only when a notch is reported; otherwise it keeps its
                // default, so GetNotchInfoStr returns "false|0|0" until then.
                if(notchProperty.isNotchEnable()){
                    notchInfoStr = notchProperty.isNotchEnable()+"|"+notchProperty.getNotchWidth()+"|"+notchProperty.getNotchHeight();
                    Log.i("Unity", "InitNotchInfo:"+notchInfoStr);
                }
            }
        });
    }

    public boolean isAssetExists(final String fileName){
        // A cached answer, true or false, is returned without touching the assets again.
        if(MainActivity.mFileTable.containsKey(fileName)){
            return (boolean) MainActivity.mFileTable.get(fileName);
        }
        // Existence is tested by opening the asset; any exception counts as missing and is cached
        // too, so an asset that fails to open once is reported missing on later calls.
        try{
            AssetManager am = this.getResources().getAssets();
            InputStream inputStream = am.open(fileName);
            inputStream.close();
        }catch (Exception e){
            MainActivity.mFileTable.put(fileName, false);
            return false;
        }
        MainActivity.mFileTable.put(fileName, true);
        return true;
    }
}
