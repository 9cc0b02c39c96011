/*
 * Carries one battery snapshot (capacity, level, voltage, status text, temperature and a used
 * rate) and sends it through Android's Parcel. writeToParcel writes the eight fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order.
 */
package com.dalvetix.lib_bean.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class BatteryBean implements IBean, Parcelable {

    /**
     * A double, so it is written with writeDouble and must be read with readDouble; mixing in an
     * int call would shift every later field.
     */
    private double totalPower;
    private int level;
    private int voltage;
    private String status;
    private String technology;
    private String health;
    private int temperature;
    private int usedRate;

    public BatteryBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: double, three ints and three strings, then the
     * rest. A field added to one method must go at the same spot in the other, or level, voltage
     * and the strings after it get another field's bytes.
     */
    public BatteryBean(Parcel in) {
        totalPower = in.readDouble();
        level = in.readInt();
        voltage = in.readInt();
        // readString gives back null when null was written, so status, technology and health
        // survive the round trip even when unset.
        status = in.readString();
        technology = in.readString();
        health = in.readString();
        temperature = in.readInt();
        usedRate = in.readInt();
    }

    public String getHealth() {
        return health;
    }

    public int getLevel() {
        return level;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public String getStatus() {
        return status;
    }

    public String getTechnology() {
        return technology;
    }

    public double getTotalPower() {
        return totalPower;
    }

    public int getUsedRate() {
        return usedRate;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTotalPower(double totalPower) {
        this.totalPower = totalPower;
    }

    public void setUsedRate(int usedRate) {
        this.usedRate = usedRate;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(totalPower);
        dest.writeInt(level);
        dest.writeInt(voltage);
        dest.writeString(status);
        dest.writeString(technology);
        dest.writeString(health);
        dest.writeInt(temperature);
        dest.writeInt(usedRate);
    }

    /**
     * Android finds this by its exact name, so it must stay public, static, final and called
     * CREATOR.
     */
    public static final Parcelable.Creator<BatteryBean> CREATOR = new Creator<BatteryBean>() {
        @Override
        public BatteryBean createFromParcel(Parcel source) {
            return new BatteryBean(source);
        }

        @Override
        public BatteryBean[] newArray(int size) {
            // Returns an array of the given size filled with nulls; the Parcel code fills the
            // slots itself.
            return new BatteryBean[size];
        }
    };
}
