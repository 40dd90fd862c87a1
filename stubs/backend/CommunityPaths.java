// Stand-in for the app's backend: the paths of the community tab (follow feed, square lists, follows, pushed users, recommended forums).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Store names read: "feeds" (feed items as the app parses them, each with the author's "uid" and
 * its square "categoryId"), "squareCategories", "squareFocus", "squareTopics" (the square's first
 * page), "pushUsers" (users suggested to follow, each with "uid") and "recommendForums". Written:
 * "follows" ("uid" follows "followUid") and "xbbs" (published long articles).
 */
final class CommunityPaths {
    private CommunityPaths() {
    }

    static void register(BackendServer server) {
        server.path("bbs/follow/index", CommunityPaths::followFeed)
                .path("bbs/listData/index", CommunityPaths::square)
                .path("myxcar/user/setFollow", CommunityPaths::setFollow)
                .path("ver835/Bbs/iruser", CommunityPaths::pushUsers)
                .path("xbb/xbb/publish", CommunityPaths::publishArticle)
                .path("ver903/Forum/recommendForum", call -> {
                    JsonObject resp = new JsonObject();
                    resp.add("list", call.store().list("recommendForums"));
                    return resp;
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
            JsonObject resp = page(items, call.intParam("offset", 0), call.intParam("limit", 20), "lists");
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
            JsonObject resp = page(items, (page - 1) * limit, limit, "list");
            if (page == 1) {
                resp.add("categoryList", store.list("squareCategories"));
                resp.add("focusList", store.list("squareFocus"));
                resp.add("topic", store.list("squareTopics"));
            }
            return resp;
        }
    }

    /**
     * Follows (action 1) or unfollows (any other action) the user "uid" for the signed-in user; answers the
     * follow state: 0 none, 1 following, 2 followed by them, 3 both.
     */
    private static JsonElement setFollow(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String other = call.param("uid");
        if (other == null || other.isEmpty()) {
            throw new BackendServer.Failure("no user");
        }
        Store store = call.store();
        synchronized (store) {
            JsonArray follows = store.list("follows");
            for (int i = follows.size() - 1; i >= 0; i--) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (f.get("uid").getAsString().equals(uid) && f.get("followUid").getAsString().equals(other)) {
                    follows.remove(i);
                }
            }
            if (call.intParam("action", 0) == 1) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", uid);
                f.addProperty("followUid", other);
                follows.add(f);
            }
            int state = (follows(store, uid, other) ? 1 : 0) + (follows(store, other, uid) ? 2 : 0);
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            resp.addProperty("followStatus", state);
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
            return page(users, call.intParam("offset", 0), call.intParam("limit", 10), "iruser");
        }
    }

    private static boolean follows(Store store, String uid, String other) {
        for (JsonElement e : store.list("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("uid").getAsString().equals(uid) && f.get("followUid").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }

    /** items[offset, offset + limit) under name, with "hasMore" 1 while items remain after them. */
    private static JsonObject page(JsonArray items, int offset, int limit, String name) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, offset); i < items.size() && i < offset + limit; i++) {
            slice.add(items.get(i));
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("hasMore", offset + limit < items.size() ? 1 : 0);
        resp.add(name, slice);
        return resp;
    }

    /**
     * Publishes a long article for the signed-in user: it joins "xbbs" with a new "xid", its title, paragraphs
     * ("content", JSON) and the author's "uid"; answers the "xid".
     */
    private static JsonElement publishArticle(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        Store store = call.store();
        synchronized (store) {
            JsonArray xbbs = store.list("xbbs");
            JsonObject article = new JsonObject();
            article.addProperty("xid", xbbs.size() + 1);
            article.addProperty("uid", user.get("uid").getAsString());
            article.addProperty("title", call.param("title"));
            article.addProperty("content", call.param("content"));
            xbbs.add(article);
            store.put("xbbs", xbbs);
            JsonObject resp = new JsonObject();
            resp.addProperty("xid", article.get("xid").getAsInt());
            return resp;
        }
    }
}
