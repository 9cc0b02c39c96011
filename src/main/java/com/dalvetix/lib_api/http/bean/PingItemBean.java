/*
 * Wraps a response made of a status code, a message, an error text and a list of DataBean entries,
 * and makes both the wrapper and each entry Parcelable. The outer writeToParcel stores the list
 * with writeList, which tags each element with its type. The Parcel constructor reads it back with
 * readArrayList, and each entry writes its own fields through DataBean.writeToParcel. Both sides
 * must keep code, msg and errors after the list, in that order.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: ping的实体
 */
public class PingItemBean implements Parcelable {

    private List<DataBean> data;
    private int code;
    private String msg;
    private String errors;

    public PingItemBean(Parcel in) {
        // writeList stored each element's class name, so readArrayList needs a class loader that
        // can resolve DataBean; passing DataBean's own loader lets those names resolve.
        data = in.readArrayList(DataBean.class.getClassLoader());
        code = in.readInt();
        msg = in.readString();
        errors = in.readString();
    }

    /**
     * Required by the Parcelable contract; newArray returns an array whose slots are all null.
     */
    public static final Creator<PingItemBean> CREATOR = new Creator<PingItemBean>() {
        @Override
        public PingItemBean createFromParcel(Parcel in) {
            return new PingItemBean(in);
        }

        @Override
        public PingItemBean[] newArray(int size) {
            return new PingItemBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getErrors() {
        return errors;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setErrors(String errors) {
        this.errors = errors;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(data);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(errors);
    }

    /**
     * One entry of the list, read and written field by field. In the stream the string list
     * speed_url comes third, between name and type, not in its declared position.
     */
    public static class DataBean implements Parcelable {
        private String profile_url;
        private String name;
        private String sdk_version;
        private String type;
        private List<String> speed_url;

        public DataBean(Parcel in) {
            profile_url = in.readString();
            name = in.readString();
            // Pairs with writeStringList; a list written as null comes back as null rather than as
            // an empty list.
            speed_url = in.createStringArrayList();
            type = in.readString();
            sdk_version = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getProfile_url() {
            return profile_url;
        }

        public String getSdk_version() {
            return sdk_version;
        }

        public List<String> getSpeed_url() {
            return speed_url;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProfile_url(String profile_url) {
            this.profile_url = profile_url;
        }

        public void setSdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
        }

        public void setSpeed_url(List<String> speed_url) {
            this.speed_url = speed_url;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // same order and format as the Parcel constructor reads them
            dest.writeString(profile_url);
            dest.writeString(name);
            dest.writeStringList(speed_url);
            dest.writeString(type);
            dest.writeString(sdk_version);
        }
    }
}
