/*
 * Holds one router type name and carries it through a Parcel as its only string. CREATOR wires the
 * Parcel constructor in for Android's unmarshalling.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class RouteBrandDetailBean implements IBean, Parcelable {
    private String routerType;

    public RouteBrandDetailBean(Parcel in) {
        routerType = in.readString();
    }

    /**
     * Leaves routerType null until setRouterType runs; writeString accepts that null and
     * readString returns it.
     */
    public RouteBrandDetailBean() {

    }
    public static final Creator<RouteBrandDetailBean> CREATOR = new Creator<RouteBrandDetailBean>() {
        @Override
        public RouteBrandDetailBean createFromParcel(Parcel in) {
            return new RouteBrandDetailBean(in);
        }

        @Override
        public RouteBrandDetailBean[] newArray(int size) {
            return new RouteBrandDetailBean[size];
        }
    };

    public String getRouterType() {
        return routerType;
    }

    public void setRouterType(String routerType) {
        this.routerType = routerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routerType);
    }
}
