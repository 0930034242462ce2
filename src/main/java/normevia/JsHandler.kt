package normevia

/**
 * Base of the objects a web page reaches through DSBridge (`DWebView.addJavascriptObject`): the
 * subclasses declare the @JavascriptInterface methods the page calls.
 */
open class JsHandler
