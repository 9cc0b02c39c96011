/*
 * Pairs a web test item with a ping item, adds a test state and two boolean flags, and passes all
 * of it between Android components as one Parcelable. The two-argument constructor starts a pair
 * in the INIT state with both flags false. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.dalvetix.lib_bean.openweb;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;
import com.dalvetix.lib_bean.speedtest.PingItemBean;

public class CloudGameBean implements Parcelable, IBean {
    private OpenWebItemBean openWebItemBean;
    private PingItemBean pingItemBean;
    private TestItemBean.ItemState state;
    private boolean isRefresh;
    private boolean isShowRefreshView;

    /**
     * Leaves both beans and the state null, unlike the two-argument constructor.
     */
    public CloudGameBean(){
    }

    public CloudGameBean(OpenWebItemBean openWebItemBean, PingItemBean pingItemBean) {
        this.openWebItemBean = openWebItemBean;
        this.pingItemBean = pingItemBean;
        this.state = TestItemBean.ItemState.INIT;
        this.isRefresh = false;
        this.isShowRefreshView = false;
    }


    /**
     * Each nested bean is read with its own class's loader so readParcelable can find the class
     * named in the parcel; the enum comes back from the ordinal written in writeToParcel, with -1
     * meaning null.
     */
    public CloudGameBean(Parcel in) {
        this.openWebItemBean = in.readParcelable(OpenWebItemBean.class.getClassLoader());
        this.pingItemBean = in.readParcelable(PingItemBean.class.getClassLoader());
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : TestItemBean.ItemState.values()[tmpState];
        this.isRefresh = in.readByte() != 0;
        this.isShowRefreshView = in.readByte() != 0;
    }

    public static final Creator<CloudGameBean> CREATOR = new Creator<CloudGameBean>() {
        @Override
        public CloudGameBean createFromParcel(Parcel in) {
            return new CloudGameBean(in);
        }

        @Override
        public CloudGameBean[] newArray(int size) {
            return new CloudGameBean[size];
        }
    };

    public OpenWebItemBean getOpenWebItemBean() {
        return openWebItemBean;
    }

    public PingItemBean getPingItemBean() {
        return pingItemBean;
    }

    public TestItemBean.ItemState getState() {
        return state;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isShowRefreshView() {
        return isShowRefreshView;
    }

    public void setOpenWebItemBean(OpenWebItemBean openWebItemBean) {
        this.openWebItemBean = openWebItemBean;
    }

    public void setPingItemBean(PingItemBean pingItemBean) {
        this.pingItemBean = pingItemBean;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setShowRefreshView(boolean showRefreshView) {
        isShowRefreshView = showRefreshView;
    }

    public void setState(TestItemBean.ItemState state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.openWebItemBean, flags);
        dest.writeParcelable(this.pingItemBean, flags);
        // Writes the enum's position, not its code field, so reordering the ItemState constants
        // would make an older parcel decode to a different state; for example LOADING is written
        // as 1 and read back as values()[1].
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeByte(this.isRefresh ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowRefreshView ? (byte) 1 : (byte) 0);
    }
}
