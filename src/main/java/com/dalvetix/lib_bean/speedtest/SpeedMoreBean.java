/*
 * Holds one entry of a list of extra test tools: title, hint, two resource ids, a tool type, a
 * state, optional lists of web and ping items, and three numeric result fields. Each of the four
 * constructors that take arguments sets the state to TestItemBean.ItemState.INIT and fills only
 * the fields it takes, leaving the rest null or 0, while the no-argument constructor leaves the
 * state null as well. toString prints every field, including both lists through each element's own
 * toString.
 */
package com.dalvetix.lib_bean.speedtest;

import com.dalvetix.lib_bean.IBean;
import com.dalvetix.lib_bean.openweb.OpenWebItemBean;
import com.dalvetix.lib_bean.openweb.TestItemBean;

import app.menu.MoreToolType;

import java.util.List;

public class SpeedMoreBean implements IBean {

  private String speedMoreTitle;//标题
  private String speedMoreHint;//提示
  /**
   * Resource ids default to 0 when a constructor does not take them; only the constructor with two
   * int arguments, or the setter, fills speedMoreRightRes.
   */
  private int speedMoreRes;
  private int speedMoreRightRes;
  /**
   * Set only by the two constructors that take a MoreToolType or by its setter; otherwise null.
   */
  private MoreToolType specialTestType;

  private TestItemBean.ItemState state;
  /**
   * Both lists are null until set, and the setters keep the list object passed in, so later
   * changes to that list show through the getters.
   */
  private List<OpenWebItemBean> openWebItemList;
  private List<PingItemBean> pingItemList;

  /**
   * resultValue, sumTime and sumTimeCount are stored as given and the bean does no arithmetic on
   * them, so a caller dividing sumTime by sumTimeCount must handle a count of 0 itself, and long
   * divided by int truncates, for example 250 / 3 = 83.
   */
  private long resultValue;
  private long sumTime;
  private int sumTimeCount;

  /**
   * Leaves every field null or 0, including state, unlike the other constructors.
   */
  public SpeedMoreBean() {
  }

  public SpeedMoreBean(MoreToolType specialTestType, String speedMoreTitle, String speedMoreHint) {
    this.specialTestType = specialTestType;
    this.speedMoreTitle = speedMoreTitle;
    this.speedMoreHint = speedMoreHint;
    this.state = TestItemBean.ItemState.INIT;
  }

  public SpeedMoreBean(MoreToolType specialTestType, String speedMoreTitle, String speedMoreHint, int speedMoreRes) {
    this.specialTestType = specialTestType;
    this.speedMoreTitle = speedMoreTitle;
    this.speedMoreHint = speedMoreHint;
    this.speedMoreRes = speedMoreRes;
    this.state = TestItemBean.ItemState.INIT;
  }

  public SpeedMoreBean(String speedMoreTitle, String speedMoreHint, int speedMoreRes) {
    this.speedMoreTitle = speedMoreTitle;
    this.speedMoreHint = speedMoreHint;
    this.speedMoreRes = speedMoreRes;
    this.state = TestItemBean.ItemState.INIT;
  }

  public SpeedMoreBean(String speedMoreTitle, String speedMoreHint, int speedMoreRes, int speedMoreRightRes) {
    this.speedMoreTitle = speedMoreTitle;
    this.speedMoreHint = speedMoreHint;
    this.speedMoreRes = speedMoreRes;
    this.speedMoreRightRes = speedMoreRightRes;
    this.state = TestItemBean.ItemState.INIT;
  }

  public List<OpenWebItemBean> getOpenWebItemList() {
    return openWebItemList;
  }

  public List<PingItemBean> getPingItemList() {
    return pingItemList;
  }

  public long getResultValue() {
    return resultValue;
  }

  public MoreToolType getSpecialTestType() {
    return specialTestType;
  }

  public String getSpeedMoreHint() {
    return speedMoreHint;
  }

  public int getSpeedMoreRes() {
    return speedMoreRes;
  }

  public int getSpeedMoreRightRes() {
    return speedMoreRightRes;
  }

  public String getSpeedMoreTitle() {
    return speedMoreTitle;
  }

  public TestItemBean.ItemState getState() {
    return state;
  }

  public long getSumTime() {
    return sumTime;
  }

  public int getSumTimeCount() {
    return sumTimeCount;
  }

  public void setOpenWebItemList(List<OpenWebItemBean> openWebItemList) {
    this.openWebItemList = openWebItemList;
  }

  public void setPingItemList(List<PingItemBean> pingItemList) {
    this.pingItemList = pingItemList;
  }

  public void setResultValue(long resultValue) {
    this.resultValue = resultValue;
  }

  public void setSpecialTestType(MoreToolType specialTestType) {
    this.specialTestType = specialTestType;
  }

  public void setSpeedMoreHint(String speedMoreHint) {
    this.speedMoreHint = speedMoreHint;
  }

  public void setSpeedMoreRes(int speedMoreRes) {
    this.speedMoreRes = speedMoreRes;
  }

  public void setSpeedMoreRightRes(int speedMoreRightRes) {
    this.speedMoreRightRes = speedMoreRightRes;
  }

  public void setSpeedMoreTitle(String speedMoreTitle) {
    this.speedMoreTitle = speedMoreTitle;
  }

  public void setState(TestItemBean.ItemState state) {
    this.state = state;
  }

  public void setSumTime(long sumTime) {
    this.sumTime = sumTime;
  }

  public void setSumTimeCount(int sumTimeCount) {
    this.sumTimeCount = sumTimeCount;
  }

  @Override
  public String toString() {
    return "SpeedMoreBean{" +
        "speedMoreTitle=\'" + speedMoreTitle + '\'' +
        ", speedMoreHint=\'" + speedMoreHint + '\'' +
        ", speedMoreRes=" + speedMoreRes +
        ", speedMoreRightRes=" + speedMoreRightRes +
        ", specialTestType=" + specialTestType +
        ", state=" + state +
        ", openWebItemList=" + openWebItemList +
        ", pingItemList=" + pingItemList +
        ", resultValue=" + resultValue +
        ", sumTime=" + sumTime +
        ", sumTimeCount=" + sumTimeCount +
        '}';
  }
}
