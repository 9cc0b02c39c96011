/*
 * Carries one video test's buffering figures for a single play index: the share spent buffering as
 * preformatted text and the buffering duration as a long, with every field settable after
 * construction.
 */
package com.dalvetix.lib_bean.videotest;

import com.dalvetix.lib_bean.IBean;

/**
 * 视频测试，卡包率和卡包时长的数据
 */
public class VideoBufferBean implements IBean {
    /**
     * Stored unchecked; the bean puts no range on the index.
     */
    private int playDpiIndex;
    private String bufferPercent;
    private long bufferTime;

    public VideoBufferBean(int playDpiIndex, String bufferPercent, long bufferTime) {
        this.playDpiIndex = playDpiIndex;
        this.bufferPercent = bufferPercent;
        this.bufferTime = bufferTime;
    }

    public String getBufferPercent() {
        return bufferPercent;
    }

    public long getBufferTime() {
        return bufferTime;
    }

    public int getPlayDpiIndex() {
        return playDpiIndex;
    }

    public void setBufferPercent(String bufferPercent) {
        this.bufferPercent = bufferPercent;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setPlayDpiIndex(int playDpiIndex) {
        this.playDpiIndex = playDpiIndex;
    }
}
