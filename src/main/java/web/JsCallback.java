package web;

/**
 * The page bridge under readable names: each short name of webjs.JsCallback, which MyWebView
 * registers, hands on to the method named here.
 */
public interface JsCallback extends webjs.JsCallback {

    void onError(String message);

    void onLong(Long value);

    void onDouble(Double value);

    void onTiming(String navigationTiming, String paintTiming);

    void onStringEvent(String event);

    void onLongEvent(Long event);

    @Override
    default void a(String message) {
        onError(message);
    }

    @Override
    default void a(Long value) {
        onLong(value);
    }

    @Override
    default void a(Double value) {
        onDouble(value);
    }

    @Override
    default void a(String navigationTiming, String paintTiming) {
        onTiming(navigationTiming, paintTiming);
    }

    @Override
    default void b(String event) {
        onStringEvent(event);
    }

    @Override
    default void b(Long event) {
        onLongEvent(event);
    }
}
