/*
 * Bundles a test record, a list of report file names and a list of test points, and makes them
 * Parcelable for passing between components. The parcel layout is detail, list, report, which
 * differs from the field declaration order; writeToParcel and the Parcel constructor must keep
 * that layout in step.
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

import java.util.List;

public class HouseWifiRespBean implements IBean, Parcelable {

    /**
     * detail : {"memo":"test","height":2,"name":"1232","area":178,"id":55}
     * report : ["2.8645288p.png","2.8645288d.png","2.8645288h.png"]
     * list : [{"deployment":1,"x":3,"y":1,"floor":1,"id":66},{"deployment":1,"x":4,"y":2,"floor":1,"id":67}]
     */

    private TestHistoryBean detail;
    /**
     * File names such as those in the sample, kept as plain strings.
     */
    private List<String> report;
    /**
     * Each point is rebuilt through TestPointBean.CREATOR, so TestPointBean must stay Parcelable.
     */
    private List<TestPointBean> list;

    public HouseWifiRespBean() {
    }

    public HouseWifiRespBean(Parcel in) {
        // writeParcelable records the concrete class, and this read uses TestHistoryBean's class
        // loader to resolve it; a null detail is written and read back as null.
        detail = in.readParcelable(TestHistoryBean.class.getClassLoader());
        // Read second to match the order of writeTypedList in writeToParcel, not the order the
        // fields are declared.
        list = in.createTypedArrayList(TestPointBean.CREATOR);
        report = in.createStringArrayList();
    }

    public static final Creator<HouseWifiRespBean> CREATOR = new Creator<HouseWifiRespBean>() {
        @Override
        public HouseWifiRespBean createFromParcel(Parcel in) {
            return new HouseWifiRespBean(in);
        }

        @Override
        public HouseWifiRespBean[] newArray(int size) {
            return new HouseWifiRespBean[size];
        }
    };

    public TestHistoryBean getDetail() {
        return detail;
    }

    public void setDetail(TestHistoryBean detail) {
        this.detail = detail;
    }

    public List<String> getReport() {
        return report;
    }

    public void setReport(List<String> report) {
        this.report = report;
    }

    public List<TestPointBean> getList() {
        return list;
    }

    public void setList(List<TestPointBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order detail, list, report must match the reads in the Parcel constructor;
        // reordering only one side mixes up the values.
        dest.writeParcelable(detail, flags);
        dest.writeTypedList(list);
        dest.writeStringList(report);
    }
}
