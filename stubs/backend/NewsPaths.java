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
 * for the motorcycle culture one), "lives" and "liveNotices" (the live channel's broadcasts and the coming ones,
 * each with its "rid" and "group"), "energyNews", "energyTools" and "handBook" (the new-energy channel's items,
 * its four tools and the licence handbook's cards), "combo" (the combined tab's page: "newsList", "toolist");
 * "appVersion" (the latest version's info, as the version check parses it), "videoDetails" (videos as the detail
 * page parses them), "articleComments" (comments, each with its "newsId"), "liveReminders" (who asked to be told
 * of which broadcast, as Comp2Paths writes them). Written: "dislikes" (items a device or user is not interested
 * in), "attitudeVotes" (each user's side in a debate), "myCars" (the signed-in user's cars, "uid" and the form's
 * fields, "czid" numbering them) and "xbbArticles" (published xbb articles, "uid" and the form).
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
                .path("video/Detail/detail", NewsPaths::videoDetail)
                .path("feed/Video/getlist", call -> page(call.store().list("videos"), 0, call.intParam("limit", 20)))
                .path("news/attitude/list", call -> page(call.store().list("attitudes"),
                        Math.max(0, call.intParam("offset", 0)), call.intParam("limit", 20)))
                .path("news/attitude/detail", NewsPaths::attitudeDetail)
                .path("news/attitude/voteInfo", NewsPaths::attitudeVotes)
                .path("news/attitude/vote", NewsPaths::attitudeVote)
                .path("ver900/Lovecar/addcar", NewsPaths::addCar)
                .path("usecar/mine/list", NewsPaths::myCars)
                .path("usecar/mine/delete", NewsPaths::deleteCar)
                .path("xbb/xbb/publish", NewsPaths::publishXbb);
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

    /** A page of the live channel ("lives"), with the coming broadcasts ("liveNotices") on the first. */
    private static JsonElement liveList(BackendServer.Call call) {
        int offset = Math.max(0, call.intParam("offset", 0));
        Store store = call.store();
        synchronized (store) {
            JsonObject resp = page(store.list("lives"), offset, call.intParam("limit", 20));
            resp.add("focus", new JsonArray());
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
                for (JsonElement i : store.list("liveReminders")) { // written by Comp2Paths' reminder paths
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

    /** The video ("vid") as the detail page parses it: "videoInfo" (with its "_id"), "shareInfo", ... */
    private static JsonElement videoDetail(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("videoDetails")) {
                JsonObject info = e.getAsJsonObject().getAsJsonObject("videoInfo");
                if (info != null && info.get("_id").getAsString().equals(call.param("vid"))) {
                    return e;
                }
            }
        }
        throw new BackendServer.Failure("视频不存在");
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

    /** The items from the offset, as a feed page: "list" and "hasMore" 1 while items remain after it. */
    private static JsonObject page(JsonArray items, int offset, int limit) {
        JsonArray slice = new JsonArray();
        for (int i = offset; i < items.size() && i < offset + limit; i++) {
            slice.add(items.get(i));
        }
        JsonObject resp = new JsonObject();
        resp.add("list", slice);
        resp.addProperty("hasMore", offset + limit < items.size() ? 1 : 0);
        return resp;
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
