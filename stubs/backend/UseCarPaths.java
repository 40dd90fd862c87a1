// Stand-in for the app's backend: the paths of the use-car tab's head (the city's weather, the user's cars, the tool labels) and the car form's photo uploads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Store names read: "weather" (one a city: "cityId" and the weather's "text_day", "high", "low",
 * "car_washing"), "useCarLabels" (the tool labels: "labelType", "title", "icon", "url", "show",
 * "webTitle") and "myCars" (the cars NewsPaths keeps, each with its owner's "uid").
 */
final class UseCarPaths {

    private UseCarPaths() {
    }

    static void register(BackendServer server) {
        server.path("usecar/home/weather", UseCarPaths::home);
        for (String photo : new String[]{"driveFront", "driveBack", "invoice"}) {
            server.path("upload/usecar/" + photo, call -> upload(call, photo));
        }
    }

    /** The weather of the city asked for (none for another), the labels, and the signed-in user's cars. */
    private static JsonElement home(BackendServer.Call call) {
        String cityId = call.param("cityId");
        Store store = call.store();
        synchronized (store) {
            JsonObject resp = new JsonObject();
            for (JsonElement e : store.list("weather")) {
                JsonObject weather = e.getAsJsonObject();
                if (weather.has("cityId") && weather.get("cityId").getAsString().equals(cityId)) {
                    resp.add("weather", weather);
                }
            }
            resp.add("labelList", store.list("useCarLabels"));
            JsonObject user = call.user();
            if (user != null) {
                JsonArray mine = new JsonArray();
                for (JsonElement e : store.list("myCars")) {
                    if (e.getAsJsonObject().get("uid").getAsString().equals(user.get("uid").getAsString())) {
                        mine.add(e);
                    }
                }
                JsonObject cars = new JsonObject();
                cars.addProperty("count", mine.size());
                cars.add("list", mine);
                resp.add("carList", cars);
            }
            return resp;
        }
    }

    /**
     * Keeps the uploaded photo (the multipart body's file part) as a file the stand-in serves, and
     * answers its address.
     */
    private static JsonElement upload(BackendServer.Call call, String photo) throws BackendServer.Failure {
        String name = call.store().putNumberedFile("usecar/" + photo, call.files().get(0));
        JsonObject resp = new JsonObject();
        resp.addProperty("imageUrl", "${host}static/" + name);
        return resp;
    }
}
