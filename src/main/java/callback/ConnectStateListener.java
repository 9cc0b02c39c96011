/*
 * Callback that reports whether a connection attempt succeeded, or the error that stopped it.
 */
package callback;

public interface ConnectStateListener {
    void onComplete(boolean isSuccess);

    void onError(Throwable throwable);
}
