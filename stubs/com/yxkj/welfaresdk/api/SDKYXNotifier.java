// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): holds the notifiers the game registered, which the SDK calls; a test may call them too.
package com.yxkj.welfaresdk.api;

import com.yxkj.welfaresdk.api.listener.ExitNotifier;
import com.yxkj.welfaresdk.api.listener.InitNotifier;
import com.yxkj.welfaresdk.api.listener.LoginNotifier;
import com.yxkj.welfaresdk.api.listener.LogoutNotifier;
import com.yxkj.welfaresdk.api.listener.PayNotifier;

public class SDKYXNotifier {
    private static SDKYXNotifier instance;

    public InitNotifier initNotifier;
    public LoginNotifier loginNotifier;
    public PayNotifier payNotifier;
    public LogoutNotifier logoutNotifier;
    public ExitNotifier exitNotifier;

    public static SDKYXNotifier getInstance() {
        if (instance == null)
            instance = new SDKYXNotifier();
        return instance;
    }

    public void setInitNotifier(InitNotifier notifier) { initNotifier = notifier; }
    public void setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; }
    public void setPayNotifier(PayNotifier notifier) { payNotifier = notifier; }
    public void setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; }
    public void setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; }
}
