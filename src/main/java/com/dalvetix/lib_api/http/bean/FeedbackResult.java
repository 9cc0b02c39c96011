/*
 * Holds one feedback entry (content, two timestamps and an id) that can be passed through a
 * Parcel. The Parcel constructor and writeToParcel must list the four fields in the same order and
 * with matching types (string, string, string, int).
 */
package com.dalvetix.lib_api.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalvetix.lib_bean.IBean;

public class FeedbackResult implements IBean, Parcelable {

    /**
     * content : hello android !
     * updated_at : 2018-05-31 17:27:50
     * created_at : 2018-05-31 17:27:50
     * id : 2
     */

    private String content;
    private String updated_at;
    private String created_at;

    /**
     * A primitive int, so an entry that never had its id set reads as 0 rather than null.
     */
    private int id;

    public FeedbackResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping updated_at and created_at in only
     * one place would silently exchange the two timestamps.
     */
    public FeedbackResult(Parcel in) {
        content = in.readString();
        updated_at = in.readString();
        created_at = in.readString();
        id = in.readInt();
    }

    /**
     * Must stay public, static and named CREATOR so the platform can rebuild FeedbackResult
     * objects and arrays.
     */
    public static final Creator<FeedbackResult> CREATOR = new Creator<FeedbackResult>() {
        @Override
        public FeedbackResult createFromParcel(Parcel in) {
            return new FeedbackResult(in);
        }

        @Override
        public FeedbackResult[] newArray(int size) {
            return new FeedbackResult[size];
        }
    };

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    @Override
    public int describeContents() {
        // Zero because only strings and an int are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go first and the int last; readInt in the constructor depends on that
        // position.
        dest.writeString(content);
        dest.writeString(updated_at);
        dest.writeString(created_at);
        dest.writeInt(id);
    }
}
