package webjs;

import android.webkit.JavascriptInterface;

/**
 * The object a page reaches as "android" (see MyWebView), with the short method names pages
 * call. web.JsCallback gives each one its readable name.
 */
public interface JsCallback {

    /**
     * The page failed: the message.
     */
    @JavascriptInterface
    void a(String message);

    @JavascriptInterface
    void a(Long value);

    @JavascriptInterface
    void a(Double value);

    /**
     * Timing of the page: the navigation entry and the first-paint entry, each as JSON.
     */
    @JavascriptInterface
    void a(String navigationTiming, String paintTiming);

    @JavascriptInterface
    void b(String event);

    @JavascriptInterface
    void b(Long event);
}
