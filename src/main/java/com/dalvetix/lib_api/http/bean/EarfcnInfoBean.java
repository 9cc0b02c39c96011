/*
 * Describes one frequency band by name, bandwidth, link ranges and supported modes, all as display
 * strings, plus the SIM slot the entry was chosen for. Nothing is parsed here, and the fields are
 * independent of each other.
 */
package com.dalvetix.lib_api.http.bean;

import com.dalvetix.lib_bean.IBean;

public class EarfcnInfoBean implements IBean {

    /**
     * bandwidth : 20M
     * band : 1842.5~1877.5
     * name : F3
     * downlink : 1920~1920
     * uplink : 1805~1810
     * earfcnUl : 1750~1799
     * earfcnDl : 1201~1550
     * mode : 1.4/3/5/10/15/20
     */

    private String bandwidth;
    /**
     * Ranges are kept as text with a tilde, for example 1842.5~1877.5; any numeric use needs the
     * caller to split on ~ and parse both ends.
     */
    private String band;
    private String name;
    private String downlink;
    private String uplink;
    private String earfcnUl;
    private String earfcnDl;
    /**
     * A slash-separated list such as 1.4/3/5/10/15/20, kept as a single string.
     */
    private String mode;

    /**
     * 0-卡1 1-卡2 默认-1
     */
    private int selectSim = -1;

    public String getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDownlink() {
        return downlink;
    }

    public void setDownlink(String downlink) {
        this.downlink = downlink;
    }

    public String getUplink() {
        return uplink;
    }

    public void setUplink(String uplink) {
        this.uplink = uplink;
    }

    public String getEarfcnUl() {
        return earfcnUl;
    }

    public void setEarfcnUl(String earfcnUl) {
        this.earfcnUl = earfcnUl;
    }

    public String getEarfcnDl() {
        return earfcnDl;
    }

    public void setEarfcnDl(String earfcnDl) {
        this.earfcnDl = earfcnDl;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getSelectSim() {
        return selectSim;
    }

    /**
     * Stores any int without checking it, so values other than -1, 0 or 1 pass through unchanged;
     * until this is called the value stays -1.
     */
    public void setSelectSim(int selectSim) {
        this.selectSim = selectSim;
    }
}
