package callback;

import com.dalvetix.lib_auth.SdkThrowable;

public interface SpeedUpdateListener {
    void onStart();
    void onSpeedUpdate(double downBps, double upBps, int type, boolean isError);
    void onPingUpdate(double ping, int type);
    void onError(SdkThrowable e);
}
