/*
 * Builds activity B under Robolectric with a chosen SDK helper, then checks three things for each
 * helper: the messages sent to the Unity callback object, the text logged under each SDK's tag,
 * and the getter results. start patches the SDKHELPER meta-data in the shadow package manager
 * before the activity is built, then empties the Unity message list so that sent() reflects only
 * the test's own calls. Failure paths are reached by destroying an SDK or by feeding its listener
 * codes directly. Further tests cover device readings, asset reads and copies, reflection calls,
 * restart and crash-report settings.
 */
package com.dranoro.sesc.plugins;

import static com.dranoro.plugins.ActivityASdkTest.log;
import static com.dranoro.plugins.ActivityASdkTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import com.dranoro.plugins.ActivityADeviceTest;
import com.pgame.sdkall.QYManager;
import com.sspyx.psdk.SSPSDK;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.yxkj.welfaresdk.api.YXSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

/** Activity B with each channel helper. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBTest {
    /**
     * One role for every report test: its id r7, name Hero, level 12, server s3 and server name
     * Three are what the log checks search for.
     */
    static final String ROLE = "{\"roleID\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":12,\"serverID\":\"s3\",\"serverName\":\"Three\"}";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts activity B with the SDKHELPER meta-data set to helper (null: no value). */
    private MainActivity start(String helper) throws Exception {
        PackageManager pm = app.getPackageManager();
        // Meta-data comes from the shadow package manager; putString with null stores the key with
        // no value, which start(null) relies on.
        ActivityInfo info = pm.getActivityInfo(new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA);
        info.metaData.putString("SDKHELPER", helper);
        // Writing the info back makes the activity built next read the new SDKHELPER value.
        shadowOf(pm).addOrUpdateActivity(info);
        // Dropping earlier log lines lets a test that calls start several times check each
        // helper's start-up output on its own.
        ShadowLog.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.initCallBackGameObject("GameRoot", "OnJava");
        // Reading and clearing here discards whatever setup and registration sent, so each test's
        // first sent() holds only messages from its own calls.
        sent();
        UnityPlayer.messages.clear();
        return activity;
    }

    @Test
    public void startPicksTheHelperFromMetaData() throws Exception {
        MainActivity askj = start("AskjSdkHelper");
        assertEquals(1, askj.GetGameId());
        assertEquals("false|0|0", askj.GetNotchInfoStr());
        // Starting with this helper has already set a crash-report app id.
        assertFalse(CrashReport.getAppID().isEmpty());

        MainActivity a7477 = start("A7477SdkHelper");
        assertTrue(log("Unity").contains("=============== InitSdkonSuccess"));
        assertEquals(41, a7477.GetGameId());
        assertEquals(1, a7477.GetSubChannelID());

        MainActivity yx = start("YXSdkHelper");
        assertTrue(log("Unity").contains("YXSDK InitSdk Success"));
        assertEquals(1, yx.GetGameId());
        assertEquals(1, yx.GetChannelId());

        MainActivity qy = start("QYSdkHelper");
        assertTrue(log("Unity").contains("QYSDK InitSdk Success"));
        assertEquals(1, qy.GetSubChannelID());
        assertEquals(1, qy.name());

        // With a null SDKHELPER value the sub-channel id is 0.
        assertEquals(0, start(null).GetSubChannelID());
    }

    @Test
    public void askjAnswersAsItsCommentSays() throws Exception {
        MainActivity activity = start("AskjSdkHelper");
        activity.login();
        activity.switchLogin();
        activity.logout();
        activity.exit();
        activity.Mmai("not json");
        activity.SubmitExtraData("not json", 2);
        // None of these calls sends anything to Unity for this helper, even with invalid JSON.
        assertEquals(List.of(), sent());
        assertEquals("", activity.GetSDKToken() + activity.GetUserId() + activity.GetUserName() + activity.GetMetaString("SDKHELPER")
                + activity.GetSdkExtension() + activity.GetSDKVersionCode() + activity.GetSubChannelSubName() + activity.GetIdentifyId());
        assertEquals(0, activity.GetChannelId() + activity.GetSubChannelID());
        // The three support flags add up to 3.
        assertEquals(3, activity.isSupportFunc("any") + activity.isSupportExit() + activity.IsSupportSwitchLogin());
    }

    @Test
    public void a7477SignsInReportsAndPays() throws Exception {
        MainActivity activity = start("A7477SdkHelper");
        activity.login();
        assertEquals(List.of("loginSuccess"), sent());
        assertFalse(activity.GetSDKToken().isEmpty());
        assertFalse(activity.GetUserId().isEmpty());

        // The integer price 6 shows up as price=6.0 and amount=6.0 in the logged order, with
        // default text for the fields the JSON lacks.
        activity.Mmai("{\"cpOrderId\":\"o1\",\"itemId\":\"gem60\",\"price\":6,\"roleId\":\"r7\",\"name\":\"Hero\"}");
        String pay = log("YXSDK");
        assertTrue(pay.contains("cpOrderID=o1, productID=gem60, productName=default, productDesc=default, itemTypes=platform, price=6.0, exchangeRate=1"));
        assertTrue(pay.contains("amount=6.0, currency=CNY, extras=default, payChannel=1"));
        assertTrue(pay.contains("roleID=r7, roleName=Hero, level=0"));

        // Report types in a mixed order; only some of them produce the YXSDK output checked below.
        for (int type : new int[]{2, 3, 4, 1, 5, 20}) {
            activity.SubmitExtraData(ROLE, type);
        }
        String reports = log("YXSDK");
        assertTrue(reports.contains("GameRoleInfo{flag=1, serverID=s3, serverName=Three"));
        assertTrue(reports.contains("GameRoleInfo{flag=3,"));
        assertTrue(reports.contains("GameRoleInfo{flag=2,"));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences:
        // "aXbX" split on X gives ["a", "b", ""], length 3, so 2 matches; here three
        // updateGameService lines are expected.
        assertEquals(3, reports.split("updateGameService Three s3 Hero r7", -1).length - 1);
        // Invalid JSON with type 5 throws JSONException out of SubmitExtraData.
        assertThrows(JSONException.class, () -> activity.SubmitExtraData("not json", 5));

        activity.switchLogin();
        activity.logout();
        activity.exit();
        // For this helper, switchLogin, logout and exit each send onSwitchAccount.
        assertEquals(List.of("loginSuccess", "onSwitchAccount", "onSwitchAccount", "onSwitchAccount"), sent());

        UnityPlayer.messages.clear();
        // After the SDK instance is destroyed, login sends loginFail.
        YXSDK.getInstance().onDestroy(activity);
        activity.login();
        assertEquals(List.of("loginFail"), sent());
    }

    @Test
    public void yxSignsInReportsAndPays() throws Exception {
        MainActivity activity = start("YXSdkHelper");
        activity.login();
        assertEquals(List.of("loginSuccess"), sent());
        assertFalse(activity.GetSDKToken().isEmpty());

        activity.Mmai("{\"cpOrderId\":\"o1\",\"itemId\":\"gem60\",\"price\":6}");
        activity.Mmai("{\"price\":0}");
        activity.Mmai("{}");
        String pay = log("SSPSDK");
        // Mapping asserted here: price 6 logs ratio=10 and productPrice=600, price 0 logs ratio=30
        // and productPrice=100, and no price logs ratio=10 and productPrice=9999.
        assertTrue(pay.contains("Payment{orderId=o1, productId=gem60, productName=, productDesc=, ratio=10, productPrice=600"));
        assertTrue(pay.contains("ratio=30, productPrice=100"));
        assertTrue(pay.contains("ratio=10, productPrice=9999"));

        activity.SubmitExtraData(ROLE, 1);
        activity.SubmitExtraData(ROLE, 3);
        activity.SubmitExtraData("{\"loadType\":1,\"msg\":\"patched\"}", 20);
        String reports = log("SSPSDK");
        assertTrue(reports.contains("submitExtraData RoleInfo{dataType=2, serverId=s3, serverName=Three, roleId=r7, roleName=Hero, roleLevel=12"));
        // Of the role reports of types 1 and 3, exactly one reaches submitExtraData, with
        // dataType=2.
        assertEquals(1, reports.split("submitExtraData", -1).length - 1);
        assertTrue(reports.contains("submitLoadingResult 1 patched"));
        // Type 20 reads loadType and msg, which ROLE lacks, so it throws JSONException.
        assertThrows(JSONException.class, () -> activity.SubmitExtraData(ROLE, 20));

        activity.SetPrivaryStatu(true);
        assertTrue(log("SSPSDK").contains("agreedPrivacy true"));
        // isSupportExit is 0 here, and the exit call below sends onSdkExit.
        assertEquals(0, activity.isSupportExit());
        activity.switchLogin();
        activity.logout();
        activity.exit();
        assertEquals(List.of("loginSuccess", "onSwitchAccount", "onSwitchAccount", "onSdkExit"), sent());

        UnityPlayer.messages.clear();
        // Feeding code 1001 to the SDK listener's onLogin and then onInit leaves the helper in a
        // state where the next login sends loginFail.
        SSPSDK.getInstance().listener.onLogin(1001, "");
        SSPSDK.getInstance().listener.onInit(1001);
        activity.login();
        assertEquals(List.of("loginFail"), sent());
    }

    @Test
    public void qySignsInReportsPaysAndExits() throws Exception {
        MainActivity activity = start("QYSdkHelper");
        activity.login();
        assertEquals(List.of("loginSuccess"), sent());
        assertFalse(activity.GetUserId().isEmpty());
        // The user name starts with guest-, and the extension string begins with a CallbackInfo
        // for the same user id.
        assertTrue(activity.GetUserName().startsWith("guest-"));
        assertTrue(activity.GetSdkExtension().startsWith("CallbackInfo{userId=" + activity.GetUserId()));

        activity.Mmai("{\"cpOrderId\":\"o1\",\"itemId\":\"gem60\",\"price\":6,\"roleId\":\"r7\",\"name\":\"Hero\"}");
        // callBackStr repeats the cpOrderId, and money keeps the integer price 6.
        assertTrue(log("QYManager").contains("QYPayInfo{cpOrderId=o1, roleId=r7, roleName=Hero, callBackStr=o1, productId=gem60, money=6"));
        assertTrue(log("QYManager").contains("rate=10, gameGold=元宝, exStr="));

        for (int type : new int[]{2, 3, 4, 1, 5, 20}) {
            activity.SubmitExtraData(ROLE, type);
        }
        String reports = log("QYManager");
        // The six submissions yield three sdkRoleInfo lines, with infoType 0, 1 and 2.
        for (int infoType = 0; infoType < 3; infoType++) {
            assertTrue(reports.contains("RoleInfos{infoType=" + infoType + ", roleId=r7, roleLevel=12, serverId=s3, roleName=Hero, serverName=Three, createRoleTime=0"));
        }
        assertEquals(3, reports.split("sdkRoleInfo", -1).length - 1);
        assertEquals(0, activity.isSupportFunc("any"));

        activity.switchLogin();
        activity.logout();
        activity.exit();
        assertEquals(List.of("loginSuccess", "onSwitchAccount", "onSwitchAccount", "onSdkExit"), sent());
        // exit also ends the process, which ShadowProcess records for the current pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        UnityPlayer.messages.clear();
        // A null user with code 1 on onLogin, then onInit(1), leaves the next login sending
        // loginFail.
        QYManager.getInstace().listener.onLogin(null, 1);
        QYManager.getInstace().listener.onInit(1);
        activity.login();
        assertEquals(List.of("loginFail"), sent());
    }

    @Test
    public void deviceIdWaitsForPhonePermission() throws Exception {
        MainActivity activity = start("A7477SdkHelper");
        // With READ_PHONE_STATE not granted, GetDeviceId returns "" and requests the permission
        // with MY_READ_PHONE_STATE_CODE.
        assertEquals("", activity.GetDeviceId());
        assertEquals(activity.MY_READ_PHONE_STATE_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Granting the permission still leaves the id empty under Robolectric.
        assertEquals("", activity.GetDeviceId());
        assertEquals("", activity.GetIdentifyId());
        activity.kickOff();
        activity.ShowAccountCenter();
        assertTrue(log("Unity").contains("YXSDK kickOff"));
    }

    @Test
    public void deviceValues() throws Exception {
        MainActivity activity = start("AskjSdkHelper");
        // The device JSON reports sdkInt 35 in this test environment.
        assertEquals(35, new JSONObject(activity.GetDevicesInfo()).getInt("sdkInt"));
        assertFalse(activity.GetCpuInfo().isEmpty());
        assertFalse(activity.GetCpuInfo().equals("java_err"));
        // Before any battery broadcast the level reads 100; after a sticky ACTION_BATTERY_CHANGED
        // with level 57 of scale 100, it reads 57.
        assertEquals(100f, activity.GetBatteryLevel(), 0f);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
        assertEquals(57f, activity.GetBatteryLevel(), 0f);
        assertFalse(activity.GetNetworkState().isEmpty());
    }

    @Test
    public void assetsCopyAndReflection() throws Exception {
        MainActivity activity = start("AskjSdkHelper");
        try (InputStream in = app.getAssets().open("jtyl/loadingbg.jpg")) {
            // LoadAB returns the asset's bytes unchanged, and null for an asset that does not
            // exist.
            assertArrayEquals(in.readAllBytes(), activity.LoadAB("jtyl/loadingbg.jpg"));
        }
        assertEquals(null, activity.LoadAB("jtyl/none.ab"));
        assertTrue(activity.isAssetExists("jtyl/LogUtilinbg.jpg"));
        assertFalse(activity.isAssetExists("jtyl/none.jpg"));

        // Points sourceDir at an APK built by ActivityADeviceTest.apk, so StartCopy takes its
        // entries from that file.
        activity.getApplicationInfo().sourceDir = ActivityADeviceTest.apk(temp.newFile("app.apk"));
        File out = temp.newFolder("out");
        activity.StartCopy("data", out.getPath());
        // StartCopy finishes in the background, so the loop polls GetCopyStatus up to 500 times at
        // 10 ms, about 5 s, until it is not empty.
        for (int i = 0; i < 500 && activity.GetCopyStatus().isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("ok", activity.GetCopyStatus());
        // Two files are copied, and a.txt holds its own entry path as its content.
        assertEquals(2, activity.GetCopyNum());
        assertEquals("assets/data/a.txt", new String(Files.readAllBytes(new File(out, "a.txt").toPath())));

        // callStringMethod returns JSON with exist and the call's result; for the void
        // ArrayList.clear only exist is present, and an unknown class gives exist false.
        assertEquals("{\"exist\":\"true\",\"result\":\"ab\"}", activity.callStringMethod("java.lang.StringBuilder", "append", "ab"));
        assertEquals("{\"exist\":\"true\"}", activity.doCallStringMethod("java.util.ArrayList", "clear", ""));
        assertEquals("{\"exist\":\"false\"}", activity.doCallStringMethod("no.Such", "f", ""));
    }

    @Test
    public void restartRelaunchesAndEndsTheProcess() throws Exception {
        MainActivity activity = start("AskjSdkHelper");
        // doRestart(0) finishes the activity and ends the process on another thread, so the test
        // polls up to 5 s for the kill.
        activity.doRestart(0);
        assertTrue(activity.isFinishing());
        for (int i = 0; i < 500 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(10);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent relaunch = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dranoro.plugins.MainActivity", relaunch.getComponent().getClassName());
    }

    @Test
    public void channelVersionGoesToBugly() throws Exception {
        MainActivity activity = start("AskjSdkHelper");
        // appVer and channelId from the JSON become the crash reporter's app version and channel.
        activity.SetChannelVersion("{\"appVer\":\"2.3.4\",\"channelId\":\"google\"}");
        assertEquals("2.3.4", CrashReport.getAppVer());
        assertEquals("google", CrashReport.getAppChannel());
    }
}
