// Stand-in for the sign-in SDK (a service not rebuilt here): the accounts a user has bound, by
// type ("google", "facebook", "twitter", "email", "vk", "line", "naver", "play").
package com.torrora.android.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class QGUserBindInfo {
    private final Map<String, String> bound = new HashMap<>();

    /** What the account centre does when the user binds an account. */
    public void bind(String type, String accountName) {
        bound.put(type, accountName);
    }

    public boolean isBindGoogle() { return bound.containsKey("google"); }
    public boolean isBindFacebook() { return bound.containsKey("facebook"); }
    public boolean isBindTwitter() { return bound.containsKey("twitter"); }
    public boolean isBindEmail() { return bound.containsKey("email"); }
    public boolean isBindVk() { return bound.containsKey("vk"); }
    public boolean isBindLine() { return bound.containsKey("line"); }
    public boolean isBindNaver() { return bound.containsKey("naver"); }
    public boolean isBindPlay() { return bound.containsKey("play"); }

    public String getGoogleAccountName() { return bound.get("google"); }
    public String getFbAccountName() { return bound.get("facebook"); }
    public String getTwitterAccountName() { return bound.get("twitter"); }
    public String getEmailAccountName() { return bound.get("email"); }
    public String getVkAccountName() { return bound.get("vk"); }
    public String getLineAccountName() { return bound.get("line"); }
    public String getNaverAccountName() { return bound.get("naver"); }
    public String getPlayAccountName() { return bound.get("play"); }

    @Override
    public String toString() {
        return "QGUserBindInfo" + bound;
    }
}
