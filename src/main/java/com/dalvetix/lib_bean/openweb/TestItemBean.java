/*
 * Describes one test target with an image source, name, type, server URL list, a check flag, a
 * refresh flag and a progress state, and moves it between Android components as a Parcelable.
 * Fields are public so subclasses such as OpenWebItemBean assign them directly. A subclass parcel
 * appends its own fields after the ones written here, so this class's write order also fixes where
 * subclass data starts.
 */
package com.dalvetix.lib_bean.openweb;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class TestItemBean implements IBean, Parcelable {

    public String imageSrc;
    public String name;
    public boolean isCheck;
    public String type;
    public List<String> serverUrl;
    public ItemState state;
    public boolean isRefresh;

    public TestItemBean() {
    }

    /**
     * Maps the source bean's profile URL to imageSrc and its speed URL list to serverUrl; isCheck
     * is not set here and stays false, so subclasses set it themselves.
     */
    public TestItemBean(ToolSourceDataBean toolSourceDataBean) {
        this.imageSrc = toolSourceDataBean.getProfileUrl();
        this.name = toolSourceDataBean.getName();
        this.type = toolSourceDataBean.getType();
        this.serverUrl = toolSourceDataBean.getSpeedUrl();
        this.state = ItemState.INIT;
        this.isRefresh = false;
    }

    /**
     * Reads in the same order writeToParcel writes; the state int is an ordinal, with -1 restoring
     * a null state.
     */
    public TestItemBean(Parcel in) {
        this.imageSrc = in.readString();
        this.name = in.readString();
        this.isCheck = in.readByte() != 0;
        this.type = in.readString();
        this.serverUrl = in.createStringArrayList();
        int tmpState = in.readInt();
        this.state = tmpState == -1 ? null : ItemState.values()[tmpState];
        this.isRefresh = in.readByte() != 0;
    }

    public static final Creator<TestItemBean> CREATOR = new Creator<TestItemBean>() {
        @Override
        public TestItemBean createFromParcel(Parcel in) {
            return new TestItemBean(in);
        }

        @Override
        public TestItemBean[] newArray(int size) {
            return new TestItemBean[size];
        }
    };

    public String getImageSrc() {
        return imageSrc;
    }

    public String getName() {
        return name;
    }

    public List<String> getServerUrl() {
        return serverUrl;
    }

    public ItemState getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public void setServerUrl(List<String> serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setState(ItemState state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TestItemBean{" +
                "imageSrc='" + imageSrc + '\'' +
                ", name='" + name + '\'' +
                ", isCheck=" + isCheck +
                ", type='" + type + '\'' +
                ", serverUrl=" + serverUrl +
                ", state=" + state +
                ", isRefresh=" + isRefresh +
                '}';
    }

    public enum ItemState {
        INIT(0), LOADING(1), FINISHED(2);
        /**
         * The code values match the ordinals as declared, but parcelling uses ordinal(), so
         * changing a code with setCode affects neither what is written nor what is read back.
         * Because enum constants are shared, setCode changes the code for every user of that
         * constant.
         */
        public int code;

        ItemState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageSrc);
        dest.writeString(this.name);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeStringList(this.serverUrl);
        // Writes -1 for a null state; writeStringList above handles a null list, and
        // createStringArrayList then returns null when reading.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeByte(this.isRefresh ? (byte) 1 : (byte) 0);
    }
}
