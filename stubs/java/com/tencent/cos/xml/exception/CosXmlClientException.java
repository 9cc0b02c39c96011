/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core / com.tencent.cos.xml, not served
 * here): a small working replacement whose uploads land in a local bucket folder. Only the members
 * this app calls.
 */
package com.tencent.cos.xml.exception;

import com.tencent.qcloud.core.common.QCloudClientException;

/** A request that failed before the service answered (e.g. no such source file). */
public class CosXmlClientException extends QCloudClientException {
    public CosXmlClientException(String message) {
        super(message);
    }

    public CosXmlClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
