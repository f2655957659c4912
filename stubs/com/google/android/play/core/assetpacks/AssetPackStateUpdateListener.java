// Stand-in for Play's asset delivery (not served): hears each state change of a pack.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
