// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): the SDK's log.
package com.pgame.sdkall.utils;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.i("QYManager", msg);
    }
}
