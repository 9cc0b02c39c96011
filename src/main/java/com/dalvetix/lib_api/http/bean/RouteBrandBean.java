/*
 * Holds one router brand name and passes it through a Parcel as a single string.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

/**
 * @Description: 路由器品牌实体
 */
public class RouteBrandBean implements IBean, Parcelable {
    private String routerBrand;

    /**
     * Reads the one string that writeToParcel writes. Any added field must go into both methods at
     * the same position.
     */
    public RouteBrandBean(Parcel in) {
        routerBrand = in.readString();
    }

    public RouteBrandBean() {

    }

    public static final Creator<RouteBrandBean> CREATOR = new Creator<RouteBrandBean>() {
        @Override
        public RouteBrandBean createFromParcel(Parcel in) {
            return new RouteBrandBean(in);
        }

        @Override
        public RouteBrandBean[] newArray(int size) {
            return new RouteBrandBean[size];
        }
    };

    public String getRouterBrand() {
        return routerBrand;
    }

    public void setRouterBrand(String routerBrand) {
        this.routerBrand = routerBrand;
    }

    /**
     * getTabName and setTabName are a second name for routerBrand. Both pairs read and write the
     * same field, so setting either changes what the other returns.
     */
    public String getTabName(){
        return routerBrand;
    }
    public void setTabName(String routerBrand){
        this.routerBrand = routerBrand;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(routerBrand);
    }
}
