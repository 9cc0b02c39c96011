/*
 * Extends the common SIM reading with 4G cell identity, band, signal and timing fields. Int fields
 * start at 0, and String fields start as an empty string, including band model, bandwidth,
 * frequencies and the text ids, so none is null on a new instance.
 */
package com.dalvetix.lib_bean.mobile;

public class PhoneSim4gBean extends PhoneSimBaseBean {

    public int fourgCi = 0;
    public int fourgTac = 0;
    public int fourgPci = 0;
    public int fourgEarfcn = 0;
    public int fourgBand = 0;
    public String fourgBandModel = "";
    public String fourgEci = "";
    public String fourgBandwidth = "";

    public int fourgRssi = 0;
    public int fourgCqi = 0;
    public int fourgRsrp = 0;
    public int fourgRsrq = 0;
    public int fourgRssnr = 0;

    public int fourgTimingAdvance = 0;

    public int fourgAsuLevel = 0;
    public int fourgDbm = 0;
    public int fourgLevel = 0;

    public String fourgUpFreq = "";
    public String fourgDownFreq = "";
    public String fourgEnb = "";
    public String fourgCellId = "";
}
