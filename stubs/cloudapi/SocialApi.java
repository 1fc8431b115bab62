/*
 * Part of the cloud API stand-in (see CloudServer): the paths of the social feed and the service tab. Posts,
 * comments, likes, reports and uploaded media that the app sends are kept and listed back; posts by other accounts,
 * the weather, banners and services come from the seed (keys social_posts, service_weather, service_activity,
 * service_list). Uploaded media and a post's share page are served under /media/ and /page/. A post's cover is its
 * first photo, or a seeded video's "cover".
 */
package cloudapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SocialApi {

    /** bid of like/set_status and comment/*: 1 a post, 2 a comment. */
    static final int POST = 1;
    static final int COMMENT = 2;

    static class Post {
        int id;
        String uin, title, content, videoUrl, videoCover;
        int category, views;
        long createTime;
        List<String> images = new ArrayList<String>();
        Set<String> likes = new LinkedHashSet<String>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Comment {
        int cid;
        String uin, content;
        long createTime;
        Set<String> likes = new LinkedHashSet<String>();
    }

    private final CloudServer cloud;
    private final List<Post> posts = Collections.synchronizedList(new ArrayList<Post>());
    private final Map<Integer, Comment> comments = new ConcurrentHashMap<Integer, Comment>();
    private final Map<String, byte[]> media = new ConcurrentHashMap<String, byte[]>();
    /** post id -> reasons reported, in order. */
    public final Map<Integer, List<String>> reports = new ConcurrentHashMap<Integer, List<String>>();
    private int lastId, lastCid;

    SocialApi(CloudServer cloud) {
        this.cloud = cloud;
        JSONArray seeded = cloud.seed.getJSONArray("social_posts");
        for (int i = 0; seeded != null && i < seeded.size(); i++) {
            JSONObject item = seeded.getJSONObject(i);
            Post post = addPost(item.getString("uin"), item.getIntValue("category"), item.getString("title"),
                    item.getString("content"), null, item.getString("video_url"));
            post.videoCover = item.getString("cover");
            if (item.getJSONArray("likes") != null) {
                post.likes.addAll(toStrings(item.getJSONArray("likes")));
            }
            JSONArray seededComments = item.getJSONArray("comments");
            for (int j = 0; seededComments != null && j < seededComments.size(); j++) {
                JSONObject c = seededComments.getJSONObject(j);
                Comment comment = addComment(post, c.getString("uin"), c.getString("content"));
                if (c.getJSONArray("likes") != null) {
                    comment.likes.addAll(toStrings(c.getJSONArray("likes")));
                }
            }
        }
        cloud.route("mix/wonderful", false, call -> list(call, true, null));
        cloud.route("mix/last_cmt", false, call -> list(call, false, null));
        cloud.route("share/lists", true, call -> list(call, false, call.uin));
        cloud.route("like/set_status", true, this::setLike);
        cloud.route("comment/lists", false, this::listComments);
        cloud.route("comment/add", true, call -> {
            Comment comment = addComment(post(call.param("tid")), call.uin, call.param("content"));
            return comment(comment, call.uin);
        });
        cloud.route("share/delete", true, call -> {
            Post post = post(call.param("id"));
            if (!post.uin.equals(call.uin)) {
                throw new CloudServer.ApiError(CloudServer.FAILED, "只能删除自己的分享");
            }
            posts.remove(post);
            return null;
        });
        cloud.route("share/report", true, call -> {
            reports.computeIfAbsent(post(call.param("id")).id, id -> new ArrayList<String>()).add(call.param("reason"));
            return null;
        });
        cloud.route("share/upload", true, call -> {
            byte[] file = call.files.get("file");
            if (file == null) {
                throw new CloudServer.ApiError(CloudServer.FAILED, "缺少文件");
            }
            String name = media.size() + 1 + ("2".equals(call.params.get("type")) ? ".mp4" : ".jpg");
            media.put(name, file);
            JSONObject data = new JSONObject();
            data.put("url", cloud.getBaseUrl() + "media/" + name);
            return data;
        });
        cloud.route("share/add", true, call -> {
            int category = Integer.parseInt(call.param("category"));
            String images = category == 1 ? call.param("imgs_url") : null;
            String video = category == 1 ? null : call.param("video_url");
            return post(addPost(call.uin, category, call.params.get("title"), call.param("content"), images, video),
                    call.uin);
        });
        cloud.route("service/weather", false, call -> cloud.seed.getJSONObject("service_weather"));
        cloud.route("service/activity", false, call -> cloud.seed.getJSONArray("service_activity"));
        cloud.route("service/service_list", false, call -> cloud.seed.getJSONArray("service_list"));
        cloud.context("/media/", exchange -> {
            byte[] bytes = media.get(exchange.getRequestURI().getPath().substring(7));
            CloudServer.sendRaw(exchange, bytes, "application/octet-stream");
        });
        cloud.context("/page/", exchange -> {
            Post post = find(exchange.getRequestURI().getPath().substring(6));
            CloudServer.sendPage(exchange, post == null ? null : post.title, post == null ? null : post.content);
        });
    }

    private static List<String> toStrings(JSONArray array) {
        return array.toJavaList(String.class);
    }

    private synchronized Post addPost(String uin, int category, String title, String content, String images,
                                      String video) {
        Post post = new Post();
        post.id = ++lastId;
        post.uin = uin;
        post.category = category;
        post.title = title;
        post.content = content;
        post.videoUrl = video;
        if (images != null) {
            post.images.addAll(JSON.parseArray(images, String.class));
        }
        post.createTime = System.currentTimeMillis() / 1000;
        posts.add(post);
        return post;
    }

    private synchronized Comment addComment(Post post, String uin, String content) {
        Comment comment = new Comment();
        comment.cid = ++lastCid;
        comment.uin = uin;
        comment.content = content;
        comment.createTime = System.currentTimeMillis() / 1000;
        post.comments.add(comment);
        comments.put(comment.cid, comment);
        return comment;
    }

    private Post find(String id) {
        synchronized (posts) {
            for (Post post : posts) {
                if (String.valueOf(post.id).equals(id)) {
                    return post;
                }
            }
        }
        return null;
    }

    private Post post(String id) throws CloudServer.ApiError {
        Post post = find(id);
        if (post == null) {
            throw new CloudServer.ApiError(CloudServer.FAILED, "分享不存在");
        }
        return post;
    }

    /**
     * A page of posts, newest first, below max_id (0: from the newest), of category catid (0: all); 精选 holds the
     * posts someone liked, 我的 those of the given account.
     */
    private Object list(CloudServer.Call call, boolean wonderful, String owner) {
        int maxId = parseInt(call.params.get("max_id"), 0);
        int catid = parseInt(call.params.get("catid"), 0);
        int size = parseInt(call.params.get("size"), 10);
        JSONArray page = new JSONArray();
        synchronized (posts) {
            for (int i = posts.size() - 1; i >= 0 && page.size() < size; i--) {
                Post post = posts.get(i);
                if ((maxId <= 0 || post.id < maxId) && (catid == 0 || post.category == catid)
                        && (!wonderful || !post.likes.isEmpty()) && (owner == null || owner.equals(post.uin))) {
                    page.add(post(post, call.uin));
                }
            }
        }
        return page;
    }

    private JSONObject post(Post post, String viewer) {
        JSONObject json = new JSONObject();
        json.put("id", post.id);
        json.put("title", post.title);
        json.put("content", post.content);
        json.put("category", post.category);
        json.put("video_url", post.videoUrl);
        json.put("imgs_url", post.images);
        json.put("preview", post.images);
        JSONObject cover = new JSONObject();
        cover.put("url", post.images.isEmpty() ? post.videoCover : post.images.get(0));
        json.put("cover", cover);
        json.put("lookup_count", post.views);
        json.put("comment_count", post.comments.size());
        authored(json, post.uin, post.createTime, post.likes, viewer);
        json.put("share_url", cloud.getBaseUrl() + "page/" + post.id);
        return json;
    }

    /** An author as the feed shows it: the account's nick and head photo, or the uin for an unknown account. */
    private JSONObject user(String uin) {
        JSONObject json = new JSONObject();
        JSONObject account = cloud.accounts.account(uin);
        JSONObject photo = account == null ? null : account.getJSONObject("head_photo");
        String nick = account == null ? null : account.getString("nick");
        json.put("uin", uin);
        json.put("nick", nick == null || nick.isEmpty() ? uin : nick);
        json.put("head_photo", photo == null ? "" : cloud.getBaseUrl() + "image/static?i=" + photo.getString("image_name"));
        return json;
    }

    /** What a post and a comment both carry: the author, the time, the likes and whether the viewer liked it. */
    private void authored(JSONObject json, String uin, long createTime, Set<String> likes, String viewer) {
        json.put("create_time", createTime);
        json.put("like_count", likes.size());
        json.put("user", user(uin));
        json.put("liked", likes.contains(viewer) ? 1 : 0);
    }

    private JSONObject comment(Comment comment, String viewer) {
        JSONObject json = new JSONObject();
        json.put("cid", comment.cid);
        json.put("content", named(comment.content));
        authored(json, comment.uin, comment.createTime, comment.likes, viewer);
        return json;
    }

    /** A reply's leading mentions, @{"uin":..}, each with that account's nick added, as RichTextHelper reads them. */
    private String named(String content) {
        StringBuilder named = new StringBuilder();
        String rest = content;
        int end;
        while (rest.startsWith("@{") && (end = rest.indexOf('}')) > 0) {
            JSONObject mention;
            try {
                mention = JSON.parseObject(rest.substring(1, end + 1));
            } catch (Exception e) {
                break;
            }
            mention.put("nick", user(mention.getString("uin")).getString("nick"));
            named.append('@').append(mention.toJSONString());
            rest = rest.substring(end + 1);
        }
        return named + rest;
    }

    private Object setLike(CloudServer.Call call) throws CloudServer.ApiError {
        int bid = parseInt(call.param("bid"), 0);
        Set<String> likes;
        if (bid == POST) {
            likes = post(call.param("tid")).likes;
        } else if (bid == COMMENT && comments.containsKey(parseInt(call.param("tid"), 0))) {
            likes = comments.get(parseInt(call.param("tid"), 0)).likes;
        } else {
            throw new CloudServer.ApiError(CloudServer.FAILED, "点赞对象不存在");
        }
        if ("1".equals(call.param("like"))) {
            likes.add(call.uin);
        } else {
            likes.remove(call.uin);
        }
        return null;
    }

    /** Opening a post's detail asks for the first page (max_id 0), which counts a view and also holds the hot comments: up to 3 that were liked, most liked first. */
    private Object listComments(CloudServer.Call call) throws CloudServer.ApiError {
        Post post = post(call.param("tid"));
        int maxId = parseInt(call.params.get("max_id"), 0);
        int size = parseInt(call.params.get("size"), 10);
        JSONObject data = new JSONObject();
        JSONArray latest = new JSONArray();
        List<Comment> liked = new ArrayList<Comment>();
        synchronized (this) {
            for (int i = post.comments.size() - 1; i >= 0; i--) {
                Comment comment = post.comments.get(i);
                if (!comment.likes.isEmpty()) {
                    liked.add(comment);
                }
                if ((maxId <= 0 || comment.cid < maxId) && latest.size() < size) {
                    latest.add(comment(comment, call.uin));
                }
            }
        }
        if (maxId <= 0) {
            post.views++;
            liked.sort(Comparator.comparingInt((Comment c) -> c.likes.size()).reversed());
            JSONArray hot = new JSONArray();
            for (Comment comment : liked.subList(0, Math.min(3, liked.size()))) {
                hot.add(comment(comment, call.uin));
            }
            data.put("hot", hot);
        }
        data.put("latest", latest);
        return data;
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
