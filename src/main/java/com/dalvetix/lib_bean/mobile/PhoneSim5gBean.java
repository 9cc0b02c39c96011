/*
 * Extends the common SIM reading with 5G cell identity, band, and CSI and SS signal fields.
 * Strings start empty and numbers at 0, so nothing is null on a new instance.
 */
package com.dalvetix.lib_bean.mobile;

public class PhoneSim5gBean extends PhoneSimBaseBean {

    public int fivegTac = 0;
    public int fivegPci = 0;
    /**
     * Held as long while every other numeric field here is int.
     */
    public long fivegNci = 0;
    public int fivegNrarfcn = 0;
    public int fivegBand = 0;
    public String fivegBandModel = "";
    public String fivegEci = "";

    public int fivegCsiRsrp = 0;
    public int fivegCsiRsrq = 0;
    public int fivegCsiSinr = 0;
    public int fivegSsRsrp = 0;
    public int fivegSsRsrq = 0;
    public int fivegSsSinr = 0;

    public int fivegAsuLevel = 0;
    public int fivegDbm = 0;
    public int fivegLevel = 0;

    public String fivegUpFreq = "";
    public String fivegDownFreq = "";
    public String fivegGnb = "";
    public String fivegCellId = "";

}
