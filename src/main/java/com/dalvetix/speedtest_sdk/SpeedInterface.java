/*
 * A process-wide singleton front end that forwards every SDK call to one SpeedTestManager. The
 * static init stores the application context and credentials. The manager is built from that
 * context when getSDK first loads SingletonHolder. startSpeedTest checks the network state,
 * whether a test is busy and which server is chosen before it picks how the manager starts.
 * Setters that take a duration accept it only within a fixed range and report this through their
 * return value.
 */
package com.dalvetix.speedtest_sdk;

import android.app.Application;
import android.content.Context;

import api.ApiClients;

import app.permission.SpeedTestManager;

import com.dalvetix.lib_api.http.bean.NodeListBean;
import com.dalvetix.lib_auth.AuthSpeedtestInterface;
import com.dalvetix.lib_auth.SdkThrowable;
import com.dalvetix.lib_auth.SpeedtestInterface;
import com.dalvetix.lib_speedtest.unit.SpeedUnit;
import com.dalvetix.speedtest_sdk.callback.GetIpInfoCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeDelayCallback;
import com.dalvetix.speedtest_sdk.callback.GetNodeListCallback;
import com.dalvetix.speedtest_sdk.callback.GetSpeedExtraCallback;
import com.dalvetix.speedtest_sdk.callback.PingCallback;
import com.dalvetix.speedtest_sdk.callback.SpecialTestCallback;
import com.dalvetix.speedtest_sdk.callback.SpeedtestCallback;
import com.dalvetix.speedtest_sdk.data.SpeedtestState;
import com.dalvetix.speedtest_sdk.data.SpeedtestType;

import common.CollectionUtils;

import telephony.NetworkTypeUtils;

public class SpeedInterface {
    /**
     * The single manager that holds all test state; every public method delegates to it.
     */
    private SpeedTestManager mSpeedCore;

    private SpeedInterface() {
        // Reads the context that init stores through SpeedtestInterface.setAppContext.
        mSpeedCore = new SpeedTestManager(SpeedtestInterface.getAppContext());
    }

    // 通过静态内部类的方式，实现单例模式
    public static class SingletonHolder {
        /**
         * Built once, when the JVM first initializes SingletonHolder, which happens on the first
         * getSDK call.
         */
        public static final SpeedInterface instance = new SpeedInterface();

        public static SpeedInterface getInstance() {
            return instance;
        }
    }

    public static SpeedInterface getSDK() {
        return SingletonHolder.getInstance();
    }


    /**
     * 初始化 SDK 初始化全局上下文 设定 appId 和 appKey
     * @param context 应用上下文
     */
    public static void init(Context context, String appId, String appKey) {
        // Both calls get the application context rather than the caller's context, so an Activity
        // passed in is not the one stored.
        AuthSpeedtestInterface.init(context.getApplicationContext(), appId, appKey);
        SpeedtestInterface.setAppContext((Application) context.getApplicationContext());
    }

    public void abort() {
        // Only releases the manager; the same singleton and manager stay in use for later calls.
        this.getSDK().mSpeedCore.release();
    }

    /**
     * 获取 ip 和归属地
     * @param getIpInfoCallback 回调
     */
    public void getIpLocation(GetIpInfoCallback getIpInfoCallback) {
        this.getSDK().mSpeedCore.getIpInfo(getIpInfoCallback);
    }

    /**
     * 获取节点列表 不带测试延迟回调的接口
     * @param nodeCount 展示的节点数
     * @param getNodeListCallback 回调
     */
    public void getNodeList(final int nodeCount, GetNodeListCallback getNodeListCallback) {
        this.getSDK().mSpeedCore.getNodeList(nodeCount, getNodeListCallback);
    }

    /**
     * 获取节点列表 带测试延迟回调的接口
     * @param nodeCount 展示的节点数
     * @param getNodeListCallback 回调
     * @param getNodeDelayCallback
     */
    public void getNodeList(final int nodeCount, GetNodeListCallback getNodeListCallback,
                            GetNodeDelayCallback getNodeDelayCallback) {
        // Unlike the two-argument overload, this calls fetchNodeList so that per-node delay
        // results also reach getNodeDelayCallback.
        this.getSDK().mSpeedCore.fetchNodeList(nodeCount, getNodeListCallback, getNodeDelayCallback);
    }

    public int getSDKType() {
        // Compares the main URL with each known URL in turn, and the first match wins. For
        // example, if it equals apiV3Url, 4 is returned even when it also equals a later URL. If
        // none match, the result is 0.
        if (ApiClients.getInstance().apiV3SpeedmanagerMainUrl.equals(ApiClients.getInstance().apiV3Url)){
            return 4;
        }else if(ApiClients.getInstance().apiV3SpeedmanagerMainUrl.equals(ApiClients.getInstance().apiV3TestUrl)){
            return 1;
        }else if(ApiClients.getInstance().apiV3SpeedmanagerMainUrl.equals(ApiClients.getInstance().apiV3SpeedmanagerBackupUrl)){
            return 5;
        }else if(ApiClients.getInstance().apiV3SpeedmanagerMainUrl.equals(ApiClients.getInstance().apiV3PreUrl)){
            return 2;
        }else if(ApiClients.getInstance().apiV3SpeedmanagerMainUrl.equals(ApiClients.getInstance().apiV3SpeedmanagerUrl)){
            return 3;
        }
        return  0;
    }

    /**
     * 获取 SDK 版本号
     * @return sdk 版本号
     */
    public String getSdkVersion() {
        return "1.2.5";
    }

    public NodeListBean getSelectNode() {
       return this.getSDK().mSpeedCore.getDefaultNode();
    }

    /**
     * 获取测速相关的附加信息
     */
    public void getSpeedExtraData(GetSpeedExtraCallback getSpeedExtraCallback) {
        this.getSDK().mSpeedCore.getSpeedExtra(getSpeedExtraCallback);
    }




    public int setDownloadMaxTestDuration(final int maxTime) {
        // The bounds are inclusive: 5000 and 15000 are accepted and return 1. A value such as 4999
        // returns 0 and leaves the manager unchanged. An accepted value goes to setSampleCount.
        if (maxTime >= 5000 && maxTime <= 15000) {
            mSpeedCore.setSampleCount(maxTime);
            return 1;
        }else
            return 0;
    }

    public void setSelectNode(final String nodeId) {
        this.getSDK().mSpeedCore.selectServerById(nodeId);
    }

    public void setSpecialTestCallback(SpecialTestCallback specialTestCallback) {
        this.getSDK().mSpeedCore.setSpecialTestCallback(specialTestCallback);
    }

    public void setSpeedTestType(SpeedtestType speedtestType) {
        // Only the enum's int code reaches the manager.
        mSpeedCore.setTestType(speedtestType.code);
    }

    public int setUploadMaxTestDuration(final int maxTime) {

        // Uses the same inclusive 5000–15000 check as the download setter, but the value goes to
        // setUploadDuration.
        if (maxTime >= 5000 && maxTime <= 15000) {
            mSpeedCore.setUploadDuration(maxTime);
            return 1;
        }else
            return 0;
    }

    /**
     * 开始测速
     * @param pingCallback ping 相关回调
     * @param downSpeedtestCallback 下载测速回调
     * @param upSpeedtestCallback 上传测速回调
     * @param speedUnit 速度单位
     */
    public void startSpeedTest(final PingCallback pingCallback,
                               final SpeedtestCallback downSpeedtestCallback,
                               final SpeedtestCallback upSpeedtestCallback, SpeedUnit speedUnit) {

        // 获取上下文
        final Context context = SpeedtestInterface.getAppContext();

        // Checked first, so with no network no test state is touched. Only pingCallback hears of
        // the error; the download and upload callbacks get nothing.
        if (NetworkTypeUtils.getNetworkType(context) == NetworkTypeUtils.NetworkType.NETWORK_NONE) {
            pingCallback.onError(new SdkThrowable(10010));
            return;
        }
        // 如果正处在测速的逻辑中,则通知上层忙碌
        if (this.getSDK().mSpeedCore.isSpeedTesting()) {
            // While isSpeedTesting() is true this is treated as a test already running. Error
            // 20050 is reported and no new test starts.
            pingCallback.onError(new SdkThrowable(20050));
            return;
        }
        // 检查是否有选择测速服务
        if (this.getSDK().mSpeedCore.getDefaultServer() == null) {

            // With no default server, the manager gets the callbacks directly. SELECT_NODE is
            // reported to pingCallback after startSpeedTest returns.
            this.getSDK().mSpeedCore.startSpeedTest(pingCallback, downSpeedtestCallback,
                            upSpeedtestCallback, speedUnit);
            pingCallback.onProcessState(SpeedtestState.SPEEDTEST_STATUS_SELECT_NODE);

        }else{
            // The authenticated path runs only when more than one server is listed. An empty list,
            // or one with a single server, falls back to startSpeedTest.
            if (!CollectionUtils.isEmpty(this.getSDK().mSpeedCore.getServerList()) && this.getSDK().mSpeedCore.getServerList().size() > 1){
                // 先初始化准备测试的回调
                this.getSDK().mSpeedCore.setCallbacks(pingCallback, downSpeedtestCallback, upSpeedtestCallback, speedUnit);

                // startAuthenticatedTest takes no arguments, so it depends on setCallbacks having
                // run just before it.
                this.getSDK().mSpeedCore.startAuthenticatedTest();
            }else{
                this.getSDK().mSpeedCore.startSpeedTest(pingCallback, downSpeedtestCallback,
                    upSpeedtestCallback, speedUnit);
            }

        }

    }

    /**
     * 结束测速
     */
    public void stopSpeedtest() {
        // Ends a running test through the manager; unlike abort, it does not release the manager.
        this.getSDK().mSpeedCore.stopTest();
    }

}
