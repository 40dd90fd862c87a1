// Stand-in for the app's backend: the paths of the news and use-car tabs (home channels, videos, debates, use-car feed, my cars, xbb articles).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Store names read: "useCarFeeds" (feed items as the app parses them, each with the "labelType" of the use-car tab
 * that lists it); the home tab's channels: "recommend" (the recommended feed's page: "newsList", "topList",
 * "focusList", ..., "bannerAd"), "news" (the news of the channels and labels, each with its "channelId"),
 * "original" (the original channel's page: "list", "labelList", "focusList", "adList"), "videos" (the video
 * channel's items), "attitudes" and "attitudeDetails" (the debates' list items and each debate's page, with its
 * "xid"; a vote counts in its "info"), "cultures", "cultureLabels", "cultureBanners" (the culture channel's items,
 * each with its column "channel_id" and "category_id" where it has one, labels and banners; "moto..." the same
 * for the motorcycle culture one), "lives", "liveFocus" and "liveNotices" (the live channel's broadcasts, its focus
 * pictures' broadcasts and the coming ones, each with its "rid" and "group"), "energyNews", "energyTools" and "handBook" (the new-energy channel's items,
 * its four tools and the licence handbook's cards), "combo" (the combined tab's page: "newsList", "toolist");
 * "carPhotos" (the pictures the car recognition knows: "photo", a stored file, and its series' "seriesId",
 * "seriesName", "score", ..., or the "url" of the page telling what it shows);
 * "appVersion" (the latest version's info, as the version check parses it, with the points mall's address
 * "shopMall" and the live chat socket's "socketUrl"), "videoDetails" (videos as the detail
 * page parses them), "articleComments" (comments, each with its "newsId"), "liveReminders" (who asked to be told
 * of which broadcast, as CompPaths writes them). Written: "dislikes" (items a device or user is not interested
 * in), "attitudeVotes" (each user's side in a debate), "myCars" (the signed-in user's cars, "uid" and the form's
 * fields, "czid" numbering them) and "xbbArticles" (published xbb articles, "uid" and the form).
 * Videos and comments: "xtvVideos" (the XTV video list's videos, in order, each with its "_id"), "newsSeries" (an
 * article's related series and news, with its "newsId"), "liveRooms" and "liveComments" (as CompPaths keeps them);
 * written: "videoLikes" ({"vid","uid"}: a like of a video, counted in its "praiseCount"), "commentLikes" ({list
 * name: comment id, "uid"}: a like of a comment of "articleComments", "mediaComments", "attitudeComments" or
 * "liveComments"), "attitudeComments" (a debate's comments: "xid", "commentId", the user, "content", the side
 * "type", "praiseCount", a quoted comment under "layoutList"), "xbbs" (a content passed on to the xbb feed) and a
 * video's comments ("articleComments", by its id as "newsId").
 */
final class NewsPaths {
    private static final String[] CAR_FIELDS = {"carid", "pbid", "pbname", "pserid", "psername", "mid", "mname",
            "buytime", "car_province", "car_city", "car_name", "isold", "card_number", "drivecard", "license", "invoice"};

    private NewsPaths() {
    }

    static void register(BackendServer server) {
        server.path("feed/LabelList/getList", NewsPaths::labelList)
                .path("news/news/list", NewsPaths::newsList)
                .path("news/original/list", NewsPaths::originalList)
                .path("feed/Culture/getlist", NewsPaths::cultureList)
                .path("feed/PlayList/getList", NewsPaths::liveList)
                .path("feed/NewEnergy/getlist", NewsPaths::energyList)
                .path("ver848/cms/handlingCard", call -> {
                    JsonObject resp = new JsonObject();
                    resp.add("list", call.store().list("handBook"));
                    return resp;
                })
                .path("ver910/Playclient/previewRoomList", NewsPaths::liveNotices)
                .barePath("app/start/checkVersion", call -> call.store().object("appVersion") != null
                        ? call.store().object("appVersion") : new JsonObject())
                .path("ver910/cms/aggregationList", NewsPaths::comboList)
                .path("news/recommend/list", NewsPaths::recommendList)
                .path("news/recommend/dislike", NewsPaths::dislike)
                .path("news/read/distinguish", call -> {
                    JsonObject resp = new JsonObject();
                    resp.add("list", knownPhotos(call));
                    return resp;
                })
                .path("news/read/recognition", call -> {
                    JsonObject resp = new JsonObject();
                    for (JsonElement known : knownPhotos(call)) {
                        if (known.getAsJsonObject().has("url") && !resp.has("url")) {
                            resp.add("url", known.getAsJsonObject().get("url"));
                        }
                    }
                    return resp;
                })
                .path("video/Detail/detail", NewsPaths::videoDetail)
                .path("feed/Video/getlist", call -> page(call.store().list("videos"), 0, call.intParam("limit", 20)))
                .path("news/attitude/list", call -> page(call.store().list("attitudes"),
                        Math.max(0, call.intParam("offset", 0)), call.intParam("limit", 20)))
                .path("news/attitude/detail", NewsPaths::attitudeDetail)
                .path("news/attitude/voteInfo", NewsPaths::attitudeVotes)
                .path("news/attitude/vote", NewsPaths::attitudeVote)
                .path("news/attitude/commentList", NewsPaths::attitudeComments)
                .path("news/attitude/comment", NewsPaths::attitudeComment)
                .path("news/attitude/praise", NewsPaths::attitudePraise)
                .path("news/attitude/standpointComment", NewsPaths::attitudeComment)
                .path("ver900/Lovecar/addcar", NewsPaths::addCar)
                .path("usecar/mine/list", NewsPaths::myCars)
                .path("usecar/mine/delete", NewsPaths::deleteCar)
                .path("xbb/xbb/publish", NewsPaths::publishXbb)
                .path("video/Video/comment", call -> CompPaths.addComment(call, "articleComments", "newsId", call.param("id")))
                .path("ver80/Video/like", NewsPaths::videoLike)
                .path("cms/news/commentLike", call -> commentLike(call, call.param("commentId"), true))
                .path("ver843/Cms/cancelSupport", call -> commentLike(call, call.param("cid"), false))
                .path("ver816/xbb/guideXbb", NewsPaths::shareToXbb)
                .path("video/xtv/list", NewsPaths::xtvVideo)
                .path("video/xtv/recommendList", NewsPaths::xtvVideos)
                .path("video/xtv/praise", NewsPaths::xtvPraise)
                .path("video/xtv/comment", call -> CompPaths.addComment(call, "articleComments", "newsId", call.param("id")))
                .path("ver846/Playclient/praiseComment", call -> liveCommentLike(call, call.param("commentId"), true))
                .path("ver846/Playclient/cancelSupport", call -> liveCommentLike(call, call.param("cid"), false))
                .path("ver846/Playclient/addPraises", NewsPaths::livePraise)
                .path("ver842/news/newsSeries", call -> {
                    JsonObject related = call.store().find("newsSeries", "newsId", call.param("newsId"));
                    JsonObject resp = new JsonObject();
                    resp.add("seridInfo", related != null && related.has("seridInfo") ? related.get("seridInfo") : new JsonArray());
                    resp.add("recommendList", related != null && related.has("recommendList") ? related.get("recommendList") : new JsonArray());
                    return resp;
                });
    }

    /** A page of the items of one use-car tab ("type"), with "hasMore" 1 while items remain after it. */
    private static JsonElement labelList(BackendServer.Call call) {
        int type = call.intParam("type", 0);
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 10);
        Store store = call.store();
        synchronized (store) {
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list("useCarFeeds")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("labelType") && item.get("labelType").getAsInt() == type) {
                    items.add(item);
                }
            }
            return page(items, offset, limit);
        }
    }

    /** A page of the news of a channel or label (its id comes as "time"): the stored "news" with that "channelId". */
    private static JsonElement newsList(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list("news")) {
                JsonObject item = e.getAsJsonObject();
                if (item.has("channelId") && item.get("channelId").getAsString().equals(call.param("time"))) {
                    items.add(item);
                }
            }
            return page(items, Math.max(0, call.intParam("offset", 0)), call.intParam("limit", 20));
        }
    }

    /** A page of the original channel: the stored "original" page's "list" from the offset, with its labels, focus and ads. */
    private static JsonElement originalList(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonObject stored = store.object("original") != null ? store.object("original") : new JsonObject();
            JsonObject resp = page(stored.has("list") ? stored.getAsJsonArray("list") : new JsonArray(),
                    Math.max(0, call.intParam("offset", 0)), call.intParam("limit", 20));
            for (String list : new String[]{"labelList", "focusList", "adList"}) {
                resp.add(list, stored.has(list) ? stored.get(list) : new JsonArray());
            }
            return resp;
        }
    }

    /**
     * A page of the culture channel ("action" 1: the motorcycle culture one): the stored "cultures" (or
     * "motoCultures") of the column ("channel_id"; 0: the channel's own page) and category ("category_id";
     * 0: all); the channel's first page also carries its labels and banners ("cultureLabels", "cultureBanners").
     */
    private static JsonElement cultureList(BackendServer.Call call) {
        boolean moto = call.intParam("action", 0) == 1;
        int channel = call.intParam("channel_id", 0);
        int category = call.intParam("category_id", 0);
        int offset = Math.max(0, call.intParam("offset", 0));
        Store store = call.store();
        synchronized (store) {
            JsonArray items = new JsonArray();
            for (JsonElement e : store.list(moto ? "motoCultures" : "cultures")) {
                JsonObject item = e.getAsJsonObject();
                int itemChannel = item.has("channel_id") ? item.get("channel_id").getAsInt() : 0;
                int itemCategory = item.has("category_id") ? item.get("category_id").getAsInt() : 0;
                if (itemChannel == channel && (category == 0 || itemCategory == category)) {
                    items.add(item);
                }
            }
            JsonObject resp = page(items, offset, call.intParam("limit", 20));
            if (channel == 0 && offset == 0) {
                resp.add("labelList", store.list(moto ? "motoCultureLabels" : "cultureLabels"));
                resp.add("bannerList", store.list(moto ? "motoCultureBanners" : "cultureBanners"));
            }
            return resp;
        }
    }

    /** A page of the new-energy channel ("energyNews"), with its tools ("energyTools") on the first. */
    private static JsonElement energyList(BackendServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        Store store = call.store();
        synchronized (store) {
            JsonObject resp = page(store.list("energyNews"), offset, call.intParam("limit", 20));
            resp.add("focusList", new JsonArray());
            resp.add("toolList", offset == 0 ? store.list("energyTools") : new JsonArray());
            resp.add("recommendList", new JsonArray());
            return resp;
        }
    }

    /** A page of the live channel ("lives"), with its focus pictures ("liveFocus") and the coming broadcasts ("liveNotices") on the first. */
    private static JsonElement liveList(BackendServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        Store store = call.store();
        synchronized (store) {
            JsonObject resp = page(store.list("lives"), offset, call.intParam("limit", 20));
            resp.add("focus", offset == 0 ? store.list("liveFocus") : new JsonArray());
            resp.add("advance", offset == 0 ? store.list("liveNotices") : new JsonArray());
            return resp;
        }
    }

    /**
     * The coming broadcasts ("liveNotices"), grouped by their "group" as the notice list shows them; each
     * says whether the signed-in user asked to be told when it starts ("isPlayNotice").
     */
    private static JsonElement liveNotices(BackendServer.Call call) {
        JsonObject user = call.user();
        Store store = call.store();
        synchronized (store) {
            JsonArray groups = new JsonArray();
            for (JsonElement e : store.list("liveNotices")) {
                JsonObject notice = e.getAsJsonObject().deepCopy();
                String name = notice.has("group") ? notice.get("group").getAsString() : "";
                JsonObject group = null;
                for (JsonElement g : groups) {
                    if (g.getAsJsonObject().get("group_name").getAsString().equals(name)) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("group_name", name);
                    group.add("group_list", new JsonArray());
                    groups.add(group);
                }
                boolean asked = false;
                for (JsonElement i : store.list("liveReminders")) { // written by CompPaths' reminder paths
                    JsonObject interest = i.getAsJsonObject();
                    asked |= user != null && interest.get("uid").getAsString().equals(user.get("uid").getAsString())
                            && interest.get("groupId").getAsString().equals(notice.get("rid").getAsString());
                }
                notice.addProperty("isPlayNotice", asked ? 1 : 0);
                group.getAsJsonArray("group_list").add(notice);
            }
            JsonObject resp = new JsonObject();
            resp.add("list", groups);
            resp.addProperty("hasMore", 0);
            return resp;
        }
    }

    /** A page of the combined tab: the stored "combo" page's "newsList" from the offset, with its tools ("toolist"). */
    private static JsonElement comboList(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonObject stored = store.object("combo") != null ? store.object("combo") : new JsonObject();
            JsonObject news = page(stored.has("newsList") ? stored.getAsJsonArray("newsList") : new JsonArray(),
                    Math.max(0, call.intParam("offset", 0)), call.intParam("limit", 20));
            JsonObject resp = new JsonObject();
            resp.add("newsList", news.get("list"));
            resp.add("hasMore", news.get("hasMore"));
            resp.add("toolist", stored.has("toolist") ? stored.get("toolist") : new JsonArray());
            return resp;
        }
    }

    /**
     * A page of the recommended feed: the stored "recommend" page (its top, focus, ad lists and banner ad) with its
     * "newsList" from the offset; an item the device (or user) marked as not interesting is left out.
     */
    private static JsonElement recommendList(BackendServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = call.intParam("limit", 10);
        Store store = call.store();
        synchronized (store) {
            JsonObject stored = store.object("recommend") != null ? store.object("recommend") : new JsonObject();
            JsonObject resp = new JsonObject();
            for (String list : new String[]{"focusList", "newsList", "topList", "adList", "topAd", "resourcesList", "pushUser", "recommendList"}) {
                JsonArray items = new JsonArray();
                if (stored.has(list)) {
                    for (JsonElement e : stored.getAsJsonArray(list)) {
                        if (!disliked(store, call, e.getAsJsonObject())) {
                            items.add(e);
                        }
                    }
                }
                resp.add(list, items);
            }
            JsonObject news = page(resp.getAsJsonArray("newsList"), offset, limit);
            resp.add("newsList", news.get("list"));
            resp.add("hasMore", news.get("hasMore"));
            if (stored.has("bannerAd") && !disliked(store, call, stored.getAsJsonObject("bannerAd"))) {
                resp.add("bannerAd", stored.get("bannerAd"));
            }
            long now = System.currentTimeMillis() / 1000;
            for (String stamp : new String[]{"newsTimeStamp", "bbsTimeStamp", "videoTimeStamp", "xbbTimeStamp"}) {
                resp.addProperty(stamp, now);
            }
            return resp;
        }
    }

    private static boolean disliked(Store store, BackendServer.Call call, JsonObject item) {
        String id = item.has("_id") ? item.get("_id").getAsString() : "";
        for (JsonElement e : store.list("dislikes")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("id").getAsString().equals(id)
                    && (d.get("deviceId").getAsString().equals(String.valueOf(call.param("deviceId")))
                    || d.has("uid") && d.get("uid").getAsString().equals(String.valueOf(call.param("uid"))))) {
                return true;
            }
        }
        return false;
    }

    /** The known car pictures ("carPhotos") that the uploaded picture is, in their stored order. */
    private static JsonArray knownPhotos(BackendServer.Call call) throws BackendServer.Failure {
        String upload;
        try {
            upload = new String(call.body(), java.nio.charset.StandardCharsets.ISO_8859_1);
        } catch (java.io.IOException e) {
            throw new BackendServer.Failure(e.getMessage());
        }
        JsonArray found = new JsonArray();
        for (JsonElement known : call.store().list("carPhotos")) {
            byte[] photo = call.store().file(known.getAsJsonObject().get("photo").getAsString());
            if (photo != null && upload.contains(new String(photo, java.nio.charset.StandardCharsets.ISO_8859_1))) {
                found.add(known);
            }
        }
        return found;
    }

    /** Keeps that the device (and the signed-in user) is not interested in the item ("id", "type"). */
    private static JsonElement dislike(BackendServer.Call call) throws BackendServer.Failure {
        if (call.param("id") == null || call.param("deviceId") == null) {
            throw new BackendServer.Failure("no item");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject d = new JsonObject();
            d.addProperty("id", call.param("id"));
            d.addProperty("type", call.param("type"));
            d.addProperty("deviceId", call.param("deviceId"));
            if (call.param("uid") != null) {
                d.addProperty("uid", call.param("uid"));
            }
            store.list("dislikes").add(d);
            return null;
        }
    }

    /**
     * The video ("vid") as the detail page parses it: "videoInfo" (with its "_id" and whether the signed-in user
     * likes it, "isSupport"), "shareInfo", ...
     */
    private static JsonElement videoDetail(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.user();
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("videoDetails")) {
                JsonObject info = e.getAsJsonObject().getAsJsonObject("videoInfo");
                if (info != null && info.get("_id").getAsString().equals(call.param("vid"))) {
                    JsonObject detail = e.getAsJsonObject().deepCopy();
                    detail.getAsJsonObject("videoInfo").addProperty("isSupport", user != null
                            && store.list("videoLikes").contains(pair("vid", call.param("vid"), "uid", user.get("uid").getAsString())) ? 1 : 0);
                    return detail;
                }
            }
        }
        throw new BackendServer.Failure("视频不存在");
    }

    /** The signed-in user likes the video ("vid"; "action" del: no longer): its "praiseCount" follows, once a user. */
    private static JsonElement videoLike(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        boolean like = !"del".equals(call.param("action"));
        Store store = call.store();
        synchronized (store) {
            JsonObject info = null;
            for (JsonElement e : store.list("videoDetails")) {
                JsonObject i = e.getAsJsonObject().getAsJsonObject("videoInfo");
                if (i != null && i.get("_id").getAsString().equals(call.param("vid"))) {
                    info = i;
                }
            }
            if (info == null) {
                throw new BackendServer.Failure("视频不存在");
            }
            if (toggle(store.list("videoLikes"), pair("vid", call.param("vid"), "uid", uid), like)) {
                count(info, "praiseCount", like ? 1 : -1);
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            resp.addProperty("followStatus", like ? 1 : 0);
            return resp;
        }
    }

    /**
     * The signed-in user likes (or no longer likes) an article's or video's comment ("ctype" 14: a self-media
     * one, in "mediaComments"): its "praiseCount" follows, once a user ("commentLikes").
     */
    private static JsonElement commentLike(BackendServer.Call call, String commentId, boolean like) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String name = call.intParam("ctype", 0) == 14 ? "mediaComments" : "articleComments";
        Store store = call.store();
        synchronized (store) {
            JsonObject comment = store.find(name, "commentId", commentId);
            if (comment == null) {
                throw new BackendServer.Failure("评论不存在");
            }
            if (toggle(store.list("commentLikes"), pair(name, commentId, "uid", uid), like)) {
                count(comment, "praiseCount", like ? 1 : -1);
            }
            return null;
        }
    }

    /**
     * The signed-in user passes an article, video or broadcast ("id", of the content "type") on to the xbb feed with
     * a text: it joins "xbbs" as the user's post ("share": the type and id).
     */
    private static JsonElement shareToXbb(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        if (call.param("id") == null) {
            throw new BackendServer.Failure("no content");
        }
        Store store = call.store();
        synchronized (store) {
            long xid = 1;
            for (JsonElement e : store.list("xbbs")) {
                xid = Math.max(xid, e.getAsJsonObject().get("xid").getAsLong() + 1);
            }
            JsonObject xbb = new JsonObject();
            xbb.addProperty("xid", xid);
            xbb.add("uid", user.get("uid"));
            xbb.add("username", user.get("uname"));
            xbb.addProperty("title", call.param("text") == null ? "" : call.param("text"));
            xbb.add("share", pair("type", call.param("type"), "id", call.param("id")));
            store.list("xbbs").add(xbb);
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            return resp;
        }
    }

    /** The XTV video ("_id") of "xtvVideos", as the video list shows it, with whether the user likes it ("isSupport"). */
    private static JsonObject xtv(BackendServer.Call call, JsonObject video) {
        JsonObject user = call.user();
        JsonObject shown = video.deepCopy();
        shown.addProperty("isSupport", user != null && call.store().list("videoLikes").contains(
                pair("vid", video.get("_id").getAsString(), "uid", user.get("uid").getAsString())) ? 1 : 0);
        return shown;
    }

    /** The video list's first video ("videoId"): "videoInfo". */
    private static JsonElement xtvVideo(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject video = store.find("xtvVideos", "_id", call.param("videoId"));
            if (video == null) {
                throw new BackendServer.Failure("视频不存在");
            }
            JsonObject resp = new JsonObject();
            resp.add("videoInfo", xtv(call, video));
            return resp;
        }
    }

    /** The videos that follow the last one shown ("lastVideoId") in "xtvVideos", as "lists" with "hasMore". */
    private static JsonElement xtvVideos(BackendServer.Call call) {
        Store store = call.store();
        synchronized (store) {
            JsonArray all = store.list("xtvVideos");
            int offset = 0;
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("_id").getAsString().equals(call.param("lastVideoId"))) {
                    offset = i + 1;
                }
            }
            JsonObject page = page(all, offset, call.intParam("limit", 10));
            JsonArray lists = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) {
                lists.add(xtv(call, e.getAsJsonObject()));
            }
            JsonObject resp = new JsonObject();
            resp.add("lists", lists);
            resp.add("hasMore", page.get("hasMore"));
            resp.addProperty("barrageType", 0);
            return resp;
        }
    }

    /** The signed-in user likes the XTV video ("vid"), once: its "praiseCount" grows. */
    private static JsonElement xtvPraise(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonObject video = store.find("xtvVideos", "_id", call.param("vid"));
            if (video == null) {
                throw new BackendServer.Failure("视频不存在");
            }
            if (toggle(store.list("videoLikes"), pair("vid", call.param("vid"), "uid", uid), true)) {
                count(video, "praiseCount", 1);
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            return resp;
        }
    }

    /** A broadcast's ("rid") comment ("commentId") of "liveComments", or one of the replies under its "child". */
    private static JsonObject liveComment(Store store, String rid, String commentId) throws BackendServer.Failure {
        for (JsonElement e : store.list("liveComments")) {
            JsonObject comment = e.getAsJsonObject();
            if (comment.has("rid") && comment.get("rid").getAsString().equals(rid)) {
                if (comment.get("commentId").getAsString().equals(commentId)) {
                    return comment;
                }
                for (JsonElement c : comment.has("child") ? comment.getAsJsonArray("child") : new JsonArray()) {
                    if (c.getAsJsonObject().get("commentId").getAsString().equals(commentId)) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        throw new BackendServer.Failure("评论不存在");
    }

    /** The signed-in user likes (or no longer likes) a broadcast's ("rid") comment: its "praiseCount" follows, once a user. */
    private static JsonElement liveCommentLike(BackendServer.Call call, String commentId, boolean like) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonObject comment = liveComment(store, call.param("rid"), commentId);
            if (toggle(store.list("commentLikes"), pair("liveComments", commentId, "uid", uid), like)) {
                count(comment, "praiseCount", like ? 1 : -1);
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            return resp;
        }
    }

    /** A viewer's like of the broadcast ("rid"): each one adds to its room's "playInfo" "praises". */
    private static JsonElement livePraise(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject room = store.find("liveRooms", "rid", call.param("rid"));
            if (room == null) {
                throw new BackendServer.Failure("直播不存在");
            }
            if (!room.has("playInfo")) {
                room.add("playInfo", new JsonObject());
            }
            count(room.getAsJsonObject("playInfo"), "praises", 1);
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            return resp;
        }
    }

    private static JsonObject pair(String name, String value, String otherName, String otherValue) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        o.addProperty(otherName, otherValue);
        return o;
    }

    /** Adds the entry to the list (on) or takes the equal one out (off); true when the list changed. */
    private static boolean toggle(JsonArray list, JsonObject entry, boolean on) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(entry)) {
                if (!on) {
                    list.remove(i);
                }
                return !on;
            }
        }
        if (on) {
            list.add(entry);
        }
        return on;
    }

    /** Moves the item's count field by the step, never below 0. */
    private static void count(JsonObject item, String field, int step) {
        int n = item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsInt() : 0;
        item.addProperty(field, Math.max(0, n + step));
    }

    private static JsonObject attitude(BackendServer.Call call, String id) throws BackendServer.Failure {
        JsonObject detail = call.store().find("attitudeDetails", "xid", id);
        if (detail == null) {
            throw new BackendServer.Failure("话题不存在");
        }
        return detail;
    }

    /** A debate ("id"): its "info" (with the user's own side as "attitude"), "bestOralist", "topComment". */
    private static JsonElement attitudeDetail(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            JsonObject detail = attitude(call, call.param("id")).deepCopy();
            JsonObject user = call.user();
            JsonObject vote = null;
            for (JsonElement e : store.list("attitudeVotes")) {
                JsonObject v = e.getAsJsonObject();
                if (user != null && v.get("xid").getAsString().equals(call.param("id"))
                        && v.get("uid").getAsString().equals(user.get("uid").getAsString())) {
                    vote = v;
                }
            }
            detail.getAsJsonObject("info").addProperty("attitude", vote == null ? 0 : vote.get("type").getAsInt());
            return detail;
        }
    }

    /** The debate's ("id") counts of each side. */
    private static JsonElement attitudeVotes(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject info = attitude(call, call.param("id")).getAsJsonObject("info");
        JsonObject resp = new JsonObject();
        resp.addProperty("positiveSide", String.valueOf(info.get("positiveSide").getAsInt()));
        resp.addProperty("negativeSide", String.valueOf(info.get("negativeSide").getAsInt()));
        return resp;
    }

    /** The signed-in user takes a side ("type" 1: positive, 2: negative) in the debate ("xid"), once. */
    private static JsonElement attitudeVote(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int type = call.intParam("type", 0);
        if (type != 1 && type != 2) {
            throw new BackendServer.Failure("no side");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject info = attitude(call, call.param("xid")).getAsJsonObject("info");
            for (JsonElement e : store.list("attitudeVotes")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("xid").getAsString().equals(call.param("xid")) && v.get("uid").getAsString().equals(uid)) {
                    throw new BackendServer.Failure("已投过票");
                }
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("xid", call.param("xid"));
            vote.addProperty("uid", uid);
            vote.addProperty("type", type);
            store.list("attitudeVotes").add(vote);
            String side = type == 1 ? "positiveSide" : "negativeSide";
            info.addProperty(side, info.get(side).getAsInt() + 1);
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            resp.add("positiveSide", info.get("positiveSide"));
            resp.add("negativeSide", info.get("negativeSide"));
            return resp;
        }
    }

    /**
     * A page of a debate's ("id") comments ("attitudeComments"), newest first, as "newComment" with "hasMore"; each
     * says whether the signed-in user likes it ("isSupport").
     */
    private static JsonElement attitudeComments(BackendServer.Call call) {
        JsonObject user = call.user();
        Store store = call.store();
        synchronized (store) {
            JsonArray all = new JsonArray();
            JsonArray stored = store.list("attitudeComments");
            for (int i = stored.size() - 1; i >= 0; i--) {
                JsonObject comment = stored.get(i).getAsJsonObject();
                if (comment.get("xid").getAsString().equals(call.param("id"))) {
                    JsonObject shown = comment.deepCopy();
                    shown.addProperty("isSupport", user != null && store.list("commentLikes").contains(
                            pair("attitudeComments", comment.get("commentId").getAsString(), "uid", user.get("uid").getAsString())));
                    all.add(shown);
                }
            }
            JsonObject page = page(all, Math.max(0, call.intParam("offset", 0)), call.intParam("limit", 20));
            JsonObject resp = new JsonObject();
            resp.add("topComment", new JsonArray());
            resp.add("newComment", page.get("list"));
            resp.addProperty("hasMore", page.get("hasMore").getAsInt() == 1);
            return resp;
        }
    }

    /**
     * The signed-in user comments on a debate ("xid") from a side ("type"); an answer ("action" 2) quotes the
     * comment it answers ("parentName", "originalContent"). The debate's "commentCount" grows.
     */
    private static JsonElement attitudeComment(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new BackendServer.Failure("评论内容不能为空");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject info = attitude(call, call.param("xid")).getAsJsonObject("info");
            JsonArray all = store.list("attitudeComments");
            long id = 1;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("commentId").getAsLong() + 1);
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("xid", call.param("xid"));
            comment.addProperty("commentId", id);
            comment.add("userId", user.get("uid"));
            comment.add("userName", user.get("uname"));
            comment.addProperty("icon", user.has("icon") ? user.get("icon").getAsString() : "");
            comment.addProperty("content", content);
            comment.addProperty("type", call.intParam("type", 0));
            comment.addProperty("praiseCount", 0);
            if (call.intParam("action", 1) == 2) {
                JsonObject floor = new JsonObject();
                floor.addProperty("userName", call.param("parentName"));
                floor.addProperty("content", call.param("originalContent"));
                floor.addProperty("floorName", "1楼");
                JsonArray floors = new JsonArray();
                floors.add(floor);
                comment.add("layoutList", floors);
            }
            all.add(comment);
            count(info, "commentCount", 1);
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "评论成功");
            resp.addProperty("commentId", id);
            return resp;
        }
    }

    /** The signed-in user likes a debate's comment ("commentId"), once: its "praiseCount" grows. */
    private static JsonElement attitudePraise(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonObject comment = store.find("attitudeComments", "commentId", call.param("commentId"));
            if (comment == null) {
                throw new BackendServer.Failure("评论不存在");
            }
            if (toggle(store.list("commentLikes"), pair("attitudeComments", call.param("commentId"), "uid", uid), true)) {
                count(comment, "praiseCount", 1);
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            return resp;
        }
    }

    /** The items from the offset, as a feed page: "list" and "hasMore" 1 while items remain after it. */
    private static JsonObject page(JsonArray items, int offset, int limit) {
        return Store.page(items, offset, limit, "list");
    }

    /** Adds a car for the signed-in user, or replaces the one whose "czid" the form names. */
    private static JsonElement addCar(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int czid = call.intParam("czid", 0);
        Store store = call.store();
        synchronized (store) {
            JsonArray cars = store.list("myCars");
            JsonObject car = null;
            int next = 1;
            for (JsonElement e : cars) {
                JsonObject c = e.getAsJsonObject();
                next = Math.max(next, c.get("czid").getAsInt() + 1);
                if (czid != 0 && c.get("czid").getAsInt() == czid && c.get("uid").getAsString().equals(uid)) {
                    car = c;
                }
            }
            if (car == null) {
                car = new JsonObject();
                car.addProperty("uid", uid);
                car.addProperty("czid", next);
                cars.add(car);
            }
            for (String field : CAR_FIELDS) {
                if (call.param(field) != null) {
                    car.addProperty(field, call.param(field));
                }
            }
            JsonObject resp = new JsonObject();
            resp.addProperty("errorCode", 1);
            resp.addProperty("errorMsg", "");
            resp.addProperty("taskReward", 0);
            resp.addProperty("taskDes", "");
            return resp;
        }
    }

    private static JsonElement myCars(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        Store store = call.store();
        synchronized (store) {
            JsonArray mine = new JsonArray();
            for (JsonElement e : store.list("myCars")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                    mine.add(e);
                }
            }
            JsonObject resp = new JsonObject();
            resp.add("carList", mine);
            return resp;
        }
    }

    private static JsonElement deleteCar(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        int czid = call.intParam("czid", 0);
        Store store = call.store();
        synchronized (store) {
            JsonArray cars = store.list("myCars");
            for (int i = cars.size() - 1; i >= 0; i--) {
                JsonObject c = cars.get(i).getAsJsonObject();
                if (c.get("czid").getAsInt() == czid && c.get("uid").getAsString().equals(uid)) {
                    cars.remove(i);
                }
            }
            return null;
        }
    }

    /** Keeps the signed-in user's article with its paragraphs; an article without any is refused. */
    private static JsonElement publishXbb(BackendServer.Call call) throws BackendServer.Failure {
        String uid = call.requireUser().get("uid").getAsString();
        String data = call.param("data");
        JsonElement paragraphs = data == null || data.isEmpty() ? null : new JsonParser().parse(data);
        if (paragraphs == null || !paragraphs.isJsonArray() || paragraphs.getAsJsonArray().size() == 0) {
            throw new BackendServer.Failure("empty article");
        }
        Store store = call.store();
        synchronized (store) {
            JsonObject article = new JsonObject();
            article.addProperty("uid", uid);
            article.addProperty("type", call.param("type"));
            article.addProperty("title", call.param("title"));
            article.addProperty("privacy", call.intParam("privacy", 0));
            article.add("data", paragraphs);
            store.list("xbbArticles").add(article);
            JsonObject resp = new JsonObject();
            resp.addProperty("taskReward", 0);
            resp.addProperty("taskDes", "");
            return resp;
        }
    }
}
