package com.dalvetix.lib_bean.mobile;

import com.dalvetix.lib_bean.IBean;

/**
 * Holds the fields shared by each SIM reading subclass: type, network and carrier ids, data use,
 * NR type, a carrier aggregation flag, speeds, location and a long createTime. netSys starts as
 * "-", other Strings as empty, and numbers as 0.
 */
public class PhoneSimBaseBean implements IBean {

    public int type = 0;
    public String netSys = "-";
    public int network = 0;
    public String carrierName = "";
    public String simCountryCode = "";
    public String mcc = "";
    public String mnc = "";
    public String imsi = "";
    public int isDataServiceUsed = 0;

    public String nrType = "";
    public int isUsingCarrierAggregation;
    public long dlSpeed = 0;
    public long ulSpeed = 0;
    public double lon = 0;
    public double lat = 0;
    public long createTime;
}
