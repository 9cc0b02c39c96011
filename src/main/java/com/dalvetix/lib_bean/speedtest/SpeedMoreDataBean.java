/*
 * Pairs a tool type string with a list of ToolSourceDataBean entries; both stay null until their
 * setters run, and toString prints the list through each element's toString.
 */
package com.dalvetix.lib_bean.speedtest;

import com.dalvetix.lib_bean.IBean;
import com.dalvetix.lib_bean.openweb.ToolSourceDataBean;

import java.util.List;

public class SpeedMoreDataBean implements IBean {

  private String type;// 工具类型
  private List<ToolSourceDataBean> list;

  public List<ToolSourceDataBean> getList() {
    return list;
  }

  public String getType() {
    return type;
  }

  public void setList(List<ToolSourceDataBean> list) {
    this.list = list;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String toString() {
    return "SpeedMoreDataBean{" +
        "type=\'" + type + '\'' +
        ", list=" + list +
        '}';
  }
}
