/*
 * Carries one set of 5G radio readings: seven signal ints, tac, pci, nrarfun, a long cis and two
 * String codes. They are filled through one thirteen-argument constructor or field by field.
 * Accessors only store and return values with no range checks, so readings pass through as given
 * and any field never set reads 0 or null.
 */
package com.dalvetix.lib_api.http.bean;

public class Upload5GSignalBean {
    private int    _5g_asuLevel;
    private int    _5g_csiRsrp;
    private int    _5g_csiRsrq;
    private int    _5g_csiSinr;
    private int    _5g_ssRsrp;
    private int    _5g_ssRsrq;
    private int    _5g_ssSinr;
    private int    nrarfun;
    /**
     * Unlike the int cis in Upload4GSignalBean, this cis is a long, so values above 2147483647 fit
     * without overflow, and a reading converted to int would lose them.
     */
    private long    cis;
    private int    pci;
    private int    tac;
    private String mccString;
    private String mncString;

    public Upload5GSignalBean() {
    }

    /**
     * Positional order is tac, pci, cis, the two codes, the csi readings, the ss readings, then
     * asuLevel and nrarfun. The assignments inside run in a different order, which changes nothing
     * because each stores one independent field.
     */
    public Upload5GSignalBean(int tac, int pci, long cis, String mccString, String mncString, int _5g_csiRsrp, int _5g_csiRsrq, int _5g_csiSinr, int _5g_ssRsrp, int _5g_ssRsrq, int _5g_ssSinr, int _5g_asuLevel, int nrarfun) {
        this.pci = pci;
        this.cis = cis;
        this.tac = tac;
        this.mccString = mccString;
        this.mncString = mncString;
        this._5g_csiRsrp = _5g_csiRsrp;
        this._5g_csiRsrq = _5g_csiRsrq;
        this._5g_csiSinr = _5g_csiSinr;
        this._5g_ssRsrp = _5g_ssRsrp;
        this._5g_ssRsrq = _5g_ssRsrq;
        this._5g_ssSinr = _5g_ssSinr;
        this._5g_asuLevel = _5g_asuLevel;
        this.nrarfun = nrarfun;
    }

    public long getCis() {
        return this.cis;
    }

    public String getMccString() {
        return this.mccString;
    }

    public String getMncString() {
        return this.mncString;
    }

    public int getNrarfun() {
        return this.nrarfun;
    }

    public int getPci() {
        return this.pci;
    }

    public int getTac() {
        return this.tac;
    }

    public int get_5g_asuLevel() {
        return this._5g_asuLevel;
    }

    public int get_5g_csiRsrp() {
        return this._5g_csiRsrp;
    }

    public int get_5g_csiRsrq() {
        return this._5g_csiRsrq;
    }

    public int get_5g_csiSinr() {
        return this._5g_csiSinr;
    }

    public int get_5g_ssRsrp() {
        return this._5g_ssRsrp;
    }

    public int get_5g_ssRsrq() {
        return this._5g_ssRsrq;
    }

    public int get_5g_ssSinr() {
        return this._5g_ssSinr;
    }

    public void setCis(long cis) {
        this.cis = cis;
    }

    public void setMccString(String mccString) {
        this.mccString = mccString;
    }

    public void setMncString(String mncString) {
        this.mncString = mncString;
    }

    public void setNrarfun(int nrarfun) {
        this.nrarfun = nrarfun;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public void set_5g_asuLevel(int _5g_asuLevel) {
        this._5g_asuLevel = _5g_asuLevel;
    }

    public void set_5g_csiRsrp(int _5g_csiRsrp) {
        this._5g_csiRsrp = _5g_csiRsrp;
    }

    public void set_5g_csiRsrq(int _5g_csiRsrq) {
        this._5g_csiRsrq = _5g_csiRsrq;
    }

    public void set_5g_csiSinr(int _5g_csiSinr) {
        this._5g_csiSinr = _5g_csiSinr;
    }

    public void set_5g_ssRsrp(int _5g_ssRsrp) {
        this._5g_ssRsrp = _5g_ssRsrp;
    }

    public void set_5g_ssRsrq(int _5g_ssRsrq) {
        this._5g_ssRsrq = _5g_ssRsrq;
    }

    public void set_5g_ssSinr(int _5g_ssSinr) {
        this._5g_ssSinr = _5g_ssSinr;
    }
}
