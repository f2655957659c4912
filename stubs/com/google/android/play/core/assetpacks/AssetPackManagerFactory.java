// Stand-in for Play's asset delivery (not served): hands out the pack manager of the app.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public class AssetPackManagerFactory {

    public static AssetPackManager getInstance(Context context) {
        return new AssetPackManager(context.getApplicationContext());
    }
}
