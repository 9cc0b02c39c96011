/*
 * Collects play statistics for one video test run: three durations held as longs (playing, paused,
 * loading) and two rates kept as preformatted text. It has only the implicit no-argument
 * constructor, so a new instance has zero durations and null strings until its setters are called.
 */
package com.dalvetix.lib_bean.videotest;

import com.dalvetix.lib_bean.IBean;

/**
 * 视频测试播放时间数据的统计
 */
public class VideoPlayTimeBean implements IBean {
    /**
     * Not checked against any range; the meaning of each index is decided by whoever fills the
     * bean.
     */
    private int playDpiIndex;
    private long playingTime;
    private long pausedTime;
    private long loadingTime;
    private String stutteringRate;
    private String downloadSpeed;

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public long getLoadingTime() {
        return loadingTime;
    }

    public long getPausedTime() {
        return pausedTime;
    }

    public int getPlayDpiIndex() {
        return playDpiIndex;
    }

    public long getPlayingTime() {
        return playingTime;
    }

    public String getStutteringRate() {
        return stutteringRate;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setPausedTime(long pausedTime) {
        this.pausedTime = pausedTime;
    }

    public void setPlayDpiIndex(int playDpiIndex) {
        this.playDpiIndex = playDpiIndex;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    public void setStutteringRate(String stutteringRate) {
        this.stutteringRate = stutteringRate;
    }
}
