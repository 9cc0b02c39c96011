/*
 * Mutable holder for the figures of one speed test. It carries download and upload results and
 * their crest values, idle ping with min and max, busy ping with min and max and jitter for each
 * direction, idle jitter and packet loss. Getters and setters expose every field, and nothing is
 * computed here; callers fill it in and read it back.
 */
package com.dalvetix.lib_speedtest.bean;

public class SpeedExtraData {
    /**
     * Crest, jitter, loss and throughput fields are doubles, while every ping figure is a long.
     * Setters that are passed fractional ping values must therefore round or truncate them first.
     */
    private double downloadCrest;
    private double uploadCrest;
    private long ping;
    private long minPing;
    private long maxPing;
    private long busyDownloadPing;
    private long busyUploadPing;
    private long busyDownloadPingMin;
    private long busyUploadPingMin;
    private long busyDownloadPingMax;
    private long busyUploadPingMax;
    /**
     * These two jitter fields start at -2 rather than 0. Until their setters run, their getters
     * return -2, while every other numeric getter returns 0.
     */
    private double busyDownloadJitter = -2;
    private double busyUploadJitter = -2;
    /**
     * Idle jitter has no sentinel. An unset value reads as 0.0, which looks the same as a measured
     * jitter of zero.
     */
    private double jitter;
    private double pckLoss;
    private double download;
    private double upload;

    public SpeedExtraData() {
    }

    public double getDownload() {
        return download;
    }

    public void setDownload(double download) {
        this.download = download;
    }

    public double getUpload() {
        return upload;
    }

    public void setUpload(double upload) {
        this.upload = upload;
    }

    public long getBusyDownloadPing() {
        return busyDownloadPing;
    }

    public void setBusyDownloadPing(long busyDownloadPing) {
        this.busyDownloadPing = busyDownloadPing;
    }

    public double getJitter() {
        return jitter;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public double getPckLoss() {
        return pckLoss;
    }

    public void setPckLoss(double pckLoss) {
        this.pckLoss = pckLoss;
    }

    public long getBusyUploadPing() {
        return busyUploadPing;
    }

    public void setBusyUploadPing(long busyUploadPing) {
        this.busyUploadPing = busyUploadPing;
    }

    public double getBusyDownloadJitter() {
        return busyDownloadJitter;
    }

    public void setBusyDownloadJitter(double busyDownloadJitter) {
        this.busyDownloadJitter = busyDownloadJitter;
    }

    public double getBusyUploadJitter() {
        return busyUploadJitter;
    }

    public void setBusyUploadJitter(double busyUploadJitter) {
        this.busyUploadJitter = busyUploadJitter;
    }

    /**
     * The busy min and max pairs are separate fields with no check between them. Nothing here
     * stops a max smaller than its min, or a busy ping outside that range.
     */
    public void setBusyDownloadPingMax(long busyDownloadPingMax) {
        this.busyDownloadPingMax = busyDownloadPingMax;
    }

    public long getBusyDownloadPingMax() {
        return busyDownloadPingMax;
    }

    public long getBusyDownloadPingMin() {
        return busyDownloadPingMin;
    }

    public void setBusyDownloadPingMin(long busyDownloadPingMin) {
        this.busyDownloadPingMin = busyDownloadPingMin;
    }

    public void setBusyUploadPingMax(long busyUploadPingMax) {
        this.busyUploadPingMax = busyUploadPingMax;
    }

    public long getBusyUploadPingMax() {
        return busyUploadPingMax;
    }

    public void setBusyUploadPingMin(long busyUploadPingMin) {
        this.busyUploadPingMin = busyUploadPingMin;
    }

    public long getBusyUploadPingMin() {
        return busyUploadPingMin;
    }

    public double getDownloadCrest() {
        return downloadCrest;
    }

    public void setDownloadCrest(double downloadCrest) {
        this.downloadCrest = downloadCrest;
    }

    public double getUploadCrest() {
        return uploadCrest;
    }

    public void setUploadCrest(double uploadCrest) {
        this.uploadCrest = uploadCrest;
    }

    public long getPing() {
        return ping;
    }

    public void setPing(long ping) {
        this.ping = ping;
    }

    public long getMinPing() {
        return minPing;
    }

    public void setMinPing(long minPing) {
        this.minPing = minPing;
    }

    public long getMaxPing() {
        return maxPing;
    }

    public void setMaxPing(long maxPing) {
        this.maxPing = maxPing;
    }

    @Override
    public String toString() {
        return "SpeedExtraData{" +
                "downloadCrest=" + downloadCrest +
                ", uploadCrest=" + uploadCrest +
                ", ping=" + ping +
                ", minPing=" + minPing +
                ", maxPing=" + maxPing +
                ", busyDownloadPing=" + busyDownloadPing +
                ", busyUploadPing=" + busyUploadPing +
                ", busyDownloadPingMin=" + busyDownloadPingMin +
                ", busyUploadPingMin=" + busyUploadPingMin +
                ", busyDownloadPingMax=" + busyDownloadPingMax +
                ", busyUploadPingMax=" + busyUploadPingMax +
                ", busyDownloadJitter=" + busyDownloadJitter +
                ", busyUploadJitter=" + busyUploadJitter +
                ", jitter=" + jitter +
                ", pckLoss=" + pckLoss +
                '}';
    }
}
