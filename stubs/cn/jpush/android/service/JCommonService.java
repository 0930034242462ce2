// Stand-in for JPush/JCore (cn.jiguang.sdk:jcore): the service base class the app subclasses. No
// push service runs here, so it offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
