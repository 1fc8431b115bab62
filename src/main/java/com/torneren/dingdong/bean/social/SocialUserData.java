/*
 * Describes the author of a post or comment and moves it through a Parcel. writeToParcel writes
 * uin, nick and head_photo as three strings, and CREATOR reads them back in the same order into a
 * fresh instance.
 */
package com.torneren.dingdong.bean.social;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The author of a post or comment: uin, nick and head_photo (the avatar's URL).
 */
public class SocialUserData implements Parcelable {
    private String uin;
    private String nick;
    /**
     * Unlike User's head_photo, which is a Head_photo record, this field is a plain string.
     */
    private String head_photo;

    public SocialUserData() {
    }

    public String getUin() {
        return uin;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHead_photo() {
        return head_photo;
    }

    public void setHead_photo(String head_photo) {
        this.head_photo = head_photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uin);
        dest.writeString(nick);
        dest.writeString(head_photo);
    }

    public static final Parcelable.Creator<SocialUserData> CREATOR = new Parcelable.Creator<SocialUserData>() {
        @Override
        public SocialUserData createFromParcel(Parcel source) {
            SocialUserData user = new SocialUserData();
            // The order must match writeToParcel exactly; swapping two reads would put the nick
            // into uin without any error, since all three are strings.
            user.uin = source.readString();
            user.nick = source.readString();
            user.head_photo = source.readString();
            return user;
        }

        @Override
        public SocialUserData[] newArray(int size) {
            return new SocialUserData[size];
        }
    };
}
