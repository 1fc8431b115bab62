/*
 * Holds one local media entry chosen for a post and passes it between components through a Parcel.
 * It writes the file name, the cover name and the creation time, and reads them back in that same
 * order.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local photo or clip offered for a social post: its file name, its cover's file name and
 * its creation time in milliseconds.
 */
public class SocialItem implements Parcelable {
    private String fileName;
    private String coverName;
    /**
     * Kept as a long because millisecond epoch times such as 1,700,000,000,000 are far above
     * Integer.MAX_VALUE of about 2.1 billion.
     */
    private long createTime;

    public SocialItem() {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(coverName);
        dest.writeLong(createTime);
    }

    public static final Parcelable.Creator<SocialItem> CREATOR = new Parcelable.Creator<SocialItem>() {
        @Override
        public SocialItem createFromParcel(Parcel source) {
            // Reads in write order (string, string, long), so changing writeToParcel without
            // changing this would shift the long into the wrong bytes.
            SocialItem item = new SocialItem();
            item.fileName = source.readString();
            item.coverName = source.readString();
            item.createTime = source.readLong();
            return item;
        }

        @Override
        public SocialItem[] newArray(int size) {
            return new SocialItem[size];
        }
    };
}
