/*
 * Stores the results of one connection thread: three long timestamps, a close reason, protocol,
 * server id and byte count, each set and read independently with no checks.
 */
package com.dalvetix.lib_bean.speedtest;

import com.dalvetix.lib_bean.IBean;

// 单个线程连接得到的各种数据
public class NodeSingleThreadInfoBean implements IBean {
    /**
     * The three timestamps default to 0, so an unset readyAt or closedAt reads as 0; intervals are
     * left to the caller, for example openedAt 1000 and readyAt 1040 give 40.
     */
    private long openedAt;
    private long readyAt;
    private long closedAt;
    private String closedReason;
    private String protocol;
    private String serverId;
    /**
     * Kept as a String, so any arithmetic on it needs parsing first, and it is null until set.
     */
    private String bytes;

    public String getBytes() {
        return bytes;
    }

    public long getClosedAt() {
        return closedAt;
    }

    public String getClosedReason() {
        return closedReason;
    }

    public long getOpenedAt() {
        return openedAt;
    }

    public String getProtocol() {
        return protocol;
    }

    public long getReadyAt() {
        return readyAt;
    }

    public String getServerId() {
        return serverId;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public void setClosedAt(long closedAt) {
        this.closedAt = closedAt;
    }

    public void setClosedReason(String closedReason) {
        this.closedReason = closedReason;
    }

    public void setOpenedAt(long openedAt) {
        this.openedAt = openedAt;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setReadyAt(long readyAt) {
        this.readyAt = readyAt;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
}
