// Stand-in for the app's backend: the paths the start calls (splash ad, tab icons, automatic sign-in, message counts, city, app-start switches).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Store names read: "launchAds" (the splash ad), "tabInfo" (tab icons and the seven-day action), "sdkSwitch",
 * "appStartInfo", "locationInfo" and "hotCityInfo" (city data), "users" (each with "uid", "uname", "cookie",
 * "credits", and "insider" for the community's insiders), "signConfig" ("creditsAdd", "reward"), "messages" (each
 * with "uid", "kind": reply, letter, message, system or topic (news of the community's topics), and "read").
 * Written: "signs" ("uid", "day"), "cities" ("uid" or "device", "provinceId", "cityId").
 */
final class StartPaths {
    private StartPaths() {
    }

    static void register(BackendServer server) {
        server.path("app/start/launchAds", call -> call.store().get("launchAds"))
                .path("ver920/BottomSwitch/appTabInfo", call -> call.store().get("tabInfo"))
                .path("appinterface/Common/sdkSwitch", call -> call.store().get("sdkSwitch"))
                .path("appinterface/Common/getLocationInfo", call -> call.store().get("locationInfo"))
                .path("appinterface/Common/getHotCityInfo", call -> call.store().get("hotCityInfo"))
                .path("appinterface/Common/getAppstartInfo", StartPaths::startInfo)
                .path("ver842/Sign/automaticSign", StartPaths::sign)
                .path("user/message/count", StartPaths::messageCount)
                .path("xbb/topic/news", StartPaths::topicNews)
                .path("ver910/user/userCityChange", StartPaths::cityChange);
    }

    /** The switches; a cookie that names no user is told to sign in again. */
    private static JsonElement startInfo(BackendServer.Call call) {
        JsonObject stored = call.store().object("appStartInfo");
        JsonObject info = stored == null ? new JsonObject() : stored.deepCopy();
        String cookie = call.header("Cookie");
        if (cookie != null && !cookie.isEmpty() && call.user() == null) {
            JsonObject check = new JsonObject();
            check.addProperty("isJumpLogin", 1);
            info.add("checkIsLogin", check);
        }
        return info;
    }

    /**
     * Signs the user in for today (once a day): the streak counts the days signed in a row up to today, and the
     * first sign of a day adds the configured credits to the user's.
     */
    private static JsonElement sign(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        Store store = call.store();
        String uid = user.get("uid").getAsString();
        LocalDate today = LocalDate.now();
        JsonObject config = store.object("signConfig");
        int creditsAdd = 0;
        synchronized (store) {
            JsonArray signs = store.list("signs");
            if (!signed(signs, uid, today)) {
                JsonObject sign = new JsonObject();
                sign.addProperty("uid", uid);
                sign.addProperty("day", today.toString());
                signs.add(sign);
                creditsAdd = config != null && config.has("creditsAdd") ? config.get("creditsAdd").getAsInt() : 0;
                int credits = user.has("credits") ? user.get("credits").getAsInt() : 0;
                user.addProperty("credits", credits + creditsAdd);
                MePaths.coinRecord(store, uid, "签到", creditsAdd);
            }
            int streak = 0;
            while (signed(signs, uid, today.minusDays(streak))) {
                streak++;
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("maxDay", streak);
            entity.addProperty("creditsAdd", creditsAdd);
            entity.addProperty("signTime", System.currentTimeMillis() / 1000);
            entity.addProperty("reward", config != null && config.has("reward") ? config.get("reward").getAsString() : "");
            return entity;
        }
    }

    private static boolean signed(JsonArray signs, String uid, LocalDate day) {
        for (JsonElement e : signs) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("uid").getAsString().equals(uid) && s.get("day").getAsString().equals(day.toString())) {
                return true;
            }
        }
        return false;
    }

    /** The signed-in user's unread messages by kind; nothing for a guest. */
    private static JsonElement messageCount(BackendServer.Call call) {
        JsonObject user = call.user();
        int reply = 0;
        int letter = 0;
        int message = 0;
        boolean system = false;
        if (user != null) {
            String uid = user.get("uid").getAsString();
            Store store = call.store();
            synchronized (store) {
                for (JsonElement e : store.list("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    if (!m.get("uid").getAsString().equals(uid) || (m.has("read") && m.get("read").getAsBoolean())) {
                        continue;
                    }
                    switch (m.get("kind").getAsString()) {
                        case "reply": reply++; break;
                        case "letter": letter++; break;
                        case "system": system = true; break;
                        case "topic": break;
                        default: message++; break;
                    }
                }
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("replyCount", reply);
        counts.addProperty("personalMessage", letter);
        counts.addProperty("message", message);
        counts.addProperty("systemNotification", system ? 1 : 0);
        return counts;
    }

    /** Whether the signed-in user has unread news of the community's topics, and is an insider; nothing for a guest. */
    private static JsonElement topicNews(BackendServer.Call call) {
        JsonObject user = call.user();
        boolean unread = false;
        if (user != null) {
            String uid = user.get("uid").getAsString();
            Store store = call.store();
            synchronized (store) {
                for (JsonElement e : store.list("messages")) {
                    JsonObject m = e.getAsJsonObject();
                    unread |= m.get("uid").getAsString().equals(uid) && m.get("kind").getAsString().equals("topic")
                            && !(m.has("read") && m.get("read").getAsBoolean());
                }
            }
        }
        JsonObject news = new JsonObject();
        news.addProperty("hasRed", unread ? 1 : 0);
        news.addProperty("isInsider", user != null && user.has("insider") && user.get("insider").getAsBoolean() ? 1 : 0);
        return news;
    }

    /** Records the city chosen by the user (or, for a guest, by the device's "uuid" header). */
    private static JsonElement cityChange(BackendServer.Call call) throws BackendServer.Failure {
        int provinceId = call.intParam("check_province_id", -1);
        int cityId = call.intParam("check_city_id", -1);
        if (provinceId < 0 || cityId < 0) {
            throw new BackendServer.Failure("no city");
        }
        JsonObject user = call.user();
        String field = user != null ? "uid" : "device";
        String who = user != null ? user.get("uid").getAsString() : String.valueOf(call.header("uuid"));
        Store store = call.store();
        synchronized (store) {
            JsonObject entry = store.find("cities", field, who);
            if (entry == null) {
                entry = new JsonObject();
                entry.addProperty(field, who);
                store.list("cities").add(entry);
            }
            entry.addProperty("provinceId", provinceId);
            entry.addProperty("cityId", cityId);
        }
        return null;
    }
}
