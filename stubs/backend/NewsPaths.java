// Stand-in for the app's backend: the paths of the news and use-car tabs (use-car feed, my cars, xbb articles).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Store names read: "useCarFeeds" (feed items as the app parses them, each with the "labelType" of
 * the use-car tab that lists it). Written: "myCars" (the signed-in user's cars, "uid" and the form's
 * fields, "czid" numbering them) and "xbbArticles" (published xbb articles, "uid" and the form).
 */
final class NewsPaths {
    private static final String[] CAR_FIELDS = {"carid", "pbid", "pbname", "pserid", "psername", "mid", "mname",
            "buytime", "car_province", "car_city", "car_name", "isold", "card_number", "drivecard", "license", "invoice"};

    private NewsPaths() {
    }

    static void register(BackendServer server) {
        server.path("feed/LabelList/getList", NewsPaths::labelList)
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
            JsonArray slice = new JsonArray();
            for (int i = offset; i < items.size() && i < offset + limit; i++) {
                slice.add(items.get(i));
            }
            JsonObject resp = new JsonObject();
            resp.add("list", slice);
            resp.addProperty("hasMore", offset + limit < items.size() ? 1 : 0);
            return resp;
        }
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
