/*
 * RxJava transformers, applied with compose, that subscribe on the io scheduler and deliver on the
 * Android main thread. The Single variants all delegate to applyIoToMainScheduler and
 * applySchedulers delegates to applyIoToMain, so Single, Flowable and Observable each have one
 * real implementation.
 */
package rx;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Transformers that subscribe on the io scheduler and deliver on the Android main thread.
 */
public class RxSchedulers {

    public static <T> SingleTransformer<T, T> applyIoToMainScheduler() {
        // subscribeOn runs the upstream subscription, and so the request, on io; observeOn moves
        // the results and errors to the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For the BaseBean answers of the report requests.
     */
    public static <T> SingleTransformer<T, T> applyIoToMainBaseBean() {
        return applyIoToMainScheduler();
    }

    public static <T> SingleTransformer<T, T> ioToMain() {
        return applyIoToMainScheduler();
    }

    public static <T> FlowableTransformer<T, T> applyIoToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return applyIoToMain();
    }

    public static <T> ObservableTransformer<T, T> applyIoToMainObservable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
