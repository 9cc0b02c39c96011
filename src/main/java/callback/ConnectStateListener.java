package callback;

public interface ConnectStateListener {
    void onComplete(boolean isDirectStop);

    void onError(Throwable throwable);
}
