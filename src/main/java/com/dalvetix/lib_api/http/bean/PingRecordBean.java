/*
 * Keeps the start and end timestamps of one ping, the derived duration and a success flag. Both
 * timestamps must be set before calcPingTime fills in the duration.
 */
package com.dalvetix.lib_api.http.bean;

import com.dalvetix.lib_bean.IBean;

/**
 * @Description: 记录一次ping值
 */
public class PingRecordBean implements IBean, Cloneable {

    private long mStartPing;//开始发起的ping请求
    private long mEndPing; //结束ping请求
    private long mPingTime;
    //是否ping成功
    private boolean isSuccess;

    public void calcPingTime() {
        // Plain subtraction: a start of 1000 and an end of 1250 give 250, in the timestamps' own
        // unit. An end left at its default 0 gives a negative result.
        mPingTime =  mEndPing - mStartPing;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Override
    public PingRecordBean clone() throws CloneNotSupportedException {
        // A field-by-field copy suffices because every field is a primitive, so the clone shares
        // nothing with this record.
        return (PingRecordBean) super.clone();
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public long getEndPing() {
        return mEndPing;
    }

    public long getPingTime() {
        return mPingTime;
    }

    public long getStartPing() {
        return mStartPing;
    }

    public void setEndPing(long endPing) {
        mEndPing = endPing;
    }

    public void setPingTime(long pingTime) {
        mPingTime = pingTime;
    }

    public void setStartPing(long startPing) {
        mStartPing = startPing;
    }

    @Override
    public String toString() {
        return "PingRecordBean{" +
                "mStartPing=" + mStartPing +
                ", mEndPing=" + mEndPing +
                ", mPingTime=" + mPingTime +
                ", isSuccess=" + isSuccess +
                '}';
    }
}
