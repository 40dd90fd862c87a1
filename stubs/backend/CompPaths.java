// Stand-in for the app's backend: the paths of the self-media, live, article-comment and car-viewer pages, and of the
// news and self-media article pages (comments, likes, favourites).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Store names read: "mediaWeekHot" (the week's hot self-media items as the feed parses them),
 * "wholeInfos" (a car series' whole-info pages as the viewer parses them, each with its "seriesId") and
 * "mediaTopics" (self-media topics as the topic list parses them), "hotShots" (self-media authors as the hot list parses them, each with the "classId" of its field),
 * "mediaFields" (the fields the hot list is sorted into), "liveRooms" (live rooms as the room page parses
 * them, each with its "rid"), "liveComments" (comments on a room, each with its "rid" and its replies under "child"), "articleComments" (an article's comments as the thread parses them, each with its "newsId", and a reply
 * with the "parentId" of the comment it answers) and "mediaComments" (the same for self-media articles,
 * each with its "articleId"), "toolSets" (the car tools page's groups as it parses them: a "title" and its
 * "setList" of tools).
 */
final class CompPaths {
    private static final int PAGE_SIZE = 20;

    private CompPaths() {
    }

    static void register(BackendServer server) {
        server.path("feed/media/mediaWeekHot", CompPaths::weekHot)
                .path("ver851/Wholeinfo/getWholeInfo", CompPaths::wholeInfo)
                .path("ver843/Cms/getStepCommentSubset", call -> commentThread(call, "articleComments", "newsId", call.param("newsId")))
                .path("media/Comment/getStepCommentSubset", call -> commentThread(call, "mediaComments", "articleId", call.param("id")))
                .path("media/media/hotShot", CompPaths::hotShot)
                .path("media/topic/list", CompPaths::topics)
                .path("ver846/Playclient/getRoom", CompPaths::liveRoom)
                .path("barrage/Barrage/playBack", call -> new JsonObject())
                .path("ver846/Playclient/getStepCommentList", CompPaths::liveComments)
                .path("ver846/Playclient/getStepCommentSubset", CompPaths::liveThread)
                .path("ver848/cms/toolsList", CompPaths::tools);
        registerArticlePages(server);
    }

    /** A page ("page", from 1) of the week's hot items, with "hasMore" 1 while items remain after it. */
    private static JsonElement weekHot(BackendServer.Call call) {
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * PAGE_SIZE;
        Store store = call.store();
        synchronized (store) {
            JsonArray all = store.list("mediaWeekHot");
            return Store.page(all, from, PAGE_SIZE, "list");
        }
    }

    private static JsonElement wholeInfo(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject info = call.store().find("wholeInfos", "seriesId", call.param("seriesId"));
        if (info == null) {
            throw new BackendServer.Failure("车系不存在");
        }
        return info;
    }

    /** One comment ("commentId") of an article and a page ("offset", "limit") of its replies. */
    private static JsonElement commentThread(BackendServer.Call call, String comments, String articleField, String newsId)
            throws BackendServer.Failure {
        String commentId = call.param("commentId");
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            JsonObject main = null;
            JsonArray replies = new JsonArray();
            for (JsonElement e : store.list(comments)) {
                JsonObject item = e.getAsJsonObject();
                if (!item.has(articleField) || !item.get(articleField).getAsString().equals(newsId)) {
                    continue;
                }
                if (item.get("commentId").getAsString().equals(commentId)) {
                    main = item;
                } else if (item.has("parentId") && item.get("parentId").getAsString().equals(commentId)) {
                    replies.add(item);
                }
            }
            if (main == null) {
                throw new BackendServer.Failure("评论不存在");
            }
            return thread(main, replies, offset, limit);
        }
    }

    /** A comment ("main") with a page ("offset", "limit") of its replies ("list") and whether more follow. */
    private static JsonObject thread(JsonObject main, JsonArray replies, int offset, int limit) {
        JsonArray list = Store.slice(replies, offset, limit);
        JsonObject thread = new JsonObject();
        thread.addProperty("hasMore", offset + limit < replies.size());
        thread.add("main", main);
        thread.add("list", list);
        return thread;
    }

    /** A page ("page", from 1) of the authors of one field ("classId"; 0: all), with the fields. */
    private static JsonElement hotShot(BackendServer.Call call) {
        int classId = call.intParam("classId", 0);
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * PAGE_SIZE;
        Store store = call.store();
        synchronized (store) {
            JsonArray authors = new JsonArray();
            for (JsonElement e : store.list("hotShots")) {
                JsonObject author = e.getAsJsonObject();
                if (classId == 0 || author.has("classId") && author.get("classId").getAsInt() == classId) {
                    authors.add(author);
                }
            }
            JsonObject page = Store.page(authors, from, PAGE_SIZE, "list");
            page.add("fieldList", store.list("mediaFields"));
            return page;
        }
    }

    private static JsonElement liveRoom(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject room = call.store().find("liveRooms", "rid", call.param("rid"));
        if (room == null) {
            throw new BackendServer.Failure("直播不存在");
        }
        return room;
    }

    /** A page ("offset", "limit") of a room's ("rid") comments, newest first, with the room's play info. */
    private static JsonElement liveComments(BackendServer.Call call) {
        String rid = call.param("rid");
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            JsonArray comments = new JsonArray();
            for (JsonElement e : store.list("liveComments")) {
                JsonObject comment = e.getAsJsonObject();
                if (comment.has("rid") && comment.get("rid").getAsString().equals(rid)) {
                    comments.add(comment);
                }
            }
            JsonArray list = new JsonArray();
            for (int i = comments.size() - 1 - offset; i >= Math.max(0, comments.size() - offset - limit); i--) {
                list.add(comments.get(i));
            }
            JsonObject room = store.find("liveRooms", "rid", rid);
            JsonObject page = new JsonObject();
            page.addProperty("hasMore", offset + limit < comments.size());
            page.add("playInfo", room != null && room.has("playInfo") ? room.get("playInfo") : new JsonObject());
            page.add("list", list);
            return page;
        }
    }

    /** One comment ("commentId") of a live room ("rid") and a page ("offset", "limit") of its replies (its "child"). */
    private static JsonElement liveThread(BackendServer.Call call) throws BackendServer.Failure {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("liveComments")) {
                JsonObject main = e.getAsJsonObject();
                if (main.has("rid") && main.get("rid").getAsString().equals(call.param("rid"))
                        && main.get("commentId").getAsString().equals(call.param("commentId"))) {
                    return thread(main, main.has("child") ? main.getAsJsonArray("child") : new JsonArray(), offset, limit);
                }
            }
            throw new BackendServer.Failure("评论不存在");
        }
    }

    /** A page ("offset", "limit") of the self-media topics, with "hasMore" 1 while topics remain after it. */
    private static JsonElement topics(BackendServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            JsonArray all = store.list("mediaTopics");
            return Store.page(all, offset, limit, "list");
        }
    }

    /** The car tools page's groups of tools. */
    private static JsonElement tools(BackendServer.Call call) {
        JsonObject tools = new JsonObject();
        tools.add("list", call.store().list("toolSets"));
        return tools;
    }

    /**
     * The paths of the news and self-media article pages (comments, likes, favourites).
     * Store names read and written: "articleComments" / "mediaComments" (as in the class comment: each comment with the
     * id of its article, a reply with the "parentId" of the comment its thread starts from, a comment on one of its
     * pictures with the picture's "pid"), "articleLikes" (one
     * {"newsId","uid"} a like) and "favorites" (one {"uid","id","type"} a favourite); "mediaChannel" (the self-media
     * channel's "bannerList", "labelList" and "pushUser"), "mediaArticles" (its feed items, newest first) and
     * "mediaAuthors" (the users' author applications: "uid", review "status", "msg", and the profile's fields),
     * "authorFields" (the fields an author writes in: "type", "name"); written: "mediaLikes" ({"id","uid"})
     * and "mediaFollows" ({"uid","fuid"}), "liveReminders" ({"uid","groupId","groupTitle","liveTime"}), an application
     * sent ("mediaAuthors", under review) and its uploaded pictures (files "media/upImage<n>.jpg"). The live chat's
     * messages go through {@link ChatSocketServer}.
     */
    private static void registerArticlePages(BackendServer server) {
        server.path("ver843/Cms/getStepCommentList", call -> comments(call, "articleComments", "newsId", call.param("newsId")))
                .path("ver843/Cms/getStepImgCommentList", call -> call.param("newsId") != null
                        ? comments(call, "articleComments", "newsId", call.param("newsId"))
                        : comments(call, "mediaComments", "articleId", call.param("id")))
                .path("ver712/news/addcomment", call -> addComment(call, "articleComments", "newsId", call.param("newsId")))
                .path("cms/news/like", CompPaths::like)
                .path("ver833/myxcar/favoritesAll", CompPaths::favorite)
                .path("feed/media/getlist", CompPaths::mediaChannel)
                .path("media/media/userCheckStatus", CompPaths::authorStatus)
                .path("media/Comment/getStepCommentList", call -> comments(call, "mediaComments", "articleId", call.param("id")))
                .path("media/Comment/addcomment", call -> addComment(call, "mediaComments", "articleId", call.param("id")))
                .path("media/media/praiseIncr", CompPaths::mediaPraise)
                .path("media/Media/favoritesMedia", CompPaths::favorite)
                .path("media/MediaUser/MediaUserFollow", CompPaths::follow)
                .path("barrage/Barrage/bind", CompPaths::chatBind)
                .path("barrage/Barrage/sendMsg", CompPaths::chatSay)
                .path("barrage/Barrage/interest", call -> reminder(call, true))
                .path("barrage/Barrage/cancel", call -> reminder(call, false))
                .path("ver846/Playclient/addComment", CompPaths::liveComment)
                .path("media/media/getMedia", CompPaths::authorProfile)
                .path("media/media/editMedia", CompPaths::editAuthorProfile)
                .path("media/media/addMedia", CompPaths::addAuthor)
                .path("media/upImage/upImage", CompPaths::uploadPicture)
                .path("media/media/mediaFieldList", call -> {
                    JsonObject fields = new JsonObject();
                    fields.add("fieldList", call.store().list("authorFields"));
                    return fields;
                });
    }

    /**
     * A page ("offset", "limit") of an article's comments, newest first, each with its replies ("child"); with a
     * picture ("pid") only the comments on that picture.
     */
    private static JsonElement comments(BackendServer.Call call, String name, String articleField, String articleId) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 20);
        Store store = call.store();
        synchronized (store) {
            JsonArray all = store.list(name);
            JsonArray top = new JsonArray();
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject item = all.get(i).getAsJsonObject();
                if (is(item, articleField, articleId) && !item.has("parentId")
                        && (call.param("pid") == null || is(item, "pid", call.param("pid")))) {
                    JsonObject comment = item.deepCopy();
                    JsonArray child = new JsonArray();
                    for (JsonElement e : all) {
                        JsonObject reply = e.getAsJsonObject();
                        if (is(reply, articleField, articleId) && is(reply, "parentId", item.get("commentId").getAsString())) {
                            JsonObject c = reply.deepCopy();
                            c.add("id", reply.get("commentId"));
                            child.add(c);
                        }
                    }
                    comment.addProperty("childNum", child.size());
                    comment.add("child", child);
                    top.add(comment);
                }
            }
            JsonArray list = Store.slice(top, offset, limit);
            JsonObject page = new JsonObject();
            page.addProperty("hasMore", offset + limit < top.size());
            page.add("list", list);
            return page;
        }
    }

    /**
     * Adds the signed-in user's comment ("content"), on one picture where a "pid" (other than 0) names it; with a
     * "commentId" it answers that comment (or reply), and joins the thread of the comment it answers.
     */
    static JsonElement addComment(BackendServer.Call call, String name, String articleField, String articleId)
            throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String content = call.param("content");
        if (articleId == null || content == null || content.trim().isEmpty()) {
            throw new BackendServer.Failure("评论内容不能为空");
        }
        Store store = call.store();
        synchronized (store) {
            JsonArray all = store.list(name);
            long id = 1;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("commentId").getAsLong() + 1);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty(articleField, articleId);
            comment.addProperty("commentId", String.valueOf(id));
            comment.add("userId", user.get("uid"));
            comment.add("userName", user.get("uname"));
            comment.addProperty("icon", user.has("icon") ? user.get("icon").getAsString() : "");
            comment.addProperty("content", content);
            comment.addProperty("status", 0);
            if (call.param("pid") != null && !"0".equals(call.param("pid"))) { // a comment on one picture
                comment.addProperty("pid", call.param("pid"));
                comment.addProperty("imageUrl", call.param("imageUrl"));
            }
            String answered = call.param("commentId");
            if (answered != null && !"0".equals(answered)) { // 0: a comment of its own
                JsonObject target = null;
                for (JsonElement e : all) {
                    if (is(e.getAsJsonObject(), "commentId", answered)) {
                        target = e.getAsJsonObject();
                    }
                }
                if (target == null) {
                    throw new BackendServer.Failure("评论不存在");
                }
                comment.addProperty("parentId", target.has("parentId") ? target.get("parentId").getAsString() : answered);
                comment.add("parentUserId", target.get("userId"));
                comment.add("parentUserName", target.get("userName"));
            }
            all.add(comment);
            store.put(name, all);
            JsonObject result = new JsonObject();
            result.addProperty("commentId", id);
            result.addProperty("errorCode", 1);
            result.addProperty("errorMsg", "评论成功");
            return result;
        }
    }

    /** The signed-in user likes an article ("newsId") once; answers the article's likes. */
    private static JsonElement like(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String newsId = call.param("newsId");
        Store store = call.store();
        synchronized (store) {
            JsonArray likes = store.list("articleLikes");
            int count = 0;
            boolean liked = false;
            for (JsonElement e : likes) {
                if (is(e.getAsJsonObject(), "newsId", newsId)) {
                    count++;
                    liked |= is(e.getAsJsonObject(), "uid", user.get("uid").getAsString());
                }
            }
            if (!liked) {
                JsonObject like = new JsonObject();
                like.addProperty("newsId", newsId);
                like.add("uid", user.get("uid"));
                likes.add(like);
                store.put("articleLikes", likes);
                count++;
            }
            JsonObject result = new JsonObject();
            result.addProperty("praiseCount", count);
            return result;
        }
    }

    /** Adds ("action" add, with its "type") or removes (del) the signed-in user's favourite "id". */
    private static JsonElement favorite(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String uid = user.get("uid").getAsString();
        String id = call.param("id");
        boolean add = "add".equals(call.param("action"));
        Store store = call.store();
        synchronized (store) {
            JsonArray favorites = store.list("favorites");
            JsonArray kept = new JsonArray();
            for (JsonElement e : favorites) {
                if (!(is(e.getAsJsonObject(), "uid", uid) && is(e.getAsJsonObject(), "id", id))) {
                    kept.add(e);
                }
            }
            if (add) {
                JsonObject favorite = new JsonObject();
                favorite.addProperty("uid", uid);
                favorite.addProperty("id", id);
                favorite.addProperty("type", call.intParam("type", 1));
                kept.add(favorite);
            }
            store.put("favorites", kept);
            JsonObject result = new JsonObject();
            result.addProperty("errorCode", 1);
            result.addProperty("errorMsg", add ? "收藏成功" : "取消收藏成功");
            return result;
        }
    }

    /** The self-media channel: its banners, labels and recommended authors with a page ("offset", "limit") of its feed. */
    private static JsonElement mediaChannel(BackendServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 10);
        Store store = call.store();
        synchronized (store) {
            JsonObject channel = store.object("mediaChannel");
            JsonObject page = channel == null ? new JsonObject() : channel.deepCopy();
            for (String name : new String[]{"bannerList", "labelList", "pushUser"}) {
                if (!page.has(name)) {
                    page.add(name, new JsonArray());
                }
            }
            JsonArray all = store.list("mediaArticles");
            JsonArray list = Store.slice(all, offset, limit);
            page.addProperty("hasMore", offset + limit < all.size() ? 1 : 0);
            page.add("list", list);
            return page;
        }
    }

    /** The review status of the signed-in user's author application (0: none made). */
    private static JsonElement authorStatus(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        JsonObject application = call.store().find("mediaAuthors", "uid", uid);
        JsonObject status = new JsonObject();
        status.addProperty("status", application == null ? 0 : application.get("status").getAsInt());
        status.addProperty("msg", application == null || !application.has("msg") ? "" : application.get("msg").getAsString());
        return status;
    }

    /** The signed-in user likes ("action" add) or no longer likes (del) a self-media article ("id"). */
    private static JsonElement mediaPraise(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String id = call.param("id");
        Store store = call.store();
        synchronized (store) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : store.list("mediaLikes")) {
                if (!(is(e.getAsJsonObject(), "id", id) && is(e.getAsJsonObject(), "uid", uid))) {
                    kept.add(e);
                }
            }
            if ("add".equals(call.param("action"))) {
                JsonObject like = new JsonObject();
                like.addProperty("id", id);
                like.addProperty("uid", uid);
                kept.add(like);
            }
            store.put("mediaLikes", kept);
            int count = 0;
            for (JsonElement e : kept) {
                count += is(e.getAsJsonObject(), "id", id) ? 1 : 0;
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", Integer.parseInt(id));
            result.addProperty("praiseCount", count);
            result.addProperty("errorCode", 1);
            result.addProperty("errorMsg", "add".equals(call.param("action")) ? "点赞成功" : "已取消点赞");
            return result;
        }
    }

    /**
     * The signed-in user follows ("action" 1) or stops following (2) an author ("fuid"); answers the new
     * "followStatus" (1 following, 0 not).
     */
    private static JsonElement follow(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String fuid = call.param("fuid");
        boolean follow = call.intParam("action", 1) == 1;
        Store store = call.store();
        synchronized (store) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : store.list("mediaFollows")) {
                if (!(is(e.getAsJsonObject(), "uid", uid) && is(e.getAsJsonObject(), "fuid", fuid))) {
                    kept.add(e);
                }
            }
            if (follow) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("fuid", fuid);
                kept.add(f);
            }
            store.put("mediaFollows", kept);
            JsonObject result = new JsonObject();
            result.addProperty("followStatus", follow ? 1 : 0);
            result.addProperty("errorCode", 1);
            result.addProperty("errorMsg", follow ? "关注成功" : "已取消关注");
            return result;
        }
    }

    /** Puts a chat client ("clientId", from the chat socket's greeting) in a live room's chat ("groupId"). */
    private static JsonElement chatBind(BackendServer.Call call) throws BackendServer.Failure {
        if (!ChatSocketServer.get().bind(call.param("clientId"), call.param("groupId"))) {
            throw new BackendServer.Failure("连接已断开");
        }
        return new JsonObject();
    }

    /** The signed-in user's message ("msg") goes to everyone in the room's chat ("groupId"). */
    private static JsonElement chatSay(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String msg = call.param("msg");
        if (msg == null || msg.trim().isEmpty()) {
            throw new BackendServer.Failure("内容不能为空");
        }
        JsonObject say = new JsonObject();
        say.addProperty("uid", user.get("uid").getAsLong());
        say.add("userName", user.get("uname"));
        say.addProperty("clientId", call.param("clientId"));
        say.addProperty("content", msg);
        say.addProperty("gid", call.intParam("gid", 0));
        for (String field : new String[]{"fsize", "fcolor", "bgcolor"}) {
            say.addProperty(field, call.param(field));
        }
        say.addProperty("ctime", Long.parseLong(call.param("ctime")));
        say.addProperty("stime", Long.parseLong(call.param("stime")));
        say.addProperty("time", System.currentTimeMillis() / 1000);
        ChatSocketServer.get().say(call.param("groupId"), say);
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", 1);
        result.addProperty("errorMsg", "");
        return result;
    }

    /** Sets (or cancels) the signed-in user's reminder of a live's start ("groupId", "groupTitle", "liveTime"). */
    private static JsonElement reminder(BackendServer.Call call, boolean set) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String room = call.param("groupId");
        Store store = call.store();
        synchronized (store) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : store.list("liveReminders")) {
                if (!(is(e.getAsJsonObject(), "uid", uid) && is(e.getAsJsonObject(), "groupId", room))) {
                    kept.add(e);
                }
            }
            if (set) {
                JsonObject reminder = new JsonObject();
                reminder.addProperty("uid", uid);
                reminder.addProperty("groupId", room);
                reminder.addProperty("groupTitle", call.param("groupTitle"));
                reminder.addProperty("liveTime", call.param("liveTime"));
                kept.add(reminder);
            }
            store.put("liveReminders", kept);
            return new JsonObject();
        }
    }

    /**
     * Adds the signed-in user's comment ("content") on a live room ("rid"), or with a "commentId" a reply to that
     * comment (into its "child" list).
     */
    private static JsonElement liveComment(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String rid = call.param("rid");
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.Failure("评论内容不能为空");
        }
        Store store = call.store();
        synchronized (store) {
            JsonArray all = store.list("liveComments");
            long id = 1;
            JsonObject parent = null;
            for (JsonElement e : all) {
                JsonObject c = e.getAsJsonObject();
                id = Math.max(id, c.get("commentId").getAsLong() + 1);
                if (is(c, "rid", rid) && is(c, "commentId", call.param("commentId"))) {
                    parent = c;
                }
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", id);
            comment.addProperty("userId", user.get("uid").getAsLong());
            comment.add("userName", user.get("uname"));
            comment.addProperty("content", content);
            comment.addProperty("status", 0);
            if (parent == null) {
                comment.addProperty("rid", rid);
                comment.add("child", new JsonArray());
                all.add(comment);
            } else {
                comment.add("parentUserName", parent.get("userName"));
                if (!parent.has("child")) {
                    parent.add("child", new JsonArray());
                }
                parent.getAsJsonArray("child").add(comment);
                parent.addProperty("childNum", parent.getAsJsonArray("child").size());
            }
            JsonObject result = new JsonObject();
            result.addProperty("commentId", id);
            result.addProperty("errorCode", 1);
            result.addProperty("errorMsg", "评论成功");
            return result;
        }
    }

    /** The signed-in user's author profile (as the application stored it), under "user". */
    private static JsonElement authorProfile(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        JsonObject author = call.store().find("mediaAuthors", "uid", uid);
        if (author == null) {
            throw new BackendServer.Failure("尚未申请入驻");
        }
        JsonObject resp = new JsonObject();
        resp.add("user", author);
        return resp;
    }

    /**
     * Changes the signed-in author's profile: "part" 1 its name, introduction and icon (while edits remain,
     * "surplusNum"), 2 its operator's details.
     */
    private static JsonElement editAuthorProfile(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonObject author = store.find("mediaAuthors", "uid", uid);
            if (author == null) {
                throw new BackendServer.Failure("尚未申请入驻");
            }
            JsonObject result = new JsonObject();
            int part = call.intParam("part", 1);
            int left = author.has("surplusNum") ? author.get("surplusNum").getAsInt() : 1;
            if (part == 1 && left <= 0) {
                result.addProperty("errorCode", 0);
                result.addProperty("errorMsg", "本月修改次数已用完");
                return result;
            }
            String[] fields = part == 1 ? new String[]{"name", "introduction", "icon"}
                    : new String[]{"operateName", "paperNum", "operateTel", "operateEmail", "mechanismName", "mechanismCode"};
            for (String field : fields) {
                if (call.param(field) != null) {
                    author.addProperty(field, call.param(field));
                }
            }
            if (part == 1) {
                author.addProperty("surplusNum", left - 1);
            }
            result.addProperty("errorCode", 1);
            result.addProperty("errorMsg", "修改成功");
            return result;
        }
    }

    /**
     * The signed-in user applies to become an author: with the code sent to the operator's phone ("checkNum" for
     * "operateTel"), the application is kept under review (status 1) with its fields; else its field errors.
     */
    private static JsonElement addAuthor(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonObject result = new JsonObject();
            JsonObject sent = null;
            for (JsonElement e : store.list("codes")) {
                JsonObject code = e.getAsJsonObject();
                if (is(code, "telephone", call.param("operateTel")) && is(code, "code", call.param("checkNum"))) {
                    sent = code;
                }
            }
            if (sent == null) {
                JsonObject errors = new JsonObject();
                errors.addProperty("checkNum", "验证码错误");
                result.addProperty("errorCode", 0);
                result.add("errArr", errors);
                return result;
            }
            store.list("codes").remove(sent);
            JsonArray authors = new JsonArray();
            for (JsonElement e : store.list("mediaAuthors")) {
                if (!is(e.getAsJsonObject(), "uid", uid)) {
                    authors.add(e);
                }
            }
            JsonObject author = new JsonObject();
            author.addProperty("uid", Integer.parseInt(uid));
            author.addProperty("status", 1);
            author.addProperty("msg", "");
            for (String field : new String[]{"name", "introduction", "icon", "domainClassify", "otherUrl", "operateName", "paperType",
                    "paperNum", "paperFront", "paperCon", "pId", "cId", "operateTel", "operateEmail", "mechanismName",
                    "mechanismCode", "mechanismImg", "type"}) {
                author.addProperty(field, call.param(field));
            }
            authors.add(author);
            store.put("mediaAuthors", authors);
            result.addProperty("errorCode", 1);
            result.addProperty("errorMsg", "提交成功");
            return result;
        }
    }

    /** Keeps an application's uploaded picture (the multipart body's file part) as a served file, and answers its address. */
    private static JsonElement uploadPicture(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject image = new JsonObject();
        image.addProperty("url", "${host}static/" + call.store().putNumberedFile("media/upImage", call.files().get(0)));
        return image;
    }

    private static boolean is(JsonObject item, String field, String value) {
        return value != null && item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value);
    }
}
