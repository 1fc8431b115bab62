/*
 * Holds one recorded video's metadata and download progress, passes it between Android components
 * as a Parcelable, and sorts videos by id from highest to lowest. The lock state is not a separate
 * field: a video is locked when "_impact" appears in its name. setLock changes the name, the
 * source URL, the cover URL and the file path together. getFile falls back to the name plus ".mp4"
 * when no file is set, and setLock depends on that fallback. CREATOR must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torneren.dingdong.util.StringUtils;

public class CddVideo implements Parcelable, Comparable<CddVideo> {

    private int id;

    /**
     * Total size in bytes; getPercent divides by it.
     */
    private long byteLength;

    /**
     * Bytes received so far; getPercent uses it as the numerator.
     */
    private long progressLength;

    private String srcUrl;

    private long createAt;

    private int duration;

    private int height;

    private String coverUrl;

    /**
     * May be left empty, in which case getFile derives the file from the name.
     */
    private String file;

    private String name;

    private int width;

    private double locLng;

    private double locLat;

    /**
     * Not parcelled, so it is false on any copy rebuilt by CREATOR.
     */
    private boolean select;

    private boolean complete = false;

    private int uin;

    private int deviceId;

    /**
     * Computes the percentage in double arithmetic, then truncates it: 512 of 2048 gives 25, and
     * 2047 of 2048 gives 99. When byteLength is 0, the division yields NaN (cast to 0) if progress
     * is 0, or Infinity (cast to Integer.MAX_VALUE) otherwise.
     */
    public int getPercent() {
        return (int) (progressLength * 1.0 / byteLength * 100);
    }

    /**
     * The check matches "_impact" anywhere in the name; a null name throws NullPointerException.
     */
    public boolean isLock(){
        return name.contains("_impact");
    }

    /**
     * Does nothing when the video is already in the requested state. Example: locking "V01" gives
     * "V01_impact", and "/v/V01.mp4" becomes "/v/V01_impact.mp4". Unlocking removes every
     * "_impact" from the name. srcUrl and coverUrl must be non-null here.
     */
    public void setLock(boolean isLock){
        if (isLock != isLock()){
            String oldName = getName();
            String newName = oldName;
            if (isLock){
                newName += "_impact";
            }else {
                newName = newName.replace("_impact","");
            }

            // String.replace swaps every occurrence of oldName in each path, not just the
            // file-name part.
            setSrcUrl(getSrcUrl().replace(oldName, newName));
            setCoverUrl(getCoverUrl().replace(oldName, newName));
            // getFile is read before setName. If the name changed first, an empty file would fall
            // back to "V01_impact.mp4", and the replace would then give "V01_impact_impact.mp4".
            // After this line, file holds an explicit value even if it was empty before.
            setFile(getFile().replace(oldName, newName));
            setName(newName);
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setByteLength(long byteLength) {
        this.byteLength = byteLength;
    }

    public long getByteLength() {
        return byteLength;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setLocLng(double locLng) {
        this.locLng = locLng;
    }

    public double getLocLng() {
        return locLng;
    }

    public void setLocLat(double locLat) {
        this.locLat = locLat;
    }

    public double getLocLat() {
        return locLat;
    }

    public long getProgressLength() {
        return progressLength;
    }

    public void setProgressLength(long progressLength) {
        this.progressLength = progressLength;
    }

    public boolean isComplete() {
        return complete;
    }

    /**
     * Returns complete as the int 1 or 0, the same encoding writeToParcel uses.
     */
    public int getComplete() {
        return complete ? 1 : 0;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * StringUtils.isEmpty decides the fallback: with file unset and name "V01", this returns
     * "V01.mp4".
     */
    public String getFile() {
        return StringUtils.isEmpty(file) ? name + ".mp4" : file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "CddVideo{" +
                "id=" + id +
                ", byteLength=" + byteLength +
                ", progressLength=" + progressLength +
                ", srcUrl='" + srcUrl + '\'' +
                ", createAt=" + createAt +
                ", duration=" + duration +
                ", height=" + height +
                ", coverUrl='" + coverUrl + '\'' +
                ", file='" + file + '\'' +
                ", name='" + name + '\'' +
                ", width=" + width +
                ", locLng=" + locLng +
                ", locLat=" + locLat +
                ", select=" + select +
                ", complete=" + complete +
                ", uin=" + uin +
                ", deviceId=" + deviceId +
                '}';
    }

    public CddVideo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes defines the parcel layout, and createFromParcel reads the same
        // types in the same order. A new field must go at the same position in both. file and
        // select are not written, so a rebuilt copy reports name + ".mp4" from getFile and false
        // from isSelect.
        dest.writeInt(id);
        dest.writeInt(uin);
        dest.writeInt(deviceId);
        dest.writeInt(duration);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeLong(createAt);
        dest.writeLong(byteLength);
        dest.writeLong(progressLength);
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeString(srcUrl);
        dest.writeDouble(locLng);
        dest.writeDouble(locLat);
        // The boolean is sent as the int 1 or 0.
        dest.writeInt(complete ? 1 : 0);
    }

    // 必须 Parcelable.Creator<E>
    public static final Parcelable.Creator<CddVideo> CREATOR = new Parcelable.Creator<CddVideo>() {
        @Override
        public CddVideo createFromParcel(Parcel source) {
            // Fields are assigned directly, bypassing the setters.
            CddVideo cddVideo = new CddVideo();
            cddVideo.id = source.readInt();
            cddVideo.uin = source.readInt();
            cddVideo.deviceId = source.readInt();
            cddVideo.duration = source.readInt();
            cddVideo.height = source.readInt();
            cddVideo.width = source.readInt();
            cddVideo.createAt = source.readLong();
            cddVideo.byteLength = source.readLong();
            cddVideo.progressLength = source.readLong();
            cddVideo.name = source.readString();
            cddVideo.coverUrl = source.readString();
            cddVideo.srcUrl = source.readString();
            cddVideo.locLng = source.readDouble();
            cddVideo.locLat = source.readDouble();
            // Any value other than 1 reads as not complete.
            cddVideo.complete = source.readInt() == 1;
            return cddVideo;
        }

        @Override
        public CddVideo[] newArray(int size) {
            return new CddVideo[size];
        }
    };

    @Override
    public int compareTo(CddVideo another) {

        // Sorts by descending id: comparing id 3 with id 5 gives 5 - 3 = 2, so id 5 comes first.
        return another.getId() - getId();
    }
}
