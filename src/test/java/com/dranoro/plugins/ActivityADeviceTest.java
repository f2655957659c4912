/*
 * Tests activity A's device queries, assets, asset copying, reflection calls, photo flows and
 * location against Robolectric's shadowed services. Each test starts from a freshly built activity
 * with an empty Unity message list. Broadcasts, permissions, network state and location fixes are
 * injected through the shadows of the shared Application. Messages are read with sent(), which
 * runs the main looper first. Activity results are faked by replying to the intents the activity
 * started.
 */
package com.dranoro.plugins;

import static com.dranoro.plugins.ActivityASdkTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Activity A's device, asset, copy, reflection, photo and location calls. */
@RunWith(RobolectricTestRunner.class)
public class ActivityADeviceTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private MainActivity activity;
    /**
     * The Robolectric application whose shadows set the services the activity looks up:
     * connectivity, package manager, location and broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // Resets the controller singleton, builds the activity, then drains and discards the
        // start-up messages so each test sees only its own.
        SDKControler._instance = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sent();
        UnityPlayer.messages.clear();
    }

    @Test
    public void deviceValues() throws Exception {
        JSONObject info = new JSONObject(activity.GetDevicesInfo());
        // Under this Robolectric run, Build.VERSION.SDK_INT reads 35. The CPU core count must
        // match what the JVM reports.
        assertEquals(35, info.getInt("sdkInt"));
        assertEquals(Runtime.getRuntime().availableProcessors(), info.getInt("cpuCores"));
        assertEquals("false|0|0", activity.GetNotchInfoStr());
        assertEquals("1", activity.GetPackageVersion());
        assertEquals(1, activity.GetSubChannelID());
        assertEquals("local", activity.GetSubChannelSubName());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network gives WIFI. A null active network then gives NONE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", activity.GetNetworkState());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", activity.GetNetworkState());

        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        assertTrue(activity.hasSystemFeature("android.hardware.camera"));
        assertFalse(activity.hasSystemFeature("android.hardware.none"));

        activity.setSceneBrightness(128);
        // 128 is scaled by 1/255 to about 0.502. A negative input gives -1, the window's
        // no-override brightness value.
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        activity.setSceneBrightness(-5);
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void batteryAndWifiBroadcastsReachUnity() {
        // These are the values before any broadcast arrives.
        assertEquals(4, activity.GetElectricityStrength());
        assertEquals(100, activity.GetWifiStrength());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100));
        app.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
        // Each broadcast sends one message. The battery message carries an empty payload, while
        // the Wi-Fi one carries 0 for an RSSI change that has no signal extra.
        assertEquals(List.of("electricityChangeStrength::", "wifiChangeStrength::0"), sent());
        // The sticky level 57 of scale 100 is then read back as 57.
        assertEquals(57, activity.GetElectricityStrength());
        assertEquals(0, activity.GetWifiStrength());
    }

    @Test
    public void assetsAndTheirImages() {
        assertTrue(activity.isAssetExists("jtyl/loadingbg.jpg"));
        assertFalse(activity.isAssetExists("jtyl/none.jpg"));
        // The name "LogUtilinbg" selects one image, and any other name falls back to another. The
        // two are told apart by their colours: the first is greener, the second bluer.
        Bitmap login = decode(activity.GetTextureByStr("LogUtilinbg"));
        Bitmap loading = decode(activity.GetTextureByStr("anything"));
        assertEquals(64, login.getWidth());
        assertTrue(Color.green(login.getPixel(5, 5)) > Color.blue(login.getPixel(5, 5)));
        assertTrue(Color.blue(loading.getPixel(5, 5)) > Color.green(loading.getPixel(5, 5)));
    }

    private static Bitmap decode(byte[] jpeg) {
        // Each texture must start with the JPEG start-of-image bytes FF D8 before it is decoded.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /** A package file holding assets/data/a.txt, assets/data/sub/b.txt, classes.dex and more, each holding its name. */
    public static String apk(File apk, String... more) throws IOException {
        // Three entries are always written, with the extra names added after them. Each entry's
        // content is its own name in the platform charset.
        List<String> names = new ArrayList<>(List.of("assets/data/a.txt", "assets/data/sub/b.txt", "classes.dex"));
        names.addAll(List.of(more));
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes());
            }
        }
        return apk.getPath();
    }

    private String copy(String dir, File out) throws InterruptedException {
        activity.StartCopy(dir, out.getPath());
        // StartCopy reports through GetCopyStatus, so this polls up to 500 times, 10 ms apart, for
        // at most about 5 s. It returns an empty status if nothing arrives in that time.
        for (int i = 0; i < 500 && activity.GetCopyStatus().isEmpty(); i++) {
            Thread.sleep(10);
        }
        return activity.GetCopyStatus();
    }

    @Test
    public void copyWritesEachFileOfTheAssetFolderOnce() throws Exception {
        // Setting sourceDir makes the activity read its assets from this zip.
        activity.getApplicationInfo().sourceDir = apk(temp.newFile("app.apk"), "assets/data2/c.txt");
        File out = temp.newFolder("out");
        assertEquals("ok", copy("data", out));
        // Only a.txt and sub/b.txt lie under assets/data/, so the count is 2. The file from the
        // data2 folder must not be copied, even though its name starts with "data".
        assertEquals(2, activity.GetCopyNum());
        assertEquals("assets/data/sub/b.txt", new String(Files.readAllBytes(new File(out, "sub/b.txt").toPath())));
        assertFalse(new File(out, "c.txt").exists());

        // A sourceDir that does not exist gives a status naming the missing file and resets the
        // count to 0.
        activity.getApplicationInfo().sourceDir = new File(temp.getRoot(), "missing.apk").getPath();
        String status = copy("data", temp.newFolder("out2"));
        assertTrue(status, status.contains("missing.apk"));
        assertEquals(0, activity.GetCopyNum());
    }

    @Test
    public void reflectionCalls() {
        // Results come back as JSON with the key "exits". Methods with a return value add a
        // "result" key, and void methods do not. An unknown class or method gives "exits" false.
        assertEquals("{\"exits\":\"true\",\"result\":\"\"}", activity.doCallStringMethod("java.lang.StringBuilder", "toString", ""));
        assertEquals("{\"exits\":\"true\",\"result\":\"ab\"}", activity.callStringMethod("java.lang.StringBuilder", "append", "ab"));
        assertEquals("{\"exits\":\"true\"}", activity.doCallStringMethod("java.util.ArrayList", "clear", ""));
        assertEquals("{\"exits\":\"false\"}", activity.doCallStringMethod("no.Such", "clear", ""));
        assertEquals("{\"exits\":\"false\"}", activity.doCallStringMethod("java.util.ArrayList", "nothing", "x"));

        // The data value 65 goes to appendCodePoint, and the builder's text "A" comes back. An
        // unknown method or text that is not JSON gives "false".
        assertEquals("A", activity.GetViVO("{\"className\":\"java.lang.StringBuilder\",\"methodName\":\"appendCodePoint\",\"data\":65}"));
        assertEquals("false", activity.GetViVO("{\"className\":\"java.lang.StringBuilder\",\"methodName\":\"none\",\"data\":65}"));
        assertEquals("false", activity.GetViVO("not json"));

        // Reads the activity's notchInfoStr field by name. An unknown or empty name gives an empty
        // string.
        assertEquals("false|0|0", activity.GetFieldByName("notchInfoStr"));
        assertEquals("", activity.GetFieldByName("noSuchField"));
        assertEquals("", activity.GetFieldByName(""));
        assertEquals("hi", activity.GetStringTest("{\"str\":\"hi\"}"));
        assertEquals("", activity.GetStringTest("{}"));
    }

    @Test
    public void callStringMethodOnUnitysThreadKeepsItsOwnResult() throws Exception {
        String[] result = new String[1];
        // Stands for a call from a thread other than the main one, such as Unity's.
        Thread unity = new Thread(() -> result[0] = activity.callStringMethod("java.lang.StringBuilder", "append", "ab"));
        unity.start();
        // Waits until that call has queued work on the main looper. This proves the call is
        // blocked on the main thread.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(1);
        }
        // A main-thread call made while the other is pending must get its own result, not the
        // other's.
        assertEquals("{\"exits\":\"true\"}", activity.callStringMethod("java.util.ArrayList", "clear", ""));
        Thread.sleep(50);
        // Running the queued work lets the background call finish. Join then waits up to 5 s
        // before its result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        unity.join(5000);
        assertEquals("{\"exits\":\"true\",\"result\":\"ab\"}", result[0]);
    }

    private ShadowActivity.IntentForResult started(int requestCode) {
        // Runs the main looper so the queued start reaches the shadow. It then takes the next
        // activity started for a result and checks its request code.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    @Test
    public void photosReachUnityWithTheirPath() {
        activity.TakePhoto();
        ShadowActivity.IntentForResult camera = started(MainActivity.PHOTOHRAPH);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A successful camera result starts a crop of the TEMP_NAME file through a content URI.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = started(MainActivity.PHOTORESOULT);
        assertTrue(crop.intent.getData().getPath().endsWith(MainActivity.TEMP_NAME));
        assertEquals("content", crop.intent.getData().getScheme());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The cropped bitmap is saved as DCIM//<digits>.jpg, with the double slash as asserted.
        // The message carries the path of a non-empty file.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        String message = sent().get(0);
        assertTrue(message, message.matches("photoResult::.*/DCIM//\\d+\\.jpg"));
        assertTrue(new File(message.substring("photoResult::".length())).length() > 0);

        UnityPlayer.messages.clear();
        activity.TakePhotoAndSave();
        ShadowActivity.IntentForResult save = started(MainActivity.PHOTOHRAPH_SAVE);
        assertEquals("content", ((Uri) save.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A cancelled save sends nothing. A successful one sends the TEMP_NAME path and ends with
        // a media-scanner broadcast.
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), sent());
        shadowOf(activity).receiveResult(save.intent, Activity.RESULT_OK, null);
        assertTrue(sent().get(0).endsWith("/" + MainActivity.TEMP_NAME));
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());

        UnityPlayer.messages.clear();
        activity.OpenGallery();
        ShadowActivity.IntentForResult gallery = started(MainActivity.PHOTO_REQUEST_CODE);
        // A gallery pick is reported with the picked URI's path.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Pictures/p.jpg")));
        assertEquals(List.of("photoResult::/sdcard/Pictures/p.jpg"), sent());
    }

    @Test
    public void aPhotoThatCannotBeSavedSendsNothing() throws IOException {
        // A plain file named DCIM takes the folder's place, so saving cannot succeed, and nothing
        // must reach Unity.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DCIM").createNewFile());
        activity.SaveBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertEquals(List.of(), sent());
    }

    @Test
    public void locationFixesReachUnity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider disabled, startLocation returns false.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(activity.startLocation());

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location coarse = fix(LocationManager.NETWORK_PROVIDER, 10.5, 20.5, 500f);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, coarse);
        // The network fix has accuracy 500 and the GPS fix has accuracy 5. The reported latitude
        // 1.25 and longitude 2.5 show that the GPS fix is the one used.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 1.25, 2.5, 5f));
        assertTrue(activity.startLocation());
        assertEquals(List.of("updateLocation::"), sent());
        assertEquals("1.25", activity.GetLatitude());
        assertEquals("2.5", activity.GetLongitude());
        assertEquals("1000", activity.GetLocationTime());

        UnityPlayer.messages.clear();
        // A later GPS update sends another message and replaces the latitude.
        shadowOf(manager).simulateLocation(fix(LocationManager.GPS_PROVIDER, 3.75, 4.5, 5f));
        assertEquals(List.of("updateLocation::"), sent());
        assertEquals("3.75", activity.GetLatitude());
    }

    private static Location fix(String provider, double latitude, double longitude, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Every fix carries time 1000, which is why GetLocationTime reads "1000".
        location.setTime(1000);
        return location;
    }
}
