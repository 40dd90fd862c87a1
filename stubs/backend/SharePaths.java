// Stand-in for the app's backend: the paths of sharing and reporting (a model's share poster, the share mission, reports).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Store names read: "wholeInfoShares" (a model's poster data, each with its "seriesId", "carId" and the "shareInfo" the
 * poster draws), "shareMissions" (the share missions, each with its "type" (1 the seven-day mission's share of a post or
 * an article, 2 the sign-in card's share), "taskName" and "creditsAdd"); written: "reports" (each report of a comment
 * or content: "cid", "reason", "ctype", and the "uid" of a signed-in reporter; a post's report has its "tid" and
 * "floorId" instead of "cid" and "ctype"), "shareRewards" (each share mission's reward given: "uid", "type", "day"; a
 * user gets a mission's reward once a day), a user's "credits" and its "coinRecords".
 */
final class SharePaths {

    private SharePaths() {
    }

    static void register(BackendServer server) {
        server.path("ver851/Wholeinfo/getWholeInfoShare", SharePaths::wholeInfoShare)
                .path("ver843/Cms/subReport", SharePaths::report)
                .path("bbs/post/report", SharePaths::postReport)
                .path("ver835/Myxcar/fissionShareTask", SharePaths::shareMission);
    }

    /**
     * A completed share of the signed-in user ("type" of the mission, "id" of what was shared): the first of the day
     * adds the mission's credits, and its message tells so; later ones, or a share no mission rewards, have none.
     */
    private static JsonElement shareMission(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String uid = user.get("uid").getAsString();
        String type = call.param("type");
        String today = LocalDate.now().toString();
        JsonObject answer = CommunityPaths.done("");
        Store store = call.store();
        synchronized (store) {
            JsonObject mission = store.find("shareMissions", "type", type);
            if (mission == null) {
                return answer;
            }
            for (JsonElement e : store.list("shareRewards")) {
                JsonObject given = e.getAsJsonObject();
                if (given.get("uid").getAsString().equals(uid) && given.get("type").getAsString().equals(type)
                        && given.get("day").getAsString().equals(today)) {
                    return answer;
                }
            }
            JsonObject given = new JsonObject();
            given.addProperty("uid", uid);
            given.addProperty("type", type);
            given.addProperty("day", today);
            store.list("shareRewards").add(given);
            int credits = mission.get("creditsAdd").getAsInt();
            user.addProperty("credits", (user.has("credits") ? user.get("credits").getAsInt() : 0) + credits);
            MePaths.coinRecord(store, uid, mission.get("taskName").getAsString(), credits);
            answer.addProperty("errorMsg", "分享任务完成，积分+" + credits);
        }
        return answer;
    }

    /** The poster data of the series' model ("seriesId", "carId"). */
    private static JsonElement wholeInfoShare(BackendServer.Call call) throws BackendServer.Failure {
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("wholeInfoShares")) {
                JsonObject share = e.getAsJsonObject();
                if (share.get("seriesId").getAsString().equals(call.param("seriesId"))
                        && share.get("carId").getAsString().equals(call.param("carId"))) {
                    return share;
                }
            }
        }
        throw new BackendServer.Failure("车款不存在");
    }

    /** Keeps the report of the comment or content ("cid") with its reason; a reason is required. */
    private static JsonElement report(BackendServer.Call call) throws BackendServer.Failure {
        String reason = call.param("reason");
        if (call.param("cid") == null || reason == null || reason.isEmpty()) {
            throw new BackendServer.Failure("请选择举报原因");
        }
        JsonObject report = new JsonObject();
        report.addProperty("cid", call.param("cid"));
        report.addProperty("reason", reason);
        report.addProperty("ctype", call.param("ctype"));
        JsonObject user = call.user();
        if (user != null) {
            report.add("uid", user.get("uid"));
        }
        Store store = call.store();
        synchronized (store) {
            store.list("reports").add(report);
        }
        JsonObject result = new JsonObject();
        result.addProperty("errorCode", 1);
        result.addProperty("errorMsg", "举报成功");
        return result;
    }

    /** Keeps the signed-in user's report of a post ("id") or of one of its floors ("floorId"). */
    private static JsonElement postReport(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject user = call.requireUser();
        String reason = call.param("reason");
        if (call.param("id") == null || reason == null || reason.isEmpty()) {
            throw new BackendServer.Failure("请选择举报原因");
        }
        JsonObject report = new JsonObject();
        report.addProperty("tid", call.param("id"));
        report.addProperty("floorId", call.param("floorId"));
        report.addProperty("reason", reason);
        report.add("uid", user.get("uid"));
        Store store = call.store();
        synchronized (store) {
            store.list("reports").add(report);
        }
        return null;
    }
}
