/*
 * Parcelable house record that Android can pass between components: writeToParcel flattens the
 * five fields into the parcel, and CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

/**
 * One house in HouseSearchServerList. The fields follow the house sample in HouseWifiRespBean:
 * {"memo":"test","height":2,"name":"1232","area":178,"id":55}.
 */
public class HouseBean implements IBean, Parcelable {
    private int id;
    private String name;
    private int area;
    private int height;
    private String memo;

    public HouseBean() {
    }

    /**
     * Reads in the order writeToParcel writes: id, name, area, height, memo.
     */
    public HouseBean(Parcel in) {
        // Parcel values are read by position, not by name, so a new field needs a matching read
        // and write at the same place in both methods.
        id = in.readInt();
        name = in.readString();
        area = in.readInt();
        height = in.readInt();
        memo = in.readString();
    }

    public static final Creator<HouseBean> CREATOR = new Creator<HouseBean>() {
        @Override
        public HouseBean createFromParcel(Parcel in) {
            return new HouseBean(in);
        }

        @Override
        public HouseBean[] newArray(int size) {
            // Gives an array of the requested size with every slot null, for when a HouseBean
            // array is unparceled.
            return new HouseBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(area);
        dest.writeInt(height);
        dest.writeString(memo);
    }
}
