/*
 * Models one scanned Wi-Fi signal: connection state, name, strength in dbm, MAC, channel width,
 * link speed, capabilities text, vendor and frequency. It also holds a list of child signals of
 * the same type. When parcelled, the child list is written recursively, so a whole tree travels in
 * one Parcel. compareTo orders beans by descending dbm, so sorting puts the strongest signal
 * first.
 */
package com.dalvetix.lib_bean.housewifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.ArrayList;
import java.util.List;

public class WifiSignalBean implements Parcelable, Cloneable, Comparable<WifiSignalBean>, IBean {

    public static final Creator<WifiSignalBean> CREATOR = new Creator<WifiSignalBean>() {
        @Override
        public WifiSignalBean createFromParcel(Parcel parcel) {
            return new WifiSignalBean(parcel);
        }

        @Override
        public WifiSignalBean[] newArray(int size) {
            return new WifiSignalBean[size];
        }
    };

    private String capabilities;// 具体内容参照ScanResult类说明， 这里为了方便使用String传输。
    private int channelWidth;
    private int dbm;
    private int frequency;
    private int linkSpeed;

    private String mac;
    /**
     * Both non-Parcel constructors start this as an empty ArrayList; addSignalBean appends to it
     * without checking for duplicates.
     */
    private List<WifiSignalBean> signalList;
    private String vendor;

    private String wifiName;

    private boolean isConnected;

    public WifiSignalBean() {
        signalList = new ArrayList<>();
    }

    public WifiSignalBean(Parcel parcel) {
        // The boolean is stored as one byte: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        this.isConnected = parcel.readByte() != 0;
        this.wifiName = parcel.readString();
        this.dbm = parcel.readInt();
        this.mac = parcel.readString();
        this.channelWidth = parcel.readInt();
        this.linkSpeed = parcel.readInt();
        this.capabilities = parcel.readString();
        this.vendor = parcel.readString();
        this.frequency = parcel.readInt();
        // Each child is rebuilt by this same constructor, so nested lists are read depth-first in
        // the order writeTypedList wrote them. A list written as null comes back as null.
        this.signalList = parcel.createTypedArrayList(CREATOR);
    }

    /**
     * Sets every scalar field from the arguments in one call and starts with no child signals.
     */
    public WifiSignalBean(boolean connected, String name, int signalDbm, String macAddress, int width, int speed, String caps, String vendorName, int freq) {
        signalList = new ArrayList<>();
        isConnected = connected;
        wifiName = name;
        dbm = signalDbm;
        mac = macAddress;
        channelWidth = width;
        linkSpeed = speed;
        capabilities = caps;
        vendor = vendorName;
        frequency = freq;
    }

    public void addSignalBean(WifiSignalBean wifiSignalBean) {
        signalList.add(wifiSignalBean);
    }

    public int compareTo(WifiSignalBean wifiSignalBean) {
        // Returns the other bean's dbm minus this one's, which reverses natural order. With this
        // at -50 and the other at -70, the result is -70 - (-50) = -20, so this bean sorts before
        // the weaker signal; equal dbm values give 0.
        return wifiSignalBean.dbm - dbm;
    }

    public int describeContents() {
        return 0;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public int getChannelWidth() {
        return channelWidth;
    }

    public int getDbm() {
        return dbm;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Returns the live list, so any change the caller makes alters this bean's children.
     */
    public List<WifiSignalBean> getSignalList() {
        return signalList;
    }

    public String getVendor() {
        return vendor;
    }

    public String getWifiName() {
        return wifiName;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setDbm(int dbm) {
        this.dbm = dbm;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    /**
     * The output includes signalList, whose elements print through this same method, so its length
     * grows with the whole tree.
     */
    public String toString() {
        return "WifiSignalBean{isConnected=" + isConnected + ", wifiName='" + wifiName + '\'' + ", dbm=" + dbm + ", mac='" + mac + '\'' + ", channelWidth=" + channelWidth + ", linkSpeed=" + linkSpeed + ", capabilities='" + capabilities + '\'' + ", vendor='" + vendor + '\'' + ", frequency=" + frequency + ", signalList=" + signalList + '}';
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte(this.isConnected ? (byte) 1 : 0);
        parcel.writeString(this.wifiName);
        parcel.writeInt(this.dbm);
        parcel.writeString(this.mac);
        parcel.writeInt(this.channelWidth);
        parcel.writeInt(this.linkSpeed);
        parcel.writeString(this.capabilities);
        parcel.writeString(this.vendor);
        parcel.writeInt(this.frequency);
        // Writes the child list last, each child through its own writeToParcel, to match the read
        // order in the Parcel constructor.
        parcel.writeTypedList(this.signalList);
    }
}
