/*
 * Numeric status codes for diagnosis outcomes, each constant carrying a fixed integer from 1 to 13
 * in declaration order; codes 1 to 6 cover network checks and 7 to 13 cover phone checks.
 */
package app.diagnosis;

public enum NetworkDiagnosisCode {
    /**
     * 网络正常
     * */
    NETWORK_OK(1),
    /**
     * 外网异常
     * */
    INTERNET_EXP(2),
    /**
     * 信号弱
     * */
    SIGNAL_EXP(3),
    /**
     * WiFi验证异常
     * */
    WIFI_AUTH_EXP(4),
    /**
     * 局域网异常
     * */
    GATEWAY_EXP(5),
    /**
     * 远端不可达
     * */
    REMOTE_SERVER_EXP(6),
    /**
     * 手机正常
     * */
    PHONE_OK(7),
    /**
     * 手机CPU执行异常
     * */
    CPU_RUN_EXP(8),
    /**
     * 手机CPU温度异常
     * */
    CPU_TMP_EXP(9),
    /**
     * 手机内存异常
     * */
    RAM_EXP(10),
    /**
     * 手机存储异常
     * */
    ROM_EXP(11),
    /**
     * 手机电量异常
     * */
    BATTERY_POWER_EXP(12),
    /**
     * 手机温度异常
     * */
    BATTERY_TMP_EXP(13);

    /**
     * Integer value set by the constructor; unlike ordinal(), it starts at 1.
     */
    public int code;

    NetworkDiagnosisCode(int code) {this.code = code;}
}
