/*
 * Holds a server reply for a video test record: an integer code, a message string, an errors
 * string and one nested DataBean whose fields are all strings except one int. Both classes can be
 * written to an Android Parcel and rebuilt from one. writeToParcel emits the fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * Getters and setters store and return values with no checks or conversion, so each string and the
 * data object may be null.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class VideoTestRecordRespBean implements IBean, Parcelable {

    /**
     * Required by Parcelable: the framework rebuilds an instance through createFromParcel, which
     * calls the Parcel constructor, and uses newArray to allocate typed arrays of the given size.
     */
    public static final Creator<VideoTestRecordRespBean> CREATOR = new Creator<VideoTestRecordRespBean>() {
        @Override
        public VideoTestRecordRespBean createFromParcel(Parcel parcel) {
            return new VideoTestRecordRespBean(parcel);
        }

        @Override
        public VideoTestRecordRespBean[] newArray(int size) {
            return new VideoTestRecordRespBean[size];
        }
    };
    private DataBean data;
    private int code;
    private String msg;
    private String errors;

    public VideoTestRecordRespBean() {
    }

    /**
     * Reads the layout that writeToParcel produces: the nested data first, then code, msg and
     * errors. Changing the order in either method without the other shifts every later value into
     * the wrong field.
     */
    public VideoTestRecordRespBean(Parcel parcel) {
        // The class loader of DataBean lets the Parcel locate DataBean.CREATOR; if null was
        // written for data, null comes back.
        this.data = parcel.readParcelable(DataBean.class.getClassLoader());
        this.code = parcel.readInt();
        this.msg = parcel.readString();
        this.errors = parcel.readString();
    }

    /**
     * Zero means the written contents hold no file descriptors.
     */
    public int describeContents() {
        return 0;
    }


    public int getCode() {
        return this.code;
    }


    public DataBean getData() {
        return this.data;
    }

    public String getErrors() {
        return this.errors;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Writes data with its class name and contents, then code as an int, then the two strings;
     * flags are passed through to the nested bean.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.data, flags);
        parcel.writeInt(this.code);
        parcel.writeString(this.msg);
        parcel.writeString(this.errors);
    }

    /**
     * Nested record holding seventeen string fields and one int field. It is parcelled on its own
     * so the outer bean can embed it through writeParcelable.
     */
    public static class DataBean implements Parcelable {

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel parcel) {
                return new DataBean(parcel);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
        /**
         * The declaration order here differs from the parcel order; only the Parcel constructor
         * and writeToParcel have to agree with each other.
         */
        private String check_str;
        private String city;
        private String client_ipv4_address;
        private String created_at;
        private String device_brand;
        private String device_model;
        private String id;
        private String ip;
        private String lat;
        private String loadbuffer;
        private String loadtime;
        private String lon;
        private String network;
        private String operator;
        /**
         * The only int field, unlike the string id; it is parcelled with writeInt and readInt
         * straight after id.
         */
        private int real_id;
        private String resolution;
        private String timestamp;
        private String wifi_name;

        public DataBean() {
        }

        /**
         * Reads eighteen values in exactly the order writeToParcel writes them: id, then real_id
         * as the lone int, then sixteen strings from wifi_name through city. For example, swapping
         * the lat and lon reads here alone would load each value into the other's field with no
         * error raised.
         */
        public DataBean(Parcel parcel) {
            this.id = parcel.readString();
            this.real_id = parcel.readInt();
            this.wifi_name = parcel.readString();
            this.operator = parcel.readString();
            this.client_ipv4_address = parcel.readString();
            this.device_brand = parcel.readString();
            this.device_model = parcel.readString();
            this.loadbuffer = parcel.readString();
            this.loadtime = parcel.readString();
            this.resolution = parcel.readString();
            this.ip = parcel.readString();
            this.lat = parcel.readString();
            this.lon = parcel.readString();
            this.network = parcel.readString();
            this.check_str = parcel.readString();
            this.timestamp = parcel.readString();
            this.created_at = parcel.readString();
            this.city = parcel.readString();
        }

        public int describeContents() {
            return 0;
        }

        public String getCheck_str() {
            return this.check_str;
        }

        public String getNetwork() {
            return network;
        }

        public String getCity() {
            return this.city;
        }

        public String getClient_ipv4_address() {
            return this.client_ipv4_address;
        }

        public String getCreated_at() {
            return this.created_at;
        }

        public String getDevice_brand() {
            return this.device_brand;
        }

        public String getDevice_model() {
            return this.device_model;
        }

        public String getId() {
            return this.id;
        }

        public String getIp() {
            return this.ip;
        }

        public String getLat() {
            return this.lat;
        }

        public String getLoadbuffer() {
            return this.loadbuffer;
        }

        public String getLoadtime() {
            return this.loadtime;
        }

        public String getLon() {
            return this.lon;
        }

        public String getOperator() {
            return this.operator;
        }

        public int getReal_id() {
            return this.real_id;
        }

        public String getResolution() {
            return this.resolution;
        }

        public String getTimestamp() {
            return this.timestamp;
        }

        public String getWifi_name() {
            return this.wifi_name;
        }

        public void setCheck_str(String check_str) {
            this.check_str = check_str;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setClient_ipv4_address(String client_ipv4_address) {
            this.client_ipv4_address = client_ipv4_address;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDevice_brand(String device_brand) {
            this.device_brand = device_brand;
        }

        public void setDevice_model(String device_model) {
            this.device_model = device_model;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLoadbuffer(String loadbuffer) {
            this.loadbuffer = loadbuffer;
        }

        public void setLoadtime(String loadtime) {
            this.loadtime = loadtime;
        }

        public void setLon(String lon) {
            this.lon = lon;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setReal_id(int real_id) {
            this.real_id = real_id;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public void setWifi_name(String wifi_name) {
            this.wifi_name = wifi_name;
        }


        /**
         * Must keep the same order the Parcel constructor reads, so a new field needs a write here
         * and a read there at the same position.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.id);
            parcel.writeInt(this.real_id);
            parcel.writeString(this.wifi_name);
            parcel.writeString(this.operator);
            parcel.writeString(this.client_ipv4_address);
            parcel.writeString(this.device_brand);
            parcel.writeString(this.device_model);
            parcel.writeString(this.loadbuffer);
            parcel.writeString(this.loadtime);
            parcel.writeString(this.resolution);
            parcel.writeString(this.ip);
            parcel.writeString(this.lat);
            parcel.writeString(this.lon);
            parcel.writeString(this.network);
            parcel.writeString(this.check_str);
            parcel.writeString(this.timestamp);
            parcel.writeString(this.created_at);
            parcel.writeString(this.city);
        }
    }
}
