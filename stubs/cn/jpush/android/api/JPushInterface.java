// Stand-in for JPush (cn.jiguang.sdk:jpush), a push service that needs a device and Jiguang's
// servers: init does nothing and no registration id is ever issued (answered as empty).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK, String data) {
    }
}
