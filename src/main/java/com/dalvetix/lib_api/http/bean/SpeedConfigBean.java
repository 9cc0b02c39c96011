/*
 * Holds one set of speed-test settings as plain mutable fields of type String, int, double and
 * boolean. Each getter returns its field and each setter stores its argument unchanged. Nothing
 * here validates, clamps or converts a value, so any range or format rule must be kept by the code
 * that fills or reads the object. Instances share no state and need no call order; toString is the
 * one method that reads every field at once.
 */
package com.dalvetix.lib_api.http.bean;

import com.dalvetix.lib_bean.IBean;

/**
 * Implements IBean only, with no Parcelable support, so unlike the record, history and point beans
 * it has no CREATOR or writeToParcel.
 */
public class SpeedConfigBean implements IBean{
    private int countPing;
    private int garbageChunkSize;
    private String getIpUrl;
    private double overheadCompensationFactor;
    private String telemetryLevel;
    private String telemetryUrl;
    /**
     * The underscore is part of the name through the whole chain, so callers must use
     * getTelemetry_extra and setTelemetry_extra exactly as spelled.
     */
    private String telemetry_extra;
    private String testOrder;
    private int timeDownload;
    /**
     * The two grace times and overheadCompensationFactor are doubles, while timeDownload and
     * timeUpload are ints, so fractions survive only in the doubles; putting 12.9 into an int
     * setter needs a cast that truncates it to 12.
     */
    private double timeDownloadGraceTime;
    private int timeUpload;
    private double timeUploadGraceTime;
    private int xhrDownloadMultiStream;
    private int xhrIgnoreErrors;
    private int xhrMultiStreamDelay;
    private int xhrUploadBlobMegabytes;
    private int xhrUploadMultiStream;
    private boolean enableQuirks;
    private boolean pingAllowPerformanceApi;
    private boolean useMebibits;
    private boolean xhrDownloadUseBlob;
    private boolean xhrUploadSendPostRequestBeforeStartingTest;

    /**
     * The only constructor sets nothing, so a fresh instance returns 0, 0.0, false or null from
     * every getter until the matching setter has run.
     */
    public SpeedConfigBean() {
    }

    public int getCountPing() {
        return countPing;
    }

    public int getGarbageChunkSize() {
        return garbageChunkSize;
    }

    /**
     * The field is itself called getIpUrl, so the bean-style getter doubles the prefix.
     */
    public String getGetIpUrl() {
        return getIpUrl;
    }

    public double getOverheadCompensationFactor() {
        return overheadCompensationFactor;
    }

    public String getTelemetryLevel() {
        return telemetryLevel;
    }

    public String getTelemetryUrl() {
        return telemetryUrl;
    }

    public String getTelemetry_extra() {
        return telemetry_extra;
    }

    public String getTestOrder() {
        return testOrder;
    }

    public int getTimeDownload() {
        return timeDownload;
    }

    public double getTimeDownloadGraceTime() {
        return timeDownloadGraceTime;
    }

    public int getTimeUpload() {
        return timeUpload;
    }

    public double getTimeUploadGraceTime() {
        return timeUploadGraceTime;
    }

    public int getXhrDownloadMultiStream() {
        return xhrDownloadMultiStream;
    }

    public int getXhrIgnoreErrors() {
        return xhrIgnoreErrors;
    }

    public int getXhrMultiStreamDelay() {
        return xhrMultiStreamDelay;
    }

    public int getXhrUploadBlobMegabytes() {
        return xhrUploadBlobMegabytes;
    }

    public int getXhrUploadMultiStream() {
        return xhrUploadMultiStream;
    }

    public boolean isEnableQuirks() {
        return enableQuirks;
    }

    public boolean isPingAllowPerformanceApi() {
        return pingAllowPerformanceApi;
    }

    public boolean isUseMebibits() {
        return useMebibits;
    }

    public boolean isXhrDownloadUseBlob() {
        return xhrDownloadUseBlob;
    }

    public boolean isXhrUploadSendPostRequestBeforeStartingTest() {
        return xhrUploadSendPostRequestBeforeStartingTest;
    }

    /**
     * Setters are ordered alphabetically, not by field. Each one overwrites only its own field, so
     * calling them in any order gives the same final state, and calling one twice keeps the last
     * value.
     */
    public void setCountPing(int countPing) {
        this.countPing = countPing;
    }

    public void setEnableQuirks(boolean enableQuirks) {
        this.enableQuirks = enableQuirks;
    }

    public void setGarbageChunkSize(int garbageChunkSize) {
        this.garbageChunkSize = garbageChunkSize;
    }

    public void setGetIpUrl(String getIpUrl) {
        this.getIpUrl = getIpUrl;
    }

    public void setOverheadCompensationFactor(double overheadCompensationFactor) {
        this.overheadCompensationFactor = overheadCompensationFactor;
    }

    public void setPingAllowPerformanceApi(boolean pingAllowPerformanceApi) {
        this.pingAllowPerformanceApi = pingAllowPerformanceApi;
    }

    public void setTelemetryLevel(String telemetryLevel) {
        this.telemetryLevel = telemetryLevel;
    }

    public void setTelemetryUrl(String telemetryUrl) {
        this.telemetryUrl = telemetryUrl;
    }

    public void setTelemetry_extra(String telemetry_extra) {
        this.telemetry_extra = telemetry_extra;
    }

    public void setTestOrder(String testOrder) {
        this.testOrder = testOrder;
    }

    public void setTimeDownload(int timeDownload) {
        this.timeDownload = timeDownload;
    }

    public void setTimeDownloadGraceTime(double timeDownloadGraceTime) {
        this.timeDownloadGraceTime = timeDownloadGraceTime;
    }

    public void setTimeUpload(int timeUpload) {
        this.timeUpload = timeUpload;
    }

    public void setTimeUploadGraceTime(double timeUploadGraceTime) {
        this.timeUploadGraceTime = timeUploadGraceTime;
    }

    public void setUseMebibits(boolean useMebibits) {
        this.useMebibits = useMebibits;
    }

    public void setXhrDownloadMultiStream(int xhrDownloadMultiStream) {
        this.xhrDownloadMultiStream = xhrDownloadMultiStream;
    }

    public void setXhrDownloadUseBlob(boolean xhrDownloadUseBlob) {
        this.xhrDownloadUseBlob = xhrDownloadUseBlob;
    }

    public void setXhrIgnoreErrors(int xhrIgnoreErrors) {
        this.xhrIgnoreErrors = xhrIgnoreErrors;
    }

    public void setXhrMultiStreamDelay(int xhrMultiStreamDelay) {
        this.xhrMultiStreamDelay = xhrMultiStreamDelay;
    }

    public void setXhrUploadBlobMegabytes(int xhrUploadBlobMegabytes) {
        this.xhrUploadBlobMegabytes = xhrUploadBlobMegabytes;
    }

    public void setXhrUploadMultiStream(int xhrUploadMultiStream) {
        this.xhrUploadMultiStream = xhrUploadMultiStream;
    }

    public void setXhrUploadSendPostRequestBeforeStartingTest(boolean xhrUploadSendPostRequestBeforeStartingTest) {
        this.xhrUploadSendPostRequestBeforeStartingTest = xhrUploadSendPostRequestBeforeStartingTest;
    }

    @Override
    public String toString() {
        // Fields are printed in a different order from their declarations. String fields are
        // wrapped in single quotes, so a null String prints as 'null', the same text a field
        // holding the word null would give. Numbers and booleans print bare, for example
        // countPing=4 or useMebibits=false. The URL fields are printed in full, so logging this
        // string logs those values.
        return "SpeedConfigBean{" +
                "testOrder='" + testOrder + '\'' +
                ", timeUpload=" + timeUpload +
                ", timeDownload=" + timeDownload +
                ", timeUploadGraceTime=" + timeUploadGraceTime +
                ", timeDownloadGraceTime=" + timeDownloadGraceTime +
                ", countPing=" + countPing +
                ", getIpUrl='" + getIpUrl + '\'' +
                ", xhrDownloadMultiStream=" + xhrDownloadMultiStream +
                ", xhrUploadMultiStream=" + xhrUploadMultiStream +
                ", xhrUploadSendPostRequestBeforeStartingTest=" + xhrUploadSendPostRequestBeforeStartingTest +
                ", xhrMultiStreamDelay=" + xhrMultiStreamDelay +
                ", xhrIgnoreErrors=" + xhrIgnoreErrors +
                ", xhrDownloadUseBlob=" + xhrDownloadUseBlob +
                ", xhrUploadBlobMegabytes=" + xhrUploadBlobMegabytes +
                ", garbageChunkSize=" + garbageChunkSize +
                ", enableQuirks=" + enableQuirks +
                ", pingAllowPerformanceApi=" + pingAllowPerformanceApi +
                ", overheadCompensationFactor=" + overheadCompensationFactor +
                ", useMebibits=" + useMebibits +
                ", telemetryLevel='" + telemetryLevel + '\'' +
                ", telemetryUrl='" + telemetryUrl + '\'' +
                ", telemetry_extra='" + telemetry_extra + '\'' +
                '}';
    }
}
