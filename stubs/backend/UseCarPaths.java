// Stand-in for the app's backend: the paths of the use-car tab's head (the city's weather, the user's cars, the tool labels) and the car form's photo uploads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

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
        byte[] body;
        try {
            body = call.body();
        } catch (IOException e) {
            throw new BackendServer.Failure(e.getMessage());
        }
        String type = call.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            throw new BackendServer.Failure("no file");
        }
        byte[] boundary = ("\r\n--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename="));
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start);
        if (start < 0 || end < 0) {
            throw new BackendServer.Failure("no file");
        }
        byte[] file = new byte[end - start - 4];
        System.arraycopy(body, start + 4, file, 0, file.length);
        Store store = call.store();
        synchronized (store) {
            int n = 1;
            while (store.file("usecar/" + photo + n + ".jpg") != null) {
                n++;
            }
            String name = "usecar/" + photo + n + ".jpg";
            store.putFile(name, file);
            JsonObject resp = new JsonObject();
            resp.addProperty("imageUrl", "${host}static/" + name);
            return resp;
        }
    }
}
