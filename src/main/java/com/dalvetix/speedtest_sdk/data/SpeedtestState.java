package com.dalvetix.speedtest_sdk.data;

/**
 * 测试过程中的状态
 */
public enum SpeedtestState {
    /**
     * 鉴权
     */
    SPEEDTEST_STATUS_AUTH,
    /**
     * 获取节点状态
     */
    SPEEDTEST_STATUS_SELECT_NODE,
    /**
     * Ping 状态
     */
    SPEEDTEST_STATUS_PING,
    /**
     * 下载测速
     */
    SPEEDTEST_STATUS_DOWNLOAD,
    /**
     * 上传测速
     */
    SPEEDTEST_STATUS_UPLOAD,
    /**
     * 特殊项目测速
     */
    SPEEDTEST_STATUS_SPECIAL_TEST,
    /**
     * 测试结束
     */
    SPEEDTEST_STATUS_END
}
