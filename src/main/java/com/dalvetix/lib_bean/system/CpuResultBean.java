/*
 * Holds one CPU reading (name, core count, minimum, maximum and current frequency, and two float
 * figures) and moves it through Android's Parcel. writeToParcel and the Parcel constructor handle
 * the seven fields in the same fixed order, and CREATOR calls that constructor to rebuild a bean
 * from a Parcel.
 */
package com.dalvetix.lib_bean.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class CpuResultBean implements IBean, Parcelable {

    /**
     * cpu型号
     */
    private String cpuName;
    /**
     * cpu核心数
     */
    private int cpuCount;
    /**
     * cpu最大频率
     */
    private long CpuMaxFre;

    /**
     * cpu最小频率
     */
    private long CpuMinFre;

    private float cpuTerm;
    /**
     * cpu当前使用率
     */
    private float cpuUsed;

    private long currentFre;


    public CpuResultBean() {
    }

    /**
     * Order here must match writeToParcel exactly: string, int, long, long, float, float, long.
     * Swapping two longs would give no error but would exchange the maximum and minimum
     * frequencies.
     */
    public CpuResultBean(Parcel in) {
        cpuName = in.readString();
        cpuCount = in.readInt();
        CpuMaxFre = in.readLong();
        CpuMinFre = in.readLong();
        // Both float fields use readFloat and writeFloat; changing either type means changing both
        // methods together.
        cpuTerm = in.readFloat();
        cpuUsed = in.readFloat();
        currentFre = in.readLong();
    }

    public int getCpuCount() {
        return cpuCount;
    }

    public long getCpuMaxFre() {
        return CpuMaxFre;
    }

    public long getCpuMinFre() {
        return CpuMinFre;
    }

    public String getCpuName() {
        return cpuName;
    }

    public float getCpuTerm() {
        return cpuTerm;
    }

    public float getCpuUsed() {
        return cpuUsed;
    }

    public long getCurrentFre() {
        return currentFre;
    }

    public void setCpuCount(int cpuCount) {
        this.cpuCount = cpuCount;
    }

    public void setCpuMaxFre(long maxFre) {
        CpuMaxFre = maxFre;
    }

    public void setCpuMinFre(long minFre) {
        CpuMinFre = minFre;
    }

    public void setCpuName(String cpuName) {
        this.cpuName = cpuName;
    }

    public void setCpuTerm(float cpuTerm) {
        this.cpuTerm = cpuTerm;
    }

    public void setCpuUsed(float cpuUsed) {
        this.cpuUsed = cpuUsed;
    }

    public void setCurrentFre(long currentFre) {
        this.currentFre = currentFre;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so a bean without a CPU name still parcels, and the name comes
        // back as null.
        dest.writeString(cpuName);
        dest.writeInt(cpuCount);
        dest.writeLong(CpuMaxFre);
        dest.writeLong(CpuMinFre);
        dest.writeFloat(cpuTerm);
        dest.writeFloat(cpuUsed);
        dest.writeLong(currentFre);
    }

    /**
     * Must keep this exact public static final name so Android can rebuild the bean from a Parcel.
     */
    public static final Parcelable.Creator<CpuResultBean> CREATOR = new Creator<CpuResultBean>() {
        @Override
        public CpuResultBean createFromParcel(Parcel source) {
            return new CpuResultBean(source);
        }

        @Override
        public CpuResultBean[] newArray(int size) {
            return new CpuResultBean[size];
        }
    };
}
