// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): hears how a call ended.
package com.yxkj.welfaresdk.api.listener;

public interface PayNotifier {
    void onSuccess(String orderId, String playId, String msg);
    void onFailed(String orderId, String playId, String msg);
    void onCancel(String orderId);
}
