/*
 * Holds one test node's identity, provider, location text and delay, and carries it between
 * Android components through a Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, because CREATOR rebuilds instances with that constructor. Equality and hashing
 * cover the five string fields but not delay, so a node with a re-measured delay still matches its
 * earlier copy in sets and maps.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.Objects;

/**
 * @Description: 节点列表 bean
 */
public class NodeListBean implements Parcelable, IBean, Cloneable {
    private String id;

    private String sponsor;

    private String operator;

    private String city;

    /**
     * Kept as a String here, unlike the double distance in ServerListsBean, and nothing in this
     * class converts it.
     */
    private String distance;

    /**
     * The only primitive field. It stays 0 after the no-argument constructor and is written last,
     * as an int after the five strings.
     */
    private int delay;

    public NodeListBean() {

    }

    public NodeListBean(String id, String sponsor, String operator, String city, String distance, int delay) {
        this.id = id;
        this.sponsor = sponsor;
        this.operator = operator;
        this.city = city;
        this.distance = distance;
        this.delay = delay;
    }

    /**
     * Reads id, sponsor, operator, city, distance and delay in the same order writeToParcel writes
     * them.
     * Parcel strings carry no field tags, so a swapped pair silently moves values between fields.
     */
    public NodeListBean(Parcel in) {
        id = in.readString();
        sponsor = in.readString();
        operator = in.readString();
        city = in.readString();
        distance = in.readString();
        delay = in.readInt();
    }

    /**
     * Android finds this static field by name when unmarshalling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates slots that are null.
     */
    public static final Creator<NodeListBean> CREATOR = new Creator<NodeListBean>() {
        @Override
        public NodeListBean createFromParcel(Parcel in) {
            return new NodeListBean(in);
        }

        @Override
        public NodeListBean[] newArray(int size) {
            return new NodeListBean[size];
        }
    };

    public String getCity() {
        return city;
    }

    public int getDelay() {
        return delay;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public String getOperator() {
        return operator;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    @Override
    public String toString() {
        return "NodeListBean{" +
                "id='" + id + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", operator='" + operator + '\'' +
                ", city='" + city + '\'' +
                ", distance='" + distance + '\'' +
                ", delay=" + delay +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NodeListBean)) return false;
        NodeListBean that = (NodeListBean) o;
        // Objects.equals counts two null fields as equal, so two beans left empty by the
        // no-argument constructor compare equal. delay is left out, matching hashCode.
        return Objects.equals(id, that.id) && Objects.equals(sponsor, that.sponsor) && Objects.equals(operator, that.operator) && Objects.equals(city, that.city) && Objects.equals(distance, that.distance);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, which keeps equal objects on equal hash codes.
        return Objects.hash(id, sponsor, operator, city, distance);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sponsor);
        dest.writeString(operator);
        dest.writeString(city);
        dest.writeString(distance);
        dest.writeInt(delay);
    }
}
