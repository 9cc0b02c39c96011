package webjs;

/**
 * The object a page calls as "android" (see MyWebView.setAndroidObject). Only the methods
 * MyWebView's empty callback implements.
 */
public interface JsCallback {
    void a(String a);

    void a(Long time);

    void a(Double ratio);

    void a(String code, String memo);

    void b(String s);

    void b(Long i);
}
