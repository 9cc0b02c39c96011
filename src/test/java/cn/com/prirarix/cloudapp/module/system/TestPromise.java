package cn.com.prirarix.cloudapp.module.system;

import com.facebook.react.bridge.Promise;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A promise as JavaScript holds it: the first answer, resolved value or reject code. */
public class TestPromise implements Promise {
    private final CountDownLatch answered = new CountDownLatch(1);
    public volatile Object value;
    public volatile String rejectCode;

    /** The resolved value, waiting up to ms for it; fails on a rejection or no answer. */
    public Object await(long ms) throws InterruptedException {
        if (!answered.await(ms, TimeUnit.MILLISECONDS)) {
            throw new AssertionError("no answer within " + ms + " ms");
        }
        if (rejectCode != null) {
            throw new AssertionError("rejected: " + rejectCode);
        }
        return value;
    }

    public boolean isAnswered() {
        return answered.getCount() == 0;
    }

    @Override
    public void resolve(Object value) {
        this.value = value;
        answered.countDown();
    }

    @Override
    public void reject(String code, String message) {
        rejectCode = code;
        answered.countDown();
    }

    @Override
    public void reject(String code, Throwable throwable) {
        reject(code, String.valueOf(throwable));
    }

    @Override
    public void reject(String code, String message, Throwable throwable) {
        reject(code, message);
    }

    @Override
    public void reject(Throwable throwable) {
        reject("ERROR", String.valueOf(throwable));
    }
}
