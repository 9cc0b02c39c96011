/*
 * Mutable holder for one installed app's details: icon, labels, version, size, time stamps, memory
 * figures and four flags. Every field is read and written through a plain getter and setter, with
 * no validation and no derived values, so whatever fills the object decides the units of the long
 * fields. Unlike the Parcelable beans beside it, it implements only IBean and holds a Drawable and
 * an ApplicationInfo, so it is passed around only as a live object reference.
 */
package com.dalvetix.lib_bean.system;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import com.dalvetix.lib_bean.IBean;

public class AppInfo implements IBean {

    /**
     * 图标
     */
    private Drawable icon;

    /**
     * 名称
     */
    private String apkName;

    /**
     * 包名
     */
    private String apkPackageName;

    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 版本号
     */
    private int versionCode = 0;

    /**
     * Set through setIsRom rather than a setter matching the getter isRom(), so tools that pair
     * getters and setters by name may not treat the two as one property.
     */
    private boolean isRom;

    /**
     * Kept by reference: a caller that later changes this ApplicationInfo also changes what
     * getApplicationInfo() returns.
     */
    private ApplicationInfo applicationInfo;

    /**
     * 内存使用率
     */
    private int ramUsageRate;
    /**
     * 最近更新日期
     */
    private long lastUpTime;


    //应用大小
    private long apkSize;

    //最近使用时间
    private long latsUseTime;

    //分配的内存
    private long allocRam;
    //剩余内存
    private long freeRam;
    //总内存
    private long allRam;

    /**
     * Plain mutable flag with no link to the other fields; it is false until setCheck(true) is
     * called.
     */
    private boolean isCheck;

    /**
     * Like isRom, it is written through setIsUserApp, whose name does not mirror the getter
     * isUserApp().
     */
    private boolean isUserApp;

    public long getAllRam() {
        return allRam;
    }

    public long getAllocRam() {
        return allocRam;
    }

    public String getApkName() {
        return apkName;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public long getApkSize() {
        return apkSize;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public long getFreeRam() {
        return freeRam;
    }

    public Drawable getIcon() {
        return icon;
    }

    public long getLastUpTime() {
        return lastUpTime;
    }

    public long getLatsUseTime() {
        return latsUseTime;
    }

    public int getRamUsageRate() {
        return ramUsageRate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isRom() {
        return isRom;
    }

    public boolean isUserApp() {
        return isUserApp;
    }

    public void setAllRam(long allRam) {
        this.allRam = allRam;
    }

    public void setAllocRam(long allocRam) {
        this.allocRam = allocRam;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setFreeRam(long freeRam) {
        this.freeRam = freeRam;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIsRom(boolean isRom) {
        this.isRom = isRom;
    }

    public void setIsUserApp(boolean userApp) {
        isUserApp = userApp;
    }

    public void setLastUpTime(long lastUpTime) {
        this.lastUpTime = lastUpTime;
    }

    public void setLatsUseTime(long latsUseTime) {
        this.latsUseTime = latsUseTime;
    }

    public void setRamUsageRate(int ramUsageRate) {
        this.ramUsageRate = ramUsageRate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Prints only the package name and latsUseTime, so two beans for different versions of the
        // same package log identically.
        return "appinfo: apkPackageName: " + apkPackageName + "  latsUseTime: " + latsUseTime;
    }
}
