package engine;

import android.content.Context;

import callback.BusyPingListener;

/**
 * The engine under the name the SDK core (app.permission.SpeedTestManager) uses:
 * manager.SpeedTestManager.
 */
public class SpeedTestEngine extends manager.SpeedTestManager {

    public SpeedTestEngine(Context context) {
        super(context);
    }

    /**
     * The core's name for setLatencyCallback.
     */
    public void setSpeedValueListener(BusyPingListener listener) {
        setLatencyCallback(listener);
    }
}
