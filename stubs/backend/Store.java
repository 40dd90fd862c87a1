// Stand-in for the app's backend, its data: named JSON values and files that tries and tests fill and the paths read and write.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.stream.Stream;

/**
 * The backend's data. A value is any JSON under a name ("launchAds", "users", ...); a file is bytes under a name
 * (a relative path such as "html/privacy.html"), served at "static/&lt;name&gt;". Callers lock on the store while they read and change a value in several steps.
 */
public final class Store {
    private final JsonObject values = new JsonObject();
    private final Map<String, byte[]> files = new HashMap<>();

    public synchronized JsonElement get(String name) {
        return values.get(name);
    }

    public synchronized JsonObject object(String name) {
        JsonElement e = values.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under the name, created empty when there is none. */
    public synchronized JsonArray list(String name) {
        JsonElement e = values.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            values.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** items[offset, offset + limit): one page of a list. */
    public static JsonArray slice(JsonArray items, int offset, int limit) {
        return slice(elements(items), offset, limit);
    }

    public static JsonArray slice(List<? extends JsonElement> items, int offset, int limit) {
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < Math.min(items.size(), offset + limit); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** items[offset, offset + limit) under the name, with "hasMore" 1 while items remain after them. */
    public static JsonObject page(JsonArray items, int offset, int limit, String name) {
        return page(elements(items), offset, limit, name);
    }

    public static JsonObject page(List<? extends JsonElement> items, int offset, int limit, String name) {
        JsonObject resp = new JsonObject();
        resp.add(name, slice(items, offset, limit));
        resp.addProperty("hasMore", offset + limit < items.size() ? 1 : 0);
        return resp;
    }

    private static List<JsonElement> elements(JsonArray items) {
        List<JsonElement> all = new ArrayList<>();
        items.forEach(all::add);
        return all;
    }

    public synchronized Store put(String name, JsonElement value) {
        values.add(name, value);
        return this;
    }

    /** Parses the JSON text and stores it under the name. */
    public Store put(String name, String json) {
        return put(name, new JsonParser().parse(json));
    }

    public synchronized Store remove(String name) {
        values.remove(name);
        return this;
    }

    public synchronized Store putFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return this;
    }

    /** Keeps the bytes as the first free file "&lt;prefix&gt;&lt;n&gt;.jpg" (n from 1) and answers its name. */
    public synchronized String putNumberedFile(String prefix, byte[] bytes) {
        int n = 1;
        while (files.containsKey(prefix + n + ".jpg")) {
            n++;
        }
        putFile(prefix + n + ".jpg", bytes);
        return prefix + n + ".jpg";
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** The first object of the named array whose field has the value (compared as text). */
    public synchronized JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            if (e.isJsonObject()) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Takes every top-level name of a JSON object (a seed), replacing the values held under those names. */
    public synchronized Store load(Reader json) {
        for (Entry<String, JsonElement> e : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
            values.add(e.getKey(), e.getValue());
        }
        return this;
    }

    /**
     * Fills the store from a seed folder: its "*.json" files as values (see {@link #load}) and every file under its
     * "static" folder as a file named by its path there.
     */
    public Store loadFolder(File folder) throws IOException {
        File[] seeds = folder.listFiles((dir, n) -> n.endsWith(".json"));
        if (seeds != null) {
            for (File seed : seeds) {
                try (Reader r = Files.newBufferedReader(seed.toPath(), StandardCharsets.UTF_8)) {
                    load(r);
                }
            }
        }
        Path root = new File(folder, "static").toPath();
        if (Files.isDirectory(root)) {
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path p : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
                    putFile(root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p));
                }
            }
        }
        return this;
    }
}
