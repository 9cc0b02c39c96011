/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core / com.tencent.cos.xml, not served
 * here): a small working replacement whose uploads land in a local bucket folder. Only the members
 * this app calls.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs transfers on background threads. */
public class TransferManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts uploading srcPath as cosPath of bucket; uploadId (a resumed upload) is not used. */
    public COSXMLTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLTask task = new COSXMLTask(bucket, cosPath);
        EXECUTOR.execute(() -> task.run(service, srcPath));
        return task;
    }
}
