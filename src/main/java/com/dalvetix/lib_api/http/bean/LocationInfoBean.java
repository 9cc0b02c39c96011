package com.dalvetix.lib_api.http.bean;

/**
 * Decrypted answer of the location request (GET ip).
 */
public class LocationInfoBean {
    private String ip;
    private String city;
    private String isp;

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }
}
