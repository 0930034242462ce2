/*
 * Stand-in for DSBridge-Android's DWebView (wendu.dsbridge, served only by jitpack).
 * A plain android WebView that exposes the objects given to addJavascriptObject through one
 * addJavascriptInterface object named "_dsbridge":
 *   _dsbridge.call("[namespace.]method", JSON.stringify({data: arg, _dscbstub: "callbackName"}))
 * finds the @JavascriptInterface method of the object registered under that namespace.
 * A method (Object) is synchronous: call returns {"code":0,"data":result}.
 * A method (Object, CompletionHandler) is asynchronous: complete(value) runs
 * window[callbackName](value) in the page and then drops the callback.
 * An unknown method gives {"code":-1}.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();

    public DWebView(Context context) {
        this(context, null);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    /** Registers object's @JavascriptInterface methods under namespace (null = no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                methodName = methodName.substring(dot + 1);
            }
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                Object target = javaScriptNamespaceInterfaces.get(namespace);
                if (target == null) {
                    return ret.toString();
                }
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object data = args.opt("data");
                final String callback = args.optString("_dscbstub", "");
                Method async = find(target.getClass(), methodName, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(target, data, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            if (callback.isEmpty()) {
                                return;
                            }
                            final String value = toJs(retValue);
                            final String script = "try{window['" + callback + "'](" + value
                                    + ");delete window['" + callback + "'];}catch(e){}";
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    evaluateJavascript(script, null);
                                }
                            });
                        }
                    });
                    ret.put("code", 0);
                    return ret.toString();
                }
                Method sync = find(target.getClass(), methodName, Object.class);
                if (sync != null) {
                    Object result = sync.invoke(target, data);
                    ret.put("code", 0);
                    ret.put("data", result == null ? JSONObject.NULL : JSONObject.wrap(result));
                }
            } catch (Exception e) {
                try {
                    ret.put("code", -1);
                    ret.put("data", String.valueOf(e.getCause() != null ? e.getCause() : e));
                } catch (Exception ignored) {
                }
            }
            return ret.toString();
        }
    }

    private static String toJs(Object value) {
        Object wrapped = JSONObject.wrap(value);
        if (wrapped == null) {
            return "null";
        }
        return wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    }

    private static Method find(Class<?> type, String name, Class<?>... params) {
        try {
            Method m = type.getMethod(name, params);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
