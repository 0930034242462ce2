// Stand-in for Umeng's common SDK (com.umeng.umsdk:common), whose device identifiers come from the
// phone and Umeng's servers: it keeps the channel it is given; the OAID and the UMID, which need a
// device and the vendor's service, are answered as empty, so the app's own fallbacks run.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    /** The channel given to preInit or init. */
    public static String sChannel = "";

    public static void preInit(Context context, String appkey, String channel) {
        if (channel != null) sChannel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        if (channel != null) sChannel = channel;
    }

    /** No OAID service here: answers at once with an empty id. */
    public static void getOaid(Context context, OnGetOaidListener listener) {
        if (listener != null) listener.onGetOaid("");
    }

    /** No UMID is issued here. */
    public static String getUMIDString(Context context) {
        return "";
    }
}
