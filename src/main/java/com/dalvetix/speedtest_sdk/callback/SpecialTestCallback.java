package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_auth.SdkThrowable;

/**
 * Registered through setSpecialTestCallback. sampleCount arrives as a String, and the duration is
 * in milliseconds.
 */
public interface SpecialTestCallback {
    void onResult(String sampleCount, long testDurationMs);
    void onError(SdkThrowable sdkThrowable);
}
