/*
 * Holds one social post with its text, media URLs, counters, author and cover, and carries it
 * between Android components as a Parcelable. The like and comment helpers change the local
 * counters in place, so a screen can update its display without reloading the post. writeToParcel
 * and CREATOR.createFromParcel form a pair: the reader takes fields back in exactly the order the
 * writer put them down, so any field added to one must be added to the other at the same position.
 */
package com.torneren.dingdong.bean.social;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class Social implements Parcelable {

    private int id;// 社交信息ID
    private String title;// 社交信息标题
    private String content;// 社交信息内容
    private int category;// 社交信息分类
    private String video_url;// 视频URL
    private String obd_url;// obd文件URL
    private String[] imgs_url;// 图片URL
    private String location;// 地址信息
    private int lookup_count;// 浏览次数
    private int like_count;// 点赞数量
    private int comment_count;// 评论数量
    private long create_time;// 社交信息发布时间
    private SocialUserData user;// 用户信息
    private SocialCover cover;// 封面图片
    private String[] preview;// 预览图片URL
    /**
     * Only the value 1 counts as liked in isMyLike; any other value reads as not liked.
     */
    private int liked;//是否被我like 1是
    private String share_url;//分享url

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    /**
     * Changes only the local count; it does not touch any list of comments.
     */
    public void addComment() {
        this.comment_count++;
    }

    /**
     * Lowers the local count by one with no lower bound, so a count of 0 becomes -1.
     */
    public void deleteComment() {
        this.comment_count--;
    }

    /**
     * Flips the like state and moves like_count with it, e.g. liked=0, like_count=5 gives liked=1,
     * like_count=6, and a second call returns to 0 and 5.
     */
    public void updateLiked() {
        if (!isMyLike()) {
            this.liked = 1;
            this.like_count++;
        } else {
            this.liked = 0;
            this.like_count--;
        }
    }

    public boolean isMyLike() {
        return this.liked == 1;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getObd_url() {
        return obd_url;
    }

    public void setObd_url(String obd_url) {
        this.obd_url = obd_url;
    }

    public String[] getImgs_url() {
        return imgs_url;
    }

    public void setImgs_url(String[] imgs_url) {
        this.imgs_url = imgs_url;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getLookup_count() {
        return lookup_count;
    }

    public void setLookup_count(int lookup_count) {
        this.lookup_count = lookup_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public SocialUserData getUser() {
        return user;
    }

    public void setUser(SocialUserData user) {
        this.user = user;
    }

    public SocialCover getCover() {
        return cover;
    }

    public void setCover(SocialCover cover) {
        this.cover = cover;
    }

    public String[] getPreview() {
        return preview;
    }

    public void setPreview(String[] preview) {
        this.preview = preview;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    @Override
    public String toString() {
        return "Social{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", category=" + category +
                ", video_url='" + video_url + '\'' +
                ", obd_url='" + obd_url + '\'' +
                ", imgs_url=" + Arrays.toString(imgs_url) +
                ", location='" + location + '\'' +
                ", lookup_count=" + lookup_count +
                ", like_count=" + like_count +
                ", comment_count=" + comment_count +
                ", create_time=" + create_time +
                ", user=" + user +
                ", cover=" + cover +
                ", preview=" + Arrays.toString(preview) +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixed-size ints and the long go first, then the strings, then the arrays, then the
        // nested Parcelables; createFromParcel mirrors this order field by field.
        dest.writeInt(this.id);
        dest.writeInt(this.category);
        dest.writeInt(this.lookup_count);
        dest.writeInt(this.like_count);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.liked);
        dest.writeLong(this.create_time);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.video_url);
        dest.writeString(this.obd_url);
        dest.writeString(this.location);
        dest.writeString(this.share_url);
        // The length is written ahead of the array so the reader can size a String[] before
        // readStringArray fills it. A null or empty array writes only 0, so an empty array comes
        // back as null after a round trip.
        if(imgs_url != null && imgs_url.length != 0){
            dest.writeInt(imgs_url.length);
            dest.writeStringArray(imgs_url);
        }else{
            dest.writeInt(0);
        }
        if(preview != null && preview.length != 0){
            dest.writeInt(preview.length);
            dest.writeStringArray(preview);
        }else{
            dest.writeInt(0);
        }
        // The nested objects are written with their class information so readParcelable can
        // rebuild them with the class loaders given on the read side.
        dest.writeParcelable(user,0);
        dest.writeParcelable(cover,0);
    }

    public static final Parcelable.Creator<Social> CREATOR = new Creator<Social>() {
        @Override
        public Social createFromParcel(Parcel source) {
            // Each field is assigned directly in the same order writeToParcel wrote it, and a
            // mismatch would shift every later value into the wrong field.
            Social social = new Social();
            social.id = source.readInt();
            social.category = source.readInt();
            social.lookup_count = source.readInt();
            social.like_count = source.readInt();
            social.comment_count = source.readInt();
            social.liked = source.readInt();
            social.create_time = source.readLong();

            social.title = source.readString();
            social.content = source.readString();
            social.video_url = source.readString();
            social.obd_url = source.readString();
            social.location = source.readString();
            social.share_url = source.readString();
            int imgs_url_len = source.readInt();
            // A length of 0 leaves the array field null, matching the writer's 0 for both null and
            // empty arrays.
            if(imgs_url_len > 0) {
                social.imgs_url = new String[imgs_url_len];
                source.readStringArray(social.imgs_url);
            }
            int preview_len = source.readInt();
            if(preview_len > 0) {
                social.preview = new String[preview_len];
                source.readStringArray(social.preview);
            }
            social.user = source.readParcelable(SocialUserData.class.getClassLoader());
            social.cover = source.readParcelable(SocialCover.class.getClassLoader());
            return social;
        }

        @Override
        public Social[] newArray(int size) {
            return new Social[size];
        }
    };

}
