/*
 * Lazily created singleton that builds a COS service client for a given region and credential
 * provider, always over HTTPS.
 */
package cn.com.prirarix.cloudapp.module.qcloud;

import android.content.Context;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;

public class QCloudManager {

    private static volatile QCloudManager qCloudManager;
    private QCloudManager(){};

    public static QCloudManager getInstance(){
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (qCloudManager == null){
            synchronized (QCloudManager.class){
                if (qCloudManager == null){
                    qCloudManager = new QCloudManager();
                }
            }
        }
        return qCloudManager;
    }

    public CosXmlSimpleService initCosXmlService(Context context, String region,MySessionCredentialProvider myCredentialProvider){
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)
                .builder();

        return new CosXmlSimpleService(context,serviceConfig, myCredentialProvider);
    }
}
