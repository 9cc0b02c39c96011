package auth;

/**
 * Answer of a request. The licence-check callers name it onSuccess, the cell-info lookups
 * onResult: onSuccess hands on to onResult, so an implementation overrides the one it is called by.
 */
public interface AuthCallback<T> {

    default void onSuccess(T t) {
        onResult(t);
    }

    default void onResult(T t) {
    }
}
