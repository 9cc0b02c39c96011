/*
 * Describes one test point: a position text, its left/top placement, and measured values such as
 * ping, sign, web and result, all kept as Strings, plus an int id. It round-trips through a
 * Parcel. writeToParcel writes id first and then ten Strings in declaration order, and the Parcel
 * constructor reads them back in that order.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class TestPointBean implements IBean, Parcelable {
  /**
   * Android rebuilds instances through this field, which must be public static final and named
   * CREATOR.
   */
  public static final Parcelable.Creator<TestPointBean> CREATOR = new Creator<TestPointBean>() {
    @Override
    public TestPointBean createFromParcel(Parcel source) {
      return new TestPointBean(source);
    }

    @Override
    public TestPointBean[] newArray(int size) {
      return new TestPointBean[size];
    }
  };

  private int id;
  private String speedId; // 测速id
  private String position; // 测速点描述
  private String ping; // ping值
  private String sign; // 信号格数
  private String web; // 是否网页能打开
  private String result; // 测点结果
  private String left; // 圆球定位：左
  private String top;  // 圆球定位：上
  private String createTime;
  private String updateTime;

  /**
   * The int id is read first with readInt. Moving it after any String would misread it and every
   * later slot.
   */
  public TestPointBean(Parcel source) {
    this.id = source.readInt();
    this.speedId = source.readString();
    this.position = source.readString();
    this.ping = source.readString();
    this.sign = source.readString();
    this.web = source.readString();
    this.result = source.readString();
    this.left = source.readString();
    this.top = source.readString();
    this.createTime = source.readString();
    this.updateTime = source.readString();
  }

  /**
   * Sets only position, left and top, so id stays 0 and every other String stays null. There is no
   * no-arg constructor, so an instance needs either these three values or a Parcel.
   */
  public TestPointBean(String position, String left, String top) {
    this.position = position;
    this.left = left;
    this.top = top;
  }

  public String getCreateTime() {
    return createTime;
  }

  public int getId() {
    return id;
  }

  public String getLeft() {
    return left;
  }

  public String getPing() {
    return ping;
  }

  public String getPosition() {
    return position;
  }

  public String getResult() {
    return result;
  }

  public String getSign() {
    return sign;
  }

  public String getSpeedId() {
    return speedId;
  }

  public String getTop() {
    return top;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public String getWeb() {
    return web;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLeft(String left) {
    this.left = left;
  }

  public void setPing(String ping) {
    this.ping = ping;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public void setSpeedId(String speedId) {
    this.speedId = speedId;
  }

  public void setTop(String top) {
    this.top = top;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setWeb(String web) {
    this.web = web;
  }

  @Override
  public int describeContents() {
    // Returns 0 since no file descriptors are written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Must mirror the constructor exactly: the one int first, then the Strings in the same order.
    dest.writeInt(this.id);
    dest.writeString(this.speedId);
    dest.writeString(this.position);
    dest.writeString(this.ping);
    dest.writeString(this.sign);
    dest.writeString(this.web);
    dest.writeString(this.result);
    dest.writeString(this.left);
    dest.writeString(this.top);
    dest.writeString(this.createTime);
    dest.writeString(this.updateTime);
  }
}
