package base;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

/**
 * Base of the models: runs blocking work as a Flowable when subscribed.
 */
public class BaseModel {

    protected <T> Flowable<T> execute(Callable<T> callable) {
        return Flowable.fromCallable(callable);
    }
}
