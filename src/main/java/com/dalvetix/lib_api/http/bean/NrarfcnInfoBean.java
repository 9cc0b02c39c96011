/*
 * Holds a set of uplink and downlink band and channel parameters as raw strings, plus an int that
 * selects a SIM. It neither parses nor checks any value.
 */
package com.dalvetix.lib_api.http.bean;

import com.dalvetix.lib_bean.IBean;

public class NrarfcnInfoBean implements IBean {

    private String band;
    private String DownlinkFrequency;
    private String DownlinkNrArfcn;
    private String mode;
    private String name;
    private String nrefStepSize;
    private String raster;
    private String UplinkFrequency;
    private String UplinkNrArfcn;

    /**
     * Defaults to 0 when never set. It is the only field not held as text.
     */
    private int selectSim;

    public String getBand() {
        return band;
    }

    public String getDownlinkFrequency() {
        return DownlinkFrequency;
    }

    public String getDownlinkNrArfcn() {
        return DownlinkNrArfcn;
    }

    public String getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public String getNrefStepSize() {
        return nrefStepSize;
    }

    public String getRaster() {
        return raster;
    }

    public int getSelectSim() {
        return selectSim;
    }

    public String getUplinkFrequency() {
        return UplinkFrequency;
    }

    public String getUplinkNrArfcn() {
        return UplinkNrArfcn;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public void setDownlinkFrequency(String downlinkFrequency) {
        // The parameter is lowercase while the field starts with a capital, so the plain
        // assignment reaches the field without this. The same holds for the other three setters of
        // capitalized fields.
        DownlinkFrequency = downlinkFrequency;
    }

    public void setDownlinkNrArfcn(String downlinkNrArfcn) {
        DownlinkNrArfcn = downlinkNrArfcn;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNrefStepSize(String nrefStepSize) {
        this.nrefStepSize = nrefStepSize;
    }

    public void setRaster(String raster) {
        this.raster = raster;
    }

    public void setSelectSim(int selectSim) {
        this.selectSim = selectSim;
    }

    public void setUplinkFrequency(String uplinkFrequency) {
        UplinkFrequency = uplinkFrequency;
    }

    public void setUplinkNrArfcn(String uplinkNrArfcn) {
        UplinkNrArfcn = uplinkNrArfcn;
    }
}
