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
 * "associatives" (the suggestions: "type" (0 a keyword, 1 a series, 2 a forum, 4 a motorcycle), "name", "id", ...).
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
                .path("search/search/associative", SearchPaths::associative);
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
        JsonArray news = new JsonArray();
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(matches.size(), from + PAGE_SIZE); i++) {
            news.add(matches.get(i));
        }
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

    /** The suggestions whose names hold the keyword (any case). */
    private static JsonElement associative(BackendServer.Call call) {
        String keyword = decodeAgain(call.param("keyword")).toLowerCase(Locale.ROOT);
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
