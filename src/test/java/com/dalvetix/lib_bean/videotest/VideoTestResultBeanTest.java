/*
 * Checks that a VideoTestResultBean's index picks its resolution, its VideoResolution and its
 * VideoQualityLevel, and that a parcel round trip keeps them. Index 5, for example, gives 1440,
 * P1440 and VERY both before and after parcelling, and indexes outside 0 to 6 give null from both
 * enum lookups.
 */
package com.dalvetix.lib_bean.videotest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.video.VideoQualityLevel;
import app.video.VideoResolution;

@RunWith(RobolectricTestRunner.class)
public class VideoTestResultBeanTest {

    @Test
    public void indexGivesResolutionAndLevelAndBothSurviveAParcel() {
        int[] resolutions = {240, 360, 480, 720, 1080, 1440, 2160};
        VideoQualityLevel[] levels = {VideoQualityLevel.NORMAL, VideoQualityLevel.NORMAL, VideoQualityLevel.NORMAL,
                VideoQualityLevel.HIGH, VideoQualityLevel.VERY, VideoQualityLevel.VERY, VideoQualityLevel.FOURK};
        for (int index = 0; index <= 6; index++) {
            VideoTestResultBean bean = new VideoTestResultBean();
            bean.setIndex(index);
            assertEquals(resolutions[index], bean.getResolution());
            // The VideoResolution of an index carries that same index back.
            assertEquals(index, bean.getTestLevelNum().index);
            assertEquals(levels[index], bean.getTestLevel());
        }

        VideoTestResultBean sent = new VideoTestResultBean(5, "1.2", 800L);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewound so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        VideoTestResultBean received = VideoTestResultBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(VideoResolution.P1440, received.getTestLevelNum());
        assertEquals(VideoQualityLevel.VERY, received.getTestLevel());
        assertEquals(1440, received.getResolution());
        // The third constructor argument comes back as the load time.
        assertEquals(800L, received.getLoadtime());
    }

    @Test
    public void indexOutOfRangeGivesNoLevel() {
        assertNull(VideoResolution.getLevelNumFromIndex(-1));
        assertNull(VideoResolution.getLevelNumFromIndex(7));
        assertNull(VideoQualityLevel.getLevelFromIndex(-1));
        assertNull(VideoQualityLevel.getLevelFromIndex(7));
    }
}
