/*
 * Extends TestItemBean with a delay value and a refresh-view flag, and carries both across Android
 * Parcel boundaries by writing them after the parent's fields. It can be built empty, from a
 * Parcel, or from a ToolSourceDataBean, the last resetting the check flag and both added fields.
 */
package com.dalvetix.lib_bean.speedtest;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.openweb.TestItemBean;
import com.dalvetix.lib_bean.openweb.ToolSourceDataBean;

public class PingItemBean extends TestItemBean {

    /**
     * Required by Parcelable; rebuilds an instance through the Parcel constructor.
     */
    public static final Parcelable.Creator<PingItemBean> CREATOR = new Parcelable.Creator<PingItemBean>() {
        @Override
        public PingItemBean createFromParcel(Parcel source) {
            return new PingItemBean(source);
        }

        @Override
        public PingItemBean[] newArray(int size) {
            return new PingItemBean[size];
        }
    };
    private int delay;
    private boolean isShowRefreshView;

    public PingItemBean() {
    }

    /**
     * Must read in the same order writeToParcel writes: parent fields first, then delay as an int,
     * then the flag as one byte where any non-zero value means true.
     */
    public PingItemBean(Parcel in) {
        super(in);
        this.delay = in.readInt();
        this.isShowRefreshView = in.readByte() != 0;
    }

    public PingItemBean(ToolSourceDataBean data) {
        super(data);
        // isCheck is inherited; setting it false here replaces whatever super(data) left in it.
        this.isCheck = false;
        this.delay = 0;
        this.isShowRefreshView = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isShowRefreshView() {
        return isShowRefreshView;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setShowRefreshView(boolean showRefreshView) {
        isShowRefreshView = showRefreshView;
    }

    @Override
    public String toString() {
        return "PingItemBean{" +
                "delay=" + delay +
                ", isShowRefreshView=" + isShowRefreshView +
                ", imageSrc=\'" + imageSrc + '\'' +
                ", name=\'" + name + '\'' +
                ", isCheck=" + isCheck +
                ", type=\'" + type + '\'' +
                ", serverUrl=" + serverUrl +
                ", state=" + state +
                ", isRefresh=" + isRefresh +
                '}';
    }

    /**
     * The parent's fields go first so that the Parcel constructor's super(in) consumes them before
     * reading delay and the flag.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.delay);
        dest.writeByte(this.isShowRefreshView ? (byte) 1 : (byte) 0);
    }
}
