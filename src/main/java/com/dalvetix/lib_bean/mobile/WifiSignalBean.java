/*
 * Holds the readings for one network entry (a connection flag, name, dbm value, hardware address,
 * channel width, link speed, capability string, vendor and frequency) plus a list of further beans
 * of the same type, so one bean can carry a whole set of entries. Beans move between Android
 * components as Parcelables: writeToParcel writes the fields in a fixed order, the Parcel
 * constructor reads them back in that order, and the nested list is written recursively. Sorting a
 * list of beans with compareTo puts the highest dbm first.
 */
package com.dalvetix.lib_bean.mobile;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.ArrayList;
import java.util.List;

public class WifiSignalBean implements IBean, Parcelable, Cloneable, Comparable<WifiSignalBean> {

    private boolean isConnected;
    private String wifiName;
    private int dbm;
    private String mac;
    private int channelWidth;
    private int linkSpeed;
    private String capabilities;
    private String vendor;
    private int frequency;
    /**
     * Starts empty rather than null, so addSignalBean works on a new bean; the nine-argument
     * constructor keeps this empty list, while the Parcel constructor replaces it with whatever
     * list was written.
     */
    private List<WifiSignalBean> signalList = new ArrayList<>();

    public WifiSignalBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; a change on one side must
     * be mirrored on the other or every later value is misread. The boolean comes back from a
     * byte, where any nonzero byte means true.
     */
    public WifiSignalBean(Parcel in) {
        this.isConnected = in.readByte() != 0;
        this.wifiName = in.readString();
        this.dbm = in.readInt();
        this.mac = in.readString();
        this.channelWidth = in.readInt();
        this.linkSpeed = in.readInt();
        this.capabilities = in.readString();
        this.vendor = in.readString();
        this.frequency = in.readInt();
        // Rebuilds the nested beans by calling CREATOR for each element, so each child's own child
        // list is read recursively as well.
        this.signalList = in.createTypedArrayList(CREATOR);
    }

    public WifiSignalBean(boolean isConnected, String wifiName, int dbm, String mac, int channelWidth, int linkSpeed, String capabilities, String vendor, int frequency) {
        this.isConnected = isConnected;
        this.wifiName = wifiName;
        this.dbm = dbm;
        this.mac = mac;
        this.channelWidth = channelWidth;
        this.linkSpeed = linkSpeed;
        this.capabilities = capabilities;
        this.vendor = vendor;
        this.frequency = frequency;
    }

    /**
     * Used by Android to rebuild beans from a parcel, including each element of signalList.
     */
    public static final Creator<WifiSignalBean> CREATOR = new Creator<WifiSignalBean>() {
        @Override
        public WifiSignalBean createFromParcel(Parcel in) {
            return new WifiSignalBean(in);
        }

        @Override
        public WifiSignalBean[] newArray(int size) {
            return new WifiSignalBean[size];
        }
    };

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
     * Returns the live list, so a caller that adds to or clears it changes this bean directly.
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

    @Override
    public String toString() {
        return "WifiSignalBean{" +
                "isConnected=" + isConnected +
                ", wifiName='" + wifiName + '\'' +
                ", dbm=" + dbm +
                ", mac='" + mac + '\'' +
                ", channelWidth=" + channelWidth +
                ", linkSpeed=" + linkSpeed +
                ", capabilities='" + capabilities + '\'' +
                ", vendor='" + vendor + '\'' +
                ", frequency=" + frequency +
                ", signalList=" + signalList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is the wire format the Parcel constructor relies on; writeTypedList
        // comes last and writes each child through its own writeToParcel.
        dest.writeByte(this.isConnected ? (byte) 1 : (byte) 0);
        dest.writeString(this.wifiName);
        dest.writeInt(this.dbm);
        dest.writeString(this.mac);
        dest.writeInt(this.channelWidth);
        dest.writeInt(this.linkSpeed);
        dest.writeString(this.capabilities);
        dest.writeString(this.vendor);
        dest.writeInt(this.frequency);
        dest.writeTypedList(this.signalList);
    }

    /**
     * Appends without any check for duplicates or null.
     */
    public void addSignalBean(WifiSignalBean bean) {
        signalList.add(bean);
    }

    @Override
    public int compareTo(WifiSignalBean wifiSignalBean) {
        // Orders by dbm descending: with this bean at -50 and the other at -70 the result is -70 -
        // (-50) = -20, so this bean sorts before the weaker one, and equal values give 0.
        return wifiSignalBean.dbm - this.dbm;
    }
}
