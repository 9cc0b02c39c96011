/*
 * Extends the base test item with one run's result fields: many int timings, an end time and a
 * speed as doubles, and counters for resources. Instances come from a source data bean, as a fresh
 * copy of another item for a new run, or from a parcel. reset returns a finished item to INIT with
 * its measurements cleared so it can run again. Parcelling writes the base fields first and then
 * the fields declared here, and the Parcel constructor reads them back in that same order.
 */
package com.dalvetix.lib_bean.openweb;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OpenWebItemBean extends TestItemBean {

    /**
     * Each measurement below is stored exactly as set; this class does no arithmetic on them and
     * only zeroes them in reset.
     */
    private int webDelay;
    /**
     * Set to 0 by both non-parcel constructors but left alone by reset, so an item keeps its
     * position across runs.
     */
    private int pos;
    /**
     * originalTime and webopenIsAbnormal are set to empty strings rather than null by the
     * non-parcel constructors and by reset; only the empty constructor or a parcel can leave them
     * null.
     */
    private String originalTime;
    private String webopenIsAbnormal;
    private int dnsTime;
    private int tcpConnectTime;
    private int sslConnectTime;
    private int ttfbTime;
    private int receiveTime;
    private int domTime;
    private int firstPackageTime;
    private int whiteScreenTime;
    private int htmlLoadTime;
    private int lcpTime;
    private double webEndTime;
    private double webSpeed;
    private int ttiTime;
    // 资源大小
    private double resourceSize;
    // 资源数量
    private int resourceCount;
    // 当前资源大小
    private long loadResSize;
    // 已传输资源数量
    private int resourceTransferCount;
    // 是否停止计算网页加载资源(默认false)
    private boolean isStopCountingLoadWebRes = false;
    // 已经计算的资源结束数量
    private int resEndingCalculatedNum;
    // 已经传输的资源链接
    private ArrayList<String> resourceTransferList;

    /**
     * Leaves every field at its Java default, including a null state and null strings, unlike the
     * other constructors.
     */
    public OpenWebItemBean() {
    }

    /**
     * super(in) must run first because the base fields sit at the front of the parcel. loadResSize
     * and resourceTransferList are not part of the parcel, so a rebuilt item has them at 0 and
     * null.
     */
    public OpenWebItemBean(Parcel in) {
        super(in);
        this.webDelay = in.readInt();
        this.pos = in.readInt();
        this.originalTime = in.readString();
        this.webopenIsAbnormal = in.readString();
        this.dnsTime = in.readInt();
        this.tcpConnectTime = in.readInt();
        this.sslConnectTime = in.readInt();
        this.ttfbTime = in.readInt();
        this.receiveTime = in.readInt();
        this.domTime = in.readInt();
        this.firstPackageTime = in.readInt();
        this.whiteScreenTime = in.readInt();
        this.htmlLoadTime = in.readInt();
        this.lcpTime = in.readInt();
        // Same order as writeToParcel
        this.webEndTime = in.readDouble();
        this.webSpeed = in.readDouble();
        this.ttiTime = in.readInt();
        this.resourceSize = in.readDouble();
        this.resourceCount = in.readInt();
        this.resourceTransferCount = in.readInt();
        this.resEndingCalculatedNum = in.readInt();
        this.isStopCountingLoadWebRes = in.readBoolean();
    }


    /**
     * Returns OpenWebItemBean instances, so a parcel holding this subclass is rebuilt with its
     * extra fields through the Parcel constructor above.
     */
    public static final Creator<OpenWebItemBean> CREATOR = new Creator<OpenWebItemBean>() {
        @Override
        public OpenWebItemBean createFromParcel(Parcel in) {
            return new OpenWebItemBean(in);
        }

        @Override
        public OpenWebItemBean[] newArray(int size) {
            return new OpenWebItemBean[size];
        }
    };

    /**
     * Builds a fresh, checked item in the INIT state for a new run, taking only the other item's
     * image, name, type and server URL list; the list is the same object as the source's, and all
     * timings and counters start at 0.
     */
    public OpenWebItemBean(OpenWebItemBean openWebItemBean) {
        this.imageSrc = openWebItemBean.getImageSrc();
        this.name = openWebItemBean.getName();
        this.isCheck = true;
        this.type = openWebItemBean.getType();
        this.state = ItemState.INIT;
        this.serverUrl = openWebItemBean.getServerUrl();
        this.webDelay = 0;
        this.pos = 0;
        this.originalTime = "";
        this.webopenIsAbnormal = "";
        this.isRefresh = false;
    }

    /**
     * The base constructor fills the identity fields and sets INIT; isCheck is then set to true
     * because the base constructor leaves it false.
     */
    public OpenWebItemBean(ToolSourceDataBean toolSourceDataBean) {
        super(toolSourceDataBean);
        this.isCheck = true;
        this.webDelay = 0;
        this.pos = 0;
        this.originalTime = "";
        this.webopenIsAbnormal = "";
    }

    public int getPos() {
        return pos;
    }

    public double getWebEndTime() {
        return webEndTime;
    }

    public double getWebSpeed() {
        return webSpeed;
    }

    public int getWebDelay() {
        return webDelay;
    }

    public void setWebDelay(int webDelay) {
        this.webDelay = webDelay;
    }

    public String getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(String originalTime) {
        this.originalTime = originalTime;
    }

    public String getWebopenIsAbnormal() {
        return webopenIsAbnormal;
    }

    public void setWebopenIsAbnormal(String webopenIsAbnormal) {
        this.webopenIsAbnormal = webopenIsAbnormal;
    }

    /**
     * Clears one run's results so the item can be measured again: state back to INIT, every number
     * to 0, both strings to empty and the transfer list to null. pos, loadResSize, isCheck,
     * isRefresh and the inherited identity fields keep their values.
     */
    public void reset() {
        this.state = ItemState.INIT;
        this.webDelay = 0;
        this.originalTime = "";
        this.webopenIsAbnormal = "";
        this.dnsTime = 0;
        this.tcpConnectTime = 0;
        this.sslConnectTime = 0;
        this.ttfbTime = 0;
        this.receiveTime = 0;
        this.domTime = 0;
        this.firstPackageTime = 0;
        this.whiteScreenTime = 0;
        this.htmlLoadTime = 0;
        this.lcpTime = 0;
        this.ttiTime = 0;
        this.webEndTime = 0;
        this.resourceSize = 0;
        this.resourceCount = 0;
        this.webSpeed = 0;
        this.resourceTransferCount = 0;
        this.resEndingCalculatedNum = 0;
        this.isStopCountingLoadWebRes = false;
        this.resourceTransferList = null;
    }

    public int getDnsTime() {
        return dnsTime;
    }

    public void setDnsTime(int dnsTime) {
        this.dnsTime = dnsTime;
    }

    public int getTcpConnectTime() {
        return tcpConnectTime;
    }

    public void setTcpConnectTime(int tcpConnectTime) {
        this.tcpConnectTime = tcpConnectTime;
    }

    public int getSslConnectTime() {
        return sslConnectTime;
    }

    public void setSslConnectTime(int sslConnectTime) {
        this.sslConnectTime = sslConnectTime;
    }

    public int getTtfbTime() {
        return ttfbTime;
    }

    public void setTtfbTime(int ttfbTime) {
        this.ttfbTime = ttfbTime;
    }

    public int getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(int receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getDomTime() {
        return domTime;
    }

    public void setDomTime(int domTime) {
        this.domTime = domTime;
    }

    public int getFirstPackageTime() {
        return firstPackageTime;
    }

    public void setFirstPackageTime(int firstPackageTime) {
        this.firstPackageTime = firstPackageTime;
    }

    public int getWhiteScreenTime() {
        return whiteScreenTime;
    }

    public void setWhiteScreenTime(int whiteScreenTime) {
        this.whiteScreenTime = whiteScreenTime;
    }

    public int getHtmlLoadTime() {
        return htmlLoadTime;
    }

    public void setHtmlLoadTime(int htmlLoadTime) {
        this.htmlLoadTime = htmlLoadTime;
    }

    public int getLcpTime() {
        return lcpTime;
    }

    public void setLcpTime(int lcpTime) {
        this.lcpTime = lcpTime;
    }

    public void setTtiTime(int ttiTime) {
        this.ttiTime = ttiTime;
    }

    public int getTtiTime() {
        return ttiTime;
    }

    public double getResourceSize() {
        return resourceSize;
    }

    public void setResourceSize(double resourceSize) {
        this.resourceSize = resourceSize;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public long getLoadResSize() {
        return loadResSize;
    }

    public void setLoadResSize(long loadResSize) {
        this.loadResSize = loadResSize;
    }

    public int getResourceTransferCount() {
        return resourceTransferCount;
    }

    public void setResourceTransferCount(int resourceTransferCount) {
        this.resourceTransferCount = resourceTransferCount;
    }

    public boolean isStopCountingLoadWebRes() {
        return isStopCountingLoadWebRes;
    }

    public void setStopCountingLoadWebRes(boolean stopCountingLoadWebRes) {
        isStopCountingLoadWebRes = stopCountingLoadWebRes;
    }

    public int getResEndingCalculatedNum() {
        return resEndingCalculatedNum;
    }

    public void setResEndingCalculatedNum(int resEndingCalculatedNum) {
        this.resEndingCalculatedNum = resEndingCalculatedNum;
    }

    /**
     * Can return null, because no constructor creates this list and reset sets it to null.
     */
    public ArrayList<String> getResourceTransferList() {
        return resourceTransferList;
    }

    public void setResourceTransferList(ArrayList<String> resourceTransferList) {
        this.resourceTransferList = resourceTransferList;
    }

    public void setWebEndTime(double webEndTime) {
        this.webEndTime = webEndTime;
    }

    public void setWebSpeed(double webSpeed) {
        this.webSpeed = webSpeed;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "OpenWebItemBean{" +
                "webDelay=" + webDelay +
                ", pos=" + pos +
                ", originalTime='" + originalTime + '\'' +
                ", webopenIsAbnormal='" + webopenIsAbnormal + '\'' +
                ", dnsTime=" + dnsTime +
                ", tcpConnectTime=" + tcpConnectTime +
                ", sslConnectTime=" + sslConnectTime +
                ", ttfbTime=" + ttfbTime +
                ", receiveTime=" + receiveTime +
                ", domTime=" + domTime +
                ", firstPackageTime=" + firstPackageTime +
                ", whiteScreenTime=" + whiteScreenTime +
                ", htmlLoadTime=" + htmlLoadTime +
                ", lcpTime=" + lcpTime +
                ", imageSrc='" + imageSrc + '\'' +
                ", name='" + name + '\'' +
                ", isCheck=" + isCheck +
                ", type='" + type + '\'' +
                ", serverUrl=" + serverUrl +
                ", state=" + state +
                ", isRefresh=" + isRefresh +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first to match super(in) in the Parcel constructor. Each value below must
        // keep its position and type there too, since reading a double where an int was written
        // shifts every later field; for example webEndTime is the fifteenth value after the base
        // fields on both sides.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.webDelay);
        dest.writeInt(this.pos);
        dest.writeString(this.originalTime);
        dest.writeString(this.webopenIsAbnormal);
        dest.writeInt(this.dnsTime);
        dest.writeInt(this.tcpConnectTime);
        dest.writeInt(this.sslConnectTime);
        dest.writeInt(this.ttfbTime);
        dest.writeInt(this.receiveTime);
        dest.writeInt(this.domTime);
        dest.writeInt(this.firstPackageTime);
        dest.writeInt(this.whiteScreenTime);
        dest.writeInt(this.htmlLoadTime);
        dest.writeInt(this.lcpTime);
        dest.writeDouble(this.webEndTime);
        dest.writeDouble(this.webSpeed);
        dest.writeInt(this.ttiTime);
        dest.writeDouble(this.resourceSize);
        dest.writeInt(this.resourceCount);
        dest.writeInt(this.resourceTransferCount);
        dest.writeInt(this.resEndingCalculatedNum);
        dest.writeBoolean(this.isStopCountingLoadWebRes);
    }
}
