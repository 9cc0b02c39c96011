/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core / com.tencent.cos.xml, not served
 * here): a small working replacement whose uploads land in a local bucket folder. Only the members
 * this app calls.
 */
package com.tencent.qcloud.core.auth;

/** Credentials that hold only for a span of time. */
public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getSecretKey();

    /** True while now lies within the credentials' span. */
    boolean isValid();
}
