/*
 * Wraps one JSON object of request parameters and reads typed values by key, falling back to
 * defaults when the object, the key or its value is absent. The static helpers build a parser from
 * the query text of a uri, taking the value of the param key, decoding it and parsing it as a JSON
 * object.
 */
package com.dorrorel.comp.js.utils;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.basic.ext.TextExtensionKt;

import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class JsParamsParser {
    private JsonObject params;

    /**
     * Null or empty text leaves params null, so every getter returns its default. Malformed JSON,
     * or JSON that is not an object such as [1,2], throws from this constructor.
     */
    public JsParamsParser(String json) {
        JsonParser parser = new JsonParser();
        if (!TextExtensionKt.isEmpty(json)) {
            this.params = parser.parse(json).getAsJsonObject();
        }
    }

    /**
     * Returns "" when no parameters were given, otherwise the compact JSON of the object.
     */
    public String getJson() {
        if (params == null)
            return "";
        return params.toString();
    }

    public double getDouble(String key) {
        return getDouble(key, 0.0);
    }

    public double getDouble(String key, double defaultValue) {
        JsonElement value = getElement(key);
        // A missing key and an explicit JSON null both give the default. Any other value goes
        // through Gson's conversion, so "2.5" as a string gives 2.5, while text that is not a
        // number throws.
        if (hasValue(value)) {
            return value.getAsDouble();
        } else {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public long getLong(String key, long defaultValue) {
        JsonElement value = getElement(key);
        if (hasValue(value)) {
            return value.getAsLong();
        } else {
            return defaultValue;
        }
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        JsonElement value = getElement(key);
        if (hasValue(value)) {
            // Gson's conversion applies here too: 3 and "3" both give 3.
            return value.getAsInt();
        } else {
            return defaultValue;
        }
    }

    /**
     * Deserialises the element with a fresh Gson into the given Type, e.g. a TypeToken of
     * List<String>. It returns null, not an empty list, when the key is absent or null.
     */
    public <T> List<T> getArray(String key, Type type) {
        JsonElement value = getElement(key);

        if (hasValue(value)) {
            Gson gson = new Gson();
            return NBSGsonInstrumentation.fromJson(gson,value, type);
        }
        return null;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        JsonElement value = getElement(key);
        if (hasValue(value)) {
            // A non-string primitive comes back as its text, e.g. 5 becomes "5"; an object or
            // array value throws.
            return value.getAsString();
        } else {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        JsonElement value = getElement(key);
        if (hasValue(value)) {
            return value.getAsBoolean();
        } else {
            return defaultValue;
        }
    }

    private JsonElement getElement(String key) {
        return params == null ? null : params.get(key);
    }

    private boolean hasValue(JsonElement element) {
        return element != null && !element.isJsonNull();
    }

    /**
     * Returns null when the uri has no param value or it does not parse as a JSON object, unlike
     * empty(), which gives a usable parser with no values.
     */
    @Nullable
    public static JsParamsParser create(@NonNull Uri uri) {
        JsonObject jsonObject = getParams(uri);

        if (jsonObject == null) {
            return null;
        }

        return new JsParamsParser(jsonObject.toString());
    }

    public static JsParamsParser empty() {
        return new JsParamsParser(null);
    }

    /**
     * Returns null for a null uri and otherwise whatever parseParams gives.
     */
    public static JsonObject getParams(Uri uri) {
        JsonObject params = null;
        if (uri == null)
            return null;
        JsonObject jsonObject = parseParams(uri);
        if (jsonObject != null) {
            params = jsonObject;
        }
        return params;
    }

    @Nullable
    private static JsonObject parseParams(Uri uri) {
        String rawUrl = null;
        if (uri != null) {
            rawUrl = uri.toString();
            // Keeps the text after the first '?', or the whole url when there is none, because
            // indexOf returns -1 and -1 + 1 is 0.
            rawUrl = rawUrl.substring(rawUrl.indexOf("?") + 1);
        }
        String jsonText = null;
        // The test only looks for the substring "param" anywhere in the query text, so a match
        // inside another key or value also passes.
        if (rawUrl != null && (rawUrl.contains("param") || rawUrl.contains("params"))) {
            try {
                // The value runs from the first '=' after the key to the end of the text, so param
                // must be the last query parameter. Example: for action=x&param=%7B%7D, keyIndex
                // points at "param" and the text after its '=' is "%7B%7D", which is then decoded.
                int keyIndex = rawUrl.startsWith("param") ? 0 : rawUrl.indexOf("&param") + 1;
                jsonText = rawUrl.substring(rawUrl.indexOf("=", keyIndex) + 1);
                jsonText = TextExtensionKt.decode(jsonText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (jsonText != null) {
            try {
                // Text that does not parse as a JSON object gives null rather than an exception.
                return new JsonParser().parse(jsonText).getAsJsonObject();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
