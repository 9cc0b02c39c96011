/*
 * Round-trips three Parcelable beans through an Android Parcel under Robolectric and checks that
 * chosen fields come back equal. The shared copy helper writes a bean, rewinds the parcel and
 * rebuilds a new object with the bean's CREATOR, so each assertion reads from a fresh instance
 * rather than the one that was set.
 */
package com.dalvetix.lib_api.http.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Node, server and video-record beans passed through a Parcel (an Intent extra, saved state) keep
 * what was measured or set on them.
 */
@RunWith(RobolectricTestRunner.class)
public class BeanParcelTest {

    /**
     * Writes the bean, rewinds to position 0, then reads it back; without the rewind the creator
     * would start reading after the written data. The parcel is recycled in finally, after the new
     * object has been built from it.
     */
    private static <T> T copy(Parcelable bean, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            bean.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void parcelledBeansKeepDelayPrivacyAndCity() {
        NodeListBean node = new NodeListBean("1", "Sponsor", "Operator", "City", "1.5", 44);
        assertEquals(44, copy(node, NodeListBean.CREATOR).getDelay());

        ServerListsBean server = new ServerListsBean();
        server.setIsPrivate(1);
        server.setInstance(2.5);
        ServerListsBean serverCopy = copy(server, ServerListsBean.CREATOR);
        assertEquals(1, serverCopy.getIsPrivate());
        assertEquals(2.5, serverCopy.getInstance(), 0);

        VideoTestRecordRespBean.DataBean record = new VideoTestRecordRespBean.DataBean();
        record.setCity("Shenzhen");
        record.setCreated_at("2026-12-17");
        VideoTestRecordRespBean.DataBean recordCopy = copy(record, VideoTestRecordRespBean.DataBean.CREATOR);
        assertEquals("Shenzhen", recordCopy.getCity());
        assertEquals("2026-12-17", recordCopy.getCreated_at());
    }
}
