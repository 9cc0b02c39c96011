package com.dalvetix.lib_bean.mobile;

import com.dalvetix.lib_bean.IBean;

/**
 * One entry of the asset mcc_mnc.json: country code, network code and the operator's name.
 */
public class MncBean implements IBean {
    private String mcc;
    private String mnc;
    private String network;

    public String getMcc() {
        return mcc;
    }

    public String getMnc() {
        return mnc;
    }

    public String getNetwork() {
        return network;
    }
}
