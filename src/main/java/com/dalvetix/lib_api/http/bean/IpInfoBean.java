/*
 * Immutable value holding an IP address with its country, city and ISP, set once by the
 * constructor and read through getters; toString prints all four.
 */
package com.dalvetix.lib_api.http.bean;

/**
 * IP address and where it is, as getIpLocation hands it to the SDK caller.
 */
public class IpInfoBean {
    private String ip;
    private String country;
    private String city;
    private String isp;

    /**
     * Arguments are stored as given, so any of them may be null, and toString then prints "null".
     */
    public IpInfoBean(String ip, String country, String city, String isp) {
        this.ip = ip;
        this.country = country;
        this.city = city;
        this.isp = isp;
    }

    public String getIp() {
        return ip;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getIsp() {
        return isp;
    }

    @Override
    public String toString() {
        return "IpInfoBean{ip='" + ip + "', country='" + country + "', city='" + city + "', isp='" + isp + "'}";
    }
}
