/*
 * Callback that receives extra speed-test result data or an SDK error.
 */
package callback;

import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_speedtest.bean.SpeedExtraData;

public interface SpeedResultListener {
    void onResult(SpeedExtraData speedExtraData);

    void onError(SdkThrowable e);

}
