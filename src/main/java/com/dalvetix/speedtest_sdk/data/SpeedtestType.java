/*
 * Chooses which directions a test covers; setSpeedTestType passes only the int code on.
 */
package com.dalvetix.speedtest_sdk.data;

public enum SpeedtestType {
    /**
     * 上下行均测试
     */
    DOWN_UP(0),
    /**
     * 仅测试下行
     */
    DOWN(1),
    /**
     * 仅测试 上行
     */
    UP(2);

    public int code;

    private SpeedtestType(int type) {
        this.code = type;
    }
}
