/*
 * Carries a picture folder between screens as a Parcelable: its path, its shown name, the path of
 * its first image and how many images it holds. writeToParcel and CREATOR handle the four fields
 * in the same order and with the same types, so a field added to one must be added to the other in
 * the same place.
 */
package com.torneren.dingdong.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder of pictures offered when choosing photos to publish.
 */
public class ImageFolder implements Parcelable {
    private String dir;
    private String dirName;
    private String firstImagePath;
    private int imageCount;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (dir, dirName, firstImagePath, imageCount) is the order in which
        // createFromParcel reads.
        dest.writeString(dir);
        dest.writeString(dirName);
        dest.writeString(firstImagePath);
        dest.writeInt(imageCount);
    }

    public static final Parcelable.Creator<ImageFolder> CREATOR = new Parcelable.Creator<ImageFolder>() {
        @Override
        public ImageFolder createFromParcel(Parcel source) {
            ImageFolder folder = new ImageFolder();
            folder.dir = source.readString();
            folder.dirName = source.readString();
            folder.firstImagePath = source.readString();
            folder.imageCount = source.readInt();
            return folder;
        }

        @Override
        public ImageFolder[] newArray(int size) {
            // Used when a whole array of folders is unparcelled; its slots start as null.
            return new ImageFolder[size];
        }
    };
}
