/*
 * Groups a CPU temperature reading with the path it was read from, a rate, and a list of
 * SysInfoItemBean rows. It has no no-arg constructor, so callers must give the path and
 * temperature up front and set the rate and list afterwards.
 */
package com.dalvetix.lib_bean.system;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class CpuTemperatureResult implements IBean {

    /**
     * All four fields are public as well as having accessors, so code may change them directly and
     * skip the setters.
     */
    public String validPath;
    public int currentTemp;
    public int rate;
    /**
     * Null until setSysInfoItemBeans is called, and stored by reference, so changes to the
     * caller's list show up here.
     */
    public List<SysInfoItemBean> sysInfoItemBeans;

    public CpuTemperatureResult(String validPath,int currentTemp){
        this.validPath = validPath;
        this.currentTemp = currentTemp;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public int getRate() {
        return rate;
    }

    public List<SysInfoItemBean> getSysInfoItemBeans() {
        return sysInfoItemBeans;
    }

    public String getValidPath() {
        return validPath;
    }

    public void setCurrentTemp(int currentTemp) {
        this.currentTemp = currentTemp;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSysInfoItemBeans(List<SysInfoItemBean> sysInfoItemBeans) {
        this.sysInfoItemBeans = sysInfoItemBeans;
    }

    public void setValidPath(String validPath) {
        this.validPath = validPath;
    }
}
