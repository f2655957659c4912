// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): hears how a call ended.
package com.yxkj.welfaresdk.api.listener;

import com.yxkj.welfaresdk.api.SDKException;

public interface LogoutNotifier {
    void onSuccess();
    void onFailed(SDKException exception);
}
