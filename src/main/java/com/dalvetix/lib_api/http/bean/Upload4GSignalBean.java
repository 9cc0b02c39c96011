/*
 * Carries one set of 4G radio readings: twelve int values and two String codes, filled field by
 * field or through one of three positional constructors. The constructors differ in which values
 * they accept. No getter or setter checks ranges, so any reading passes through unchanged. A field
 * that a constructor leaves out keeps Java's default of 0 for int or null for String, and to
 * anything reading the getters that 0 looks the same as a real reading of 0.
 */
package com.dalvetix.lib_api.http.bean;

public class Upload4GSignalBean {
    private int    _4g_asuLevel;
    private int    _4g_bandwidth;
    private int    _4g_cqi;
    private int    _4g_level;
    private int    _4g_rsrp;
    private int    _4g_rsrq;
    private int    _4g_rssi;
    private int    _4g_rssnr;
    private int    cis;
    private int    earFcn;
    /**
     * The two codes are kept as String rather than int, so a code such as "01" keeps its leading
     * zero, which an int field would turn into 1.
     */
    private String mccString;
    private String mncString;
    private int    pci;
    private int    tac;

    public Upload4GSignalBean() {
    }

    /**
     * Takes only the nine readings, leaving tac, pci and cis at 0 and both code strings null. The
     * parameter order (cqi, rsrp, rsrq, rssi, rssnr, bandwidth, level, asuLevel, earFcn) does not
     * follow the field order, so callers must match this list position by position.
     */
    public Upload4GSignalBean(int _4g_cqi, int _4g_rsrp, int _4g_rsrq, int _4g_rssi, int _4g_rssnr, int _4g_bandwidth, int _4g_level, int _4g_asuLevel, int earFcn) {
        this._4g_cqi = _4g_cqi;
        this._4g_rsrp = _4g_rsrp;
        this._4g_rsrq = _4g_rsrq;
        this._4g_rssi = _4g_rssi;
        this._4g_rssnr = _4g_rssnr;
        this._4g_bandwidth = _4g_bandwidth;
        this._4g_level = _4g_level;
        this._4g_asuLevel = _4g_asuLevel;
        this.earFcn = earFcn;
    }

    /**
     * Takes the identifiers and readings but has no bandwidth parameter, so _4g_bandwidth stays 0
     * unless set_4g_bandwidth is called afterwards.
     */
    public Upload4GSignalBean(int tac, int pci, int cis, String mccString, String mncString, int _4g_cqi, int _4g_rsrp, int _4g_rsrq, int _4g_rssi, int _4g_rssnr, int _4g_level, int _4g_asuLevel, int earFcn) {
        this.tac = tac;
        this.pci = pci;
        this.cis = cis;
        this.mccString = mccString;
        this.mncString = mncString;
        this._4g_cqi = _4g_cqi;
        this._4g_rsrp = _4g_rsrp;
        this._4g_rsrq = _4g_rsrq;
        this._4g_rssi = _4g_rssi;
        this._4g_rssnr = _4g_rssnr;
        this._4g_level = _4g_level;
        this._4g_asuLevel = _4g_asuLevel;
        this.earFcn = earFcn;
    }

    /**
     * Full form: the thirteen-argument order with _4g_bandwidth added after _4g_rssnr. Both
     * overloads start with the same parameters and the rest are all ints, so the compiler picks
     * between them by argument count alone. A call that is missing one int therefore binds to the
     * thirteen-argument form instead of failing to compile.
     */
    public Upload4GSignalBean(int tac, int pci, int cis, String mccString, String mncString, int _4g_cqi, int _4g_rsrp, int _4g_rsrq, int _4g_rssi, int _4g_rssnr, int _4g_bandwidth, int _4g_level, int _4g_asuLevel, int earFcn) {
        this.tac = tac;
        this.pci = pci;
        this.cis = cis;
        this.mccString = mccString;
        this.mncString = mncString;
        this._4g_cqi = _4g_cqi;
        this._4g_rsrp = _4g_rsrp;
        this._4g_rsrq = _4g_rsrq;
        this._4g_rssi = _4g_rssi;
        this._4g_rssnr = _4g_rssnr;
        this._4g_bandwidth = _4g_bandwidth;
        this._4g_level = _4g_level;
        this._4g_asuLevel = _4g_asuLevel;
        this.earFcn = earFcn;
    }

    public int getCis() {
        return this.cis;
    }

    public int getEarFcn() {
        return this.earFcn;
    }

    public String getMccString() {
        return this.mccString;
    }

    public String getMncString() {
        return this.mncString;
    }

    public int getPci() {
        return this.pci;
    }

    public int getTac() {
        return this.tac;
    }

    public int get_4g_asuLevel() {
        return this._4g_asuLevel;
    }

    public int get_4g_bandwidth() {
        return this._4g_bandwidth;
    }

    public int get_4g_cqi() {
        return this._4g_cqi;
    }

    public int get_4g_level() {
        return this._4g_level;
    }

    public int get_4g_rsrp() {
        return this._4g_rsrp;
    }

    public int get_4g_rsrq() {
        return this._4g_rsrq;
    }

    public int get_4g_rssi() {
        return this._4g_rssi;
    }

    public int get_4g_rssnr() {
        return this._4g_rssnr;
    }

    public void setCis(int cis) {
        this.cis = cis;
    }

    public void setEarFcn(int earFcn) {
        this.earFcn = earFcn;
    }

    public void setMccString(String mccString) {
        this.mccString = mccString;
    }

    public void setMncString(String mncString) {
        this.mncString = mncString;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public void set_4g_asuLevel(int _4g_asuLevel) {
        this._4g_asuLevel = _4g_asuLevel;
    }

    public void set_4g_bandwidth(int _4g_bandwidth) {
        this._4g_bandwidth = _4g_bandwidth;
    }

    public void set_4g_cqi(int _4g_cqi) {
        this._4g_cqi = _4g_cqi;
    }

    public void set_4g_level(int _4g_level) {
        this._4g_level = _4g_level;
    }

    public void set_4g_rsrp(int _4g_rsrp) {
        this._4g_rsrp = _4g_rsrp;
    }

    public void set_4g_rsrq(int _4g_rsrq) {
        this._4g_rsrq = _4g_rsrq;
    }

    public void set_4g_rssi(int _4g_rssi) {
        this._4g_rssi = _4g_rssi;
    }

    public void set_4g_rssnr(int _4g_rssnr) {
        this._4g_rssnr = _4g_rssnr;
    }
}
