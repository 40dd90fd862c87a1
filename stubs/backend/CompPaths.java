// Stand-in for the app's backend: the paths of the self-media, live, article-comment and car-viewer pages.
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
        Comp2Paths.register(server);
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
}
