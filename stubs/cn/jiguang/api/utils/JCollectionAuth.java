// Stand-in for JCore (cn.jiguang.sdk:jcore): the privacy-consent switch for data collection. No
// collection runs here, so the consent changes nothing.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean isAuth) {
    }
}
