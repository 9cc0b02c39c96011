package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_auth.SdkThrowable;

/**
 * Registered through setSpecialTestCallback. Each special test reports its tool's name and its
 * result in milliseconds: the mean of its successful pings or page loads, -1 if none succeeded.
 */
public interface SpecialTestCallback {
    void onResult(String toolName, long resultMs);
    void onError(SdkThrowable sdkThrowable);
}
