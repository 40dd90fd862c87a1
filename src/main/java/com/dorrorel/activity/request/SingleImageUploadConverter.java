/*
 * Turns a single-image upload reply into a SingleImageUploadResponse. It reads the top-level
 * status and msg fields, maps the data object onto the response type through Gson, and then copies
 * status and message onto the mapped object.
 */
package com.dorrorel.activity.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.activity.util.media.Converter;
import com.dorrorel.data.entity.Entity;
import com.dorrorel.data.entity.SingleImageUploadResponse;

@NBSInstrumented
public class SingleImageUploadConverter implements com.dorrorel.activity.util.media.Converter<SingleImageUploadResponse> {
    private GsonBuilder gsonBuilder = new GsonBuilder();

    @Override
    public SingleImageUploadResponse convert(String jsonString) {
        // Throws if the body is not valid JSON or if its root is not an object, so callers get an
        // exception rather than a null result for such bodies.
        JsonObject root = new JsonParser().parse(jsonString).getAsJsonObject();
        JsonElement status = root.get("status");
        JsonElement msg = root.get("msg");
        JsonElement data = root.get("data");
        // A missing or JSON-null status defaults to 1, and a missing or null msg becomes null; a
        // non-numeric status makes getAsInt throw.
        int statusValue = (status != null && !status.isJsonNull()) ? status.getAsInt() : 1;
        String msgValue = (msg != null && !msg.isJsonNull()) ? msg.getAsString() : null;
        Gson gson = gsonBuilder.create();
        SingleImageUploadResponse fromJson = !(gson instanceof Gson)
                ? gson.fromJson(data, SingleImageUploadResponse.class)
                : NBSGsonInstrumentation.fromJson(gson, data, SingleImageUploadResponse.class);
        // A null or missing data field maps to null, and the instanceof test is false for null, so
        // the method then returns null without setting anything. For example,
        // {"status":0,"msg":"x","data":{...}} yields the mapped data object with status 0 and
        // message "x".
        if (fromJson instanceof Entity) {
            fromJson.setStatus(statusValue);
            fromJson.setMessage(msgValue);
        }

        return fromJson;
    }
}
