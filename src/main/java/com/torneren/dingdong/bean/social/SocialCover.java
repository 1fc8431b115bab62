/*
 * Wraps a post's cover URL so it can be sent through a Parcel. The single string is written and
 * read back unchanged, and a null URL round-trips as null.
 */
package com.torneren.dingdong.bean.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cover picture of a post.
 */
public class SocialCover implements Parcelable {
    private String url;

    public SocialCover() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Parcelable.Creator<SocialCover> CREATOR = new Parcelable.Creator<SocialCover>() {
        @Override
        public SocialCover createFromParcel(Parcel source) {
            SocialCover cover = new SocialCover();
            // Reads the one field that writeToParcel writes; if fields are added, both methods
            // must list them in the same order.
            cover.url = source.readString();
            return cover;
        }

        @Override
        public SocialCover[] newArray(int size) {
            return new SocialCover[size];
        }
    };
}
