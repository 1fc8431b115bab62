/*
 * Carries a dashcam photo between screens as a Parcelable. writeToParcel writes id, srcUrl,
 * createAt, name, ymd and section in that order, and CREATOR reads them back in the same order and
 * with the same types. The two must change together, or values land in the wrong fields.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo on the dashcam (/media/photos). srcUrl is the image's path on the device; createAt is in
 * milliseconds. ymd, section and select are kept by the album screen only.
 */
public class CddPhoto implements Parcelable {
    private int id;
    private String srcUrl;
    private long createAt;
    private String name;
    private String ymd;
    private int section;
    private boolean select;

    /**
     * CREATOR uses this constructor and then sets the fields directly.
     */
    public CddPhoto() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * The selection state is not parcelled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the order in which createFromParcel reads.
        dest.writeInt(id);
        dest.writeString(srcUrl);
        dest.writeLong(createAt);
        dest.writeString(name);
        dest.writeString(ymd);
        dest.writeInt(section);
    }

    public static final Parcelable.Creator<CddPhoto> CREATOR = new Parcelable.Creator<CddPhoto>() {
        @Override
        public CddPhoto createFromParcel(Parcel source) {
            // select is not read back, so a photo that passes through a parcel arrives unselected
            // (false).
            CddPhoto photo = new CddPhoto();
            photo.id = source.readInt();
            photo.srcUrl = source.readString();
            photo.createAt = source.readLong();
            photo.name = source.readString();
            photo.ymd = source.readString();
            photo.section = source.readInt();
            return photo;
        }

        @Override
        public CddPhoto[] newArray(int size) {
            // Used when a whole array of photos is unparcelled; its slots start as null.
            return new CddPhoto[size];
        }
    };
}
