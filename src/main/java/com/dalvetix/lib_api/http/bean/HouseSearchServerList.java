/*
 * One page of HouseBean search results with paging values, which can be passed through a Parcel.
 * The list is written and read as a typed list using HouseBean.CREATOR, so HouseBean must itself
 * be Parcelable.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class HouseSearchServerList implements IBean, Parcelable {

    /**
     * Both pageSize and page are Strings, not ints, so callers doing page arithmetic must parse
     * them first.
     */
    private String pageSize;
    private String page;
    /**
     * An int, unlike the two paging fields; it defaults to 0 when never set.
     */
    private int total;
    private List<HouseBean> list;


    public HouseSearchServerList(){}

    /**
     * Reads pageSize, page, total and then list, mirroring writeToParcel; any change in that order
     * breaks the round trip.
     */
    public HouseSearchServerList(Parcel in) {
        pageSize = in.readString();
        page = in.readString();
        total = in.readInt();
        // Rebuilds each element through HouseBean.CREATOR; a list written as null comes back as
        // null, not as an empty list.
        list = in.createTypedArrayList(HouseBean.CREATOR);
    }

    public static final Creator<HouseSearchServerList> CREATOR = new Creator<HouseSearchServerList>() {
        @Override
        public HouseSearchServerList createFromParcel(Parcel in) {
            return new HouseSearchServerList(in);
        }

        @Override
        public HouseSearchServerList[] newArray(int size) {
            return new HouseSearchServerList[size];
        }
    };

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HouseBean> getList() {
        return list;
    }

    public void setList(List<HouseBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pageSize);
        dest.writeString(page);
        dest.writeInt(total);
        // Written last so the constructor's createTypedArrayList reads it after the three scalar
        // values.
        dest.writeTypedList(list);
    }
}
