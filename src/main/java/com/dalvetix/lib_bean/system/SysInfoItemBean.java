/*
 * One titled value with an int rate, used as a row in lists such as CpuTemperatureResult's, and
 * movable through Android's Parcel. It can be built empty and filled through setters, built with
 * all three values at once, or rebuilt from a Parcel through CREATOR.
 */
package com.dalvetix.lib_bean.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class SysInfoItemBean implements IBean, Parcelable {

    private String title;
    private String value;

    private int rate;

    /**
     * Leaves title and value null and rate 0 until the setters run.
     */
    public SysInfoItemBean(){

    }

    /**
     * Reads title, value and rate in the same order writeToParcel writes them.
     */
    public SysInfoItemBean(Parcel in) {
        title = in.readString();
        value = in.readString();
        rate = in.readInt();
    }

    public static final Creator<SysInfoItemBean> CREATOR = new Creator<SysInfoItemBean>() {
        @Override
        public SysInfoItemBean createFromParcel(Parcel in) {
            return new SysInfoItemBean(in);
        }

        @Override
        public SysInfoItemBean[] newArray(int size) {
            return new SysInfoItemBean[size];
        }
    };

    public int getRate() {
        return rate;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets all three fields at once; unlike the Parcel constructor, it accepts any values without
     * reading a Parcel.
     */
    public SysInfoItemBean(String title, String value,int rate) {
        this.title = title;
        this.value = value;
        this.rate = rate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
        dest.writeInt(rate);
    }
}
