/*
 * Holds one comment with its author and like state. updateLike flips liked between 0 and 1 and
 * moves like_count by one in the same direction, so the two stay consistent locally.
 */
package com.torneren.dingdong.bean.social;

/**
 * A comment on a post. create_time is in seconds; liked is 1 when the current user likes it.
 */
public class Comment {
    private int cid;
    private String content;
    private long create_time;
    private int like_count;
    /**
     * Only the value 1 counts as liked; isMyLike treats 0 or any other value as not liked.
     */
    private int liked;
    private SocialUserData user;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public SocialUserData getUser() {
        return user;
    }

    public void setUser(SocialUserData user) {
        this.user = user;
    }

    public boolean isMyLike() {
        return liked == 1;
    }

    /**
     * Toggles the like and keeps like_count in step, as Social.updateLiked does.
     */
    public void updateLike() {
        // Example: liked 0 with like_count 4 becomes liked 1 with like_count 5, and a second call
        // returns to 0 and 4.
        if (!isMyLike()) {
            liked = 1;
            like_count++;
        } else {
            liked = 0;
            like_count--;
        }
    }
}
