/*
 * Carries a list of router search results, each pairing an id with a router type and brand, and
 * passes the list through a Parcel. The outer bean writes the list with writeTypedList and reads
 * it with createTypedArrayList using RouteDataInfo.CREATOR. Element class names are therefore not
 * stored, and both sides must agree on the element type. Each element writes id, type and brand
 * and reads them back in that order.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

/**
 * @Description: 搜索品牌和规则
 */
public class RouteSearchBean implements IBean, Parcelable {

    /**
     * Public as well as reachable through getData and setData, so callers can replace the list
     * either way; setData stores the given list as it is.
     */
    public List<RouteDataInfo> data;

    public static final Creator<RouteSearchBean> CREATOR = new Creator<RouteSearchBean>() {
        @Override
        public RouteSearchBean createFromParcel(Parcel source) {
            return new RouteSearchBean(source);
        }

        @Override
        public RouteSearchBean[] newArray(int size) {
            return new RouteSearchBean[size];
        }
    };


    public List<RouteDataInfo> getData() {
        return data;
    }

    public void setData(List<RouteDataInfo> data) {
        this.data = data;
    }

    public RouteSearchBean(Parcel parcel) {
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        data=parcel.createTypedArrayList(RouteDataInfo.CREATOR);
    }


    public static class RouteDataInfo implements Parcelable {
        private String id;
        private String routerType;
        private String routerBrand;

        public static final Creator<RouteDataInfo> CREATOR = new Creator<RouteDataInfo>() {
            @Override
            public RouteDataInfo createFromParcel(Parcel in) {
                return new RouteDataInfo(in);
            }

            @Override
            public RouteDataInfo[] newArray(int size) {
                return new RouteDataInfo[size];
            }
        };

        public RouteDataInfo() {

        }

        public String getId() {
            return id;
        }

        public String getRouterBrand() {
            return routerBrand;
        }

        public String getRouterType() {
            return routerType;
        }


        /**
         * The order id, routerType, routerBrand matches writeToParcel below. Swapping two reads
         * would silently exchange the type and brand strings.
         */
        public RouteDataInfo(Parcel in) {
            id = in.readString();
            routerType = in.readString();
            routerBrand = in.readString();
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRouterBrand(String routerBrand) {
            this.routerBrand = routerBrand;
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
            dest.writeString(id);
            dest.writeString(routerType);
            dest.writeString(routerBrand);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
    }
}
