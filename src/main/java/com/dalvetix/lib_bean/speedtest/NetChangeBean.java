/*
 * Records a network change: the constructor takes the previous network and a time, while the
 * current network stays null until setNetwork is called.
 */
package com.dalvetix.lib_bean.speedtest;

import com.dalvetix.lib_bean.IBean;

public class NetChangeBean implements IBean {
  /**
   * Null after construction; only setNetwork fills it.
   */
  private String network;
  private String networkPre;
  private long time;

  public NetChangeBean(String networkPre, long time) {
    this.networkPre = networkPre;
    this.time = time;
  }

  public String getNetwork() {
    return network;
  }

  public String getNetworkPre() {
    return networkPre;
  }

  public long getTime() {
    return time;
  }

  public void setNetwork(String network) {
    this.network = network;
  }

  public void setNetworkPre(String networkPre) {
    this.networkPre = networkPre;
  }

  public void setTime(long time) {
    this.time = time;
  }
}
