/*
 * Describes one Wi-Fi device record: position strings, name, brand, model, type, frequency, a main
 * flag and two time strings. The record can move through an Android Parcel. writeToParcel and the
 * Parcel constructor, reached through CREATOR, write and read thirteen values in one fixed order.
 * Accessors copy values in and out with no checks.
 */
package com.dalvetix.lib_bean.housewifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class WifiDeviceBean implements Parcelable, IBean {

    public static final Creator<WifiDeviceBean> CREATOR = new Creator<WifiDeviceBean>() {
        @Override
        public WifiDeviceBean createFromParcel(Parcel parcel) {
            return new WifiDeviceBean(parcel);
        }

        @Override
        public WifiDeviceBean[] newArray(int size) {
            return new WifiDeviceBean[size];
        }
    };
    private String createTime;
    private int id;
    /**
     * An int rather than a boolean; any value survives the parcel round trip unchanged, not only 0
     * and 1.
     */
    private int isMain;
    /**
     * left and top are kept as strings and are not parsed here.
     */
    private String left;
    private String position;
    private String top;
    private String updateTime;
    private String wifiBrand;
    /**
     * Stored on its own; setting wifiBrand or wifiModel does not change this value.
     */
    private String wifiBrandAndModel;
    private String wifiFreq;
    private String wifiModel;
    private String wifiName;
    private String wifiType;

    public WifiDeviceBean() {
    }

    /**
     * Reads id and isMain as ints at positions one and eleven and the other eleven values as
     * strings, exactly as writeToParcel writes them. Any mismatch would shift every later field.
     */
    public WifiDeviceBean(Parcel parcel) {
        this.id = parcel.readInt();
        this.position = parcel.readString();
        this.left = parcel.readString();
        this.top = parcel.readString();
        this.wifiName = parcel.readString();
        this.wifiBrand = parcel.readString();
        this.wifiModel = parcel.readString();
        this.wifiBrandAndModel = parcel.readString();
        this.wifiType = parcel.readString();
        this.wifiFreq = parcel.readString();
        this.isMain = parcel.readInt();
        this.createTime = parcel.readString();
        this.updateTime = parcel.readString();
    }

    /**
     * Zero because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public int getId() {
        return this.id;
    }

    public int getIsMain() {
        return this.isMain;
    }

    public String getLeft() {
        return this.left;
    }

    public String getPosition() {
        return this.position;
    }

    public String getTop() {
        return this.top;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public String getWifiBrand() {
        return this.wifiBrand;
    }

    public String getWifiBrandAndModel() {
        return this.wifiBrandAndModel;
    }

    public String getWifiFreq() {
        return this.wifiFreq;
    }

    public String getWifiModel() {
        return this.wifiModel;
    }

    public String getWifiName() {
        return this.wifiName;
    }

    public String getWifiType() {
        return this.wifiType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWifiBrand(String wifiBrand) {
        this.wifiBrand = wifiBrand;
    }

    public void setWifiBrandAndModel(String wifiBrandAndModel) {
        this.wifiBrandAndModel = wifiBrandAndModel;
    }

    public void setWifiFreq(String wifiFreq) {
        this.wifiFreq = wifiFreq;
    }

    public void setWifiModel(String wifiModel) {
        this.wifiModel = wifiModel;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiType(String wifiType) {
        this.wifiType = wifiType;
    }


    /**
     * The order here must stay the same as in the Parcel constructor, so a new field needs a write
     * and a read at the same position.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.position);
        parcel.writeString(this.left);
        parcel.writeString(this.top);
        parcel.writeString(this.wifiName);
        parcel.writeString(this.wifiBrand);
        parcel.writeString(this.wifiModel);
        parcel.writeString(this.wifiBrandAndModel);
        parcel.writeString(this.wifiType);
        parcel.writeString(this.wifiFreq);
        parcel.writeInt(this.isMain);
        parcel.writeString(this.createTime);
        parcel.writeString(this.updateTime);
    }
}
