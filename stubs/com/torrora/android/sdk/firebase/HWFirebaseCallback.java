// Stand-in for the SDK's push messaging (a service not rebuilt here): hears tokens and messages.
package com.torrora.android.sdk.firebase;

import com.google.firebase.messaging.RemoteMessage;

public interface HWFirebaseCallback {
    void onGetToken(boolean isSuccess, String instanceIdToken);

    void onNewToken(String instanceIdToken);

    void onMessageReceived(RemoteMessage remoteMessage);
}
