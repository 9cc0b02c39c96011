/*
 * Holds one page of video test records: a list of VideoRecordBean rows, the page as a String and
 * an int total. Each row is a flat set of 26 String fields and implements Parcelable, so it can be
 * written to an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor must
 * visit the fields in the same order, because a Parcel stores values by position with no field
 * names. The outer page holder does not implement Parcelable, so only single rows or lists of rows
 * travel that way.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class VideoTestRecordBean implements IBean {
    /**
     * Null until set. getList returns the stored reference, so a caller that changes the returned
     * list also changes this bean's list.
     */
    private List<VideoRecordBean> list;
    /**
     * page is kept as text while total is an int, so any paging arithmetic that combines the two
     * needs page parsed first.
     */
    private String                page;
    private int                   total;

    public List<VideoRecordBean> getList() {
        return this.list;
    }

    public String getPage() {
        return this.page;
    }

    public int getTotal() {
        return this.total;
    }

    public void setList(List<VideoRecordBean> list) {
        this.list = list;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Every field is a String, including coordinates and times such as lat, lon and loadTime, so
     * numeric use requires the caller to parse them.
     */
    public static class VideoRecordBean implements Parcelable {
        /**
         * Android finds a Parcelable's creator through a public static final field named CREATOR,
         * so its name and modifiers must stay as they are. createFromParcel hands off to the
         * Parcel constructor, and newArray only allocates an array of nulls of the requested size.
         */
        public static final Parcelable.Creator<VideoRecordBean> CREATOR = new Parcelable.Creator<VideoRecordBean>() {

            @Override
            public VideoRecordBean createFromParcel(Parcel parcel) {
                return new VideoRecordBean(parcel);
            }

            @Override
            public VideoRecordBean[] newArray(int size) {
                return new VideoRecordBean[size];
            }
        };
        private String city;
        private String createTime;
        private String deleteTime;
        private String deviceBrand;
        private String deviceModel;
        private String district;
        private String id;
        private String intranetIp;
        private String ip;
        private String isp;
        /**
         * In the Parcel sequence lon comes before lat. Swapping the two in only one of the two
         * Parcel methods would silently exchange the coordinates.
         */
        private String lat;
        private String loadBuffer;
        private String loadTime;
        private String lon;
        private String network;
        private String operatorName;
        private String port;
        private String province;
        private String resolution;
        private String sdkVersion;
        private String source;
        private String sourceId;
        private String udid;
        private String updateTime;
        private String wifiName;
        private String wifiVersion;

        /**
         * Returns 0 because the Parcel carries only Strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Leaves every field null. writeToParcel still works in that state, since
         * Parcel.writeString accepts null and readString gives it back as null.
         */
        public VideoRecordBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them, from id to updateTime,
         * and each readString takes the next value. Adding, removing or moving a line here without
         * the same change in writeToParcel shifts every later field. For example, dropping the
         * udid read would put the udid value into isp, the isp value into ip, and so on down the
         * list.
         */
        public VideoRecordBean(Parcel parcel) {
            this.id = parcel.readString();
            this.udid = parcel.readString();
            this.isp = parcel.readString();
            this.ip = parcel.readString();
            this.port = parcel.readString();
            this.province = parcel.readString();
            this.city = parcel.readString();
            this.district = parcel.readString();
            this.source = parcel.readString();
            this.lon = parcel.readString();
            this.lat = parcel.readString();
            this.network = parcel.readString();
            this.resolution = parcel.readString();
            this.sourceId = parcel.readString();
            this.sdkVersion = parcel.readString();
            this.wifiName = parcel.readString();
            this.wifiVersion = parcel.readString();
            this.operatorName = parcel.readString();
            this.intranetIp = parcel.readString();
            this.loadBuffer = parcel.readString();
            this.loadTime = parcel.readString();
            this.deviceBrand = parcel.readString();
            this.deviceModel = parcel.readString();
            this.deleteTime = parcel.readString();
            this.createTime = parcel.readString();
            this.updateTime = parcel.readString();
        }

        public String getCity() {
            return this.city;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getDeleteTime() {
            return this.deleteTime;
        }

        public String getDeviceBrand() {
            return this.deviceBrand;
        }

        public String getDeviceModel() {
            return this.deviceModel;
        }

        public String getDistrict() {
            return this.district;
        }

        public String getId() {
            return this.id;
        }

        public String getIntranetIp() {
            return this.intranetIp;
        }

        public String getIp() {
            return this.ip;
        }

        public String getIsp() {
            return this.isp;
        }

        public String getLat() {
            return this.lat;
        }

        public String getLoadBuffer() {
            return this.loadBuffer;
        }

        public String getLoadTime() {
            return this.loadTime;
        }

        public String getLon() {
            return this.lon;
        }

        public String getNetwork() {
            return this.network;
        }

        public String getOperatorName() {
            return this.operatorName;
        }

        public String getPort() {
            return this.port;
        }

        public String getProvince() {
            return this.province;
        }

        public String getResolution() {
            return this.resolution;
        }

        public String getSdkVersion() {
            return this.sdkVersion;
        }

        public String getSource() {
            return this.source;
        }

        public String getSourceId() {
            return this.sourceId;
        }

        public String getUdid() {
            return this.udid;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }

        public String getWifiName() {
            return this.wifiName;
        }

        public String getWifiVersion() {
            return this.wifiVersion;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeleteTime(String deleteTime) {
            this.deleteTime = deleteTime;
        }

        public void setDeviceBrand(String deviceBrand) {
            this.deviceBrand = deviceBrand;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIntranetIp(String intranetIp) {
            this.intranetIp = intranetIp;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLoadBuffer(String loadBuffer) {
            this.loadBuffer = loadBuffer;
        }

        public void setLoadTime(String loadTime) {
            this.loadTime = loadTime;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }

        public void setWifiVersion(String wifiVersion) {
            this.wifiVersion = wifiVersion;
        }

        /**
         * Writes the 26 fields in the same order the Parcel constructor reads them. A new field
         * needs a writeString here and a readString at the matching position in the constructor.
         */
        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.id);
            parcel.writeString(this.udid);
            parcel.writeString(this.isp);
            parcel.writeString(this.ip);
            parcel.writeString(this.port);
            parcel.writeString(this.province);
            parcel.writeString(this.city);
            parcel.writeString(this.district);
            parcel.writeString(this.source);
            parcel.writeString(this.lon);
            parcel.writeString(this.lat);
            parcel.writeString(this.network);
            parcel.writeString(this.resolution);
            parcel.writeString(this.sourceId);
            parcel.writeString(this.sdkVersion);
            parcel.writeString(this.wifiName);
            parcel.writeString(this.wifiVersion);
            parcel.writeString(this.operatorName);
            parcel.writeString(this.intranetIp);
            parcel.writeString(this.loadBuffer);
            parcel.writeString(this.loadTime);
            parcel.writeString(this.deviceBrand);
            parcel.writeString(this.deviceModel);
            parcel.writeString(this.deleteTime);
            parcel.writeString(this.createTime);
            parcel.writeString(this.updateTime);
        }
    }
}
