/*
 * Wraps the Google Play in-app update API behind static methods that share two static fields.
 * InitInAppUpdates must run first, because it stores the activity and creates the AppUpdateManager
 * that the other methods read. Each check method asks Play for update info asynchronously and logs
 * it through printInfo. It then starts the immediate or flexible flow through startInAppUpdate,
 * but only when an update is available and that flow type is allowed. The two name lookups turn
 * status ids into readable text for the logs.
 */
package com.dranoro.plugins;

import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateMgr {
    private static final String TAG = "InAppUpdateMgr";

    private static final Integer DAYS_FOR_FLEXIBLE_UPDATE = 7;
    /**
     * Request code passed to Play with every update flow started here; the activity's result
     * callback receives it, which is how that callback tells this flow's result apart from others.
     */
    private static final int MY_REQUEST_CODE = 10401;


    /**
     * Both static fields stay null until InitInAppUpdates runs, so any method using them before
     * then fails with a NullPointerException.
     */
    public static MainActivity mainActivity;
    public static AppUpdateManager appUpdateManager;

    public InAppUpdateMgr() {
    }

    /**
     * Calling again replaces both fields, so later flows launch from the most recently passed
     * activity.
     */
    public static void InitInAppUpdates(MainActivity _mainActivity){
        LogUtil.i(TAG,"InitInAppUpdates()");
        mainActivity = _mainActivity;
        // 创建AppUpdateManager，用于和应用商店交互
        appUpdateManager = AppUpdateManagerFactory.create(mainActivity);
    }

    /**
     * updateAvailability and installStatus are each logged twice, as the raw int and through the
     * name lookups, so an id that a lookup maps to UNKNOWN still shows its number.
     */
    public static void printInfo(AppUpdateInfo info){
        LogUtil.i(TAG,"printInfo() updateAvailability: "+info.updateAvailability());
        LogUtil.i(TAG,"printInfo() updateAvailability: " + GetUpdateAvailabilityNameByID(info.updateAvailability()));
        LogUtil.i(TAG,"printInfo() totalBytesToDownload: "+info.totalBytesToDownload());
        LogUtil.i(TAG,"printInfo() bytesDownloaded: "+info.bytesDownloaded());
        LogUtil.i(TAG,"printInfo() clientVersionStalenessDays: "+info.clientVersionStalenessDays());
        LogUtil.i(TAG,"printInfo() installStatus: "+info.installStatus());
        LogUtil.i(TAG,"printInfo() installStatus: " + GetInstallStatusNameByID(info.installStatus()));
        LogUtil.i(TAG,"printInfo() updatePriority: "+info.updatePriority());

        LogUtil.i(TAG,"printInfo() isUpdateTypeAllowed " + "FLEXIBLE:" + info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));
        LogUtil.i(TAG,"printInfo() isUpdateTypeAllowed " + "IMMEDIATE:" + info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE));
    }

    /**
     * Returns at once; the check and any start happen later in the success listener. No failure
     * listener is attached, so if the query fails, nothing past the entry line is logged and no
     * flow starts.
     */
    public static void CheckInAkppUpdateAndStartImmediateUpdate(){
        LogUtil.i(TAG,"CheckInAkppUpdateAndStartImmediateUpdate()");
        // 返回一个Task，这个任务包含了UpdateAvailability和AppUpdateType，代表了是否有可用的更新，可允许的更新类型等
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Every query result is logged before the check, so the log shows why an update was
            // not started.
            printInfo(appUpdateInfo);
            // 判断更新是否可用，并且检查是否允许立即更新
            // 可用选项有：immediate和flexible
            // 如果允许立即更新，则AppUpdateType.IMMEDIATE
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // 创建请求更新并且启动
                startInAppUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE);
            }
        });
    }

    /**
     * Same path as the immediate check with FLEXIBLE in place of IMMEDIATE; an available update
     * that allows only the immediate type is skipped here.
     */
    public static void CheckInAkppUpdateAndStartFlexibleUpdate(){
        LogUtil.i(TAG,"CheckInAkppUpdateAndStartFlexibleUpdate()");
        // 返回一个Task，这个任务包含了UpdateAvailability和AppUpdateType，代表了是否有可用的更新，可允许的更新类型等
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            printInfo(appUpdateInfo);
            // 判断更新是否可用，并且检查是否允许灵活更新
            // 可用选项有：immediate和flexible
            // 如果允许灵活更新，则AppUpdateType.FLEXIBLE
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                // 创建请求更新并且启动
                startInAppUpdate(appUpdateInfo, AppUpdateType.FLEXIBLE /* 更新类型 */);
            }
        });
    }

    /**
     * Launches Play's update UI from mainActivity. The outcome arrives later through the
     * activity's result callback with MY_REQUEST_CODE, not as a return value. A
     * SendIntentException is only printed, so the caller gets no sign that the flow did not start.
     */
    public static void startInAppUpdate(AppUpdateInfo appUpdateInfo, int appUpdateType){
        LogUtil.i(TAG,"startInAppUpdate() appUpdateType:"+appUpdateType);
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo /* AppUpdateInfo */,
                    appUpdateType,
                    mainActivity,
                    MY_REQUEST_CODE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like startInAppUpdate, but builds AppUpdateOptions from the type and
     * isAllowAssetPackDeletion; neither check method in this class calls it.
     */
    public static void startInAppUpdateWithOption(AppUpdateInfo appUpdateInfo, int appUpdateType, boolean isAllowAssetPackDeletion){
        LogUtil.i(TAG,"startInAppUpdateWithOption() appUpdateType:"+appUpdateType+",isAllowAssetPackDeletion:"+isAllowAssetPackDeletion);
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo /* AppUpdateInfo */,
                    mainActivity,
                    AppUpdateOptions.newBuilder(appUpdateType).setAllowAssetPackDeletion(isAllowAssetPackDeletion).build(), //占用空间更少的 APP Bundle 更新方式
                    MY_REQUEST_CODE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests each known status in turn. The constants are distinct, so at most one test matches and
     * their order does not matter. Any id outside the seven listed keeps the default
     * InstallStatus.UNKNOWN.
     */
    public static String GetInstallStatusNameByID(int id){
        String returnString = "InstallStatus.UNKNOWN";

        if(InstallStatus.CANCELED == id) returnString = "InstallStatus.CANCELED";
        if(InstallStatus.DOWNLOADED == id) returnString = "InstallStatus.DOWNLOADED";
        if(InstallStatus.DOWNLOADING == id) returnString = "InstallStatus.DOWNLOADING";
        if(InstallStatus.FAILED == id) returnString = "InstallStatus.FAILED";
        if(InstallStatus.INSTALLED == id) returnString = "InstallStatus.INSTALLED";
        if(InstallStatus.INSTALLING == id) returnString = "InstallStatus.INSTALLING";
        if(InstallStatus.PENDING == id) returnString = "InstallStatus.PENDING";
        return returnString;
    }

    /**
     * Maps only the three listed availability states; every other id returns the default string.
     */
    public static String GetUpdateAvailabilityNameByID(int id){
        String returnString = "UpdateAvailability.UNKNOWN";

        //检测是否有可用更新 返回为 3
        if(UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS == id) returnString = "UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS";
        //检测是否有可用更新 返回为 1
        if(UpdateAvailability.UPDATE_NOT_AVAILABLE == id) returnString = "UpdateAvailability.UPDATE_NOT_AVAILABLE";
        //检测是否有可用更新 返回为 2
        if(UpdateAvailability.UPDATE_AVAILABLE == id) returnString = "UpdateAvailability.UPDATE_AVAILABLE";
        return  returnString;
    }

}
