/*
 * Speed update callback that adds a finish signal to the inherited events.
 */
package callback;

public interface SpeedTaskListener extends SpeedUpdateListener {
    void onFinish();
}
