/*
 * Gathers the details of the current Wi-Fi connection into one mutable object. Most values,
 * including wifidbm and wifilinked, are kept as preformatted strings, while wifiFre, channelWidth,
 * desRes and colorRes are ints. Only getChannelWidthStr computes anything, turning the channel
 * width code into a label. toString prints every field.
 */
package com.dalvetix.lib_bean.wifi;

import com.dalvetix.lib_bean.IBean;

/**
 * Has only the implicit no-argument constructor, so every String field starts null and every int
 * field starts at 0 until it is set.
 */
public class WifiInfoBean implements IBean {
    private String wifiName;
    private String wifiMac;
    private String wifiIp;
    private String wifiDns;
    /**
     * Held as text rather than a number, so any parsing or unit handling is left to the code that
     * reads it.
     */
    private String wifidbm;
    private String wifilinked;
    private String wifiGateWay;
    private String wifiXindao;
    private String wifiXindaoMessage;
    private String wifiBrand;
    private String wifiCurrentChannel;
    private String wifiRecommendChannel;
    private String wifiHotspotCount;
    private String message;
    private int desRes;
    private int colorRes;
    private String onlineCount;
    /**
     * Stored as given; unlike channelWidth, nothing here turns it into a label.
     */
    private int wifiFre;
    private String phoneMac;
    private String capabilities;
    /**
     * A small code read by getChannelWidthStr; 0 is both the default and the 20MHZ case.
     */
    private int channelWidth;

    public String getCapabilities() {
        return capabilities;
    }

    public int getChannelWidth() {
        return channelWidth;
    }

    /**
     * Maps codes 0 to 4 onto labels: 0 gives 20MHZ, 1 gives 40MHZ, 2 gives 80MHZ, 3 gives 160MHZ,
     * and 4 gives the combined 80MHZ + 80MHZ. Any other value, such as -1 or 5, reaches the final
     * branch and also returns 20MHZ, so the label cannot tell an unknown code from 0.
     */
    public String getChannelWidthStr() {
        if (0 == channelWidth) {
            return "20MHZ";
        } else if (1 == channelWidth) {
            return "40MHZ";

        } else if (2 == channelWidth) {
            return "80MHZ";

        } else if (3 == channelWidth) {
            return "160MHZ";
        }else if (4 == channelWidth) {
            // The only label that names two segments rather than one width.
            return "80MHZ + 80MHZ";
        }else {
            // Reached by every code outside 0 to 4, including negatives.
            return "20MHZ";
        }
    }

    public int getColorRes() {
        return colorRes;
    }

    public int getDesRes() {
        return desRes;
    }

    public String getMessage() {
        return message;
    }

    public String getOnlineCount() {
        return onlineCount;
    }

    public String getPhoneMac() {
        return phoneMac;
    }

    public String getWifiBrand() {
        return wifiBrand;
    }

    public String getWifiCurrentChannel() {
        return wifiCurrentChannel;
    }

    public String getWifiDns() {
        return wifiDns;
    }

    public int getWifiFre() {
        return wifiFre;
    }

    public String getWifiGateWay() {
        return wifiGateWay;
    }

    public String getWifiHotspotCount() {
        return wifiHotspotCount;
    }

    public String getWifiIp() {
        return wifiIp;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiRecommendChannel() {
        return wifiRecommendChannel;
    }

    public String getWifiXindao() {
        return wifiXindao;
    }

    public String getWifiXindaoMessage() {
        return wifiXindaoMessage;
    }

    public String getWifidbm() {
        return wifidbm;
    }

    public String getWifilinked() {
        return wifilinked;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * Accepts any int; an out-of-range code is not rejected here and only shows up as the 20MHZ
     * fallback label.
     */
    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setDesRes(int desRes) {
        this.desRes = desRes;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPhoneMac(String phoneMac) {
        this.phoneMac = phoneMac;
    }

    public void setWifiBrand(String wifiBrand) {
        this.wifiBrand = wifiBrand;
    }

    public void setWifiCurrentChannel(String wifiCurrentChannel) {
        this.wifiCurrentChannel = wifiCurrentChannel;
    }

    public void setWifiDns(String wifiDns) {
        this.wifiDns = wifiDns;
    }

    public void setWifiFre(int wifiFre) {
        this.wifiFre = wifiFre;
    }

    public void setWifiGateWay(String wifiGateWay) {
        this.wifiGateWay = wifiGateWay;
    }

    public void setWifiHotspotCount(String wifiHotspotCount) {
        this.wifiHotspotCount = wifiHotspotCount;
    }

    public void setWifiIp(String wifiIp) {
        this.wifiIp = wifiIp;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiRecommendChannel(String wifiRecommendChannel) {
        this.wifiRecommendChannel = wifiRecommendChannel;
    }

    public void setWifiXindao(String wifiXindao) {
        this.wifiXindao = wifiXindao;
    }

    public void setWifiXindaoMessage(String wifiXindaoMessage) {
        this.wifiXindaoMessage = wifiXindaoMessage;
    }

    public void setWifidbm(String wifidbm) {
        this.wifidbm = wifidbm;
    }

    public void setWifilinked(String wifilinked) {
        this.wifilinked = wifilinked;
    }

    /**
     * Lists all 21 fields in declaration order. Ints print bare and Strings are wrapped in single
     * quotes, so a null String prints as 'null'. channelWidth appears as its raw code, not through
     * getChannelWidthStr.
     */
    @Override
    public String toString() {
        return "WifiInfoBean{" +
                "wifiName='" + wifiName + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", wifiIp='" + wifiIp + '\'' +
                ", wifiDns='" + wifiDns + '\'' +
                ", wifidbm='" + wifidbm + '\'' +
                ", wifilinked='" + wifilinked + '\'' +
                ", wifiGateWay='" + wifiGateWay + '\'' +
                ", wifiXindao='" + wifiXindao + '\'' +
                ", wifiXindaoMessage='" + wifiXindaoMessage + '\'' +
                ", wifiBrand='" + wifiBrand + '\'' +
                ", wifiCurrentChannel='" + wifiCurrentChannel + '\'' +
                ", wifiRecommendChannel='" + wifiRecommendChannel + '\'' +
                ", wifiHotspotCount='" + wifiHotspotCount + '\'' +
                ", message='" + message + '\'' +
                ", desRes=" + desRes +
                ", colorRes=" + colorRes +
                ", onlineCount='" + onlineCount + '\'' +
                ", wifiFre=" + wifiFre +
                ", phoneMac='" + phoneMac + '\'' +
                ", capabilities='" + capabilities + '\'' +
                ", channelWidth=" + channelWidth +
                '}';
    }
}
