// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): hears each result; 0 is success.
package com.pgame.sdkall.listener;

public interface SDKListener {
    void onInit(int status);

    void onLogin(Object object, int code);

    void onLogout(int code);

    void onPay(int statusCode);

    void onExit(int code);
}
