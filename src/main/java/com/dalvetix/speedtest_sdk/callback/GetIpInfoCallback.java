package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_api.http.bean.IpInfoBean;
import com.dalvetix.lib_auth.SdkThrowable;

/**
 * Receives the outcome of getIpLocation: onResult with the data, or onError.
 */
public interface GetIpInfoCallback {

    /**
     * 获取 ip 和 归属地信息成功回调
     * @param ipInfoBean ip 和 归属地信息
     */
    void onResult(IpInfoBean ipInfoBean);

    /**
     * 失败回调
     * @param sdkThrowable 错误封装
     */
    void onError(SdkThrowable sdkThrowable);
}
