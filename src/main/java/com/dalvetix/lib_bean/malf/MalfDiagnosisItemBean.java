/*
 * Collects one snapshot of network and device diagnostics, and grades some of the values against
 * fixed limits as they are set. The setters for battery, temperatures, CPU, RAM, ROM, signal,
 * Wi-Fi auth, DNS state and connectivity store the value. When the value crosses its limit, they
 * raise phoneErrorCount or netErrorCount and add a NetworkDiagnosisCode value to the shared result
 * list. Several checks read other fields, so call order matters: batterySum before
 * batteryAvailable, romSum before romUseRate, and network before dbm. A flagged setter counts and
 * appends again each time it is called, so a repeated call inflates the totals.
 */
package com.dalvetix.lib_bean.malf;

import com.dalvetix.lib_bean.IBean;

import app.diagnosis.NetworkDiagnosisCode;

import java.util.ArrayList;
import java.util.List;

public class MalfDiagnosisItemBean implements IBean {

    /**
     * UDID
     */
    private String udid;
    /**
     * APP版本
     */
    private String appVersion;

    private String source;
    /**
     * 手机ip
     */
    private String ip;
    /**
     * wifi名称
     */
    private String wifiName;
    /**
     * wifi频率
     */
    private String wifiFreq;
    /**
     * wifi认证状态
     */
    private int wifiAuth;
    /**
     * 网关地址
     */
    private String gateway;
    /**
     * 内网联通状态，0 为不通
     */
    private int intranetConnect;
    /**
     * 外网联通状态，0 为不通
     */
    private int internetConnect;
    /**
     * 与网关往返时延
     */
    private int gatewayPing;
    /**
     * 网关丢包率
     */
    private double loss;
    /**
     * 网关抖动
     */
    private double jitter;
    /**
     * 下载速度
     */
    private double download;
    /**
     * 下载时延
     */
    private int delayDownload;
    /**
     * 上传速度
     */
    private double upload;
    /**
     * 上传时延
     */
    private int delayUpload;
    /**
     * 系统时间
     */
    private String createTime;
    /**
     * 诊断结果
     */
    private List<Integer> result = new ArrayList<>();
    /**
     * 结果文字提示
     */
    private List<String> text;

    // ///////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////硬件信息////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * cpu温度
     */
    private float cpuTemp;
    /**
     * 剩余的电池容量
     */
    private int batteryAvailable;
    /**
     * 所有的电池容量
     */
    private int batterySum;
    /**
     * 电池温度
     */
    private float batteryTemp;

    /**
     * app所处网络
     * -1: 无网
     */
    private int network;
    /**
     * 手机异常数量
     */
    private int phoneErrorCount;
    /**
     * 网络信号强度
     */
    private int dbm;
    /**
     * 网络异常数量
     */
    private int netErrorCount;

    // ///////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////APP信息//////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 后台测速服务器列表
     */
    private List<MalfServerUrlBean> remoteServers;
    /**
     * 应用内测速服务器列表
     */
    private List<MalfServerUrlBean> appServers;
    /**
     * APP 运营商
     */
    private String operator;
    /**
     * APP 占用空间
     */
    private float appOccupySize;
    /**
     * RAM空间
     */
    private String ramSum;

    // ///////////////////////////////////////////////////////////////////////////
    // /////////////////////////////////手机信息////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////

    private String model;
    /**
     * 本机运营商
     */
    private String isp;
    /**
     * 品牌
     */
    private String brand;
    /**
     * 系统平台类型
     */
    private String os;
    /**
     * 系统版本号
     */
    private String osVersion;
    /**
     * ROM空间（GB）
     */
    private String romSum;
    /**
     * rom使用率（%）
     */
    private float romUseRate;
    /**
     * ram使用率（%）
     */
    private float ramUseRate;
    /**
     * cpu使用率（%）
     */
    private float cpuUseRate;

    /**
     * DNS1
     */
    private String dns;
    /**
     * DNS2
     */
    private String dns2;
    /**
     * dns状态
     */
    private int dnsState;

    /**
     * ipv4
     */
    private String ipv4;

    public float getAppOccupySize() {
        return appOccupySize;
    }

    public List<MalfServerUrlBean> getAppServers() {
        return appServers;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBatteryAvailable() {
        return batteryAvailable;
    }

    public int getBatterySum() {
        return batterySum;
    }

    public float getBatteryTemp() {
        return batteryTemp;
    }

    public String getBrand() {
        return brand;
    }

    public float getCpuTemp() {
        return cpuTemp;
    }

    public float getCpuUseRate() {
        return cpuUseRate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDbm() {
        return dbm;
    }

    public int getDelayDownload() {
        return delayDownload;
    }

    public int getDelayIqm() {
        return delayIqm;
    }

    /**
     * iqm时延
     */
    private int delayIqm;

    public int getDelayUpload() {
        return delayUpload;
    }

    public String getDns() {
        return dns;
    }

    public String getDns2() {
        return dns2;
    }

    public int getDnsState() {
        return dnsState;
    }

    public double getDownload() {
        return download;
    }

    public String getGateway() {
        return gateway;
    }

    public int getGatewayPing() {
        return gatewayPing;
    }

    public int getInternetConnect() {
        return internetConnect;
    }

    public int getIntranetConnect() {
        return intranetConnect;
    }

    public String getIp() {
        return ip;
    }

    public String getIpv4() {
        return ipv4;
    }

    public String getIsp() {
        return isp;
    }

    public double getJitter() {
        return jitter;
    }

    public double getLoss() {
        return loss;
    }

    public String getModel() {
        return model;
    }

    public int getNetErrorCount() {
        return netErrorCount;
    }

    public int getNetwork() {
        return network;
    }

    public String getOperator() {
        return operator;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getPhoneErrorCount() {
        return phoneErrorCount;
    }

    public String getRamSum() {
        return ramSum;
    }

    public float getRamUseRate() {
        return ramUseRate;
    }

    public List<MalfServerUrlBean> getRemoteServers() {
        return remoteServers;
    }

    /**
     * Returns the live list that the threshold setters append to, not a copy, so changes made
     * through it are seen by this bean.
     */
    public List<Integer> getResult() {
        return result;
    }

    public String getRomSum() {
        return romSum;
    }

    public float getRomUseRate() {
        return romUseRate;
    }

    public String getSource() {
        return source;
    }

    public List<String> getText() {
        return text;
    }

    public String getUdid() {
        return udid;
    }

    public double getUpload() {
        return upload;
    }

    public int getWifiAuth() {
        return wifiAuth;
    }

    public String getWifiFreq() {
        return wifiFreq;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setAppOccupySize(float appOccupySize) {
        this.appOccupySize = appOccupySize;
    }

    public void setAppServers(List<MalfServerUrlBean> appServers) {
        this.appServers = appServers;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Stores the remaining battery and flags the phone when it is below 20 percent of batterySum,
     * computed in integer arithmetic.
     */
    public void setBatteryAvailable(int batteryAvailable) {
        this.batteryAvailable = batteryAvailable;
        // Needs a non-zero batterySum set first, because a batterySum of 0 makes the division
        // throw ArithmeticException. Integer division truncates: 1999 of 10000 gives 199900 /
        // 10000 = 19, which is flagged, while 2000 gives exactly 20 and passes. The product
        // overflows int once batteryAvailable exceeds Integer.MAX_VALUE / 100.
        if (batteryAvailable * 100 / getBatterySum() < 20) {
            phoneErrorCount++;
            result.add(NetworkDiagnosisCode.BATTERY_POWER_EXP.code);
        }
    }

    /**
     * Only stores the value, but it must come before setBatteryAvailable, which divides by it.
     */
    public void setBatterySum(int batterySum) {
        this.batterySum = batterySum;
    }

    public void setBatteryTemp(float batteryTemp) {
        this.batteryTemp = batteryTemp;
        // Only a value strictly above 35 is flagged, so 35.0 itself passes.
        if (batteryTemp > 35) {
            phoneErrorCount++;
            result.add(NetworkDiagnosisCode.BATTERY_TMP_EXP.code);
        }
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCpuTemp(float cpuTemp) {
        this.cpuTemp = cpuTemp;
        // Flagged only above 65, so 65.0 passes.
        if (cpuTemp > 65) {
            phoneErrorCount++;
            result.add(NetworkDiagnosisCode.CPU_TMP_EXP.code);
        }
    }

    public void setCpuUseRate(float cpuUseRate) {
        this.cpuUseRate = cpuUseRate;
        // A usage of exactly 75 passes, while 75.1 is flagged.
        if (cpuUseRate > 75) {
            phoneErrorCount++;
            result.add(NetworkDiagnosisCode.CPU_RUN_EXP.code);
        }
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The limit used depends on the current network value, so setNetwork must run first. Until
     * then network is 0 and the general limit applies.
     */
    public void setDbm(int dbm) {
        this.dbm = dbm;
        // A dbm of -127, or a network of -1, skips grading entirely and adds no count or code.
        if (dbm != -127 && network != -1) {
            // Network 2 uses the stricter -60 cutoff, so -70 is flagged there. On any other
            // network -70 passes, and only values below -95, such as -100, are flagged.
            if (network == 2 && dbm < -60) {
                netErrorCount++;
                result.add(NetworkDiagnosisCode.SIGNAL_EXP.code);
            } else if (dbm < -95) {
                netErrorCount++;
                result.add(NetworkDiagnosisCode.SIGNAL_EXP.code);
            }
        }
    }

    public void setDelayDownload(int delayDownload) {
        this.delayDownload = delayDownload;
    }

    public void setDelayIqm(int delayIqm) {
        this.delayIqm = delayIqm;
    }

    public void setDelayUpload(int delayUpload) {
        this.delayUpload = delayUpload;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    /**
     * A dnsState of 0 counts one network error and is reported under the same GATEWAY_EXP code
     * that setIntranetConnect uses.
     */
    public void setDnsState(int dnsState) {
        this.dnsState = dnsState;
        if (dnsState == 0) {
            netErrorCount++;
            // The contains check only looks at what result already holds. It catches a GATEWAY_EXP
            // added by an earlier setIntranetConnect call, but not one added after this call.
            if (!result.contains(NetworkDiagnosisCode.GATEWAY_EXP.code)) {
                result.add(NetworkDiagnosisCode.GATEWAY_EXP.code);
            }
        }
    }

    public void setDownload(double download) {
        this.download = download;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setGatewayPing(int gatewayPing) {
        this.gatewayPing = gatewayPing;
    }

    public void setInternetConnect(int internetConnect) {
        this.internetConnect = internetConnect;
        // Only 0 is treated as no external connectivity; any non-zero value passes.
        if (internetConnect == 0) {
            netErrorCount++;
            result.add(NetworkDiagnosisCode.INTERNET_EXP.code);
        }
    }

    public void setIntranetConnect(int intranetConnect) {
        this.intranetConnect = intranetConnect;
        if (intranetConnect == 0) {
            // An unreachable intranet weighs double, adding 2 where every other network check adds
            // 1.
            netErrorCount += 2;
            result.add(NetworkDiagnosisCode.GATEWAY_EXP.code);
        }
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIpv4(String ipv4) {
        this.ipv4 = ipv4;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setJitter(double jitter) {
        this.jitter = jitter;
    }

    public void setLoss(double loss) {
        this.loss = loss;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Overwrites the running total built by the threshold setters, so calling it after them
     * discards their counts.
     */
    public void setNetErrorCount(int netErrorCount) {
        this.netErrorCount = netErrorCount;
    }

    /**
     * Only -1 is counted here, and no result code is added for it. The same -1 also disables the
     * check in a later setDbm call.
     */
    public void setNetwork(int network) {
        this.network = network;
        if (network == -1) {
            netErrorCount++;
        }
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Overwrites the total that the battery, temperature, CPU, RAM and ROM setters have
     * accumulated.
     */
    public void setPhoneErrorCount(int phoneErrorCount) {
        this.phoneErrorCount = phoneErrorCount;
    }

    public void setRamSum(String ramSum) {
        this.ramSum = ramSum;
    }

    public void setRamUseRate(float ramUseRate) {
        this.ramUseRate = ramUseRate;
        if (ramUseRate > 75) {
            phoneErrorCount++;
            result.add(NetworkDiagnosisCode.RAM_EXP.code);
        }
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setRemoteServers(List<MalfServerUrlBean> remoteServers) {
        this.remoteServers = remoteServers;
    }

    /**
     * Replaces the list that flagged setters append to; they add to the new list from then on.
     * Passing null makes any later flagged setter throw NullPointerException.
     */
    public void setResult(List<Integer> result) {
        this.result = result;
    }

    /**
     * Must run before setRomUseRate, which parses the number in front of "GB" in this string.
     */
    public void setRomSum(String romSum) {
        this.romSum = romSum;
    }

    /**
     * Flags the phone when free ROM, derived from romSum and this usage percentage, drops below
     * 10.
     */
    public void setRomUseRate(float romUseRate) {
        this.romUseRate = romUseRate;
        // remaining ROM in GB below 10 counts as an error
        if ((Float.valueOf(romSum.split("GB")[0]) * (100 - this.romUseRate) / 100) < 10) {
            phoneErrorCount++;
            result.add(NetworkDiagnosisCode.ROM_EXP.code);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUpload(double upload) {
        this.upload = upload;
    }

    public void setWifiAuth(int wifiAuth) {
        this.wifiAuth = wifiAuth;
        // A wifiAuth of 0 is flagged; any other value passes.
        if (wifiAuth == 0) {
            netErrorCount++;
            result.add(NetworkDiagnosisCode.WIFI_AUTH_EXP.code);
        }
    }

    public void setWifiFreq(String wifiFreq) {
        this.wifiFreq = wifiFreq;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
