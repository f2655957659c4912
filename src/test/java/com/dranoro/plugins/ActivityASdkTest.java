/*
 * Tests activity A with its game SDK, QuickGameManager, as driven in tests. Each test builds the
 * activity, registers the Unity callback object, and clears both the message list and the Android
 * log. The tests then call the activity or fire the SDK's own callbacks directly, through fields
 * such as sdkCallback. They check the Unity messages via sent() and the SDK's log lines via
 * sdkLog(). The paidForTest flag decides whether a payment succeeds, and it is reset after each
 * test.
 */
package com.dranoro.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.model.QGUserHolder;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Activity A with its SDK: start, sign-in and account, pay, role events, pushed messages, lifecycle and permissions. */
@RunWith(RobolectricTestRunner.class)
public class ActivityASdkTest {
    /**
     * Role levels and VIP are numbers here, while ORDER carries the same values as strings.
     */
    static final String ROLE = "{\"roleID\":\"r7\",\"roleName\":\"Hero\",\"roleLevel\":12,\"serverID\":\"s3\",\"serverName\":\"Three\",\"vip\":5}";
    static final String ORDER = "{\"price\":\"6.99\",\"itemId\":\"gem60\",\"itemName\":\"Gems\",\"itemDes\":\"60 gems\",\"coin\":60,"
            + "\"skuType\":\"inapp\",\"cpOrderId\":\"o42\",\"currency\":\"USD\",\"callbackUrl\":\"\",\"roleID\":\"r7\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"serverID\":\"s3\",\"serverName\":\"Three\",\"vip\":\"5\"}";

    /**
     * Kept so the lifecycle test can pause and stop the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final QuickGameManager sdk = QuickGameManager.getInstance();

    @Before
    public void start() {
        SDKControler._instance = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Registers the callback object before the messages are drained and cleared, so start-up
        // output never reaches a test.
        activity.initCallBackGameObject("GameRoot", "OnJava");
        sent();
        UnityPlayer.messages.clear();
        ShadowLog.clear();
    }

    @After
    public void unpaid() {
        // Resets the static payment flag so a paying test cannot make a later test pay.
        QuickGameManager.paidForTest = false;
    }

    /**
     * Runs the main looper so posted messages are delivered, then returns a copy. It does not
     * clear the list, so tests clear UnityPlayer.messages between steps themselves.
     */
    public static List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(UnityPlayer.messages);
    }

    static String sdkLog() {
        return log("QuickGameManager");
    }

    /**
     * Joins every message for the tag, each followed by a newline. A check such as
     * "onPause\nonStop\n" therefore also proves the order.
     */
    public static String log(String tag) {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void startTellsUnityTheSdkIsReady() throws JSONException {
        // Builds a second activity after a reset and checks that the first three messages after
        // start-up come in this order: initSDK, SUCC, then the callback JSON with a non-empty
        // udid.
        SDKControler._instance = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> sent = sent();
        assertEquals("MSG_SEND_TO_SERVER::initSDK::{}", sent.get(0));
        assertEquals("MSG_SDK_INIT::SUCC", sent.get(1));
        String prefix = "MSG_SEND_TO_SERVER::initSdkCallBack::";
        assertTrue(sent.get(2).startsWith(prefix));
        JSONObject json = new JSONObject(sent.get(2).substring(prefix.length()));
        assertEquals("Success", json.getString("sdkStatus"));
        assertFalse(json.getString("sdk_udid").isEmpty());
        assertTrue(sent.contains("msg_common::assetpack_error::java.lang.IllegalArgumentException: Unknown asset pack: install_time_asset_pack"));
    }

    @Test
    public void failedInitTellsUnityFail() {
        // Firing the SDK's init callback with false gives FAIL and a callback JSON whose sdkStatus
        // is "Fail".
        sdk.sdkCallback.onInitFinished(false, "no network");
        List<String> sent = sent();
        assertEquals("MSG_SDK_INIT::FAIL", sent.get(0));
        assertTrue(sent.get(1).contains("\"sdkStatus\":\"Fail\""));
    }

    @Test
    public void loginSignsInAGuest() {
        activity.login();
        assertEquals("loginSuccess::", sent().get(0));
        // The open ID must parse as an int, or parseInt throws and fails the test. The user ID
        // equals it.
        Integer.parseInt(activity.GetOpenId());
        assertEquals(activity.GetOpenId(), activity.GetUserId());
        assertFalse(activity.GetSDKToken().isEmpty());

        String firstToken = activity.GetSDKToken();
        // A forced login adds exactly one more message and yields a new token.
        activity.login(true);
        assertEquals(2, sent().size());
        assertFalse(firstToken.equals(activity.GetSDKToken()));
    }

    @Test
    public void cancelledAndFailedSignInReachUnity() {
        // User holders built with codes 2 and 3 are reported as cancel and then fail.
        sdk.sdkCallback.onLoginFinished(null, new QGUserHolder(2));
        sdk.sdkCallback.onLoginFinished(null, new QGUserHolder(3));
        assertEquals(List.of("loginCancel::", "loginFail::"), sent());
    }

    @Test
    public void freeLoginBeforeInitInitsAgainAndSignsIn() {
        SDKControler._instance = null;
        // A controller that never ran init gets only the activity. freeLogin must then initialise
        // it before signing in.
        SDKControler fresh = SDKControler.GetInstance();
        fresh.m_mainActivity = activity;
        fresh.m_mainContext = activity;
        fresh.freeLogin();
        List<String> sent = sent();
        assertEquals("MSG_SEND_TO_SERVER::initSDK::{}", sent.get(0));
        assertTrue(sent.contains("MSG_SDK_INIT::SUCC"));
        assertTrue(sent.contains("loginSuccess::"));
    }

    @Test
    public void logoutAndSwitchTellUnityTheAccountChanged() {
        activity.login();
        activity.SetCurRoleInfo("s1", "One", "r1", "Hero", "3");
        UnityPlayer.messages.clear();
        // logout and switchLogUtilin each send one onSwitchAccount.
        activity.logout();
        activity.switchLogUtilin();
        assertEquals(List.of("onSwitchAccount::", "onSwitchAccount::"), sent());

        UnityPlayer.messages.clear();
        activity.switchLogin();
        assertTrue(sent().contains("onSwitchAccount::"));
        // switchLogin clears the token, open ID and user name. The role's server ID, s1, is kept.
        assertEquals("", activity.GetSDKToken());
        assertEquals("", activity.GetOpenId());
        assertEquals("", activity.GetUserName());
        assertEquals("s1", activity.GetRoleServerId());
    }

    @Test
    public void accountCentreAndBinding() {
        assertEquals("", activity.GetBindAccountType("google"));
        activity.login();
        activity.ShowAccountCenter();
        activity.DoBindAccount("google");
        // Splitting with limit -1 counts occurrences: two "enterUserCenter" lines, one from the
        // account centre and one from the bind call.
        assertEquals(2, sdkLog().split("enterUserCenter", -1).length - 1);
        assertEquals("", activity.GetBindAccountType("google"));

        sdk.getUserBindInfo().bind("google", "a@b.c");
        sdk.getUserBindInfo().bind("play", "p1");
        UnityPlayer.messages.clear();
        sdk.userBindCallback.onBindInfoChanged(activity.GetOpenId(), true, sdk.getUserBindInfo());
        assertEquals(List.of("MSG_bind::namea@b.cnamep1"), sent());
        assertEquals("namea@b.cnamep1", activity.GetBindAccountType(""));
    }

    @Test
    public void payAnswersUnpaidUnlessTheTestPays() {
        // With paidForTest false, the order fails with its cpOrderId and an ID starting with QG.
        // The SDK log shows the amount, currency, goods ID and the "|key:value" extras built from
        // the order.
        activity.Mmai(ORDER);
        List<String> sent = sent();
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).startsWith("mmaiFail::o42::QG"));
        assertTrue(sdkLog().contains("orderId=o42, amount=6.99, currency=USD, goodsId=gem60, extras=|serverID:s3|roleID:r7|cpOrderId:o42|productId:gem60"));
        assertTrue(sdkLog().contains("roleId=r7, roleName=Hero, roleLevel=12"));

        QuickGameManager.paidForTest = true;
        UnityPlayer.messages.clear();
        // Pay with paidForTest true sends mmaiSuccess with the same extras and logs a purchase
        // event.
        activity.Pay(ORDER);
        assertTrue(sent().get(0).matches("mmaiSuccess::o42::QG\\d+::\\|serverID:s3.*"));
        assertTrue(sdkLog().contains("logPurchaseEvent gem60 6.99 USD"));
    }

    @Test
    public void payWithoutPriceThrowsBeforeTheSdk() {
        // An order without a price throws NumberFormatException before any pay line reaches the
        // SDK log.
        assertThrows(NumberFormatException.class, () -> activity.Mmai("{\"itemId\":\"gem60\"}"));
        assertFalse(sdkLog().contains("pay "));
    }

    @Test
    public void roleEventsReachTheSdk() throws JSONException {
        // Types 2, 4, 8 and 32 each produce the SDK log lines asserted after them. Type 32 takes a
        // purchase JSON instead of a role.
        activity.SubmitExtraData(ROLE, 2);
        assertTrue(sdkLog().contains("updateRoleInfo QGRoleInfo{roleId=r7, roleName=Hero, roleLevel=12, serverId=s3, serverName=Three, vipLevel=5}"));
        assertTrue(sdkLog().contains("logCreateRoleEvent r7 Hero"));
        activity.SubmitExtraData(ROLE, 4);
        assertTrue(sdkLog().contains("submitRoleInfo r7"));
        assertTrue(sdkLog().contains("logLevelEvent name=r7_Hero level=12"));
        activity.SubmitExtraData(ROLE, 8);
        assertTrue(sdkLog().contains("logEvent vip_up Bundle[{vip=5}]"));
        assertTrue(sdkLog().contains("logLevelEvent name=vip_up level=5"));
        activity.SubmitExtraData("{\"cpOrderId\":\"o1\",\"coin\":\"4.99\",\"itemName\":\"Gems\",\"itemId\":\"g\",\"currency\":\"USD\",\"payType\":1}", 32);
        assertTrue(sdkLog().contains("logFbPurchase 4.99 USD"));

        ShadowLog.clear();
        // Types 1, 5 and 9 must log nothing at all.
        for (int type : new int[]{1, 5, 9}) {
            activity.SubmitExtraData(ROLE, type);
        }
        assertEquals("", sdkLog());
    }

    @Test
    public void roleEventWithAMissingKeyThrows() {
        // A JSON missing a required key, or text that is not JSON, throws JSONException and logs
        // nothing.
        assertThrows(JSONException.class, () -> activity.SubmitExtraData("{\"roleID\":\"r7\"}", 3));
        assertThrows(JSONException.class, () -> activity.SubmitExtraData("{\"cpOrderId\":\"o1\"}", 32));
        assertThrows(JSONException.class, () -> activity.SubmitExtraData("not json", 1));
        assertEquals("", sdkLog());
    }

    @Test
    public void curRoleInfoIsKept() {
        // The arguments are server ID, server name, role ID, role name and level. GetUserId then
        // returns the role ID, and GetUserName the role name.
        activity.SetCurRoleInfo("s9", "Nine", "r9", "Mage", "40");
        assertEquals("s9", activity.GetRoleServerId());
        assertEquals("r9", activity.GetUserId());
        assertEquals("Mage", activity.GetUserName());
    }

    @Test
    public void pushedMessageIsPostedAsANotification() {
        // A message with an empty bundle posts no notification. Only the one carrying a title and
        // body is posted, so exactly one appears.
        sdk.firbMsgCallback.onMessageReceived(new RemoteMessage(new Bundle()));
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Event");
        bundle.putString("gcm.n.body", "Double drops today");
        sdk.firbMsgCallback.onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Event", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double drops today", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void lifecycleAndResultsReachTheSdk() {
        controller.pause().stop();
        // Lifecycle calls and forwarded results must all reach the SDK log.
        activity.onActivityResult(7, 1, new Intent());
        activity.onRequestPermissionsResult(8, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        String log = sdkLog();
        assertTrue(log.contains("onPause\nonStop\n"));
        assertTrue(log.contains("onActivityResult 7 1"));
        assertTrue(log.contains("onRequestPermissionsResult 8 [android.permission.RECORD_AUDIO]"));
    }

    @Test
    public void permissionsAreRequestedOnlyWhenMissing() {
        // A missing permission returns false and is requested with the caller's code, 5.
        assertFalse(activity.CheckPromission(Manifest.permission.RECORD_AUDIO, 5));
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.ReqOpenExternalPermissions();
        // The external-storage request asks for two permissions with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A granted permission returns true without a new request, so the last request code stays
        // 1.
        assertTrue(activity.CheckPromission(Manifest.permission.CAMERA, 6));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
