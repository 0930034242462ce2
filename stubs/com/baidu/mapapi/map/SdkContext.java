// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map), whose native renderer cannot run here:
// the application context, found the way the SDK's views find it (not an SDK class).
package com.baidu.mapapi.map;

import android.app.Application;

final class SdkContext {
    private static Application app;

    static void remember(android.content.Context context) {
        if (app == null && context != null) app = (Application) context.getApplicationContext();
    }

    static Application application() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return app;
    }
}
