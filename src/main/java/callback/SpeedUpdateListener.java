/*
 * Base speed callback that reports its start, progress updates with a finished flag, single
 * samples and SDK errors.
 */
package callback;

import com.dalvetix.lib_auth.SdkThrowable;

public interface SpeedUpdateListener {
    void onStart();
    void onSpeedUpdate(double speed, double flow, int sampleCount, boolean finished);
    void onSpeedSample(double speed, int sampleCount);
    void onError(SdkThrowable e);
}
