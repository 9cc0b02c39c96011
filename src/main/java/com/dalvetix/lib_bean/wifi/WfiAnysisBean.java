/*
 * Describes one Wi-Fi network for an analysis view: channel number, frequency and width, name,
 * MAC, dbm, a text count, a flag for showing the SSID, and a count of matching entries. Five
 * constructors fill smaller and smaller subsets of these and leave the rest at Java defaults,
 * apart from sameCount, which starts at 1. All fields can be changed through setters.
 */
package com.dalvetix.lib_bean.wifi;

import com.dalvetix.lib_bean.IBean;

/**
 * wifi分析的bean
 */
public class WfiAnysisBean implements IBean {

    private int channel;
    private int channelFre;
    private int channelWidth;
    private String wifiName;
    private int dbm;
    private String wifiCount;
    private String wifiMac;
    private boolean isShowSSid;
    /**
     * Starts at 1, so every constructor except the nine-argument one gives a count of 1 rather
     * than 0.
     */
    private int sameCount = 1;

    public WfiAnysisBean() {
    }

    /**
     * The only constructor that sets sameCount explicitly; any value, including 0 or a negative,
     * is stored without a check.
     */
    public WfiAnysisBean(int channel, int channelFre, int channelWidth, String wifiName, int dbm, String wifiCount, boolean isShowSSid, int sameCount, String wifiMac) {
        this.channel = channel;
        this.channelFre = channelFre;
        this.channelWidth = channelWidth;
        this.wifiName = wifiName;
        this.dbm = dbm;
        this.wifiCount = wifiCount;
        this.isShowSSid = isShowSSid;
        this.sameCount = sameCount;
        this.wifiMac = wifiMac;
    }

    /**
     * Same as the nine-argument form without sameCount, which keeps its initial 1.
     */
    public WfiAnysisBean(int channel, int channelFre, int channelWidth, String wifiName, int dbm, String wifiCount, boolean isShowSSid, String wifiMac) {
        this.channel = channel;
        this.channelFre = channelFre;
        this.channelWidth = channelWidth;
        this.wifiName = wifiName;
        this.dbm = dbm;
        this.wifiCount = wifiCount;
        this.isShowSSid = isShowSSid;
        this.wifiMac = wifiMac;
    }

    /**
     * Leaves wifiCount null, so toString prints wifiCount='null'.
     */
    public WfiAnysisBean(int channel, int channelFre, int channelWidth, String wifiName, int dbm, boolean isShowSSid, String wifiMac) {
        this.channel = channel;
        this.channelFre = channelFre;
        this.channelWidth = channelWidth;
        this.wifiName = wifiName;
        this.dbm = dbm;
        this.isShowSSid = isShowSSid;
        this.wifiMac = wifiMac;
    }

    /**
     * Leaves isShowSSid false and wifiCount null.
     */
    public WfiAnysisBean(int channel, int channelFre, int channelWidth, String wifiName, int dbm, String wifiMac) {
        this.channel = channel;
        this.channelFre = channelFre;
        this.channelWidth = channelWidth;
        this.wifiName = wifiName;
        this.dbm = dbm;
        this.wifiMac = wifiMac;
    }

    /**
     * Sets only the channel data and the name; dbm stays 0 and wifiMac null.
     */
    public WfiAnysisBean(int channel, int channelFre, int channelWidth, String wifiName) {
        this.channel = channel;
        this.channelFre = channelFre;
        this.channelWidth = channelWidth;
        this.wifiName = wifiName;
    }

    public int getChannel() {
        return channel;
    }

    public int getChannelFre() {
        return channelFre;
    }

    public int getChannelWidth() {
        return channelWidth;
    }

    public int getDbm() {
        return dbm;
    }

    public int getSameCount() {
        return sameCount;
    }

    public String getWifiCount() {
        return wifiCount;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public boolean isShowSSid() {
        return isShowSSid;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setChannelFre(int channelFre) {
        this.channelFre = channelFre;
    }

    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public void setSameCount(int sameCount) {
        this.sameCount = sameCount;
    }

    public void setShowSSid(boolean showSSid) {
        isShowSSid = showSSid;
    }

    public void setWifiCount(String wifiCount) {
        this.wifiCount = wifiCount;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * The dbm value is printed under the label wifiDbn and quoted like a string; wifiMac and
     * sameCount are not printed, so two beans differing only in those give the same text.
     */
    @Override
    public String toString() {
        return "WfiAnysisBean{" +
                "channel=" + channel +
                ", channelFre=" + channelFre +
                ", channelWidth=" + channelWidth +
                ", wifiName='" + wifiName + '\'' +
                ", wifiDbn='" + dbm + '\'' +
                ", isShowSSid='" + isShowSSid + '\'' +
                ", wifiCount='" + wifiCount + '\'' +
                '}';
    }
}
