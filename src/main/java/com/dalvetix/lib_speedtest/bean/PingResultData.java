/*
 * Holds the outcome of one ping measurement: a ping and jitter value, a success flag and the
 * exception from a failed attempt. Each value can be set through its constructor or setter and
 * read back through getters.
 */
package com.dalvetix.lib_speedtest.bean;

public class PingResultData {
    private double ping;
    private double jitter;
    private boolean success;
    private Exception errorExp;

    public PingResultData() {
    }

    /**
     * This sets only the measurements. success stays false and errorExp stays null, so a caller
     * that uses this constructor and needs isSuccess() true must call setSuccess(true) as well.
     */
    public PingResultData(double ping, double jitter) {
        this.ping = ping;
        this.jitter = jitter;
    }

    /**
     * This is the counterpart for outcomes. ping and jitter keep their default 0.0, so they are
     * not meaningful results when built this way.
     */
    public PingResultData(boolean success, Exception errorExp) {
        this.success = success;
        this.errorExp = errorExp;
    }

    public Exception getErrorExp() {
        return errorExp;
    }

    public double getJitter() {
        return jitter;
    }

    public double getPing() {
        return ping;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorExp(Exception errorExp) {
        this.errorExp = errorExp;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public void setPing(double ping) {
        this.ping = ping;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "PingResultData{" +
                "ping=" + ping +
                ", jitter=" + jitter +
                ", success=" + success +
                ", errorExp=" + errorExp +
                '}';
    }
}
