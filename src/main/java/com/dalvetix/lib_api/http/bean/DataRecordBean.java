/*
 * Holds one record of an operation as seven strings: source, IP, creation time, version, operation
 * text, city and province. It has plain accessors and no validation.
 */
package com.dalvetix.lib_api.http.bean;

public class DataRecordBean {

    /**
     * source : CN
     * ip : 203.0.113.1
     * created_at : 2018-01-01 11:11:11
     * version : 1
     * operate : 操作
     * city : 深圳
     * province : 广东
     */

    private String source;
    private String ip;
    /**
     * Stored as text, for example 2018-01-01 11:11:11; no parsing or time zone is applied here.
     */
    private String created_at;
    /**
     * A String even though the sample value is 1, so comparing versions means comparing text
     * unless the caller parses it.
     */
    private String version;
    private String operate;
    private String city;
    private String province;

    public String getSource() {
        return source;
    }

    public String getVersion() {
        return version;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getIp() {
        return ip;
    }

    public String getOperate() {
        return operate;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
