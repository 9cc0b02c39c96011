package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_speedtest.bean.PingResultData;
import com.dalvetix.speedtest_sdk.data.SpeedtestState;

/**
 * Ping 过程中的回调接口
 */
public interface PingCallback {

    /**
     * Ping 结果回调
     * @param pingResultData 结果数据
     */
    void onResult(PingResultData pingResultData);

    /**
     * 测试的状态回调
     * @param speedtestState 测速状态
     */
    void onProcessState(SpeedtestState speedtestState);

    /**
     * 失败回调
     * @param sdkThrowable 错误封装
     */
    void onError(SdkThrowable sdkThrowable);

    /**
     * Packet loss from the ping phase. startSpeedTest also sends its pre-start errors, no network
     * or busy, to this callback.
     */
    void onPckLoss(double loss);

}
