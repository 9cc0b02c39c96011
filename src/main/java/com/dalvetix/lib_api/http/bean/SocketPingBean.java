package com.dalvetix.lib_api.http.bean;

/**
 * Send and answer times (epoch ms) of one websocket ping.
 */
public class SocketPingBean {
    private long startTime;
    private long endTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
