/*
 * Carries ten string fields and lets Android pass them between components through a Parcel.
 * writeToParcel and the Parcel constructor form a pair: they must write and read the same fields
 * in the same order. CREATOR is the hook the platform calls to rebuild instances. No field is
 * parsed or checked, so numeric-looking values such as times or permission stay raw text.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于证书验证和过期时间
 */
public class CertificationBean implements Parcelable {

    /**
     * id : 123123
     * userId : 1deweewfwefw
     * name : emqssdkAndroid-v5_5_0_20190314_ST029-001_expire_ht
     * sdkName : emqssdkAndroid
     * version : v5_5_0_20190314
     * os : Android-6.0
     * expire : 2019~122
     * times : -1
     * permission : 0111111111
     * createTime : 11111100
     */

    private String id;
    private String userId;
    private String name;
    private String sdkName;
    private String version;
    private String os;
    private String expire;
    /**
     * Kept as a String even for a numeric sample such as -1; any caller that needs a number must
     * parse it and handle bad text itself.
     */
    private String times;
    /**
     * A string of digits in the sample; this class offers no way to read single positions, so
     * callers must index the string themselves.
     */
    private String permission;
    private String createTime;

    /**
     * Lets callers build an empty instance and fill it through the setters; every field starts as
     * null.
     */
    public CertificationBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, from id to createTime; adding or moving a
     * field in one method without the other shifts every later value. A null written by
     * writeString comes back as null.
     */
    public CertificationBean(Parcel in) {
        id = in.readString();
        userId = in.readString();
        name = in.readString();
        sdkName = in.readString();
        version = in.readString();
        os = in.readString();
        expire = in.readString();
        times = in.readString();
        permission = in.readString();
        createTime = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR, or the platform cannot unmarshal this type.
     */
    public static final Creator<CertificationBean> CREATOR = new Creator<CertificationBean>() {
        @Override
        public CertificationBean createFromParcel(Parcel in) {
            return new CertificationBean(in);
        }

        @Override
        public CertificationBean[] newArray(int size) {
            // Returns an array of nulls; the platform fills the slots itself.
            return new CertificationBean[size];
        }
    };

    public String getCreateTime() {
        return createTime;
    }

    public String getExpire() {
        return expire;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOs() {
        return os;
    }

    public String getPermission() {
        return permission;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getTimes() {
        return times;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // Zero because the object holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these ten writes defines the parcel layout that the Parcel constructor
        // reads back.
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(sdkName);
        dest.writeString(version);
        dest.writeString(os);
        dest.writeString(expire);
        dest.writeString(times);
        dest.writeString(permission);
        dest.writeString(createTime);
    }
}
