/*
 * Holds a tool-test result made of a type string, an int version and a list of DelayDetail rows.
 * Each row records one site's delay and page-load timings as strings. A separate DeviceInfo holder
 * keeps brand, model and OS version. All three classes are plain mutable holders: values come in
 * through constructors or setters and go out through getters, with no validation, parsing or
 * computation in between.
 */
package com.dalvetix.lib_api.http.bean;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

/**
 * Until a setter runs, version reads 0 and type and delayDetail read null, because the class only
 * has Java's default field values to fall back on.
 */
public class ToolDataBean implements IBean {

    /**
     * May be null when never set, so code that loops over getDelayDetail must check for null
     * first, since the getter returns the field as it is rather than an empty list.
     */
    private List<DelayDetail> delayDetail;
    private String type;
    /**
     * An int, so a version that was never set reads 0 and cannot be told apart from an explicit
     * version 0.
     */
    private int version;

    public List<DelayDetail> getDelayDetail() {
        return delayDetail;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    /**
     * Stores the caller's list by reference without copying it, so later changes to that list also
     * show up through getDelayDetail.
     */
    public void setDelayDetail(List<DelayDetail> delayDetail) {
        this.delayDetail = delayDetail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Every measurement here is a String, so a delay or timing keeps whatever text form it was
     * given, such as "35" or "35ms". Any arithmetic or comparison needs the caller to parse the
     * value first.
     */
    public static class DelayDetail {

        private String delay;
        private String dnsTime;
        private String domTime;
        private String firstPackageTime;
        private String htmlLoadTime;
        private String lcpTime;
        private String originalTime;
        private String pingType;
        private String receiveTime;
        private String resourceCount;
        private String resourceSize;
        private String resourceTransferCount;
        private String sslConnectTime;
        private String tcpConnectTime;
        private String ttfbTime;
        private String ttiTime;
        private String url;
        /**
         * 网页打开延时
         */

        private String webDelay;
        private String webEndTime;
        private String webSpeed;
        private String webopenIsAbnormal;
        private String website;
        private String whiteScreenTime;

        /**
         * Leaves all 23 fields null, and the setters then fill them one by one.
         */
        public DelayDetail() {
        }

        /**
         * Fills only website, url, delay, originalTime and pingType, and every timing and resource
         * field stays null. The parameter order differs from the field order, so arguments bind by
         * position, with website first and pingType last.
         */
        public DelayDetail(String website, String url, String delay, String originalTime, String pingType) {
            this.website = website;
            this.url = url;
            this.delay = delay;
            this.originalTime = originalTime;
            this.pingType = pingType;
        }

        /**
         * Same as the five-argument form plus webDelay and webopenIsAbnormal, which sit at
         * positions 4 and 6. Every parameter is a String, so two swapped arguments still compile
         * and land in the wrong fields.
         */
        public DelayDetail(String website, String url, String delay, String webDelay, String originalTime, String webopenIsAbnormal, String pingType) {
            this.website = website;
            this.url = url;
            this.delay = delay;
            this.webDelay = webDelay;
            this.originalTime = originalTime;
            this.webopenIsAbnormal = webopenIsAbnormal;
            this.pingType = pingType;
        }

        public String getDelay() {
            return delay;
        }

        public String getOriginalTime() {
            return originalTime;
        }

        public String getPingType() {
            return pingType;
        }

        public String getResourceCount() {
            return resourceCount;
        }

        public String getResourceSize() {
            return resourceSize;
        }

        public String getResourceTransferCount() {
            return resourceTransferCount;
        }

        public String getTtiTime() {
            return ttiTime;
        }

        public String getUrl() {
            return url;
        }

        public String getWebDelay() {
            return webDelay;
        }

        public String getWebEndTime() {
            return webEndTime;
        }

        public String getWebSpeed() {
            return webSpeed;
        }

        /**
         * Returns the flag as a String, not a boolean, so a caller must compare its text rather
         * than use it directly in a condition.
         */
        public String getWebopenIsAbnormal() {
            return webopenIsAbnormal;
        }

        public String getWebsite() {
            return website;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public void setDnsTime(String dnsTime) {
            this.dnsTime = dnsTime;
        }

        public void setDomTime(String domTime) {
            this.domTime = domTime;
        }

        public void setFirstPackageTime(String firstPackageTime) {
            this.firstPackageTime = firstPackageTime;
        }

        public void setHtmlLoadTime(String htmlLoadTime) {
            this.htmlLoadTime = htmlLoadTime;
        }

        public void setLcpTime(String lcpTime) {
            this.lcpTime = lcpTime;
        }

        public void setOriginalTime(String originalTime) {
            this.originalTime = originalTime;
        }

        public void setPingType(String pingType) {
            this.pingType = pingType;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public void setResourceCount(String resourceCount) {
            this.resourceCount = resourceCount;
        }

        public void setResourceSize(String resourceSize) {
            this.resourceSize = resourceSize;
        }

        public void setResourceTransferCount(String resourceTransferCount) {
            this.resourceTransferCount = resourceTransferCount;
        }

        public void setSslConnectTime(String sslConnectTime) {
            this.sslConnectTime = sslConnectTime;
        }

        public void setTcpConnectTime(String tcpConnectTime) {
            this.tcpConnectTime = tcpConnectTime;
        }

        public void setTtfbTime(String ttfbTime) {
            this.ttfbTime = ttfbTime;
        }

        public void setTtiTime(String ttiTime) {
            this.ttiTime = ttiTime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWebDelay(String webDelay) {
            this.webDelay = webDelay;
        }

        public void setWebEndTime(String webEndTime) {
            this.webEndTime = webEndTime;
        }

        public void setWebSpeed(String webSpeed) {
            this.webSpeed = webSpeed;
        }

        public void setWebopenIsAbnormal(String webopenIsAbnormal) {
            this.webopenIsAbnormal = webopenIsAbnormal;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public void setWhiteScreenTime(String whiteScreenTime) {
            this.whiteScreenTime = whiteScreenTime;
        }
    }

    /**
     * A standalone holder of three strings. The three-argument constructor takes them in field
     * order (brand, model, osVersion), and the no-argument form leaves all three null.
     */
    public static class DeviceInfo {
        private String brand;
        private String model;
        private String osVersion;

        public DeviceInfo() {
        }

        public DeviceInfo(String brand, String model, String osVersion) {
            this.brand = brand;
            this.model = model;
            this.osVersion = osVersion;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }
    }
}
