/*
 * Volley converter that parses a JSON envelope with status, msg and data fields. The data element
 * is deserialized to the requested type with Gson, using FeedTypeAdapter for BaseFeedEntity. When
 * data is missing or null, an empty instance is created through the no-arg constructor instead.
 * status and msg are then copied onto the result whenever it is an Entity.
 */
package com.dorrorel.core.deprecated;

import com.foolchen.volley.converter.ConverterImpl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorrorel.core.network.FeedTypeAdapter;
import com.dorrorel.data.entity.BaseFeedEntity;
import com.dorrorel.data.entity.Entity;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 基于Gson的volley-converter，解析status/msg/data结构
 */
@Deprecated
@NBSInstrumented
public class UnzipConverter<T> extends ConverterImpl<T> {

    public UnzipConverter(){
        // Registers the adapter on the inherited builder before any convert call builds a Gson
        // from it.
        builder.registerTypeAdapter(BaseFeedEntity.class, new FeedTypeAdapter());
    }

    @Override
    public T convert(Type type, String responseBody) throws IOException {
        JsonParser parser = new JsonParser();
        // A body whose top level is not a JSON object makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject root = parser.parse(responseBody).getAsJsonObject();
        JsonElement status = root.get("status");
        JsonElement msg = root.get("msg");
        JsonElement dataElement = root.get("data");
        // A missing or null status becomes 1 and a missing msg becomes null. For
        // {"status":0,"msg":"ok","data":{}} this gives code 0 and message "ok".
        int code = status == null || status.isJsonNull() ? 1 : status.getAsInt();
        String message = msg == null || msg.isJsonNull() ? null : msg.getAsString();

        T result;

        if (dataElement != null && !dataElement.isJsonNull()) {
            Gson gson = builder.create();
            // gson is a non-null Gson, so the test is false and the instrumented fromJson in the
            // else branch is the one that runs.
            if(!(gson instanceof Gson)) {
                result = gson.fromJson(dataElement, type);
            } else {
                result = NBSGsonInstrumentation.fromJson(gson,dataElement,type);
            }

        } else {
            result = createInstance(type);
        }

        // Only Entity results carry status and message. A null result from createInstance skips
        // this step.
        if (result instanceof Entity) {
            Entity entity = (Entity) result;
            entity.setStatus(code);
            entity.setMessage(message);
        }

        return result;
    }

    /**
     * The type must be a Class with an accessible no-arg constructor. A parameterized type fails
     * the cast with ClassCastException, and reflection failures are printed and give null.
     */
    private T createInstance(Type type) {
        T instance = null;
        Class<T> instanceClass = (Class<T>) type;
        try {
            instance = instanceClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return instance;
    }
}
