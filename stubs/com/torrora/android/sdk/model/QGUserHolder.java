// Stand-in for the sign-in SDK (a service not rebuilt here): how a sign-in ended.
package com.torrora.android.sdk.model;

public class QGUserHolder {
    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_CANCEL = 2;
    public static final int LOGIN_FAILED = 3;

    private final int stateCode;

    public QGUserHolder(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }
}
