// Stand-in for the app's backend: the paths of the find-car tab's detail pages (a dealer's page, a price cut, the comparison table).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Store names read: "dealerDetails" (dealer pages as the app parses them, each with its "dealerId"),
 * "cutPriceDetails" (price cuts, each with "carId" and "dealerId") and "contrastCars" (each car's
 * parameters for the comparison table, with its "id").
 */
final class CarsPaths {
    private CarsPaths() {
    }

    static void register(BackendServer server) {
        server.path("car/dealer/detail", CarsPaths::dealerDetail)
                .path("car/price/cutDetail", CarsPaths::cutPriceDetail)
                .path("car/contrast/result", CarsPaths::contrastResult);
    }

    private static JsonElement dealerDetail(BackendServer.Call call) throws BackendServer.Failure {
        JsonObject dealer = call.store().find("dealerDetails", "dealerId", call.param("dealerId"));
        if (dealer == null) {
            throw new BackendServer.Failure("经销商不存在");
        }
        return dealer;
    }

    private static JsonElement cutPriceDetail(BackendServer.Call call) throws BackendServer.Failure {
        String carId = call.param("carId");
        String dealerId = call.param("dealerId");
        Store store = call.store();
        synchronized (store) {
            for (JsonElement e : store.list("cutPriceDetails")) {
                JsonObject item = e.getAsJsonObject();
                if (matches(item, "carId", carId) && matches(item, "dealerId", dealerId)) {
                    return item;
                }
            }
        }
        throw new BackendServer.Failure("降价信息不存在");
    }

    /** The cars asked for ("_"-joined ids), in the order asked; an id with no car is left out. */
    private static JsonElement contrastResult(BackendServer.Call call) {
        JsonArray parameters = new JsonArray();
        String ids = call.param("carIds");
        if (ids != null) {
            for (String id : ids.split("_")) {
                JsonObject car = call.store().find("contrastCars", "id", id);
                if (car != null) {
                    parameters.add(car);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("parameters", parameters);
        return result;
    }

    private static boolean matches(JsonObject item, String field, String value) {
        return item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value);
    }
}
