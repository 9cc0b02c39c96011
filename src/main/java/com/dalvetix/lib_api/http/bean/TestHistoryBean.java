/*
 * Holds one history entry as twelve String fields and makes it Parcelable. writeToParcel writes
 * the fields in declaration order and the Parcel constructor reads them back in that same order.
 * CREATOR rebuilds an instance from a Parcel or allocates an array of them.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class TestHistoryBean implements IBean ,Parcelable {
  /**
   * Must stay public static final and named CREATOR for Android to find it when unparceling.
   */
  public static final Parcelable.Creator<TestHistoryBean> CREATOR = new Creator<TestHistoryBean>() {
    @Override
    public TestHistoryBean createFromParcel(Parcel source) {
      return new TestHistoryBean(source);
    }

    @Override
    public TestHistoryBean[] newArray(int size) {
      return new TestHistoryBean[size];
    }
  };

  /**
   * Every field is a String, including totalNum, passNum, passRate and the two times. Values are
   * kept exactly as received with no parsing, and a null survives a Parcel round trip as null.
   */
  private String id;
  private String userId;
  private String realId;
  private String wifiName;
  private String wifiBand;
  private String totalNum;
  private String passNum;
  private String passRate;
  private String image;
  private String wifiList;
  private String createTime;
  private String updateTime;

  /**
   * Leaves every field null.
   */
  public TestHistoryBean() {
  }

  /**
   * Reads must follow writeToParcel's order. Because every slot is a String, a mismatch raises no
   * error but misplaces values; reading passRate before passNum would put each value in the
   * other's field.
   */
  public TestHistoryBean(Parcel source) {
    this.id = source.readString();
    this.userId = source.readString();
    this.realId = source.readString();
    this.wifiName = source.readString();
    this.wifiBand = source.readString();
    this.totalNum = source.readString();
    this.passNum = source.readString();
    this.passRate = source.readString();
    this.image = source.readString();
    this.wifiList = source.readString();
    this.createTime = source.readString();
    this.updateTime = source.readString();
  }

  public String getCreateTime() {
    return createTime;
  }

  public String getId() {
    return id;
  }

  public String getImage() {
    return image;
  }

  public String getPassNum() {
    return passNum;
  }

  public String getPassRate() {
    return passRate;
  }

  public String getRealId() {
    return realId;
  }

  public String getTotalNum() {
    return totalNum;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public String getUserId() {
    return userId;
  }

  public String getWifiBand() {
    return wifiBand;
  }

  public String getWifiList() {
    return wifiList;
  }

  public String getWifiName() {
    return wifiName;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public void setPassNum(String passNum) {
    this.passNum = passNum;
  }

  public void setPassRate(String passRate) {
    this.passRate = passRate;
  }

  public void setRealId(String realId) {
    this.realId = realId;
  }

  public void setTotalNum(String totalNum) {
    this.totalNum = totalNum;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setWifiBand(String wifiBand) {
    this.wifiBand = wifiBand;
  }

  public void setWifiList(String wifiList) {
    this.wifiList = wifiList;
  }

  public void setWifiName(String wifiName) {
    this.wifiName = wifiName;
  }

  @Override
  public int describeContents() {
    // Returns 0 because only strings are written, with no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Must match the constructor's read order, so a new field goes at the same position in both.
    dest.writeString(this.id);
    dest.writeString(this.userId);
    dest.writeString(this.realId);
    dest.writeString(this.wifiName);
    dest.writeString(this.wifiBand);
    dest.writeString(this.totalNum);
    dest.writeString(this.passNum);
    dest.writeString(this.passRate);
    dest.writeString(this.image);
    dest.writeString(this.wifiList);
    dest.writeString(this.createTime);
    dest.writeString(this.updateTime);
  }
}
