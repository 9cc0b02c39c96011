/*
 * Describes one speed-test server: its location, the addresses used for ping, download, upload and
 * websocket tests, and its current test state. Most fields cross process boundaries through a
 * Parcel in one fixed order, shared by writeToParcel, the Parcel constructor and readFromParcel,
 * so any field change must be made in all three. The ping timing record stays out of the Parcel
 * and is deep-copied by clone. state is encoded by its enum ordinal.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

/**
 * @Description: 服务器信息ServerListsBean
 */
public class ServerListsBean implements Parcelable, IBean, Cloneable {

    // 节点唯一id
    private String id;

    // 国家名称
    private String country;

    // 国家缩写
    private String country_code;

    //城市
    private String city;

    //运营
    private String operator;

    //Host地址
    private String host;

    //ServerListsBean地址
    private String url;

    //ping地址
    private String pingUrl;

    //下载测试地址
    private String downloadUrl;

    //上传测试地址
    private String uploadUrl;

    //https服务是否可用
    private boolean https_functional;

    //此节点的纬度
    private double lat;

    //此节点的经度
    private double lon;

    //版本
    private int ver;

    //节点服务商名字
    private String sponsor;

    //节点服务商名字URL
    private String sponsor_url;

    //距离此节点距离
    private double distance;

    /**
     * Held as an int rather than a boolean, and written last in the Parcel stream.
     */
    private int isPrivate; //是否为私有服务器

    // websocket url
    private String websocketUrl;

    // 是否连接 websocket 成功
    private boolean isConnect;

    // 此值用于标识该服务器 ping 值
    private long pingTime = 0;

    // 标识此服务器测速状态
    private State state = State.INIT;

    // 实例因子
    private double instance;

    // 保存此节点ping返回的时间信息
    private transient PingRecordBean mPingRecordBean = new PingRecordBean();

    /**
     * Rebuilds the instance in the order writeToParcel uses. Field initializers still run before
     * this body, so the object briefly has pingTime 0 and state INIT before they are overwritten.
     * It also gets a fresh, empty PingRecordBean that the Parcel never carries.
     */
    public ServerListsBean(Parcel in) {
        id = in.readString();
        country = in.readString();
        country_code = in.readString();
        city = in.readString();
        operator = in.readString();
        host = in.readString();
        url = in.readString();
        pingUrl = in.readString();
        downloadUrl = in.readString();
        uploadUrl = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        https_functional = in.readByte() != 0;
        lat = in.readDouble();
        lon = in.readDouble();
        ver = in.readInt();
        sponsor = in.readString();
        sponsor_url = in.readString();
        distance = in.readDouble();
        websocketUrl = in.readString();
        isConnect = in.readByte() != 0;
        pingTime = in.readLong();
        final int tmpState = in.readInt();
        // The stored int is an enum ordinal, not State.code. -1 restores null, 0 to 2 index
        // values(), and any other number throws ArrayIndexOutOfBoundsException. Reordering the
        // constants changes what stored numbers mean.
        this.state = tmpState == -1 ? null : State.values()[tmpState];
        instance = in.readDouble();
        isPrivate = in.readInt();
    }

    public ServerListsBean() {

    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public double getDistance() {
        return distance;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getHost() {
        return host;
    }

    public String getId() {
        return id;
    }

    public double getInstance() {
        return instance;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Returns the live record, not a copy, so timings written through it show on this server.
     */
    public PingRecordBean getPingRecordBean() {
        return mPingRecordBean;
    }

    public long getPingTime() {
        return pingTime;
    }

    public String getPingUrl() {
        return pingUrl;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getSponsor_url() {
        return sponsor_url;
    }

    public State getState() {
        return state;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getVer() {
        return ver;
    }

    public String getWebsocketUrl() {
        return websocketUrl;
    }

    /**
     * Each constant's code equals its ordinal (0, 1, 2). The Parcel methods store ordinal(), so
     * code plays no part in Parcel encoding.
     */
    public enum State {
        INIT(0),
        LOADING(1),
        FINISHED(2);

        public int code;

        State(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Enum constants are single shared instances, so setCode changes the code seen by every
         * holder of that constant in the process.
         */
        public void setCode(int code) {
            this.code = code;
        }
    }

    public boolean isConnect() {
        return isConnect;
    }

    public boolean isHttps_functional() {
        return https_functional;
    }

    /**
     * Performs the same reads in the same order as the Parcel constructor, but on an existing
     * object. mPingRecordBean is the only field not in the stream and keeps its current value.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        country = in.readString();
        country_code = in.readString();
        city = in.readString();
        operator = in.readString();
        host = in.readString();
        url = in.readString();
        pingUrl = in.readString();
        downloadUrl = in.readString();
        uploadUrl = in.readString();
        https_functional = in.readByte() != 0;
        lat = in.readDouble();
        lon = in.readDouble();
        ver = in.readInt();
        sponsor = in.readString();
        sponsor_url = in.readString();
        distance = in.readDouble();
        websocketUrl = in.readString();
        isConnect = in.readByte() != 0;
        pingTime = in.readLong();
        final int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : State.values()[tmpState];
        instance = in.readDouble();
        isPrivate = in.readInt();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHttps_functional(boolean https_functional) {
        this.https_functional = https_functional;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInstance(double instance) {
        this.instance = instance;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * After a null is set here, a later clone throws NullPointerException, because clone calls
     * clone on this record.
     */
    public void setPingRecordBean(PingRecordBean pingRecordBean) {
        mPingRecordBean = pingRecordBean;
    }

    public void setPingTime(long pingTime) {
        this.pingTime = pingTime;
    }

    public void setPingUrl(String pingUrl) {
        this.pingUrl = pingUrl;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public void setSponsor_url(String sponsor_url) {
        this.sponsor_url = sponsor_url;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public void setWebsocketUrl(String websocketUrl) {
        this.websocketUrl = websocketUrl;
    }

    @Override
    public String toString() {
        // Includes the nested ping record's own toString text.
        return "ServerListsBean{" +
                "id='" + id + '\'' +
                ", country='" + country + '\'' +
                ", country_code='" + country_code + '\'' +
                ", city='" + city + '\'' +
                ", operator='" + operator + '\'' +
                ", host='" + host + '\'' +
                ", url='" + url + '\'' +
                ", pingUrl='" + pingUrl + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", uploadUrl='" + uploadUrl + '\'' +
                ", https_functional=" + https_functional +
                ", lat=" + lat +
                ", lon=" + lon +
                ", ver=" + ver +
                ", sponsor='" + sponsor + '\'' +
                ", sponsor_url='" + sponsor_url + '\'' +
                ", distance=" + distance +
                ", websocketUrl='" + websocketUrl + '\'' +
                ", isConnect=" + isConnect +
                ", pingTime=" + pingTime +
                ", state=" + state +
                ", instance=" + instance +
                ", mPingRecordBean=" + mPingRecordBean +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(country);
        dest.writeString(country_code);
        dest.writeString(city);
        dest.writeString(operator);
        dest.writeString(host);
        dest.writeString(url);
        dest.writeString(pingUrl);
        dest.writeString(downloadUrl);
        dest.writeString(uploadUrl);
        // Each boolean travels as one byte, 1 for true and 0 for false, and is read back with !=
        // 0.
        dest.writeByte((byte) (https_functional ? 1 : 0));
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeInt(ver);
        dest.writeString(sponsor);
        dest.writeString(sponsor_url);
        dest.writeDouble(distance);
        dest.writeString(websocketUrl);
        dest.writeByte((byte) (isConnect ? 1 : 0));
        dest.writeLong(pingTime);
        // A null state becomes -1 because ordinals start at 0; LOADING, for example, is written as
        // 1. mPingRecordBean is not written, so its timings stay behind.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeDouble(instance);
        dest.writeInt(isPrivate);
    }

    @Override
    public ServerListsBean clone() throws CloneNotSupportedException {
        // super.clone makes a shallow copy, so at this point the clone still points at this
        // object's PingRecordBean.
        ServerListsBean o = (ServerListsBean) super.clone();
        // Replacing the record with a copy keeps later ping timings on the clone from changing the
        // original's record, and the reverse.
        o.mPingRecordBean = mPingRecordBean.clone();
        return o;
    }

    /**
     * Unmarshalling goes through the Parcel constructor, not readFromParcel; newArray only
     * allocates empty slots.
     */
    public static final Creator<ServerListsBean> CREATOR = new Creator<ServerListsBean>() {
        @Override
        public ServerListsBean createFromParcel(Parcel in) {
            return new ServerListsBean(in);
        }

        @Override
        public ServerListsBean[] newArray(int size) {
            return new ServerListsBean[size];
        }
    };
}
