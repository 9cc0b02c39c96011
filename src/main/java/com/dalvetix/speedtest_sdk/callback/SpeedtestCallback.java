package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_auth.SdkThrowable;

/**
 * 测速过程中的回调
 */
public interface SpeedtestCallback {

    /**
     * 测试过程中的回调
     * @param speed
     */
    void onProcess(double speed);

    /**
     * 开始测试的回调
     */
    void onStart();

    /**
     * 结束测试的回调
     * @param speed
     * @param flow MB transferred
     */
    void onEnd(double speed, double flow);

    /**
     * 失败回调
     * @param sdkThrowable 错误封装
     */
    void onError(SdkThrowable sdkThrowable);
}
