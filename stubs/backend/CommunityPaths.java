// Stand-in for the app's backend: the paths of the community tab (follow feed, square lists, follows, pushed users, recommended forums) and of its posts' pages.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Store names read: "feeds" (feed items as the app parses them, each with the author's "uid" and
 * its square "categoryId"), "squareCategories", "squareFocus", "squareTopics" (the square's first
 * page), "pushUsers" (users suggested to follow, each with "uid"), "recommendForums", "forums" (each with
 * "forumId", "forumName", and the header parts the post list shows: "imageUrl", "subForum", "moderators",
 * "topList", and "isJump"/"jumpUrl" when publishing there needs a captcha first) and "posts" (forum posts as
 * the app parses them, each with "_id", "forumId", "title", and "digest" 1 for an essence post; published posts
 * join them, with their "postType", "topicId" and "topicName", a vote post's ("postType" 2) also with its "multiple",
 * "maxchoices", "visible", "expiration" and "optionList"; a short post, "postType" 5, needs no forum or
 * title), "commonForums" (forum categories: "type" 2 region, 3 interest, with "categoryName" and "forums"),
 * "topics" (each with "id", "title", "message") and "topicPosts" (posts as the app parses them, each with its
 * "topicId").
 * Read: "follows" ("uid" follows "fuid", as MePaths writes them); written: "forumFavorites"
 * ("uid" keeps "forumId"), "postPraises" ("uid" praised the post "tid"), "xbbs" (feed posts: "xid", "uid",
 * "username", "title" and their paragraphs under "list"; NewsPaths keeps published long articles), "xbbPraises"
 * ("uid" praised "xid") and "xbbComments" (each with "commentId", "xbbid", "content", "userId", "userName",
 * "icon", "time"); uploaded pictures are files "posts/<n>.jpg"; "videoAgreed" (the "uid"s that agreed to the
 * short video agreement, whose text is "videoAgreement" and "videoAgreementFoot"); "videoTokens" (the upload tokens
 * issued for short videos: "uid", "name", "width", "height", "token").
 * Moderating: "moveReasons" (texts), a forum's "category" (its move-target section) and "moderators" (each with
 * "moderatorUid"); written: "postMoves" (each with "tid", "fid", "toFid", "reason", "sendnotice"), a post's "forumId",
 * "digest" and "recommended". Editing: its author (a post's "uid") changes a post's "title" and "content".
 * Replies: "postReplies" (each with the post's "tid", its floor "pid" from 2 on, the floor it quotes "quoteId", "uid",
 * "userName" and "content"); a reply's author changes its "content".
 * A feed post's comment that answers another joins the answered one's "thread" (the "commentId" of the thread's first
 * comment) with the "parentUserId" and "parentUserName" it answers; "xbbCommentPraises" ("uid" praised "commentId").
 * A post's page: "rateList" (the scores a floor can be rated with) and a user's "personerRice" and "moderatorRice"
 * (the marks left to give) read; "postRates" ("uid", "tid", "pid", "score", "reason") and "postApplies" ("uid",
 * "tid", "personCount", "telephone", "content") written. "reports" (as SharePaths keeps them: a feed post's "xid",
 * a comment's "cid") and "favorites" (as MePaths keeps them) written; "videoPlays" and "shareCollects" record the
 * feed videos played and the shares' outcomes. "mediaTopicItems" (a self-media topic's articles, each with its
 * "thid"), "postClassifies" (the publish page's event types and question rewards, each with its "categoryId") and
 * "webResources" (the web pages' resource versions) read.
 */
final class CommunityPaths {
    private CommunityPaths() {
    }

    static void register(BackendServer server) {
        server.path("bbs/follow/index", CommunityPaths::followFeed)
                .path("bbs/listData/index", CommunityPaths::square)
                .path("ver835/Bbs/iruser", CommunityPaths::pushUsers)
                .path("ver910/Forum/relevant_forum", CommunityPaths::forumHeader)
                .path("feed/PostList/getlist", CommunityPaths::forumPosts)
                .path("ver80/Tid/forumFavorite", CommunityPaths::forumFavorite)
                .path("bbs/post/praise", CommunityPaths::praisePost)
                .path("bbs/Posts/jumpValidate", CommunityPaths::publishCheck)
                .path("bbs/post/publish", CommunityPaths::publishPost)
                .path("bbs/topic/getTopicInfo", CommunityPaths::topicPosts)
                // Moderating a post: the move form's reasons and target forums, the move, essence.
                .path("ver835/bbs/forumList", CommunityPaths::moveChoices)
                .path("ver835/Bbs/move", CommunityPaths::movePost)
                .path("bbs/post/essence", CommunityPaths::essence)
                // Editing a published post: its edit data, then the edited post.
                .path("bbs/editInfo/index", CommunityPaths::editInfo)
                .path("bbs/post/edit", CommunityPaths::editPost)
                // Replying to a post, and its author editing the reply.
                .path("bbs/post/reply", CommunityPaths::replyPost)
                .path("bbs/postsEdit/index", CommunityPaths::replyEditInfo)
                .path("bbs/post/replyEdit", CommunityPaths::editReply)
                .path("bbs/forum/common", call -> {
                    JsonArray categories = new JsonArray();
                    for (JsonElement e : call.store().list("commonForums")) {
                        if (e.getAsJsonObject().get("type").getAsInt() == call.intParam("type", 0)) {
                            categories.add(e);
                        }
                    }
                    JsonObject resp = new JsonObject();
                    resp.add("categories", categories);
                    return resp;
                })
                .path("ver849/xbb/detail", CommunityPaths::xbbDetail)
                .path("ver849/xbb/getStepCommentList", CommunityPaths::xbbComments)
                .path("ver80/xbb/addComment", CommunityPaths::addXbbComment)
                .path("ver80/xbb/supportXbb", CommunityPaths::praiseXbb)
                .path("ver903/Forum/recommendForum", call -> {
                    JsonObject resp = new JsonObject();
                    resp.add("list", call.store().list("recommendForums"));
                    return resp;
                });
        // The feed videos' list, topics and images: "recommendVideos", "topics" (a topic's "uid" is its author's) and
        // "imageSets" (each with the "kind" of what it shows, post, article, xbb, xview or media, its "id", "title" and
        // "imageList") read, "videoPraises" and "mediaLikes" written, a feed video's favourite joins "favorites" (as MePaths
        // keeps them: "uid", "type", "id", "time") and its report "reports" ("vid", "reason", "uid"); image comments join "articleComments" (as
        // CompPaths keeps them) with the image's "pid" and "imageUrl".
        server.path("media/video/recommendList", CommunityPaths::recommendVideos)
                .path("video/video/praise", call -> praiseVideo(call, "videoPraises", "id"))
                .path("media/media/praise", call -> praiseVideo(call, "mediaLikes", "xid"))
                .path("video/video/favorite", CommunityPaths::favoriteVideo)
                .path("video/video/report", CommunityPaths::reportVideo)
                .path("bbs/post/authorImages", call -> imageSet(call, "post"))
                .path("news/news/images", call -> imageSet(call, "article"))
                .path("xbb/xbb/images", call -> imageSet(call, "xbb"))
                .path("xbb/xview/images", call -> imageSet(call, "xview"))
                .path("media/media/images", call -> imageSet(call, "media"))
                .path("news/comment/count", call -> commentCount(call, null))
                .path("news/comment/imageCount", call -> commentCount(call, "-1".equals(call.param("imgId")) ? null : call.param("imgUrl")))
                .path("news/comment/add", CommunityPaths::commentImage)
                .path("xbb/topic/search", CommunityPaths::searchTopics)
                .path("xbb/topic/match", CommunityPaths::searchTopics)
                .path("xbb/topic/all", call -> {
                    JsonArray topics = new JsonArray();
                    for (JsonElement e : call.store().list("topics")) {
                        JsonObject topic = e.getAsJsonObject().deepCopy();
                        topic.add("_id", topic.get("id"));
                        topics.add(topic);
                    }
                    return Store.page(topics, call.intParam("offset", 0), call.intParam("limit", 20), "list");
                });
        // Short image posts, short videos and long articles: the topics to pick from, the picture uploads.
        server.path("bbs/topic/index", CommunityPaths::topicChoices)
                .path("upload/image/post", CommunityPaths::uploadImages)
                .path("xbb/video/authorized", call -> videoAgreement(call, call.intParam("flag", 0)))
                .path("ver910/xbb/viewShow", call -> videoAgreement(call, call.intParam("type", 0)));
        // A short video's upload token, asked for each video before its upload to the cloud storage.
        server.path("xbb/video/token", CommunityPaths::videoToken);
        // A feed post's comment threads: a thread's replies, praising a comment and taking it back, reporting one.
        server.path("ver849/xbb/getStepCommentSubset", CommunityPaths::xbbThread)
                .path("ver80/xbb/praiseComment", call -> praiseXbbComment(call, true))
                .path("ver849/xbb/cancelSupport", call -> praiseXbbComment(call, false))
                .path("ver811/xbb/reComment", CommunityPaths::reportXbbComment);
        // A post's page: a floor's marks and rating it, sharing the post to the feed, signing up for its event.
        server.path("bbs/post/marks", CommunityPaths::marks)
                .path("xbb/xbb/share", CommunityPaths::shareToXbb)
                .path("bbs/forum/apply", CommunityPaths::apply);
        // Favourites and reports of the feed's and the home pages' items; a feed video played; a share's outcome.
        server.path("ver847/myxcar/favoritesAll", CommunityPaths::favoritesAll)
                .path("media/media/favorite", call -> mediaFavorite(call, true))
                .path("media/media/favoriteAll", call -> mediaFavorite(call, false))
                .path("ver80/xbb/reportXbb", CommunityPaths::reportXbb)
                .path("bbs/posts/report", CommunityPaths::reportPost)
                .path("xbb/video/played", call -> record(call, "videoPlays", "xid", "vid", "type"))
                .path("xbb/xbb/collectShare", call -> record(call, "shareCollects", "xid", "type", "channel", "state", "position"));
        // A self-media topic's page: the topic ("mediaTopics", by "thid") and a page of its articles ("mediaTopicItems",
        // each with its "thid"); the publish page's event types and question rewards ("postClassifies", by "categoryId").
        server.path("media/topic/detail", CommunityPaths::mediaTopic)
                .path("bbs/topic/searchTopic", call -> {
                    // The topics whose title holds the text typed ("title"), from "page" (an offset) on.
                    String typed = call.param("title") == null ? "" : call.param("title");
                    JsonArray found = new JsonArray();
                    for (JsonElement e : call.store().list("topics")) {
                        JsonObject topic = e.getAsJsonObject().deepCopy();
                        topic.add("thid", topic.get("id"));
                        if (topic.get("title").getAsString().contains(typed)) {
                            found.add(topic);
                        }
                    }
                    return Store.page(found, call.intParam("page", 0), call.intParam("limit", 20), "list");
                })
                .path("xbb/comment/add", CommunityPaths::addXbbComment)
                .path("bbs/posts/classifyInfo", call -> {
                    JsonObject classify = call.store().find("postClassifies", "categoryId", call.param("categoryId"));
                    if (classify == null) {
                        throw new BackendServer.Failure("分类不存在");
                    }
                    return classify;
                });
        // At each start: the follow page's message counts (the older path of the start's counts) and the versions of the
        // post and article pages' web resources ("webResources": "postRes", "newsRes", ... each with its "path").
        server.path("ver80/Msg/refreshMsgNum", call -> server.handler("user/message/count").handle(call))
                .path("bbs/Bbs/getCss", call -> {
                    JsonObject resources = call.store().object("webResources");
                    return resources == null ? new JsonObject() : resources;
                });
    }

    /** The items of the authors the signed-in user follows, newest first as stored; a guest gets none. */
    private static JsonElement followFeed(BackendServer.Call call) {
        JsonObject user = call.user();
        JsonArray items = new JsonArray();
        Store store = call.store();
        synchronized (store) {
            if (user != null) {
                String uid = user.get("uid").getAsString();
                for (JsonElement e : store.list("feeds")) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.has("uid") && follows(store, uid, item.get("uid").getAsString())) {
                        items.add(item);
                    }
                }
            }
            JsonObject resp = Store.page(items, call.intParam("offset", 0), call.intParam("limit", 20), "lists");
            if (items.size() == 0) {
                resp.add("pushUser", store.list("pushUsers"));
            }
            return resp;
        }
    }

    /** A page (from 1) of the square's items of a category (0: all); the first page also carries its header parts. */
    private static JsonElement square(BackendServer.Call call) {
        int categoryId = call.intParam("categoryId", 0);
        int page = Math.max(1, call.intParam("page", 1));
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list("feeds")) {
                JsonObject item = e.getAsJsonObject();
                if (categoryId == 0 || (item.has("categoryId") && item.get("categoryId").getAsInt() == categoryId)) {
                    items.add(item);
                }
            }
            JsonObject resp = Store.page(items, (page - 1) * limit, limit, "list");
            if (page == 1) {
                resp.add("categoryList", store.list("squareCategories"));
                resp.add("focusList", store.list("squareFocus"));
                resp.add("topic", store.list("squareTopics"));
            }
            return resp;
        }
    }

    /** Suggested users the signed-in user doesn't follow yet, a page at a time. */
    private static JsonElement pushUsers(BackendServer.Call call) {
        JsonObject user = call.user();
        Store store = call.store();
        synchronized (store) {
            JsonArray users = new JsonArray();
            for (JsonElement e : store.list("pushUsers")) {
                JsonObject u = e.getAsJsonObject();
                if (user == null || !follows(store, user.get("uid").getAsString(), u.get("uid").getAsString())) {
                    users.add(u);
                }
            }
            return Store.page(users, call.intParam("offset", 0), call.intParam("limit", 10), "iruser");
        }
    }

    private static boolean follows(Store store, String uid, String other) {
        for (JsonElement e : store.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("fuid").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A forum's header: its stored parts, its post count and whether the signed-in user keeps it ("errorCode" 1;
     * an unknown forum answers another code with its message).
     */
    private static JsonElement forumHeader(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonObject forum = store.find("forums", "forumId", call.param("forumId"));
            JsonObject resp = forum == null ? new JsonObject() : forum.deepCopy();
            resp.addProperty("errorCode", forum == null ? 0 : 1);
            resp.addProperty("errorMsg", forum == null ? "该论坛不存在" : "");
            if (forum == null) {
                return resp;
            }
            resp.addProperty("postCount", String.valueOf(postsOf(store, forum.get("forumId").getAsString()).size()));
            JsonObject user = call.user();
            resp.addProperty("isCollected", user != null && keepsForum(store, user.get("uid").getAsString(), call.param("forumId")) >= 0);
            return resp;
        }
    }

    /**
     * A page of a forum's posts: "sortType" 2 keeps the essence posts only, "type" 2 puts the newest published
     * first (else the stored order, the latest reply first); "errorCode" 1.
     */
    private static JsonElement forumPosts(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonArray items = new JsonArray();
            for (JsonElement e : postsOf(store, call.param("forumId"))) {
                JsonObject post = e.getAsJsonObject();
                if (call.intParam("sortType", 1) != 2 || (post.has("digest") && post.get("digest").getAsInt() == 1)) {
                    items.add(post);
                }
            }
            if (call.intParam("type", 1) == 2) {
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
                items.forEach(sorted::add);
                sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("_id").getAsLong(), a.getAsJsonObject().get("_id").getAsLong()));
                items = new JsonArray();
                sorted.forEach(items::add);
            }
            JsonObject resp = Store.page(items, call.intParam("offset", 0), call.intParam("limit", 20), "list");
            resp.addProperty("errorCode", 1);
            return resp;
        }
    }

    /** Adds ("add") or drops ("del") a forum from the signed-in user's kept forums. */
    private static JsonElement forumFavorite(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String forumId = call.param("forumId");
        Store store = call.store();
        synchronized (store) {
            JsonArray kept = store.list("forumFavorites");
            int at = keepsForum(store, uid, forumId);
            if ("add".equals(call.param("action")) && at < 0) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("forumId", forumId);
                kept.add(f);
            } else if ("del".equals(call.param("action")) && at >= 0) {
                kept.remove(at);
            }
            store.put("forumFavorites", kept);
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            return resp;
        }
    }

    private static JsonArray postsOf(Store store, String forumId) {
        JsonArray posts = new JsonArray();
        for (JsonElement e : store.list("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (post.has("forumId") && post.get("forumId").getAsString().equals(forumId)) {
                posts.add(post);
            }
        }
        return posts;
    }

    /** The index of the user's kept forum in "forumFavorites", or -1. */
    private static int keepsForum(Store store, String uid, String forumId) {
        return usersEntry(store.list("forumFavorites"), uid, "forumId", forumId);
    }

    /** The index of uid's entry whose field holds the value, or -1. */
    private static int usersEntry(JsonArray entries, String uid, String field, String value) {
        for (int i = 0; i < entries.size(); i++) {
            JsonObject entry = entries.get(i).getAsJsonObject();
            if (entry.get("uid").getAsString().equals(uid) && entry.get(field).getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The signed-in user praises the post "tid" (once). */
    private static JsonElement praisePost(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String tid = call.param("tid");
        if (tid == null || tid.isEmpty()) {
            throw new BackendServer.Failure("no post");
        }
        Store store = call.store();
        synchronized (store) {
            JsonArray praises = store.list("postPraises");
            for (JsonElement e : praises) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("uid").getAsString().equals(uid) && p.get("tid").getAsString().equals(tid)) {
                    return null;
                }
            }
            JsonObject praise = new JsonObject();
            praise.addProperty("uid", uid);
            praise.addProperty("tid", tid);
            praises.add(praise);
            return null;
        }
    }

    /** A feed post with its praise and comment counts for the caller ("errorCode" 1), or "isDeleted" 1. */
    private static JsonElement xbbDetail(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonObject xbb = store.find("xbbs", "xid", call.param("xbbid"));
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            if (xbb == null) {
                resp.addProperty("isDeleted", 1);
                return resp;
            }
            String xid = xbb.get("xid").getAsString();
            JsonObject info = xbb.deepCopy();
            JsonObject user = call.user();
            info.addProperty("praiseCount", count(store, "xbbPraises", "xid", xid));
            info.addProperty("commentCount", count(store, "xbbComments", "xbbid", xid));
            info.addProperty("is_praise", user != null && praised(store, user.get("uid").getAsString(), xid));
            resp.add("info", info);
            return resp;
        }
    }

    /**
     * A page of a feed post's comments, newest first: those that start a thread, each with its praise, its reply
     * count ("childNum") and its first two replies ("child").
     */
    private static JsonElement xbbComments(BackendServer.Call call) {
        Store store = call.store();
        String uid = call.user() == null ? null : call.user().get("uid").getAsString();
        synchronized (store) {
            JsonArray items = new JsonArray();
            JsonArray all = store.list("xbbComments");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (c.get("xbbid").getAsString().equals(call.param("xbbid")) && !c.has("thread")) {
                    JsonObject item = commentShown(store, c, uid);
                    JsonArray replies = replies(store, c.get("commentId").getAsString());
                    JsonArray child = new JsonArray();
                    for (int j = 0; j < replies.size() && j < 2; j++) {
                        JsonObject reply = commentShown(store, replies.get(j).getAsJsonObject(), uid);
                        reply.add("id", reply.get("commentId"));
                        child.add(reply);
                    }
                    item.addProperty("childNum", replies.size());
                    item.add("child", child);
                    items.add(item);
                }
            }
            return Store.page(items, call.intParam("offset", 0), call.intParam("limit", 20), "list");
        }
    }

    /** The replies in the thread of the comment commentId, oldest first. */
    private static JsonArray replies(Store store, String commentId) {
        JsonArray replies = new JsonArray();
        for (JsonElement e : store.list("xbbComments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("thread") && c.get("thread").getAsString().equals(commentId)) {
                replies.add(c);
            }
        }
        return replies;
    }

    /** A stored comment as the app shows it: checked ("status" 0), its praise count and whether uid praised it. */
    private static JsonObject commentShown(Store store, JsonObject comment, String uid) {
        JsonObject item = comment.deepCopy();
        String id = comment.get("commentId").getAsString();
        if (!item.has("status")) {
            item.addProperty("status", 0);
        }
        item.addProperty("praiseCount", count(store, "xbbCommentPraises", "commentId", id));
        item.addProperty("isSupport", uid != null && commentPraise(store, uid, id) >= 0);
        return item;
    }

    /** A page of the replies in a comment's thread, under the comment itself ("main"). */
    private static JsonElement xbbThread(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        String uid = call.user() == null ? null : call.user().get("uid").getAsString();
        synchronized (store) {
            JsonObject main = store.find("xbbComments", "commentId", call.param("commentId"));
            if (main == null) {
                throw new BackendServer.Failure("评论不存在");
            }
            JsonArray shown = new JsonArray();
            for (JsonElement e : replies(store, call.param("commentId"))) {
                shown.add(commentShown(store, e.getAsJsonObject(), uid));
            }
            JsonObject resp = Store.page(shown, call.intParam("offset", 0), call.intParam("limit", 20), "list");
            resp.addProperty("hasMore", resp.get("hasMore").getAsInt() == 1);
            resp.add("main", commentShown(store, main, uid));
            return resp;
        }
    }

    /** The index of uid's praise of the comment in "xbbCommentPraises", or -1. */
    private static int commentPraise(Store store, String uid, String commentId) {
        return usersEntry(store.list("xbbCommentPraises"), uid, "commentId", commentId);
    }

    /** The signed-in user praises a feed post's comment "commentId" (once), or takes the praise back. */
    private static JsonElement praiseXbbComment(BackendServer.Call call, boolean praise) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String commentId = call.param("commentId");
        Store store = call.store();
        synchronized (store) {
            if (store.find("xbbComments", "commentId", commentId) == null) {
                throw new BackendServer.Failure("评论不存在");
            }
            int at = commentPraise(store, uid, commentId);
            if (praise && at < 0) {
                JsonObject p = new JsonObject();
                p.addProperty("uid", uid);
                p.addProperty("xbbid", call.param("xbbid"));
                p.addProperty("commentId", commentId);
                store.list("xbbCommentPraises").add(p);
            } else if (!praise && at >= 0) {
                store.list("xbbCommentPraises").remove(at);
            }
            return done("");
        }
    }

    /** The signed-in user reports a feed post's comment "cid" (of the post "xid") with a reason: it joins "reports". */
    private static JsonElement reportXbbComment(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            if (store.find("xbbComments", "commentId", call.param("cid")) == null) {
                throw new BackendServer.Failure("评论不存在");
            }
            JsonObject report = new JsonObject();
            report.addProperty("uid", uid);
            report.addProperty("xid", call.param("xid"));
            report.addProperty("cid", call.param("cid"));
            report.addProperty("reason", call.param("reason"));
            store.list("reports").add(report);
            return done("举报成功");
        }
    }

    /**
     * A floor's marks ("action" view: the scores to give, "rateList", and what the signed-in user has left to give,
     * its "moderatorRice" (-1: not a moderator) and "personerRice"), or rating it ("action" rate: the "score" is taken from what the user
     * has left and joins "postRates" with the post "tid", the floor "pid" and the "reason"; answers the "rate").
     */
    private static JsonElement marks(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        Store store = call.store();
        synchronized (store) {
            if (store.find("posts", "_id", call.param("tid")) == null) {
                throw new BackendServer.Failure("帖子不存在");
            }
            int left = user.has("personerRice") ? user.get("personerRice").getAsInt() : 0;
            JsonObject resp = done("");
            if ("rate".equals(call.param("action"))) {
                int score = call.intParam("score", 0);
                if (score == 0 || Math.abs(score) > left) {
                    throw new BackendServer.Failure("可用分数不足");
                }
                user.addProperty("personerRice", left - Math.abs(score));
                JsonObject rate = new JsonObject();
                rate.add("uid", user.get("uid"));
                rate.addProperty("tid", call.param("tid"));
                rate.addProperty("pid", call.param("pid"));
                rate.addProperty("score", score);
                rate.addProperty("reason", call.param("reason"));
                store.list("postRates").add(rate);
                resp.addProperty("errorMsg", "评分成功");
                resp.addProperty("rate", score);
                return resp;
            }
            resp.add("rateList", store.list("rateList"));
            resp.addProperty("moderatorRice", user.has("moderatorRice") ? user.get("moderatorRice").getAsInt() : -1);
            resp.addProperty("personerRice", left);
            return resp;
        }
    }

    /**
     * The signed-in user shares a post ("id", of the kind "type") to the feed with a text: a new feed post of the
     * user joins "xbbs", the text its paragraph and the shared post under "shareId" and "shareType".
     */
    private static JsonElement shareToXbb(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        Store store = call.store();
        synchronized (store) {
            JsonArray xbbs = store.list("xbbs");
            long xid = 1;
            for (JsonElement e : xbbs) {
                xid = Math.max(xid, e.getAsJsonObject().get("xid").getAsLong() + 1);
            }
            JsonObject xbb = new JsonObject();
            xbb.addProperty("xid", xid);
            xbb.add("uid", user.get("uid"));
            xbb.add("username", user.get("uname"));
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.addProperty("text", call.param("text") == null ? "" : call.param("text"));
            JsonArray list = new JsonArray();
            list.add(text);
            xbb.add("list", list);
            xbb.addProperty("shareId", call.param("id"));
            xbb.addProperty("shareType", call.intParam("type", 0));
            xbbs.add(xbb);
            return done("分享成功");
        }
    }

    /**
     * The signed-in user signs up for the event of the post "tid" with "personCount" people (and a "telephone" and a
     * "content" where given): it joins "postApplies"; answers the post's "joinCount", all its sign-ups' people.
     */
    private static JsonElement apply(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        int people = call.intParam("personCount", 0);
        if (people <= 0) {
            throw new BackendServer.Failure("请填写报名人数");
        }
        Store store = call.store();
        synchronized (store) {
            if (store.find("posts", "_id", call.param("tid")) == null) {
                throw new BackendServer.Failure("帖子不存在");
            }
            JsonObject entry = new JsonObject();
            entry.add("uid", user.get("uid"));
            entry.addProperty("tid", call.param("tid"));
            entry.addProperty("personCount", people);
            entry.addProperty("telephone", call.param("telephone"));
            entry.addProperty("content", call.param("content"));
            JsonArray applies = store.list("postApplies");
            applies.add(entry);
            int joined = 0;
            for (JsonElement e : applies) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("tid").getAsString().equals(call.param("tid"))) {
                    joined += a.get("personCount").getAsInt();
                }
            }
            JsonObject resp = done("报名成功");
            resp.addProperty("joinCount", joined);
            return resp;
        }
    }

    /**
     * Adds ("add", "type" and "id") or drops ("del", "type:id" or "id" with its "type") one of the signed-in user's
     * favourites, as MePaths keeps them.
     */
    private static JsonElement favoritesAll(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String id = call.param("id");
        String type = call.param("type");
        if (id != null && id.contains(":")) {
            type = id.substring(0, id.indexOf(':'));
            id = id.substring(id.indexOf(':') + 1);
        }
        if (id == null || id.isEmpty() || type == null) {
            throw new BackendServer.Failure("nothing to favour");
        }
        boolean add = "add".equals(call.param("action"));
        Store store = call.store();
        synchronized (store) {
            MePaths.favorite(store, uid, type, id, add);
        }
        return done(add ? "收藏成功" : "取消收藏成功");
    }

    /**
     * Adds ("add") or drops ("del") a self-media item "id" from the signed-in user's favourites: a feed video
     * (video) of "recommendVideos" under its type, else an article (type 1, as the self-media detail keeps them).
     */
    private static JsonElement mediaFavorite(BackendServer.Call call, boolean video) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String id = call.param("id");
        boolean add = "add".equals(call.param("action"));
        Store store = call.store();
        synchronized (store) {
            JsonObject item = video ? store.find("recommendVideos", "_id", id) : null;
            if (video && item == null) {
                throw new BackendServer.Failure("视频不存在");
            }
            MePaths.favorite(store, uid, video ? item.get("type").getAsString() : "1", id, add);
        }
        return done(add ? "收藏成功" : "取消收藏成功");
    }

    /** Keeps the signed-in user's report of a feed post ("xid" or "xbbid") with its reason in "reports". */
    private static JsonElement reportXbb(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String reason = call.param("reason");
        String xid = call.param("xid") != null ? call.param("xid") : call.param("xbbid");
        if (xid == null || reason == null || reason.isEmpty()) {
            throw new BackendServer.Failure("请选择举报原因");
        }
        JsonObject report = new JsonObject();
        report.addProperty("xid", xid);
        report.addProperty("reason", reason);
        report.add("uid", user.get("uid"));
        Store store = call.store();
        synchronized (store) {
            store.list("reports").add(report);
        }
        return done("举报成功");
    }

    /** Keeps the signed-in user's report of a post ("tid") or one of its floors ("pid") in "reports", as SharePaths does. */
    private static JsonElement reportPost(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String reason = call.param("reason");
        if (call.param("tid") == null || reason == null || reason.isEmpty()) {
            throw new BackendServer.Failure("请选择举报原因");
        }
        JsonObject report = new JsonObject();
        report.addProperty("tid", call.param("tid"));
        report.addProperty("floorId", call.param("pid"));
        report.addProperty("reason", reason);
        report.add("uid", user.get("uid"));
        Store store = call.store();
        synchronized (store) {
            store.list("reports").add(report);
        }
        return done("举报成功");
    }

    /** Keeps the call's named parameters (and the caller's "uid" where signed in) as an entry of the list. */
    private static JsonElement record(BackendServer.Call call, String list, String... names) {
        JsonObject entry = new JsonObject();
        for (String name : names) {
            entry.addProperty(name, call.param(name));
        }
        JsonObject user = call.user();
        if (user != null) {
            entry.add("uid", user.get("uid"));
        }
        Store store = call.store();
        synchronized (store) {
            store.list(list).add(entry);
        }
        return done("");
    }

    /** The self-media topic "thid" ("topicInfo"), with a page of its articles ("mediaList") and their "count". */
    private static JsonElement mediaTopic(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject topic = store.find("mediaTopics", "thid", call.param("thid"));
            if (topic == null) {
                throw new BackendServer.Failure("专题不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list("mediaTopicItems")) {
                if (e.getAsJsonObject().get("thid").getAsString().equals(call.param("thid"))) {
                    items.add(e);
                }
            }
            int limit = call.intParam("limit", 0);
            JsonObject resp = Store.page(items, call.intParam("offset", 0), limit > 0 ? limit : 20, "mediaList");
            resp.addProperty("count", items.size());
            resp.add("topicInfo", topic);
            return resp;
        }
    }

    /** A write's answer: "errorCode" 1 with the message. */
    static JsonObject done(String message) {
        JsonObject resp = new JsonObject();
        resp.addProperty("errorCode", 1);
        resp.addProperty("errorMsg", message);
        return resp;
    }

    /** The signed-in user comments on a feed post; answers the new "commentId" ("errorCode" 1). */
    private static JsonElement addXbbComment(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.Failure("empty comment");
        }
        Store store = call.store();
        synchronized (store) {
            if (store.find("xbbs", "xid", call.param("xbbid")) == null) {
                throw new BackendServer.Failure("no such post");
            }
            JsonArray comments = store.list("xbbComments");
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", comments.size() + 1);
            comment.addProperty("xbbid", call.param("xbbid"));
            comment.addProperty("content", content);
            comment.addProperty("userId", user.get("uid").getAsString());
            comment.addProperty("userName", user.get("uname").getAsString());
            comment.addProperty("icon", user.has("icon") ? user.get("icon").getAsString() : "");
            comment.addProperty("time", "刚刚");
            comment.addProperty("parentId", call.intParam("parentId", 0));
            if (call.intParam("action", 1) == 2) {
                // A reply: it joins the thread of the comment it answers ("commentId"), naming the user it answers.
                JsonObject answered = store.find("xbbComments", "commentId", call.param("commentId"));
                if (answered == null) {
                    throw new BackendServer.Failure("评论不存在");
                }
                comment.add("thread", answered.has("thread") ? answered.get("thread") : answered.get("commentId"));
                comment.addProperty("parentUserId", call.intParam("parentId", 0));
                comment.addProperty("parentUserName", call.param("parentName"));
            }
            comments.add(comment);
            JsonObject resp = new JsonObject();
            resp.addProperty("commentId", comment.get("commentId").getAsInt());
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            return resp;
        }
    }

    /** The signed-in user praises the feed post "xid" (once). */
    private static JsonElement praiseXbb(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String xid = call.param("xid");
        Store store = call.store();
        synchronized (store) {
            if (!praised(store, uid, xid)) {
                JsonObject praise = new JsonObject();
                praise.addProperty("uid", uid);
                praise.addProperty("xid", xid);
                store.list("xbbPraises").add(praise);
            }
            return null;
        }
    }

    private static boolean praised(Store store, String uid, String xid) {
        for (JsonElement e : store.list("xbbPraises")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("uid").getAsString().equals(uid) && p.get("xid").getAsString().equals(xid)) {
                return true;
            }
        }
        return false;
    }

    /** How many items of the stored list have the field's value. */
    private static int count(Store store, String name, String field, String value) {
        int n = 0;
        for (JsonElement e : store.list(name)) {
            JsonElement f = e.getAsJsonObject().get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    /** Whether publishing in the forum first needs the captcha page: the forum's stored "isJump" and "jumpUrl". */
    private static JsonElement publishCheck(BackendServer.Call call) throws BackendServer.Failure {
        call.requireUser();
        JsonObject forum = call.store().find("forums", "forumId", call.param("forumId"));
        JsonObject resp = new JsonObject();
        resp.addProperty("isJump", forum != null && forum.has("isJump") ? forum.get("isJump").getAsInt() : 0);
        resp.addProperty("jumpUrl", forum != null && forum.has("jumpUrl") ? forum.get("jumpUrl").getAsString() : "");
        return resp;
    }

    /**
     * The signed-in user publishes a post in a stored forum: it goes first in "posts" with a new "_id", its "title",
     * paragraphs ("content", JSON), author and a vote post's choices; answers its "postId".
     */
    private static JsonElement publishPost(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String title = call.param("title");
        if ((title == null || title.trim().isEmpty()) && call.intParam("postType", 0) != 5) {
            throw new BackendServer.Failure("标题不能为空");
        }
        boolean shortPost = call.intParam("postType", 0) == 5 && call.intParam("forumId", 0) == 0;
        Store store = call.store();
        synchronized (store) {
            if (!shortPost && store.find("forums", "forumId", call.param("forumId")) == null) {
                throw new BackendServer.Failure("该论坛不存在");
            }
            JsonArray posts = store.list("posts");
            long id = 1;
            for (JsonElement e : posts) {
                id = Math.max(id, e.getAsJsonObject().get("_id").getAsLong() + 1);
            }
            JsonObject post = new JsonObject();
            post.addProperty("type", 2);
            post.addProperty("_id", id);
            post.addProperty("forumId", call.intParam("forumId", 0));
            post.addProperty("title", title);
            post.addProperty("content", call.param("content"));
            post.addProperty("uid", user.get("uid").getAsString());
            post.addProperty("userName", user.get("uname").getAsString());
            post.addProperty("postType", call.intParam("postType", 0));
            post.addProperty("topicId", call.intParam("topicId", 0));
            post.addProperty("topicName", call.param("topicName"));
            if (call.intParam("postType", 0) == 2) {
                for (String name : new String[] {"multiple", "maxchoices", "visible", "expiration"}) {
                    post.addProperty(name, call.intParam(name, 0));
                }
                post.addProperty("optionList", call.param("optionList"));
            }
            JsonArray updated = new JsonArray();
            updated.add(post);
            updated.addAll(posts);
            store.put("posts", updated);
            JsonObject resp = new JsonObject();
            resp.addProperty("postId", id);
            resp.addProperty("pid", 1);
            resp.addProperty("pageCount", 1);
            return resp;
        }
    }

    /** A page (from 1) of a topic's posts with the topic's info: "flag" 2 as stored (the hot ones first), else newest first. */
    private static JsonElement topicPosts(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject topic = store.find("topics", "id", call.param("id"));
            if (topic == null) {
                throw new BackendServer.Failure("话题不存在");
            }
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list("topicPosts")) {
                if (e.getAsJsonObject().get("topicId").getAsString().equals(call.param("id"))) {
                    items.add(e);
                }
            }
            if (call.intParam("flag", 1) != 2) {
                JsonArray newest = new JsonArray();
                for (int i = items.size() - 1; i >= 0; i--) {
                    newest.add(items.get(i));
                }
                items = newest;
            }
            int limit = call.intParam("limit", 20);
            JsonObject resp = Store.page(items, (Math.max(1, call.intParam("page", 1)) - 1) * limit, limit, "list");
            resp.addProperty("count", items.size());
            resp.add("themeInfo", topic);
            return resp;
        }
    }

    /** The move form's choices: the stored "moveReasons" and the stored forums under their "category" as targets. */
    private static JsonElement moveChoices(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            java.util.Map<String, JsonArray> byCategory = new java.util.LinkedHashMap<>();
            for (JsonElement e : store.list("forums")) {
                JsonObject forum = e.getAsJsonObject();
                JsonObject info = new JsonObject();
                info.addProperty("fid", forum.get("forumId").getAsInt());
                info.addProperty("forumName", forum.get("forumName").getAsString());
                byCategory.computeIfAbsent(forum.has("category") ? forum.get("category").getAsString() : "其他",
                        c -> new JsonArray()).add(info);
            }
            JsonArray forumList = new JsonArray();
            byCategory.forEach((category, infos) -> {
                JsonObject section = new JsonObject();
                section.addProperty("category", category);
                section.add("infos", infos);
                forumList.add(section);
            });
            JsonObject resp = new JsonObject();
            resp.add("reason", store.list("moveReasons"));
            resp.add("forumList", forumList);
            return resp;
        }
    }

    /** The stored post "_id" tid of the forum fid, when the signed-in user moderates that forum ("moderators"). */
    static JsonObject moderatedPost(BackendServer.Call call, String tid, String fid) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        JsonObject post = store.find("posts", "_id", tid);
        if (post == null) {
            throw new BackendServer.Failure("帖子不存在");
        }
        JsonObject forum = store.find("forums", "forumId", fid == null ? post.get("forumId").getAsString() : fid);
        boolean moderator = false;
        if (forum != null && forum.has("moderators") && post.get("forumId").getAsString().equals(forum.get("forumId").getAsString())) {
            for (JsonElement m : forum.getAsJsonArray("moderators")) {
                moderator |= m.getAsJsonObject().get("moderatorUid").getAsString().equals(uid);
            }
        }
        if (!moderator) {
            throw new BackendServer.Failure("没有权限");
        }
        return post;
    }

    /**
     * A moderator of the post's forum "fid" moves the post "tid" to the stored forum "toFid"; the move joins
     * "postMoves" with its "reason" and "sendnotice" ("errorCode" 1; a refused move "errorCode" 2 and why).
     */
    private static JsonElement movePost(BackendServer.Call call) {
        Store store = call.store();
        JsonObject resp = new JsonObject();
        synchronized (store) {
            try {
                JsonObject post = moderatedPost(call, call.param("tid"), call.param("fid"));
                if (store.find("forums", "forumId", call.param("toFid")) == null) {
                    throw new BackendServer.Failure("该论坛不存在");
                }
                post.addProperty("forumId", call.intParam("toFid", 0));
                JsonObject move = new JsonObject();
                for (String name : new String[]{"tid", "fid", "toFid", "reason", "sendnotice"}) {
                    move.addProperty(name, call.param(name));
                }
                store.list("postMoves").add(move);
                resp.addProperty("errorCode", 1);
                resp.addProperty("errorMsg", "移动成功");
            } catch (BackendServer.Failure refused) {
                resp.addProperty("errorCode", 2);
                resp.addProperty("errorMsg", refused.getMessage());
            }
            return resp;
        }
    }

    /**
     * A post's essence: "action" search answers whether it was recommended ("hasRecommend", "recommendCount");
     * "action" digest lets a moderator of its forum set its "digest" to "level" (1 essence, 0 none), "recommend" 1
     * recommending it ("errorCode" 1).
     */
    private static JsonElement essence(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject post = moderatedPost(call, call.param("tid"), null);
            JsonObject resp = new JsonObject();
            if ("search".equals(call.param("action"))) {
                boolean recommended = post.has("recommended") && post.get("recommended").getAsBoolean();
                resp.addProperty("hasRecommend", recommended);
                resp.addProperty("recommendCount", recommended ? 1 : 0);
                return resp;
            }
            int level = call.intParam("level", 0);
            post.addProperty("digest", level);
            if (level == 1 && call.intParam("recommend", 2) == 1) {
                post.addProperty("recommended", true);
            }
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", level == 1 ? "加精成功" : "取消加精成功");
            return resp;
        }
    }

    /** The stored post "_id" tid when the signed-in user wrote it ("uid"). */
    private static JsonObject ownPost(BackendServer.Call call, String tid) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        JsonObject post = call.store().find("posts", "_id", tid);
        if (post == null) {
            throw new BackendServer.Failure("帖子不存在");
        }
        return post.has("uid") && post.get("uid").getAsString().equals(uid) ? post : null;
    }

    /**
     * The edit data of the post "tid": its forum, title and text as one text paragraph; another user's post answers
     * "errorMsg" (the editor stays closed).
     */
    private static JsonElement editInfo(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject post = ownPost(call, call.param("tid"));
            JsonObject resp = new JsonObject();
            if (post == null) {
                resp.addProperty("errorCode", 0);
                resp.addProperty("errorMsg", "只能编辑自己的帖子");
                return resp;
            }
            JsonObject forum = store.find("forums", "forumId", post.get("forumId").getAsString());
            JsonObject thread = new JsonObject();
            thread.addProperty("tid", post.get("_id").getAsLong());
            thread.addProperty("pid", 1);
            thread.addProperty("title", post.get("title").getAsString());
            thread.addProperty("forumId", post.get("forumId").getAsLong());
            thread.addProperty("forumName", forum == null ? "" : forum.get("forumName").getAsString());
            resp.addProperty("errorCode", 1);
            resp.add("threadInfo", thread);
            resp.add("list", paragraphs(post.has("content") ? post.get("content").getAsString() : ""));
            return resp;
        }
    }

    private static final java.util.regex.Pattern CARD = java.util.regex.Pattern.compile(
            "\\[textcard](.*?)\\[/textcard]|\\[piccard]\\[img=(\\d+),(\\d+)](.*?)\\[/img](?:\\[mtip](.*?)\\[/mtip])?\\[/piccard]",
            java.util.regex.Pattern.DOTALL);

    /**
     * The editor's paragraphs of a stored text in the markup the app sends ("[textcard]", "[piccard]"): "text" ones
     * with their "content", "pic" ones with their "info" (address, size and note); a text without markup is one text.
     */
    static JsonArray paragraphs(String content) {
        JsonArray list = new JsonArray();
        java.util.regex.Matcher m = CARD.matcher(content);
        while (m.find()) {
            JsonObject paragraph = new JsonObject();
            paragraph.addProperty("type", m.group(1) != null ? "text" : "pic");
            paragraph.addProperty("content", m.group(1) != null ? m.group(1) : "");
            if (m.group(1) == null) {
                JsonObject info = new JsonObject();
                info.addProperty("width", Integer.parseInt(m.group(2)));
                info.addProperty("height", Integer.parseInt(m.group(3)));
                info.addProperty("url", m.group(4));
                info.addProperty("text", m.group(5) == null ? "" : m.group(5));
                paragraph.add("info", info);
            }
            list.add(paragraph);
        }
        if (list.size() == 0) {
            JsonObject text = new JsonObject();
            text.addProperty("type", "text");
            text.addProperty("content", content);
            list.add(text);
        }
        return list;
    }

    /** Its author saves the edited post "tid": its "title" and "content" change; answers its "postId". */
    private static JsonElement editPost(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject post = ownPost(call, call.param("tid"));
            if (post == null) {
                throw new BackendServer.Failure("只能编辑自己的帖子");
            }
            String title = call.param("title");
            if (title == null || title.trim().isEmpty()) {
                throw new BackendServer.Failure("标题不能为空");
            }
            post.addProperty("title", title);
            post.addProperty("content", call.param("content"));
            JsonObject resp = new JsonObject();
            resp.addProperty("postId", post.get("_id").getAsLong());
            resp.addProperty("pid", call.intParam("pid", 1));
            resp.addProperty("pageCount", 1);
            return resp;
        }
    }

    /** The signed-in user replies to the stored post "postId": the reply joins "postReplies" on the post's next floor. */
    private static JsonElement replyPost(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.Failure("回复内容不能为空");
        }
        Store store = call.store();
        synchronized (store) {
            String tid = call.param("postId");
            if (store.find("posts", "_id", tid) == null) {
                throw new BackendServer.Failure("帖子不存在");
            }
            long pid = 2;
            for (JsonElement e : store.list("postReplies")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("tid").getAsString().equals(tid)) {
                    pid = Math.max(pid, r.get("pid").getAsLong() + 1);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("tid", Long.parseLong(tid));
            reply.addProperty("pid", pid);
            reply.addProperty("quoteId", call.intParam("quoteId", 0));
            reply.addProperty("uid", user.get("uid").getAsString());
            reply.addProperty("userName", user.get("uname").getAsString());
            reply.addProperty("content", content);
            store.list("postReplies").add(reply);
            JsonObject resp = new JsonObject();
            resp.addProperty("postId", Long.parseLong(tid));
            resp.addProperty("pid", pid);
            resp.addProperty("pageCount", 1);
            return resp;
        }
    }

    /** The stored reply "pid" of the post "tid" when the signed-in user wrote it, else null. */
    private static JsonObject ownReply(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        for (JsonElement e : call.store().list("postReplies")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("tid").getAsString().equals(call.param("tid")) && r.get("pid").getAsString().equals(call.param("pid"))) {
                return r.get("uid").getAsString().equals(uid) ? r : null;
            }
        }
        throw new BackendServer.Failure("回复不存在");
    }

    /** The edit data of the reply "pid" of the post "tid": its text as one paragraph; another user's reply answers "errorMsg". */
    private static JsonElement replyEditInfo(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject reply = ownReply(call);
            JsonObject resp = new JsonObject();
            if (reply == null) {
                resp.addProperty("errorCode", 0);
                resp.addProperty("errorMsg", "只能编辑自己的回复");
                return resp;
            }
            JsonObject thread = new JsonObject();
            thread.add("tid", reply.get("tid"));
            thread.add("pid", reply.get("pid"));
            resp.addProperty("errorCode", 1);
            resp.add("threadInfo", thread);
            resp.add("list", paragraphs(reply.get("content").getAsString()));
            return resp;
        }
    }

    /** Its author saves the edited reply "pid" of the post "tid": its "content" changes. */
    private static JsonElement editReply(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject reply = ownReply(call);
            if (reply == null) {
                throw new BackendServer.Failure("只能编辑自己的回复");
            }
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                throw new BackendServer.Failure("回复内容不能为空");
            }
            reply.addProperty("content", content);
            JsonObject resp = new JsonObject();
            resp.add("postId", reply.get("tid"));
            resp.add("pid", reply.get("pid"));
            resp.addProperty("pageCount", 1);
            return resp;
        }
    }

    /**
     * A page of the feed videos from "recommendVideos" after the one of "xid" (the first page starts with it;
     * an unknown xid starts at the top), each "isCollected" 1 when the signed-in user keeps it.
     */
    private static JsonElement recommendVideos(BackendServer.Call call) {
        JsonArray videos = call.store().list("recommendVideos");
        int from = 0;
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getAsJsonObject().get("_id").getAsString().equals(call.param("xid"))) {
                from = call.intParam("offset", 0) == 0 ? i : i + 1;
            }
        }
        JsonObject resp = Store.page(videos, from, call.intParam("limit", 10), "videoList");
        JsonObject user = call.user();
        JsonArray list = new JsonArray();
        for (JsonElement e : resp.getAsJsonArray("videoList")) {
            JsonObject video = e.getAsJsonObject().deepCopy();
            list.add(video);
            boolean kept = user != null && MePaths.keepsFavorite(call.store(), user.get("uid").getAsString(),
                    video.get("type").getAsString(), video.get("_id").getAsString());
            video.addProperty("isCollected", kept ? 1 : 0);
        }
        resp.add("videoList", list);
        resp.addProperty("barrageType", 0);
        return resp;
    }

    /**
     * The signed-in user praises ("add") a feed video or takes it back ("del", "cancel"): one {"uid","id"} a praise in
     * "videoPraises", or in "mediaLikes" for a self-media one (as CompPaths keeps them).
     */
    private static JsonElement praiseVideo(BackendServer.Call call, String name, String idParam) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : store.list(name)) {
                JsonObject p = e.getAsJsonObject();
                if (!(p.get("uid").getAsString().equals(uid) && p.get("id").getAsString().equals(call.param(idParam)))) {
                    kept.add(p);
                }
            }
            if ("add".equals(call.param("action"))) {
                JsonObject praise = new JsonObject();
                praise.addProperty("uid", uid);
                praise.addProperty("id", call.param(idParam));
                kept.add(praise);
            }
            store.put(name, kept);
        }
        return null;
    }

    /**
     * The signed-in user keeps ("add", the video's bare "id") or drops ("del", "type:id") a feed video among the
     * favourites ("errorCode" 1).
     */
    private static JsonElement favoriteVideo(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String id = call.param("id");
        boolean add = "add".equals(call.param("action"));
        Store store = call.store();
        synchronized (store) {
            String type;
            if (add) {
                JsonObject video = store.find("recommendVideos", "_id", id);
                if (video == null) {
                    throw new BackendServer.Failure("视频不存在");
                }
                type = video.get("type").getAsString();
            } else {
                int colon = id == null ? -1 : id.indexOf(':');
                if (colon < 0) {
                    throw new BackendServer.Failure("视频不存在");
                }
                type = id.substring(0, colon);
                id = id.substring(colon + 1);
            }
            MePaths.favorite(store, uid, type, id, add);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("errorCode", 1);
        resp.addProperty("errorMsg", add ? "收藏成功" : "取消收藏成功");
        return resp;
    }

    /** Keeps the signed-in user's report of the feed video "id" with its reason ("type"; "errorCode" 1). */
    private static JsonElement reportVideo(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String reason = call.param("type");
        if (reason == null || reason.isEmpty()) {
            throw new BackendServer.Failure("请选择举报原因");
        }
        Store store = call.store();
        synchronized (store) {
            if (store.find("recommendVideos", "_id", call.param("id")) == null) {
                throw new BackendServer.Failure("视频不存在");
            }
            JsonObject report = new JsonObject();
            report.addProperty("vid", call.param("id"));
            report.addProperty("reason", reason);
            report.add("uid", user.get("uid"));
            store.list("reports").add(report);
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("errorCode", 1);
        resp.addProperty("errorMsg", "举报成功");
        return resp;
    }

    /** The stored image set of that kind and "id". */
    private static JsonElement imageSet(BackendServer.Call call, String kind) throws BackendServer.Failure {
        for (JsonElement e : call.store().list("imageSets")) {
            JsonObject set = e.getAsJsonObject();
            if (set.get("kind").getAsString().equals(kind) && set.get("id").getAsString().equals(call.param("id"))) {
                return set;
            }
        }
        throw new BackendServer.Failure("图集不存在");
    }

    /** How many comments the article "newsId" has (those on the image of that address alone when one is named). */
    private static JsonElement commentCount(BackendServer.Call call, String imageUrl) {
        int count = 0;
        for (JsonElement e : call.store().list("articleComments")) {
            JsonObject comment = e.getAsJsonObject();
            if (comment.get("newsId").getAsString().equals(call.param("newsId")) && (imageUrl == null
                    || comment.has("imageUrl") && comment.get("imageUrl").getAsString().replace("${host}", call.server.host()).equals(imageUrl))) {
                count++;
            }
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("commentCount", count);
        return resp;
    }

    /** The signed-in user comments on an article ("newsId"), on one of its images when "pid" and "imageUrl" come. */
    private static JsonElement commentImage(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.Failure("评论内容不能为空");
        }
        Store store = call.store();
        synchronized (store) {
            JsonArray all = store.list("articleComments");
            long id = 1;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("commentId").getAsLong() + 1);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("newsId", call.param("newsId"));
            comment.addProperty("commentId", String.valueOf(id));
            comment.add("userId", user.get("uid"));
            comment.add("userName", user.get("uname"));
            comment.addProperty("content", content);
            comment.addProperty("status", 0);
            if (call.param("imageUrl") != null) {
                comment.addProperty("pid", call.param("pid"));
                comment.addProperty("imageUrl", call.param("imageUrl"));
            }
            all.add(comment);
            store.put("articleComments", all);
            JsonObject resp = new JsonObject();
            resp.addProperty("commentId", id);
            return resp;
        }
    }

    /** The topics a post can be given (offset, limit), as the selector lists them: "_id" and "title". */
    private static JsonElement topicChoices(BackendServer.Call call) {
        JsonArray items = new JsonArray();
        for (JsonElement e : call.store().list("topics")) {
            JsonObject choice = new JsonObject();
            choice.add("_id", e.getAsJsonObject().get("id"));
            choice.add("title", e.getAsJsonObject().get("title"));
            items.add(choice);
        }
        return Store.page(items, call.intParam("offset", 0), call.intParam("limit", 10), "list");
    }

    /**
     * The signed-in user's pictures (the multipart body's file parts, in order) are kept as files the stand-in
     * serves ("posts/&lt;n&gt;.jpg"); answers their addresses under "list" in the same order.
     */
    private static JsonElement uploadImages(BackendServer.Call call) throws BackendServer.Failure {
        call.requireUser();
        JsonArray list = new JsonArray();
        for (byte[] file : call.files()) {
            JsonObject image = new JsonObject();
            image.addProperty("imageUrl", "${host}static/" + call.store().putNumberedFile("posts/", file));
            list.add(image);
        }
        JsonObject resp = new JsonObject();
        resp.add("list", list);
        return resp;
    }

    /**
     * Whether the signed-in user agreed to the short video agreement ("agreementStatus" 1, else 0 with its text);
     * asked with 1, the user's agreement is recorded first.
     */
    private static JsonElement videoAgreement(BackendServer.Call call, int agree) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        Store store = call.store();
        synchronized (store) {
            boolean agreed = store.find("videoAgreed", "uid", user.get("uid").getAsString()) != null;
            if (agree == 1 && !agreed) {
                JsonObject entry = new JsonObject();
                entry.add("uid", user.get("uid"));
                store.list("videoAgreed").add(entry);
                agreed = true;
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("agreementStatus", agreed ? 1 : 0);
            JsonElement text = store.get("videoAgreement");
            resp.addProperty("agreementContent", text == null ? "" : text.getAsString());
            JsonElement foot = store.get("videoAgreementFoot");
            resp.addProperty("agreementContentFoot", foot == null ? "" : foot.getAsString());
            return resp;
        }
    }

    /**
     * Issues the signed-in user an upload token for the short video file "name" (its "width" and "height"), kept in
     * "videoTokens". The token is this stand-in's own: no cloud storage service takes it, so the upload after it fails.
     */
    private static JsonElement videoToken(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String name = call.param("name");
        if (name == null || name.isEmpty()) {
            throw new BackendServer.Failure("no video name");
        }
        JsonObject issued = new JsonObject();
        issued.add("uid", user.get("uid"));
        issued.addProperty("name", name);
        issued.addProperty("width", call.intParam("width", 0));
        issued.addProperty("height", call.intParam("height", 0));
        issued.addProperty("token", java.util.UUID.randomUUID().toString());
        Store store = call.store();
        synchronized (store) {
            store.list("videoTokens").add(issued);
        }
        JsonObject resp = new JsonObject();
        resp.add("token", issued.get("token"));
        return resp;
    }

    /**
     * The topics to pick from (each with its "thid"): those whose title holds the "keyword" ("match"), or, where the
     * app sends the user's uid as the keyword ("search"), the user's own topics ("myTheme") and the others ("list").
     */
    private static JsonElement searchTopics(BackendServer.Call call) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword");
        boolean mine = call.path.endsWith("search");
        JsonArray own = new JsonArray();
        JsonArray others = new JsonArray();
        for (JsonElement e : call.store().list("topics")) {
            JsonObject topic = e.getAsJsonObject().deepCopy();
            topic.add("thid", topic.get("id"));
            if (mine && topic.has("uid") && topic.get("uid").getAsString().equals(keyword)) {
                own.add(topic);
            } else if (mine || topic.get("title").getAsString().contains(keyword)) {
                others.add(topic);
            }
        }
        JsonObject resp = Store.page(others, 0, call.intParam("limit", 50), "list");
        if (mine) {
            resp.add("myTheme", own);
        }
        return resp;
    }
}
