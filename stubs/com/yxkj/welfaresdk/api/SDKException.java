// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): why a call failed.
package com.yxkj.welfaresdk.api;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
