// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): hears each result; code 1000 is success.
package com.sspyx.psdk;

public interface GameListener {
    void onInit(int code);

    void onRealName(int code);

    void onAntiAddiction(int code);

    void onLogin(int code, String msg);

    void onPay(int code, String msg);

    void onLogout(int code);

    void onExit(int code);
}
