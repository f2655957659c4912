// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): what init needs.
package com.pgame.sdkall.entity;

import android.app.Activity;

public class SdkInitInfo {
    private Activity mCtx;

    public void setmCtx(Activity mCtx) {
        this.mCtx = mCtx;
    }

    public Activity getmCtx() {
        return mCtx;
    }
}
