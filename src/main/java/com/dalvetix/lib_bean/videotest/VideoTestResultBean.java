/*
 * Holds the result of one video quality test and can be passed between Android components as a
 * Parcelable. Setting the index, through the three-argument constructor or setIndex, derives both
 * level enums and the numeric resolution from it, while the other setters change single fields
 * without touching related ones. The Parcel constructor and readFromParcel read fields in the
 * order writeToParcel writes them, because a Parcel is read back by position.
 */
package com.dalvetix.lib_bean.videotest;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import app.video.VideoResolution;
import app.video.VideoQualityLevel;

public class VideoTestResultBean implements IBean, Parcelable {
    private int index;
    /**
     * Derived from mTestLevelNum.value when the index is set, but setResolution can later change
     * it on its own.
     */
    private int resolution;
    private String loadbuffer;
    private long loadtime;
    private VideoResolution mTestLevelNum;
    private VideoQualityLevel mTestLevel;
    private long pausedTime;
    private long playingTime;
    private String bufferingRate;
    private String downloadSpeed;

    /**
     * Leaves index at 0 without deriving anything, so both enums stay null and resolution stays 0
     * until setIndex is called.
     */
    public VideoTestResultBean() {
    }

    public VideoTestResultBean(int index, String loadbuffer, long loadtime) {
        this.index = index;
        this.loadbuffer = loadbuffer;
        this.loadtime = loadtime;
        // The value read two lines down dereferences this lookup, so the index must map to a
        // non-null level.
        mTestLevelNum = VideoResolution.getLevelNumFromIndex(index);
        mTestLevel = VideoQualityLevel.getLevelFromIndex(index);
        resolution = mTestLevelNum.value;
    }

    /**
     * Mirrors writeToParcel field by field; adding a field means changing writeToParcel, this
     * constructor and readFromParcel together.
     */
    public VideoTestResultBean(Parcel in) {
        index = in.readInt();
        resolution = in.readInt();
        loadbuffer = in.readString();
        loadtime = in.readLong();
        int tmpMTestLevelNum = in.readInt();
        // -1 restores null; any other value indexes values(), so reordering the enum constants
        // between writer and reader maps an ordinal to a different level.
        mTestLevelNum = tmpMTestLevelNum == -1 ? null : VideoResolution.values()[tmpMTestLevelNum];
        int tmpMTestLevel = in.readInt();
        mTestLevel = tmpMTestLevel == -1 ? null : VideoQualityLevel.values()[tmpMTestLevel];
        pausedTime = in.readLong();
        playingTime = in.readLong();
        bufferingRate = in.readString();
        downloadSpeed = in.readString();
    }


    public String getBufferingRate() {
        return bufferingRate;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getIndex() {
        return index;
    }

    public String getLoadbuffer() {
        return loadbuffer;
    }

    public long getLoadtime() {
        return loadtime;
    }

    public long getPausedTime() {
        return pausedTime;
    }

    public long getPlayingTime() {
        return playingTime;
    }


    public int getResolution() {
        return resolution;
    }

    public VideoQualityLevel getTestLevel() {
        return mTestLevel;
    }

    public VideoResolution getTestLevelNum() {
        return mTestLevelNum;
    }


    /**
     * Same field as getTestLevel; both accessor pairs read and write mTestLevel and mTestLevelNum.
     */
    public VideoQualityLevel getmTestLevel() {
        return mTestLevel;
    }

    public VideoResolution getmTestLevelNum() {
        return mTestLevelNum;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Refills an existing instance using the same read sequence as the Parcel constructor.
     */
    public void readFromParcel(Parcel in){
        index = in.readInt();
        resolution = in.readInt();
        loadbuffer = in.readString();
        loadtime = in.readLong();
        int tmpMTestLevelNum = in.readInt();
        mTestLevelNum = tmpMTestLevelNum == -1 ? null : VideoResolution.values()[tmpMTestLevelNum];
        int tmpMTestLevel = in.readInt();
        mTestLevel = tmpMTestLevel == -1 ? null : VideoQualityLevel.values()[tmpMTestLevel];
        pausedTime = in.readLong();
        playingTime = in.readLong();
        bufferingRate = in.readString();
        downloadSpeed = in.readString();
    }

    public void setBufferingRate(String bufferingRate) {
        this.bufferingRate = bufferingRate;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    /**
     * Keeps the three derived fields in step with the index, overwriting any resolution or levels
     * set directly before.
     */
    public void setIndex(int index) {
        this.index = index;
        mTestLevelNum = VideoResolution.getLevelNumFromIndex(index);
        mTestLevel = VideoQualityLevel.getLevelFromIndex(index);
        resolution = mTestLevelNum.value;
    }

    public void setLoadbuffer(String loadbuffer) {
        this.loadbuffer = loadbuffer;
    }

    public void setLoadtime(long loadtime) {
        this.loadtime = loadtime;
    }

    public void setPausedTime(long pausedTime) {
        this.pausedTime = pausedTime;
    }

    public void setPlayingTime(long playingTime) {
        this.playingTime = playingTime;
    }

    /**
     * Changes only the number; the enums keep whatever level the last index produced.
     */
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setTestLevel(VideoQualityLevel testLevel) {
        mTestLevel = testLevel;
    }

    public void setTestLevelNum(VideoResolution testLevelNum) {
        mTestLevelNum = testLevelNum;
    }

    public void setmTestLevel(VideoQualityLevel mTestLevel) {
        this.mTestLevel = mTestLevel;
    }

    public void setmTestLevelNum(VideoResolution mTestLevelNum) {
        this.mTestLevelNum = mTestLevelNum;
    }

    /**
     * The order of writes here is the layout that both readers depend on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(resolution);
        dest.writeString(loadbuffer);
        dest.writeLong(loadtime);
        // enums are written as their ordinal, -1 stands for null
        dest.writeInt(mTestLevelNum == null ? -1 : mTestLevelNum.ordinal());
        dest.writeInt(mTestLevel == null ? -1 : mTestLevel.ordinal());
        dest.writeLong(pausedTime);
        dest.writeLong(playingTime);
        dest.writeString(bufferingRate);
        dest.writeString(downloadSpeed);
    }

    /**
     * Lets the framework rebuild beans from a Parcel; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Creator<VideoTestResultBean> CREATOR = new Creator<VideoTestResultBean>() {
        @Override
        public VideoTestResultBean createFromParcel(Parcel in) {
            return new VideoTestResultBean(in);
        }

        @Override
        public VideoTestResultBean[] newArray(int size) {
            return new VideoTestResultBean[size];
        }
    };

}
