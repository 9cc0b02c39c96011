/*
 * Bridges two Tencent Cloud features to React Native. uploadImage builds a COS client from
 * temporary credentials in the JS map, uploads a local file and resolves the promise with a
 * success flag. The speech methods share one AAIClient and one request. initAudioRecognize must
 * run first, and startAudioRecognize then launches recognition on a new thread. Progress goes to
 * JS as EVENT_AUDIO events carrying a numeric code, and stopAudioRecognize and
 * cancelAudioRecognize each end recognition on their own thread.
 */
package cn.com.prirarix.cloudapp.module.qcloud;

import android.net.Uri;

import cn.com.prirarix.cloudapp.utils.AppGlobals;
import cn.com.prirarix.cloudapp.utils.ReactNativeModuleUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.data.AudioRecordDataSource;
import com.tencent.aai.auth.LocalCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.util.HashMap;
import java.util.Map;

public class QCloudModule extends ReactContextBaseJavaModule {
    private final String MODULE_NAME = "QCloudModule";
    /**
     * Set only by initAudioRecognize; while it is null, start, stop and cancel do nothing.
     */
    private AAIClient aaiClient = null;
    private String EVENT_AUDIO = "EVENT_AUDIO";
    /**
     * Once true, later initAudioRecognize calls return at once, so the first call's ids, keys, hot
     * word and engine type stay in use; nothing resets it.
     */
    private boolean audioRecognizeEnable = false;

    public QCloudModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void uploadImage(ReadableMap info, Promise promise) {
        // JS numbers arrive as doubles, so the start and expiry times are rounded to long, e.g.
        // 3600.6 becomes 3601.
        MySessionCredentialProvider credentialProvider = new MySessionCredentialProvider(info.getString("tmpSecretId"), info.getString("tmpSecretKey"), info.getString("sessionToken"), Math.round(info.getDouble("startTime")), Math.round(info.getDouble("expiredTime")));
        // A new service and transfer manager are built for every upload, each with only this
        // call's credentials.
        CosXmlSimpleService cosXmlService = QCloudManager.getInstance().initCosXmlService(AppGlobals.getApplication(), info.getString("region"), credentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String cosPath = info.getString("cosPath");
        String srcPath = Uri.parse(info.getString("filePath")).getPath();

        COSXMLTask cosxmlTask = transferManager.upload(info.getString("bucket"), cosPath, srcPath, null);
        // The promise is always resolved, never rejected; JS tells the outcome from the success
        // key.
        WritableMap resultMap = Arguments.createMap();
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                resultMap.putBoolean("success", true);
                promise.resolve(resultMap);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                resultMap.putBoolean("success", false);
                // Only the client-side exception's message is passed on; a service-side failure
                // gives success false with no msg.
                if (exception != null) {
                    resultMap.putString("msg", exception.getMessage());
                }
                promise.resolve(resultMap);
            }
        });
    }

    @Override
    public Map<String, Object> getConstants() {
        // Exposes the event name to JS as a constant so listeners subscribe to the same string the
        // module emits.
        Map<String, Object> event = new HashMap<>();
        event.put(EVENT_AUDIO, EVENT_AUDIO);
        return event;
    }



    /**
     * Built by initAudioRecognize and reused by every startAudioRecognize.
     */
    AudioRecognizeRequest audioRecognizeRequest = null;

    @ReactMethod
    public void initAudioRecognize(int appId, int projectId, String secretId, String secretKey, String hotWordId, String engineModelType) {
        if (audioRecognizeEnable) {
            return;
        }
        aaiClient = new AAIClient(AppGlobals.getApplication(), appId, projectId, secretId,
                new LocalCredentialProvider(secretKey));

        AudioRecordDataSource audioRecordDataSource = new AudioRecordDataSource(false);

        // 一句话识别请求数配置
        audioRecognizeRequest = new AudioRecognizeRequest.Builder()
                // 录音数据源
                .pcmAudioDataSource(audioRecordDataSource)
                .setEngineModelType(engineModelType)
                 .setFilterDirty(0)  // 0 ：默认状态 不过滤脏词 1：过滤脏词
                 .setFilterModal(0) // 0 ：默认状态 不过滤语气词  1：部分过滤 2：严格过滤
                .setFilterPunc(0)     // 0 ：默认状态 不过滤标点符号 1：过滤句末标点 2：过滤所有标点
                .setConvert_num_mode(1)  //1：默认状态 根据场景智能转换为阿拉伯数字；0：全部转为中文数字。
                .setNeedvad(0) // 0：关闭 vad，1：开启 vad
                .setHotWordId(hotWordId)
                .build();
        audioRecognizeEnable = true;
    }


    @ReactMethod
    public void startAudioRecognize(int timeOut) {
        // A new configuration and new listeners are made on each start, while the client and
        // request come from initAudioRecognize.
        AudioRecognizeConfiguration audioRecognizeConfiguration = new AudioRecognizeConfiguration.Builder()
                // timeOut > 0 时开启静音检测
                .setSilentDetectTimeOut(timeOut > 0)
                // 静音检测超时时间
                .audioFlowSilenceTimeOut(timeOut)
                .minVolumeCallbackTime(80)
                .build();
        AudioRecognizeResultListener audioRecognizeResultListener = new AudioRecognizeResultListener() {

            @Override
            public void onSliceSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int seq) {
                WritableMap writableMap = Arguments.createMap();
                // Event codes used here: 0 partial text, 1 recording started, 2 final text, 3
                // silence timeout, -1 failure.
                writableMap.putInt("code", 0);
                writableMap.putString("msg", "识别中，语音流的识别结果");
                writableMap.putString("result", audioRecognizeResult.getText());
                ReactNativeModuleUtils.sendEvent(getReactApplicationContext(), EVENT_AUDIO, writableMap);

            }

            @Override
            public void onSegmentSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int seq) {
            }

            @Override
            public void onSuccess(AudioRecognizeRequest audioRecognizeRequest, String text) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", 2);
                writableMap.putString("msg", "结束录音,返回识别结果");
                writableMap.putString("result", text);
                ReactNativeModuleUtils.sendEvent(getReactApplicationContext(), EVENT_AUDIO, writableMap);
            }

            @Override
            public void onFailure(AudioRecognizeRequest audioRecognizeRequest, ClientException clientException, ServerException serverException, String response) {
                // The failure event carries only code -1 and a fixed message, with nothing from
                // the exceptions or response.
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", -1);
                writableMap.putString("msg", "录音失败");
                ReactNativeModuleUtils.sendEvent(getReactApplicationContext(), EVENT_AUDIO, writableMap);
            }
        };

        AudioRecognizeStateListener audioRecognizeStateListener = new AudioRecognizeStateListener() {
            @Override
            public void onStartRecord(AudioRecognizeRequest audioRecognizeRequest) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", 1);
                writableMap.putString("msg", "开始录音");
                ReactNativeModuleUtils.sendEvent(getReactApplicationContext(), EVENT_AUDIO, writableMap);
            }

            @Override
            public void onVoiceVolume(AudioRecognizeRequest audioRecognizeRequest, int volume) {

            }

            @Override
            public void onNextAudioData(short[] audioData, int length) {

            }

            @Override
            public void onStopRecord(AudioRecognizeRequest audioRecognizeRequest) {

            }

            @Override
            public void onVoiceDb(float db) {

            }

            @Override
            public void onSilentDetectTimeOut() {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putInt("code", 3);
                writableMap.putString("msg", "静音检测超时");
                ReactNativeModuleUtils.sendEvent(getReactApplicationContext(), EVENT_AUDIO, writableMap);
            }

        };
        try {
            // The recognition call runs off the bridge thread, so this method returns at once; the
            // try covers only creating and starting the thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without a prior initAudioRecognize, aaiClient is null and the call is
                    // skipped with no event to JS.
                    if (aaiClient != null) {
                        aaiClient.startAudioRecognize(audioRecognizeRequest, audioRecognizeResultListener,
                                audioRecognizeStateListener, audioRecognizeConfiguration);
                    }


                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void stopAudioRecognize() {
        try {
            // Runs on its own thread like start, and does nothing before initAudioRecognize.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (aaiClient != null) {
                        aaiClient.stopAudioRecognize();
                    }

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void cancelAudioRecognize() {
        // Same pattern as stop but calls cancel, and likewise does nothing before
        // initAudioRecognize.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (aaiClient != null) {
                    aaiClient.cancelAudioRecognize();
                }
            }
        }).start();

    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
