/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core / com.tencent.cos.xml, not served
 * here): a small working replacement whose uploads land in a local bucket folder. Only the members
 * this app calls.
 */
package com.tencent.cos.xml;

/** Where the service is: its region and whether it is reached over HTTPS. */
public class CosXmlServiceConfig {
    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
