/*
 * Flattens the fields of PhoneSimBaseBean and the four generation subclasses into one class, under
 * the same names, so a single object can carry any generation's values. Unlike those beans, no
 * field here has an initializer, so Strings start null and numbers start at 0. Several fields of
 * those beans have no counterpart: isUsingCarrierAggregation, dlSpeed, ulSpeed, lon and lat, and
 * the 4G and 5G frequency, node and cell id strings.
 */
package com.dalvetix.lib_bean.mobile;

import com.dalvetix.lib_bean.IBean;

public class PhoneSimListenerInfoBean implements IBean {

    /**
     * A String here, while the createTime in PhoneSimBaseBean is a long, so copying between them
     * needs a conversion.
     */
    public String createTime;
    public int type;
    public String simCountryCode;
    public int network;
    public String mnc;
    public String mcc;
    public String carrierName;
    public String netSys;
    public String imsi;
    public int isDataServiceUsed;

    public int twogArfcn;
    public int twogAsuLevel;
    public int twogBsic;
    public int twogBsid;
    public int twogCdmaDbm;
    public int twogCdmaEcio;
    public int twogCdmaLevel;
    public int twogCid;
    public int twogDbm;
    public int twogEvdoDbm;
    public int twogEvdoEcio;
    public int twogEvdoLevel;
    public int twogEvdoSnr;
    public int twogLac;
    public int twogLevel;
    public int twogNid;
    public int twogRssi;
    public int twogSid;
    public int twogStationLatitude;
    public int twogStationLongitude;
    public int twogTimingAdvance;

    public int threegAsuLevel;
    public int threegCid;
    public int threegCpid;
    public int threegDbm;
    public int threegEcno;
    public int threegLac;
    public int threegLevel;
    public int threegPsc;
    public int threegRscp;
    public int threegUarfcn;

    public String fourgBandModel;
    public String fourgEci;
    public String fourgBandwidth;
    public int fourgAsuLevel;
    public int fourgBand;
    public int fourgCi;
    public int fourgCqi;
    public int fourgDbm;
    public int fourgEarfcn;
    public int fourgLevel;
    public int fourgPci;
    public int fourgRsrp;
    public int fourgRsrq;
    public int fourgRssi;
    public int fourgRssnr;
    public int fourgTac;
    public int fourgTimingAdvance;

    public String fivegBandModel;
    public String fivegEci;
    public int fivegAsuLevel;
    public int fivegBand;
    public int fivegCsiRsrp;
    public int fivegCsiRsrq;
    public int fivegCsiSinr;
    public int fivegDbm;
    public int fivegLevel;
    public int fivegNrarfcn;
    public int fivegPci;
    public int fivegSsRsrp;
    public int fivegSsRsrq;
    public int fivegSsSinr;
    /**
     * Kept as long to match fivegNci in PhoneSim5gBean.
     */
    public long fivegNci;
    public int fivegTac;
    public String nrType;

}
