// Stand-in for Umeng's UMLink SDK (com.umeng.umlink), whose install attribution lives on Umeng's
// servers: the install-params query answers with empty params and an empty uri; a link is handed
// back as its own path and query parameters.
package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

public class MobclickLink {
    public static void getInstallParams(Context context, boolean clipBoardEnabled, UMLinkListener listener) {
        if (listener != null) listener.onInstall(new HashMap<>(), Uri.EMPTY);
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (listener == null) return;
        if (uri == null) {
            listener.onError("uri is null");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        String path = uri.getPath();
        listener.onLink(path == null ? "" : path, params);
    }
}
