/*
 * Callback for a whole speed test that reports its start, its finish, SDK errors and packet loss.
 */
package callback;

import com.dalvetix.lib_auth.SdkThrowable;

public interface SpeedTestListener {
    void onStart();
    void onFinish();
    void onError(SdkThrowable e);
    void onPckLoss(double loss);
}
