/*
 * Holds memory and external storage figures as ready-made strings, plus two int rates, and moves
 * them through Android's Parcel. Because the sizes are strings, no arithmetic happens here:
 * whoever builds the bean formats them first.
 */
package com.dalvetix.lib_bean.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class MemoryBean implements IBean, Parcelable {

    /**
     * The four size fields are Strings, not numbers, so they keep any formatting the producer
     * applied and cannot be compared numerically without parsing.
     */
    private String availMemory;
    private String totalMemory;
    private String availExternalMemory;
    private String totalExternalMemory;
    private int availRate;
    private int externalRate;

    public MemoryBean() {
    }

    /**
     * Reads four strings and then two ints, the same order writeToParcel writes them; moving
     * availRate ahead of the strings in one method only would corrupt every field after it.
     */
    public MemoryBean(Parcel in) {
        availMemory = in.readString();
        totalMemory = in.readString();
        availExternalMemory = in.readString();
        totalExternalMemory = in.readString();
        availRate = in.readInt();
        externalRate = in.readInt();
    }

    /**
     * Declared before the accessors, but its place in the class does not matter; Android looks it
     * up by the name CREATOR.
     */
    public static final Parcelable.Creator<MemoryBean> CREATOR = new Creator<MemoryBean>() {
        @Override
        public MemoryBean createFromParcel(Parcel source) {
            return new MemoryBean(source);
        }

        @Override
        public MemoryBean[] newArray(int size) {
            return new MemoryBean[size];
        }
    };

    public String getAvailExternalMemory() {
        return availExternalMemory;
    }

    public String getAvailMemory() {
        return availMemory;
    }

    public String getTotalExternalMemory() {
        return totalExternalMemory;
    }

    public String getTotalMemory() {
        return totalMemory;
    }

    public int getAvailRate() {
        return availRate;
    }

    public int getExternalRate() {
        return externalRate;
    }

    public void setAvailExternalMemory(String availExternalMemory) {
        this.availExternalMemory = availExternalMemory;
    }

    public void setAvailMemory(String availMemory) {
        this.availMemory = availMemory;
    }

    public void setTotalExternalMemory(String totalExternalMemory) {
        this.totalExternalMemory = totalExternalMemory;
    }

    public void setTotalMemory(String totalMemory) {
        this.totalMemory = totalMemory;
    }

    public void setAvailRate(int availRate) {
        this.availRate = availRate;
    }

    public void setExternalRate(int externalRate) {
        this.externalRate = externalRate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An unset memory string is written as null and read back as null, so a bean with only
        // some fields set still round-trips.
        dest.writeString(availMemory);
        dest.writeString(totalMemory);
        dest.writeString(availExternalMemory);
        dest.writeString(totalExternalMemory);
        // The two rates go last as ints and must stay last, matching the Parcel constructor.
        dest.writeInt(availRate);
        dest.writeInt(externalRate);
    }
}
