/*
 * Holds one hop of a route trace as a mutable value: the ttl it was probed with, the responding
 * address, and the receive time, which is kept as text rather than a number.
 */
package com.dalvetix.lib_bean.tracert;

import com.dalvetix.lib_bean.IBean;

/**
 * 详细路由
 */
public class TracertDetailBean implements IBean {
    private int ttl;
    private String ip;
    /**
     * Stored as a String, so any formatting or units come from whoever builds the bean.
     */
    private String recvTimeString;

    public TracertDetailBean(int ttl, String ip, String recvTimeString) {
        this.ttl = ttl;
        this.ip = ip;
        this.recvTimeString = recvTimeString;
    }

    public String getIp() {
        return ip;
    }

    public String getRecvTimeString() {
        return recvTimeString;
    }

    public int getTtl() {
        return ttl;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setRecvTimeString(String recvTimeString) {
        this.recvTimeString = recvTimeString;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
