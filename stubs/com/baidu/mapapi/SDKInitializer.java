// Stand-in for the Baidu Map SDK (com.baidu.lbsyun:BaiduMapSDK_Map), whose native renderer and
// key check can't run here: initialisation does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void setAgreePrivacy(Context context, boolean isAgree) {
    }

    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
