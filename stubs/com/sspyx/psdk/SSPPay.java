// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): pay is logged under the tag
// "SSPSDK" and answers unpaid.
package com.sspyx.psdk;

import android.util.Log;

import com.sspyx.psdk.bean.Payment;
import com.sspyx.psdk.bean.RoleInfo;

public class SSPPay {
    private static SSPPay instance;

    public static SSPPay getInstance() {
        if (instance == null)
            instance = new SSPPay();
        return instance;
    }

    public void pay(RoleInfo roleInfo, Payment payment) {
        Log.i(SSPSDK.TAG, "pay " + payment + " " + roleInfo);
        SSPSDK.getInstance().listener.onPay(SSPSDK.FAILED, "not paid");
    }
}
