// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): hears how a call ended.
package com.yxkj.welfaresdk.api.listener;

import com.yxkj.welfaresdk.api.SDKException;
import com.yxkj.welfaresdk.api.bean.LoginResult;

public interface LoginNotifier {
    void onSuccess(LoginResult loginResult);
    void onFailed(SDKException exception);
    void onCancel();
}
