/*
 * Callback for a ping run that reports its start, its result data, a packet-loss figure and SDK
 * errors.
 */
package callback;

import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_speedtest.bean.PingResultData;

public interface PingResultListener {

    void onStart();

    void onResult(PingResultData pingResultData);

    void onPckLoss(double pckLoss);

    void onError(SdkThrowable e);

}
