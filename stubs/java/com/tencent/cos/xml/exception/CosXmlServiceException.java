/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core / com.tencent.cos.xml, not served
 * here): a small working replacement whose uploads land in a local bucket folder. Only the members
 * this app calls.
 */
package com.tencent.cos.xml.exception;

/** A request that the service refused. */
public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
