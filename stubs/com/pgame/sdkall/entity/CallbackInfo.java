// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): the signed-in user.
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String sign;
    public String platformUserId;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformUserId=" + platformUserId + "}";
    }
}
