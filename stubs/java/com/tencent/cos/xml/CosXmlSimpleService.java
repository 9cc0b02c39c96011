/*
 * Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core / com.tencent.cos.xml, not served
 * here): a small working replacement whose uploads land in a local bucket folder. Only the members
 * this app calls.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The object storage service. Here the buckets are local folders: an object of bucket B at key K
 * is the file files/cos/B/K of the app.
 */
public class CosXmlSimpleService {
    private final Context context;
    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config,
                               BasicLifecycleCredentialProvider credentialProvider) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /** The local folder of a bucket. */
    private File bucketDir(String bucket) {
        return new File(new File(context.getFilesDir(), "cos"), bucket);
    }

    /**
     * Stores the file at srcPath as the object cosPath of bucket. The credentials come from the
     * provider; the service refuses a request signed with no key or outside the credentials' span.
     */
    public File putObject(String bucket, String cosPath, String srcPath)
            throws CosXmlClientException, CosXmlServiceException {
        File source = srcPath == null ? null : new File(srcPath);
        if (source == null || !source.isFile()) {
            throw new CosXmlClientException("upload file does not exist: " + srcPath);
        }
        QCloudLifecycleCredentials credentials;
        try {
            credentials = credentialProvider.getCredentials();
        } catch (QCloudClientException e) {
            throw new CosXmlClientException(e.getMessage(), e);
        }
        if (credentials == null || isEmpty(credentials.getSecretId()) || isEmpty(credentials.getSecretKey())
                || (credentials instanceof SessionQCloudCredentials
                && isEmpty(((SessionQCloudCredentials) credentials).getToken()))) {
            throw new CosXmlServiceException("InvalidAccessKeyId");
        }
        if (!credentials.isValid()) {
            throw new CosXmlServiceException("AccessDenied: the credentials have expired");
        }
        File target = new File(bucketDir(bucket), cosPath.startsWith("/") ? cosPath.substring(1) : cosPath);
        try {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new CosXmlClientException(e.getMessage(), e);
        }
        return target;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
