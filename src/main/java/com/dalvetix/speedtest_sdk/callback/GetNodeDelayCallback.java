package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_api.http.bean.NodeListBean;
import com.dalvetix.lib_auth.SdkThrowable;

/**
 * Used only by the getNodeList overload that also measures delay. It receives one node at a time.
 */
public interface GetNodeDelayCallback {

    /**
     * 获取到测速结果
     * @param nodeListBean 节点信息
     */
    void onResult(NodeListBean nodeListBean);

    /**
     * 失败回调
     * @param sdkThrowable 错误封装
     */
    void onError(SdkThrowable sdkThrowable);
}
