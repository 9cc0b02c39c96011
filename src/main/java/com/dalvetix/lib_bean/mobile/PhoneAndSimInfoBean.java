/*
 * Carries phone identity and location, plus the operator name, MCC/MNC, number and IMSI of two SIM
 * slots. Each slot also has two lists of PhoneSimBaseBean records, one for broadcast readings and
 * one for neighbouring cells. The constructor fills every String field except deviceId with "-",
 * so unset text reads as a dash, while deviceId and all four lists start null. Getters and setters
 * pass values through unchanged, and lists are kept by reference.
 */
package com.dalvetix.lib_bean.mobile;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class PhoneAndSimInfoBean implements IBean {
    /**
     * OAID
     */
    private String oaid;
    /**
     * 手机型号
     */
    private String phoneModel;
    /**
     * 系统版本
     */
    private String phoneSys;
    /**
     * 手机纬度
     */
    private String lat;
    /**
     * 手机经度
     */
    private String lon;
    /**
     * 手机mac
     */
    private String mac;
    /**
     * 手机deviceId
     */
    private String deviceId;
    /**
     * 手机Imei
     */
    private String phoneImei;
    /**
     * 手机卡1-运营商名称
     */
    private String sim1OperatorName;
    /**
     * 手机卡1-运营商mcc mnc
     */
    private String sim1OperatorMccMnc;
    /**
     * 手机卡1-电话号码
     */
    private String sim1PhoneNum;
    /**
     * 手机卡1-imsi
     */
    private String sim1PhoneImsi;
    /**
     * 手机卡2-运营商名称
     */
    private String sim2OperatorName;
    /**
     * 手机卡2-运营商mcc mnc
     */
    private String sim2OperatorMccMnc;
    /**
     * 手机卡2-电话号码
     */
    private String sim2PhoneNum;
    /**
     * 手机卡2-imsi
     */
    private String sim2PhoneImsi;
    /**
     * 手机卡1-广播
     */
    private List<PhoneSimBaseBean> sim1PhoneSimListenerList;
    /**
     * 手机卡1-邻区
     */
    private List<PhoneSimBaseBean> sim1NeighCellListenerList;
    /**
     * 手机卡2-广播
     */
    private List<PhoneSimBaseBean> sim2PhoneSimListenerList;
    /**
     * 手机卡2-邻区
     */
    private List<PhoneSimBaseBean> sim2NeighCellListenerList;

    /**
     * Leaves deviceId and the four lists unassigned, so they remain null. Every other field gets
     * the "-" placeholder, which any setter can later replace with real text or with null.
     */
    public PhoneAndSimInfoBean() {
        this.oaid = "-";
        this.phoneModel = "-";
        this.phoneSys = "-";
        this.lat = "-";
        this.lon = "-";
        this.mac = "-";
        this.phoneImei = "-";
        this.sim1OperatorName = "-";
        this.sim2OperatorName = "-";
        this.sim1OperatorMccMnc = "-";
        this.sim2OperatorMccMnc = "-";
        this.sim1PhoneNum = "-";
        this.sim2PhoneNum = "-";
        this.sim1PhoneImsi = "-";
        this.sim2PhoneImsi = "-";
    }

    /**
     * Unlike the other String getters, this one returns null until setDeviceId is called.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Latitude and longitude are kept as text, and read "-" until set.
     */
    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getMac() {
        return mac;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPhoneImei() {
        return phoneImei;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public String getPhoneSys() {
        return phoneSys;
    }

    /**
     * Returns null until the matching setter runs, because the constructor creates none of the
     * four lists.
     */
    public List<PhoneSimBaseBean> getSim1NeighCellListenerList() {
        return sim1NeighCellListenerList;
    }

    public String getSim1OperatorMccMnc() {
        return sim1OperatorMccMnc;
    }

    public String getSim1OperatorName() {
        return sim1OperatorName;
    }

    public String getSim1PhoneImsi() {
        return sim1PhoneImsi;
    }

    public String getSim1PhoneNum() {
        return sim1PhoneNum;
    }

    /**
     * The element type is the base bean, so entries may be instances of its subclasses such as
     * PhoneSim4gBean or PhoneSim5gBean, and reading their specific fields needs a cast.
     */
    public List<PhoneSimBaseBean> getSim1PhoneSimListenerList() {
        return sim1PhoneSimListenerList;
    }

    public List<PhoneSimBaseBean> getSim2NeighCellListenerList() {
        return sim2NeighCellListenerList;
    }

    public String getSim2OperatorMccMnc() {
        return sim2OperatorMccMnc;
    }

    public String getSim2OperatorName() {
        return sim2OperatorName;
    }

    public String getSim2PhoneImsi() {
        return sim2PhoneImsi;
    }

    public String getSim2PhoneNum() {
        return sim2PhoneNum;
    }

    public List<PhoneSimBaseBean> getSim2PhoneSimListenerList() {
        return sim2PhoneSimListenerList;
    }

    /**
     * Sets the only String field that has no "-" default.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Passing null replaces the "-" placeholder with null; the same holds for every String setter
     * here.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setPhoneImei(String phoneImei) {
        this.phoneImei = phoneImei;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setPhoneSys(String phoneSys) {
        this.phoneSys = phoneSys;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up through the getter.
     */
    public void setSim1NeighCellListenerList(List<PhoneSimBaseBean> sim1NeighCellListenerList) {
        this.sim1NeighCellListenerList = sim1NeighCellListenerList;
    }

    public void setSim1OperatorMccMnc(String sim1OperatorMccMnc) {
        this.sim1OperatorMccMnc = sim1OperatorMccMnc;
    }

    public void setSim1OperatorName(String sim1OperatorName) {
        this.sim1OperatorName = sim1OperatorName;
    }

    public void setSim1PhoneImsi(String sim1PhoneImsi) {
        this.sim1PhoneImsi = sim1PhoneImsi;
    }

    public void setSim1PhoneNum(String sim1PhoneNum) {
        this.sim1PhoneNum = sim1PhoneNum;
    }

    public void setSim1PhoneSimListenerList(List<PhoneSimBaseBean> sim1PhoneSimListenerList) {
        this.sim1PhoneSimListenerList = sim1PhoneSimListenerList;
    }

    public void setSim2NeighCellListenerList(List<PhoneSimBaseBean> sim2NeighCellListenerList) {
        this.sim2NeighCellListenerList = sim2NeighCellListenerList;
    }

    public void setSim2OperatorMccMnc(String sim2OperatorMccMnc) {
        this.sim2OperatorMccMnc = sim2OperatorMccMnc;
    }

    public void setSim2OperatorName(String sim2OperatorName) {
        this.sim2OperatorName = sim2OperatorName;
    }

    public void setSim2PhoneImsi(String sim2PhoneImsi) {
        this.sim2PhoneImsi = sim2PhoneImsi;
    }

    public void setSim2PhoneNum(String sim2PhoneNum) {
        this.sim2PhoneNum = sim2PhoneNum;
    }

    public void setSim2PhoneSimListenerList(List<PhoneSimBaseBean> sim2PhoneSimListenerList) {
        this.sim2PhoneSimListenerList = sim2PhoneSimListenerList;
    }
}
