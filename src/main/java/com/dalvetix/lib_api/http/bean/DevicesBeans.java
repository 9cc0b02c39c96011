/*
 * Describes one registered device: model, vendor, OS, token, owner id, timestamps and optional
 * identifiers. It has only getters and setters. Several fields are boxed or untyped, so null is a
 * normal value that callers must handle.
 */
package com.dalvetix.lib_api.http.bean;

public class DevicesBeans {

    /**
     * model : Samsung S7
     * token : YOUR_DEVICE_TOKEN
     * user_id : 4
     * vendor : Samsung
     * created_at : 2018-06-01 17:08:11
     * updated_at : 2018-06-01 17:08:11
     * imsi : null
     * imei : null
     * id : 1
     * os : android
     * recode_id : null
     */

    private String model;
    private String token;
    /**
     * A String although the sample shows the number 4; the class never converts it.
     */
    private String user_id;
    private String vendor;
    private String created_at;
    private String updated_at;
    /**
     * Both imsi and imei are Objects; the sample shows null, so callers must check for null and
     * cast.
     */
    private Object imsi;
    private Object imei;
    /**
     * Boxed, so it may be null; assigning getId() to an int when it is null throws
     * NullPointerException.
     */
    private Integer id;
    private String os;
    /**
     * A boxed Long that is null in the sample; unboxing it to a long without a null check throws
     * NullPointerException.
     */
    private Long recode_id;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public Object getImsi() {
        return imsi;
    }

    public void setImsi(Object imsi) {
        this.imsi = imsi;
    }

    public Object getImei() {
        return imei;
    }

    public void setImei(Object imei) {
        this.imei = imei;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public Long getRecode_id() {
        return recode_id;
    }

    public void setRecode_id(Long recode_id) {
        this.recode_id = recode_id;
    }
}
