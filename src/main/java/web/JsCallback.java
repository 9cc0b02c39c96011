package web;

import android.webkit.JavascriptInterface;

/**
 * The page bridge under readable names: each short name of webjs.JsCallback, which MyWebView
 * registers, hands on to the method named here. The short names carry the annotation again, as a
 * WebView offers the page only the annotated methods of the object's own class.
 */
public interface JsCallback extends webjs.JsCallback {

    void onError(String message);

    void onLong(Long value);

    void onDouble(Double value);

    void onTiming(String navigationTiming, String paintTiming);

    void onStringEvent(String event);

    void onLongEvent(Long event);

    @Override
    @JavascriptInterface
    default void a(String message) {
        onError(message);
    }

    @Override
    @JavascriptInterface
    default void a(Long value) {
        onLong(value);
    }

    @Override
    @JavascriptInterface
    default void a(Double value) {
        onDouble(value);
    }

    @Override
    @JavascriptInterface
    default void a(String navigationTiming, String paintTiming) {
        onTiming(navigationTiming, paintTiming);
    }

    @Override
    @JavascriptInterface
    default void b(String event) {
        onStringEvent(event);
    }

    @Override
    @JavascriptInterface
    default void b(Long event) {
        onLongEvent(event);
    }
}
