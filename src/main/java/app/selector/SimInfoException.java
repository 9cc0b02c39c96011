package app.selector;

/**
 * A vendor telephony call through reflection failed.
 */
public class SimInfoException extends Exception {

    public SimInfoException(Throwable cause) {
        super(cause);
    }
}
