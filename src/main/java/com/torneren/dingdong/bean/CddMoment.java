/*
 * Describes one captured media item, photo or video, from a device: its remote URLs, local file
 * name, size and download progress, capture time and place, and list selection state. getPercent
 * and hasDown derive download state from byteLength and progressLength, while getFile and
 * getPrvFileName build file names when none were stored. The class is Parcelable, sorts newest
 * first by createAt, and treats two instances as equal when their ids match.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CddMoment implements Parcelable, Comparable<CddMoment> {

    private int id;
    private long byteLength;
    /**
     * Starts at -1 so hasDown is false for a fresh item unless byteLength is also -1; with
     * byteLength 2048, getPercent gives -0.048..., truncated to 0.
     */
    private long progressLength = -1;
    private String srcUrl;
    private long createAt;
    private int duration;
    private int height;
    private String prvUrl;
    private String file;
    private int section;
    private String name;
    private int width;
    private double locLng;
    private double locLat;
    private String ymd;
    private boolean select;
    private boolean complete = false;
    private int uin;
    private int deviceId;
    private String filekey;

    public int getPercent() {
        // Divides in double to avoid integer division, then truncates toward zero: 512 of 2048
        // bytes gives 25.0 and returns 25, and 1023 of 2048 gives 49.95 and returns 49.
        double c = progressLength * 1.0 / byteLength * 100;
        return (int) c;
    }

    public boolean isVideo() {
        // An item counts as a video whenever its name contains the substring min anywhere; getFile
        // relies on this to choose the extension.
        return name.contains("min");
    }

    public boolean hasDown() {
        // True only when progress equals byteLength exactly, e.g. 2048 of 2048.
        return progressLength == byteLength;
    }

    public String getPrvFileName() {
        // When prvUrl contains http, the preview name is taken from srcUrl with every mp4 replaced
        // by jpg, so dir/clip.mp4 becomes dir/clip.jpg; otherwise prvUrl is used as is.
        String prv =  prvUrl.contains("http")?srcUrl.replace("mp4","jpg"):prvUrl;
        // Splitting on / drops trailing empty parts: thumbs/p1.jpg yields p1.jpg, thumbs/ yields
        // thumbs, which has no dot and falls back to name plus .jpg, and a lone / yields no parts,
        // leaving file null.
        String[] fls = prv.split("\\/");
        String file = null;
        if (fls.length > 0) {
            file = fls[fls.length - 1];
        }
        if (file != null && file.length() > 0 && file.contains("."))
            return file;
        else
            return name + ".jpg";
    }

    // 复制
    public CddMoment copy() {
        // Builds a fresh instance through setters, so later changes to the copy's progress or
        // complete flag leave the source untouched.
        CddMoment video = new CddMoment();
        video.setProgressLength(progressLength);
        video.setFile(file);
        video.setPrvUrl(prvUrl);
        video.setByteLength(byteLength);
        video.setComplete(complete);
        video.setCreateAt(createAt);
        video.setDeviceId(deviceId);
        video.setDuration(duration);
        video.setHeight(height);
        video.setId(id);
        video.setLocLat(locLat);
        video.setLocLng(locLng);
        video.setName(name);
        video.setYmd(ymd);
        video.setSrcUrl(srcUrl);
        video.setWidth(width);
        video.setUin(uin);
        return video;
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

    public void setPrvUrl(String prvUrl) {
        this.prvUrl = prvUrl;
    }

    public String getPrvUrl() {
        return prvUrl;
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

    public int getComplete() {
        // Int form of complete, 1 or 0, the same encoding writeToParcel uses for it.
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

    public String getFile() {
        // A stored file name wins; only when it is null or empty is one built from name, e.g.
        // clip_min_01 gives clip_min_01.mp4 and photo_01 gives photo_01.jpg.
        if (file == null || file.length() == 0) {
            if (isVideo()) {
                return getName() + ".mp4";
            } else {
                return getName() + ".jpg";
            }
        }
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getFilekey() {
        return filekey;
    }

    public void setFilekey(String filekey) {
        this.filekey = filekey;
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
                ", prvUrl='" + prvUrl + '\'' +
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seventeen values in fixed order; createFromParcel must read exactly the same sequence
        // and types, since a Parcel has no field names and one mismatch shifts every later value.
        dest.writeInt(id);
        dest.writeString(file);
        dest.writeInt(uin);
        dest.writeInt(deviceId);
        dest.writeInt(duration);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeLong(createAt);
        dest.writeLong(byteLength);
        dest.writeLong(progressLength);
        dest.writeString(name);
        dest.writeString(prvUrl);
        dest.writeString(srcUrl);
        dest.writeDouble(locLng);
        dest.writeDouble(locLat);
        dest.writeInt(complete ? 1 : 0);
        dest.writeString(filekey);
    }

    public static final Parcelable.Creator<CddMoment> CREATOR = new Parcelable.Creator<CddMoment>() {

        @Override
        public CddMoment createFromParcel(Parcel source) {
            CddMoment cddVideoDao = new CddMoment();
            cddVideoDao.setId(source.readInt());
            cddVideoDao.setFile(source.readString());
            cddVideoDao.setUin(source.readInt());
            cddVideoDao.setDeviceId(source.readInt());
            cddVideoDao.setDuration(source.readInt());
            cddVideoDao.setHeight(source.readInt());
            cddVideoDao.setWidth(source.readInt());
            cddVideoDao.setCreateAt(source.readLong());
            cddVideoDao.setByteLength(source.readLong());
            cddVideoDao.setProgressLength(source.readLong());
            cddVideoDao.setName(source.readString());
            cddVideoDao.setPrvUrl(source.readString());
            cddVideoDao.setSrcUrl(source.readString());
            cddVideoDao.setLocLng(source.readDouble());
            cddVideoDao.setLocLat(source.readDouble());
            // complete travels as 1 for true and 0 for false; only 1 reads back as true.
            cddVideoDao.setComplete(source.readInt() == 1 ? true : false);
            cddVideoDao.setFilekey(source.readString());
            return cddVideoDao;
        }

        @Override
        public CddMoment[] newArray(int size) {
            return new CddMoment[size];
        }

    };

    /**
     * Arguments are swapped so a larger createAt sorts first: 300, 100, 200 sort to 300, 200, 100.
     * Only createAt is compared, so items with different ids but the same createAt compare as 0.
     */
    @Override
    public int compareTo(CddMoment another) {
        return Long.compare(another.getCreateAt(), this.getCreateAt());
    }

    /**
     * Equality rests on id alone, and hashCode returns id, so the two agree for HashSet and
     * HashMap use; all other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CddMoment) {
            CddMoment vi = (CddMoment) obj;
            return vi.getId() == getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
