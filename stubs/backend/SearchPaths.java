// Stand-in for the app's backend: the paths of the search (hot words, suggestions, the combined results).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Store names read: "hotSearch" (the hot words, strings) and "news" (articles, each with the fields
 * of a search result's article: "id", "title", "putTime", "image", "label", "authorName", ...),
 * "associatives" (the suggestions: "type" (0 a keyword, 1 a series, 2 a forum, 4 a motorcycle), "name", "id", ...);
 * for the result tabs "series" (by "seriesName"), "videos" (by "videoTitle"), "threads" (forum posts, by "title";
 * with the "forums" by "forumName"),
 * "selfMedia" (by "title"), "motoCars" (by "carName") and "users" (by "uname"), each item as its tab parses it;
 * "subBrands" (the find-car tab's brands with their "brandInfo" and sub-brands' series) for the brand card and page.
 */
final class SearchPaths {
    private static final int PAGE_SIZE = 20;

    private SearchPaths() {
    }

    static void register(BackendServer server) {
        server.path("ver846/search/hotsearch", call -> {
            JsonObject resp = new JsonObject();
            resp.add("hotSearch", call.store().list("hotSearch"));
            return resp;
        }).path("ver903/search/all", SearchPaths::all)
                .path("search/search/associative", SearchPaths::associative)
                .path("ver903/search/associative", SearchPaths::associative)
                // the result tabs: articles, series, videos, forum posts, self-media pieces, motorcycles and users
                .path("ver903/search/news", call -> tab(call, "news", "title", "newsList"))
                .path("ver903/search/series", call -> {
                    JsonObject resp = tab(call, "series", "seriesName", "mSeriesInfo");
                    resp.addProperty("hasMore", resp.get("hasMore").getAsInt() == 1);
                    return resp;
                })
                .path("ver903/search/video", call -> tab(call, "videos", "videoTitle", "videos"))
                .path("ver903/search/thread", SearchPaths::threads)
                .path("ver903/search/mediaList", call -> tab(call, "selfMedia", "title", "list"))
                .path("ver903/search/getMotorList", SearchPaths::motorcycles)
                .path("ver903/search/user", SearchPaths::users)
                // the brand card of a search and the brand's page
                .path("ver903/search/BrandInfo", SearchPaths::brandInfo)
                .path("ver903/search/getSeriesByBrand", SearchPaths::seriesByBrand);
    }

    /** The brands (the "brandInfo" of "subBrands") whose names hold the keyword, for the search's brand card. */
    private static JsonElement brandInfo(BackendServer.Call call) {
        String keyword = keyword(call).toLowerCase(Locale.ROOT);
        JsonArray brands = new JsonArray();
        for (JsonElement e : call.store().list("subBrands")) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("brandInfo");
            if (!keyword.isEmpty() && info != null && info.has("brandName")
                    && info.get("brandName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                brands.add(info);
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("brandList", brands);
        return resp;
    }

    /** A brand's series ("subBrands", the one with the "bId" asked) by its sub-brands and by their levels. */
    private static JsonElement seriesByBrand(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject brand = call.store().find("subBrands", "brandId", call.param("bId"));
        if (brand == null) {
            throw new BackendServer.Failure("品牌不存在");
        }
        JsonObject resp = brand.has("brandInfo") ? brand.getAsJsonObject("brandInfo").deepCopy() : new JsonObject();
        JsonArray groups = new JsonArray();
        java.util.Map<String, JsonArray> levels = new java.util.LinkedHashMap<>();
        for (String list : new String[]{"saleSubBrandList", "unSaleSubBrandList"}) {
            for (JsonElement e : brand.has(list) ? brand.getAsJsonArray(list) : new JsonArray()) {
                JsonObject sub = e.getAsJsonObject();
                JsonArray models = new JsonArray();
                for (JsonElement s : sub.has("seriesList") ? sub.getAsJsonArray("seriesList") : new JsonArray()) {
                    JsonObject series = s.getAsJsonObject();
                    JsonObject model = new JsonObject();
                    model.add("pserid", series.get("seriesId"));
                    model.add("psname", series.get("seriesName"));
                    model.add("price", series.get("guidePrice"));
                    model.add("level", series.get("level"));
                    model.addProperty("saleStatus", list.startsWith("sale") ? 1 : 0);
                    models.add(model);
                    levels.computeIfAbsent(series.has("level") ? series.get("level").getAsString() : "", k -> new JsonArray()).add(model);
                }
                groups.add(group(groups.size(), sub.get("subBrandName"), models));
            }
        }
        JsonArray levelList = new JsonArray();
        for (java.util.Map.Entry<String, JsonArray> level : levels.entrySet()) {
            levelList.add(group(levelList.size(), new com.google.gson.JsonPrimitive(level.getKey()), level.getValue()));
        }
        resp.add("brandList", groups);
        resp.add("levelList", levelList);
        return resp;
    }

    private static JsonObject group(int order, JsonElement name, JsonArray models) {
        JsonObject group = new JsonObject();
        group.addProperty("brandOrder", order);
        group.add("brandName", name);
        group.add("brandPseridModelList", models);
        return group;
    }

    /** The items of the store's list whose field holds the keyword (any case). */
    private static JsonArray matching(BackendServer.Call call, String name, String field) {
        String keyword = keyword(call).toLowerCase(Locale.ROOT);
        JsonArray matches = new JsonArray();
        for (JsonElement e : call.store().list(name)) {
            JsonObject item = e.getAsJsonObject();
            if (!keyword.isEmpty() && item.has(field) && item.get(field).getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                matches.add(item);
            }
        }
        return matches;
    }

    /** A result tab's page (from page 1) of the matching items under listName, with hasMore 1 when a further page holds any. */
    private static JsonObject tab(BackendServer.Call call, String name, String field, String listName) {
        return page(call, matching(call, name, field), Math.max(1, call.intParam("page", 1)), listName);
    }

    /** The page's items under listName, hasMore, and the word searched, which the stand-in corrects to no other. */
    private static JsonObject page(BackendServer.Call call, JsonArray matches, int page, String listName) {
        int from = (page - 1) * PAGE_SIZE;
        JsonObject resp = Store.page(matches, from, PAGE_SIZE, listName);
        JsonObject change = new JsonObject();
        change.addProperty("oldWord", keyword(call));
        change.addProperty("changeWord", "");
        resp.add("changeInfo", change);
        return resp;
    }

    /**
     * The forum posts holding the keyword, with the forums ("forums") whose names hold it: the first as the forum
     * found, the others after it.
     */
    private static JsonElement threads(BackendServer.Call call) {
        JsonObject resp = tab(call, "threads", "title", "threadList");
        JsonArray forums = matching(call, "forums", "forumName");
        if (forums.size() > 0) {
            JsonArray others = new JsonArray();
            for (JsonElement e : forums) {
                JsonObject forum = new JsonObject();
                forum.add("fid", e.getAsJsonObject().get("forumId"));
                forum.add("forumName", e.getAsJsonObject().get("forumName"));
                others.add(forum);
            }
            JsonObject info = new JsonObject();
            info.add("froum", others.remove(0));
            info.add("otherFourms", others);
            info.addProperty("keyWords", keyword(call));
            resp.add("forumInfo", info);
        }
        return resp;
    }

    /** The motorcycles ("motoCars") whose names hold the keyword, by offset and limit. */
    private static JsonElement motorcycles(BackendServer.Call call) {
        JsonArray matches = matching(call, "motoCars", "carName");
        int offset = Math.max(0, call.intParam("offset", 0));
        int limit = Math.max(1, call.intParam("limit", PAGE_SIZE));
        return Store.page(matches, offset, limit, "carList");
    }

    /** The users whose names hold the keyword, each as a search result shows it (no more of the account). */
    private static JsonElement users(BackendServer.Call call) {
        JsonArray found = new JsonArray();
        for (JsonElement e : matching(call, "users", "uname")) {
            JsonObject user = e.getAsJsonObject();
            JsonObject shown = new JsonObject();
            shown.add("uid", user.get("uid"));
            shown.add("userName", user.get("uname"));
            for (String field : new String[]{"icon", "fansNum", "followNum", "gender", "location"}) {
                if (user.has(field)) {
                    shown.add(field, user.get(field));
                }
            }
            found.add(shown);
        }
        return page(call, found, Math.max(1, call.intParam("page", 1)), "userList");
    }

    /**
     * The articles whose titles hold the keyword (any case), a page at a time from page 1, as the
     * combined result's article section; hasMore tells whether a further page holds any.
     */
    private static JsonElement all(BackendServer.Call call) {
        String keyword = keyword(call).toLowerCase(Locale.ROOT);
        int page = Math.max(1, call.intParam("page", 1));
        JsonArray matches = new JsonArray();
        for (JsonElement e : call.store().list("news")) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("title") && item.get("title").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                matches.add(item);
            }
        }
        int from = (page - 1) * PAGE_SIZE;
        JsonArray news = Store.slice(matches, from, PAGE_SIZE);
        boolean more = matches.size() > from + PAGE_SIZE;
        JsonObject newsList = new JsonObject();
        newsList.add("news", news);
        newsList.addProperty("moreNews", more ? 1 : 0);
        JsonObject resp = new JsonObject();
        resp.addProperty("firstTabCount", call.intParam("firstTabCount", 0));
        resp.addProperty("highLightWords", keyword(call));
        resp.addProperty("hasMore", more ? 1 : 0);
        resp.add("newsList", newsList);
        return resp;
    }

    /** The suggestions whose names hold the keyword (any case; the post selector sends it as "content"). */
    private static JsonElement associative(BackendServer.Call call) {
        String keyword = decodeAgain(call.param(call.param("keyword") != null ? "keyword" : "content")).toLowerCase(Locale.ROOT);
        JsonArray matches = new JsonArray();
        for (JsonElement e : call.store().list("associatives")) {
            JsonObject item = e.getAsJsonObject();
            if (!keyword.isEmpty() && item.has("name") && item.get("name").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                matches.add(item);
            }
        }
        JsonObject resp = new JsonObject();
        resp.add("associatives", matches);
        return resp;
    }

    /** The keyword: the app encodes it once itself before the query's own encoding. */
    private static String keyword(BackendServer.Call call) {
        return decodeAgain(call.param("content"));
    }

    private static String decodeAgain(String content) {
        if (content == null) return "";
        try {
            return URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return content;
        }
    }
}
