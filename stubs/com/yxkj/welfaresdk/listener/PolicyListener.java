// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): hears that the user agreed to the privacy policy.
package com.yxkj.welfaresdk.listener;

public interface PolicyListener {
    void onAgree();
}
