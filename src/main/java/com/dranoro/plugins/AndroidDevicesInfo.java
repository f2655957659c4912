/*
 * Gathers device facts for the game. One shared instance keeps the application context passed to
 * Init. GetDevicesInfo merges Build constants, ActivityManager memory, display metrics, the
 * processor count and GetCpuInfo into one JSON text. GetBatteryLevel reads the last battery
 * broadcast, and GetCpuInfo is static and needs no context.
 */
package com.dranoro.plugins;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the device's own values. Init must run before GetDevicesInfo and GetBatteryLevel.
 */
public class AndroidDevicesInfo {

    /**
     * Created by the first instance() call and returned by every later one, so the context set by
     * Init is shared by all callers.
     */
    private static AndroidDevicesInfo _instance;
    private Context _context;

    public static AndroidDevicesInfo instance() {
        if (_instance == null)
            _instance = new AndroidDevicesInfo();
        return _instance;
    }

    public void Init(Context context) {
        // Stores the application context rather than the one passed in, so the kept reference does
        // not hold on to an activity.
        _context = context.getApplicationContext();
    }

    /**
     * A JSON object with the brand, model, system version, CPU, memory and screen size.
     */
    public String GetDevicesInfo() throws JSONException, IOException {
        // getMemoryInfo fills this object in place; only totalMem, in bytes, is reported.
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        ((ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mem);
        DisplayMetrics dm = _context.getResources().getDisplayMetrics();
        JSONObject obj = new JSONObject();
        obj.put("brand", Build.BRAND);
        obj.put("model", Build.MODEL);
        obj.put("manufacturer", Build.MANUFACTURER);
        obj.put("osVersion", Build.VERSION.RELEASE);
        obj.put("sdkInt", Build.VERSION.SDK_INT);
        obj.put("cpu", GetCpuInfo());
        obj.put("cpuCores", Runtime.getRuntime().availableProcessors());
        obj.put("totalMem", mem.totalMem);
        obj.put("screenWidth", dm.widthPixels);
        obj.put("screenHeight", dm.heightPixels);
        obj.put("density", dm.densityDpi);
        return obj.toString();
    }

    /**
     * The processor's name: the first "Hardware" or "model name" line of /proc/cpuinfo, else
     * Build.HARDWARE.
     */
    public static String GetCpuInfo() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    // Takes the text after the first colon and trims it, so "model name : X" gives
                    // "X". A matching line with no colon gives the whole line trimmed, because
                    // indexOf returns -1 and the cut starts at 0. Build.HARDWARE is returned only
                    // when the file has no matching line; a file that cannot be opened throws
                    // IOException to the caller.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        }
        return Build.HARDWARE;
    }

    /**
     * The battery charge in percent, from the sticky battery broadcast.
     */
    public float GetBatteryLevel() {
        Intent battery = _context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Returns level over scale as a percent. Level 57 of scale 100 gives 57.0, and 150 of 200
        // gives 75.0. A missing level extra gives -1 over the default scale of 100, which is -1.0.
        return level * 100f / scale;
    }
}
