/*
 * Callback contract that delivers a result of a BaseView subtype and separately signals
 * completion.
 */
package app.context;

public interface TaskCallback<T extends BaseView> {
    void onResult(T src);
    void onFinish();
}
