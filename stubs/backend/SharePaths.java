// Stand-in for the app's backend: the paths of sharing and reporting (a model's share poster, the share mission, reports).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Store names read: "wholeInfoShares" (a model's poster data, each with its "seriesId", "carId" and the "shareInfo" the
 * poster draws); written: "reports" (each report of a comment or content: "cid", "reason", "ctype", and the "uid" of a
 * signed-in reporter).
 */
final class SharePaths {

    private SharePaths() {
    }

    static void register(BackendServer server) {
        server.path("ver851/Wholeinfo/getWholeInfoShare", SharePaths::wholeInfoShare)
                .path("ver843/Cms/subReport", SharePaths::report);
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
}
