/*
 * Holds one row of band data: the band number, name, mode, bandwidth text, downlink and uplink
 * values, and an uplink EARFCN, all as public mutable fields.
 */
package com.dalvetix.lib_bean.mobile;

import com.dalvetix.lib_bean.IBean;

public class EarfcnCalcBean implements IBean {

    public int band;
    public String name;
    public String mode;
    public double downLink;
    public double upLink;
    public int earfcnUL;
    public String bandwidth;


    public EarfcnCalcBean() {
    }

    /**
     * Parameter order differs from field order, since bandwidth comes third, ahead of mode, so
     * positional calls must follow this signature.
     */
    public EarfcnCalcBean(int band, String name, String bandwidth, String mode, double downLink, double upLink, int earfcnUL) {
        this.band = band;
        this.name = name;
        this.bandwidth = bandwidth;
        this.mode = mode;
        this.downLink = downLink;
        this.upLink = upLink;
        this.earfcnUL = earfcnUL;
    }
}
