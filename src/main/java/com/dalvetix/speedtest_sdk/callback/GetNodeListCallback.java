/*
 * Receives the result of SpeedInterface.getNodeList: the node list on success, or an SdkThrowable
 * describing the failure.
 */
package com.dalvetix.speedtest_sdk.callback;

import com.dalvetix.lib_api.http.bean.NodeListBean;
import com.dalvetix.lib_auth.SdkThrowable;

import java.util.List;

public interface GetNodeListCallback {

    /**
     * 获取到节点信息列表
     * @param nodeListBeanList
     */
    void onResult(List<NodeListBean> nodeListBeanList);

    /**
     * 错误回调
     * @param sdkThrowable 错误封装
     */
    void onError(SdkThrowable sdkThrowable);
}
