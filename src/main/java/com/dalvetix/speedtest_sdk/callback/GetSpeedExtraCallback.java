/*
 * Receives the result of getSpeedExtraData: the extra data on success, or an SdkThrowable on
 * failure.
 */
package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_speedtest.bean.SpeedExtraData;

public interface GetSpeedExtraCallback {
    void onResult(SpeedExtraData speedExtraData);
    void onError(SdkThrowable sdkThrowable);
}
