// Small replacement for NotchFit (not served): reads the real display cutout (API 28+) once the
// window is attached and reports its first bounding rectangle; no cutout reports no notch.
package com.wcl.notchfit;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.wcl.notchfit.args.NotchProperty;
import com.wcl.notchfit.args.NotchScreenType;
import com.wcl.notchfit.core.OnNotchCallBack;

public class NotchFit {

    public static void fit(Activity activity, NotchScreenType type, final OnNotchCallBack callBack) {
        if (Build.VERSION.SDK_INT < 28) {
            callBack.onNotchReady(new NotchProperty(false, 0, 0));
            return;
        }
        if (type == NotchScreenType.FULL_SCREEN) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        final View decor = activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets insets = decor.getRootWindowInsets();
                DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                if (cutout == null || cutout.getBoundingRects().isEmpty()) {
                    callBack.onNotchReady(new NotchProperty(false, 0, 0));
                } else {
                    Rect rect = cutout.getBoundingRects().get(0);
                    callBack.onNotchReady(new NotchProperty(true, rect.width(), rect.height()));
                }
            }
        });
    }
}
