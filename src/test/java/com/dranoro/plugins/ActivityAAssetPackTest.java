/*
 * Tests activity A's asset pack calls and InAppUpdateMgr. Before each test, three on-demand pack
 * folders of zero-filled files are written into a temporary folder, and the system property
 * assetpacks.store points at it. A fresh activity is then built. Each test drives the pack calls
 * and reads back the Unity messages through sent() and states(), or the paths and existence checks
 * the activity answers. The update tests swap a FakeAppUpdateManager into InAppUpdateMgr and read
 * its visible-flow flags.
 */
package com.dranoro.plugins;

import static com.dranoro.plugins.ActivityASdkTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Activity A's asset packs on the store stand-in, and in-app updates. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAAssetPackTest {
    /**
     * Holds two files of 512 and 1536 bytes, so its total size is 2048. The tests' percentages are
     * worked from that total.
     */
    static final String PACK1 = "on_demand_asset_pack1";

    /**
     * JUnit creates and deletes this folder for each test, so packs written by one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    private MainActivity activity;

    /**
     * Resets SDKControler._instance so the controller is rebuilt for this activity. Calling sent()
     * runs the main looper, which delivers everything posted during start-up. Clearing the
     * messages afterwards leaves each test's list holding only its own calls.
     */
    @Before
    public void start() throws IOException {
        write(PACK1 + "/data/a.bin", 512);
        write(PACK1 + "/data/sub/b.bin", 1536);
        write("on_demand_asset_pack2/x.bin", 100);
        write("on_demand_asset_pack3/y.bin", 200);
        System.setProperty("assetpacks.store", store.getRoot().getPath());
        SDKControler._instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sent();
        UnityPlayer.messages.clear();
    }

    /**
     * Clears the property so the store path does not carry over to other test classes running in
     * the same JVM.
     */
    @After
    public void noStore() {
        System.clearProperty("assetpacks.store");
    }

    /**
     * Creates any missing parent folders, then writes zeros. Only a file's size and relative path
     * matter to the assertions.
     */
    private void write(String path, int size) throws IOException {
        File file = new File(store.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
    }

    /** The pack states that reached Unity, as name:status_name:bytesDownloaded:percentage. */
    private static List<String> states() throws JSONException {
        List<String> states = new ArrayList<>();
        for (String message : sent()) {
            if (message.startsWith("msg_common::assetpack::")) {
                JSONObject json = new JSONObject(message.substring("msg_common::assetpack::".length()));
                states.add(json.getString("name") + ":" + json.getString("status_name") + ":"
                        + json.getLong("bytesDownloaded") + ":" + json.getString("percentage"));
            }
        }
        return states;
    }

    @Test
    public void queryReportsEachPackAndKeepsItsStatus() throws JSONException {
        // The query reports the unknown install_time_asset_pack as an error message. It also sends
        // one state per on-demand pack.
        activity.QueryAllAssetPackStates();
        List<String> sent = sent();
        assertTrue(sent.contains("msg_common::assetpack_error::java.lang.IllegalArgumentException: Unknown asset pack: install_time_asset_pack"));
        // Pack1's state is third from the end, which means two more pack states follow it.
        String pack1 = sent.get(sent.size() - 3).substring("msg_common::assetpack::".length());
        JSONObject json = new JSONObject(pack1);
        assertEquals(PACK1, json.getString("name"));
        // Before any download, pack1 reports status 8, named NOT_INSTALLED. Its total of 2048 is
        // 512 + 1536. The split index key is read with its trailing colon, exactly as the test
        // spells it.
        assertEquals(8, json.getInt("status"));
        assertEquals("NOT_INSTALLED", json.getString("status_name"));
        assertEquals(2048, json.getLong("totalBytesToDownload"));
        assertEquals(1, json.getInt("split_index:"));
        // GetAssetPackStatus returns the same JSON text that was last reported for the pack. For a
        // pack the query could only report as an error, it returns an empty string.
        assertEquals(pack1, activity.GetAssetPackStatus(PACK1));
        assertEquals("", activity.GetAssetPackStatus("install_time_asset_pack"));
    }

    @Test
    public void downloadByNameCopiesThePackAndReportsEachState() throws Exception {
        activity.reqestDownLoadAssetPackByName(PACK1);
        // One DOWNLOADING state arrives per file, carrying the running byte count. 512/2048 gives
        // 25.00, and 2048/2048 gives 100.00. The list ends with NOT_INSTALLED at 0 after
        // COMPLETED, and this order is part of what is checked.
        assertEquals(List.of(PACK1 + ":PENDING:0:0.00", PACK1 + ":DOWNLOADING:512:25.00",
                PACK1 + ":DOWNLOADING:2048:100.00", PACK1 + ":TRANSFERRING:2048:100.00",
                PACK1 + ":COMPLETED:2048:100.00", PACK1 + ":NOT_INSTALLED:0:0.00"), states());

        // Copied files keep their paths relative to the pack folder, under
        // assetpacks/<name>/assets.
        String path = activity.getAbsoluteAssetPath(PACK1);
        assertTrue(path.endsWith("assetpacks/" + PACK1 + "/assets"));
        assertArrayEquals(new byte[1536], Files.readAllBytes(new File(path, "data/sub/b.bin").toPath()));
        // Split number 1 resolves to the same path as pack1. The existence checks take paths with
        // a leading slash.
        assertEquals(path, activity.getAbsoluteAssetPathBySplitNum(1));
        assertTrue(activity.isExistByAssetPackNameAndPath(PACK1, "/data/a.bin"));
        assertTrue(activity.isExistInAssetPackBySplitNumAndPath(1, "/data/sub/b.bin"));
        assertFalse(activity.isExistByAssetPackNameAndPath(PACK1, "/data/none.bin"));
    }

    @Test
    public void downloadBySplitNumberAndDownloadAll() throws JSONException {
        activity.reqestDownLoadAssetPackBySplitNum(2);
        // Pack2 has a single 100-byte file, so its states run PENDING, DOWNLOADING at 100,
        // TRANSFERRING, then COMPLETED, which puts COMPLETED at index 3.
        assertEquals("on_demand_asset_pack2:COMPLETED:100:100.00", states().get(3));
        activity.reqestDownLoadAllAssetPacks();
        List<String> states = states();
        assertTrue(states.contains(PACK1 + ":COMPLETED:2048:100.00"));
        assertTrue(states.contains("on_demand_asset_pack3:COMPLETED:200:100.00"));
        // Downloading all packs includes pack3, so split 3 now resolves to a non-empty path.
        assertFalse(activity.getAbsoluteAssetPathBySplitNum(3).isEmpty());
    }

    @Test
    public void cancelAndRemoveChangeTheState() throws JSONException {
        // cancelAAB returns its state as JSON text. The cancelled pack still reports its full size
        // of 100 bytes.
        JSONObject canceled = new JSONObject(activity.cancelAAB("on_demand_asset_pack2"));
        assertEquals("CANCELED", canceled.getString("status_name"));
        assertEquals(100, canceled.getLong("totalBytesToDownload"));
        // The split-number cancel is checked only through its numeric status.
        assertEquals(6, new JSONObject(activity.cancelAABBySplitNum(3)).getInt("status"));
        activity.queryAssetPackStatusByName("on_demand_asset_pack2");
        // The list holds exactly one state. The two cancels therefore sent no state messages, and
        // only the later query did.
        assertEquals(List.of("on_demand_asset_pack2:CANCELED:0:0.00"), states());

        activity.reqestDownLoadAssetPackByName(PACK1);
        activity.reqestDownLoadAssetPackBySplitNum(2);
        activity.removePackAAB(PACK1);
        activity.removePackBySplitNum(2);
        // Drains the main looper so any work posted by the downloads and removals finishes before
        // the paths are read.
        sent();
        assertEquals("", activity.getAbsoluteAssetPath(PACK1));
        assertEquals("", activity.getAbsoluteAssetPathBySplitNum(2));
        assertFalse(activity.isExistByAssetPackNameAndPath(PACK1, "/data/a.bin"));
    }

    @Test
    public void listenersStartAndStopTheStateMessages() throws JSONException {
        // With the listener unregistered, the download of pack2 still runs but sends no state.
        activity.unregisterListenerAAB();
        activity.reqestDownLoadAssetPackBySplitNum(2);
        assertEquals(List.of(), states());
        activity.registerListenerAAB();
        activity.reqestDownLoadAssetPackBySplitNum(2);
        // After registering again, this request for pack2 yields a single COMPLETED state.
        assertEquals(List.of("on_demand_asset_pack2:COMPLETED:100:100.00"), states());
        // Clears the messages so the final check sees only what the split-3 request sends after
        // clearListenersAAB.
        UnityPlayer.messages.clear();
        activity.clearListenersAAB();
        activity.reqestDownLoadAssetPackBySplitNum(3);
        assertEquals(List.of(), states());
    }

    @Test
    public void withoutTheStoreFolderNothingIsThere() throws JSONException {
        // Changing the property after the activity is built still takes effect. The download then
        // finds no pack folders.
        System.setProperty("assetpacks.store", new File(store.getRoot(), "absent").getPath());
        activity.reqestDownLoadAssetPackByName(PACK1);
        List<String> sent = sent();
        // The missing store yields a FAILED state first, then the unknown-pack error as the second
        // message.
        assertTrue(sent.get(0).contains("\"status_name\":\"FAILED\""));
        assertEquals("msg_common::assetpack_error::java.lang.IllegalArgumentException: Unknown asset pack: " + PACK1, sent.get(1));
        assertEquals("", activity.getFastFollowAbsoluteAssetPath());
        assertEquals("", activity.getAbsoluteAssetPath(PACK1));
        assertFalse(activity.isExistInAssetPackBySplitNumAndPath(1, "/data/a.bin"));
    }

    /**
     * Builds a fake bound to InAppUpdateMgr.mainActivity and installs it in the static field, so
     * the next check uses it. Each call replaces the previous fake.
     */
    private static FakeAppUpdateManager fakeStore() {
        FakeAppUpdateManager fake = new FakeAppUpdateManager(InAppUpdateMgr.mainActivity);
        InAppUpdateMgr.appUpdateManager = fake;
        return fake;
    }

    /**
     * An update offered only as IMMEDIATE opens no flexible confirmation dialog, but it does open
     * the immediate flow. A FLEXIBLE offer on a new fake then shows the dialog. Each idle runs the
     * main-looper work before the flags are read.
     */
    @Test
    public void availableUpdatesStartTheirFlow() {
        FakeAppUpdateManager fake = fakeStore();
        fake.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        InAppUpdateMgr.CheckInAkppUpdateAndStartFlexibleUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fake.isConfirmationDialogVisible());
        InAppUpdateMgr.CheckInAkppUpdateAndStartImmediateUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isImmediateFlowVisible());

        fake = fakeStore();
        fake.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        InAppUpdateMgr.CheckInAkppUpdateAndStartFlexibleUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isConfirmationDialogVisible());
    }

    @Test
    public void noUpdateOrNoStoreStartsNothing() {
        FakeAppUpdateManager fake = fakeStore();
        fake.setUpdateNotAvailable();
        InAppUpdateMgr.CheckInAkppUpdateAndStartImmediateUpdate();
        InAppUpdateMgr.CheckInAkppUpdateAndStartFlexibleUpdate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fake.isImmediateFlowVisible());
        assertFalse(fake.isConfirmationDialogVisible());

        // With no assertion, this part only requires that initialising again and checking do not
        // throw under Robolectric.
        InAppUpdateMgr.InitInAppUpdates(activity);
        InAppUpdateMgr.CheckInAkppUpdateAndStartImmediateUpdate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void updateNames() {
        // IDs without a name, such as 42 and 0 here, map to the UNKNOWN text of their kind.
        assertEquals("InstallStatus.DOWNLOADED", InAppUpdateMgr.GetInstallStatusNameByID(InstallStatus.DOWNLOADED));
        assertEquals("InstallStatus.UNKNOWN", InAppUpdateMgr.GetInstallStatusNameByID(42));
        assertEquals("UpdateAvailability.UPDATE_NOT_AVAILABLE", InAppUpdateMgr.GetUpdateAvailabilityNameByID(1));
        assertEquals("UpdateAvailability.UPDATE_AVAILABLE", InAppUpdateMgr.GetUpdateAvailabilityNameByID(2));
        assertEquals("UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS", InAppUpdateMgr.GetUpdateAvailabilityNameByID(3));
        assertEquals("UpdateAvailability.UNKNOWN", InAppUpdateMgr.GetUpdateAvailabilityNameByID(0));
    }
}
