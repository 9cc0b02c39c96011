/*
 * Speed update callback that adds a completion signal to the inherited events.
 */
package callback;

public interface SpeedCompletionListener extends SpeedUpdateListener {
    void onComplete();
}
