/*
 * Plain holder for broadband values, with one getter and one setter per field and no parcel
 * support or checks. The setters store values as given and the getters return them unchanged, so
 * callers must handle unset fields themselves.
 */
package com.dalvetix.lib_bean.broadband;

import com.dalvetix.lib_bean.IBean;

public class BroadbandUpBean implements IBean {

    /**
     * canSpeed and download are ints and default to 0 when never set; every other field is a
     * string and defaults to null.
     */
    private int canSpeed;

    private String type;
    private String msg;
    private int download;
    private String speed;
    private String expireTime;
    private String remainTime;

    private String buid;

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    // 按钮名称
    private String button;

    public String getDialAcct() {
        return dialAcct;
    }

    public void setDialAcct(String dialAcct) {
        this.dialAcct = dialAcct;
    }

    private String dialAcct;

    /**
     * The accessor names drop the m prefix: getLink and setLink read and write mLink.
     */
    public String getLink() {
        return mLink;
    }

    public void setLink(String mLink) {
        this.mLink = mLink;
    }

    private String mLink;

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }


    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }


    public int getCanSpeed() {
        return canSpeed;
    }

    public void setCanSpeed(int canSpeed) {
        this.canSpeed = canSpeed;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }


    public String getBuid() {
        return buid;
    }

    public void setBuid(String buid) {
        this.buid = buid;
    }

}
