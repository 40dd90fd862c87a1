// Stand-in for the app's backend: the paths of sharing and reporting (a model's share poster, the share mission, reports).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Store names read: "wholeInfoShares" (a model's poster data, each with its "seriesId", "carId" and the "shareInfo" the
 * poster draws).
 */
final class SharePaths {

    private SharePaths() {
    }

    static void register(BackendServer server) {
        server.path("ver851/Wholeinfo/getWholeInfoShare", SharePaths::wholeInfoShare);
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
}
