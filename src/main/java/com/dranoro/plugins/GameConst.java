/*
 * Holds only compile-time constants: string message keys, result and phase markers, and integer
 * SDK event ids. Each field is a static final String or int set from a literal, so Java copies its
 * value into every class that reads it at compile time, and a changed value reaches those callers
 * only once they are recompiled. Event ids identify events by number, not by declaration order.
 */
package com.dranoro.plugins;

public class GameConst {
    public final static String MSG_SEND_TO_SERVER = "MSG_SEND_TO_SERVER";
    /**
     * The value is the lowercase literal msgtolua, which differs from the constant name, so search
     * for the literal as well when tracing where this message is used.
     */
    public final static String MSG_TO_LUA = "msgtolua";
    public final static String MSG_SDK = "MSG_SDK";
    public final static String MSG_SWITCH_ACCOUNT = "onSwitchAccount";
    public final static String MSG_SDK_EXIT = "onSdkExit";
    public final static String MSG_COMMON = "msg_common";
    public final static String wifiChangeStrength = "wifiChangeStrength";
    public final static String electricityChangeStrength = "electricityChangeStrength";
    public final static String updateLocation = "updateLocation";
    public final static String initSDK = "initSDK";
    public final static String initSdkCallBack = "initSdkCallBack";
    public final static String photoResult = "photoResult";

    public final static String MSG_GAP = "::";

    public final static String MSG_SDK_INIT = "MSG_SDK_INIT";
    /**
     * SUCC and FAIL are upper case while start and end are lower case; the values are exact
     * literals, so compare against these constants rather than retyping them.
     */
    public final static String MSG_KEY_SUCC = "SUCC";
    public final static String MSG_KEY_FAIL = "FAIL";
    public final static String MSG_KEY_START = "start";
    public final static String MSG_KEY_END = "end";

    public final static String MSG_update = "MSG_update";
    public final static String MSG_split = "MSG_split";
    public final static String MSG_preload = "MSG_preload";
    public final static String MSG_split_unpack = "MSG_split_unpack";
    public final static String MSG_assetpack = "assetpack";
    public final static String MSG_update_unpack = "MSG_update_unpack";
    public final static String MSG_bind = "MSG_bind";
    public static final String MSG_AD_CALLBACK = "ADCallBack";
    public static final String MSG_LOGIN_CANCEL = "loginCancel";
    public static final String MSG_LOGIN_SUCCESS = "loginSuccess";
    public static final String MSG_LOGIN_OUT = "loginOut";
    public static final String MSG_LOGIN_FAIL = "loginFail";
    public static final String MSG_MMAI_CANCEL = "mmaiCancel";
    public static final String MSG_MMAI_SUCCESS = "mmaiSuccess";
    public static final String MSG_MMAI_FAIL = "mmaiFail";
    /**
     * Ids run 1 to 5, 7 to 11, 20 and 30 to 32, with no value shared; the download-split id 7 is
     * declared further down, after 11.
     */
    public static final int SDK_EVENT_LOGIN_GAME = 1;// 登录游
    public static final int SDK_EVENT_CREATE_ROLE = 2;// 创建角色
    public static final int SDK_EVENT_ENTER_GAME = 3;// 进入游戏
    public static final int SDK_EVENT_LEVEL_CHANGE = 4;// 等级改变
    public static final int SDK_EVENT_EXIT_GAME = 5;// 退出游
    public static final int SDK_EVENT_VIP_CHANGE = 8;
    public static final int SDK_EVENT_SEND_CHAT_MSG = 9;// 聊天
    public static final int SDK_EVENT_COMPLETE_TUTORIAL_SUCCESS_MSG = 10;
    public static final int SDK_EVENT_UNLOCKED_ACHIEVEMENTE = 11;
    // 下载完成
    public static final int SDK_EVENT_DOWNLOAD_SPLIT_END = 7;
    public static final int SDK_EVENT_HOT_UPDATE_MSG = 20;// 热更
    public static final int SDK_EVENT_BUY_BEGIN_MSG = 30;// 充值切点成功
    public static final int SDK_EVENT_BUY_SUCCESS_MSG = 31;// 充值支付成功
    public static final int SDK_EVENT_BUY_CALLBACK_SUCCESS_MSG = 32;// 发货成功
}
