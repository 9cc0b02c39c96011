package web;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvetix.lib_widget.openweb.MyWebView;

/**
 * WebViewClient of the web-open test. When the page has loaded it asks the page for its
 * navigation timing and first-paint entry and hands both, as JSON, to the "android" bridge
 * (a(String, String), i.e. onTiming). A main-frame error goes to the bridge's a(String)
 * (onError). A load still running after the time-out is stopped.
 */
public class TimedWebViewClient extends WebViewClient {

    /**
     * Runs in the page: the PerformanceNavigationTiming entry and the first-paint entry, or
     * "undefined" for a missing one.
     */
    public static final String TIMING_SCRIPT = "(function(){"
            + "var n=performance.getEntriesByType('navigation')[0];"
            + "var p=performance.getEntriesByName('first-paint')[0];"
            + "android.a(n?JSON.stringify(n):'undefined',p?JSON.stringify(p):'undefined');"
            + "})();";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timeout;
    private Runnable timeoutTask;

    /**
     * Time-out of one load in ms, counted from the page start; 0 means none.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Drops a pending time-out.
     */
    public void cancel() {
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        cancel();
        if (timeout > 0) {
            timeoutTask = new Runnable() {
                @Override
                public void run() {
                    timeoutTask = null;
                    view.stopLoading();
                }
            };
            handler.postDelayed(timeoutTask, timeout);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        cancel();
        view.evaluateJavascript(TIMING_SCRIPT, null);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame() && view instanceof MyWebView && ((MyWebView) view).getAndroidObject() != null) {
            cancel();
            ((MyWebView) view).getAndroidObject().a(String.valueOf(error.getDescription()));
        }
    }
}
