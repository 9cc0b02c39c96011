/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core / com.tencent.cos.xml, not served
 * here): a small working replacement whose uploads land in a local bucket folder. Only the members
 * this app calls.
 */
package com.tencent.cos.xml.listener;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/** Hears how a request ended; one of the two exceptions of onFail is null. */
public interface CosXmlResultListener {
    void onSuccess(CosXmlRequest request, CosXmlResult result);

    void onFail(CosXmlRequest request, CosXmlClientException clientException,
                CosXmlServiceException serviceException);
}
