// Stand-in for the volley fork's ConverterImpl: parses the whole body with Gson, with the type adapters registered on it.
package com.foolchen.volley.converter;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Builds a fresh Gson from the shared builder on every convert call, so adapters registered later
 * still apply, and rethrows Gson parse failures as IOException. The boolean adapter reads any
 * nonzero number as true, and any string other than empty, "0" or "false" as true.
 */
public class ConverterImpl<T> implements Converter<T> {
    protected GsonBuilder builder = new GsonBuilder();

    @Override
    public T convert(Type type, String body) throws IOException {
        try {
            return builder.create().fromJson(body, type);
        } catch (JsonParseException e) {
            throw new IOException(e);
        }
    }

    public ConverterImpl<T> register(Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
        return this;
    }

    /** Reads booleans also from numbers (0 is false) and from the strings "true"/"false"/"1"/"0". */
    public ConverterImpl<T> registerBooleanTypeAdapter() {
        TypeAdapter<Boolean> adapter = new TypeAdapter<Boolean>() {
            @Override
            public void write(JsonWriter out, Boolean value) throws IOException {
                out.value(value);
            }

            @Override
            public Boolean read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                switch (token) {
                    case NULL:
                        in.nextNull();
                        return null;
                    case BOOLEAN:
                        return in.nextBoolean();
                    case NUMBER:
                        return in.nextDouble() != 0;
                    default:
                        String s = in.nextString().trim();
                        return "true".equalsIgnoreCase(s) || (!s.isEmpty() && !"0".equals(s) && !"false".equalsIgnoreCase(s));
                }
            }
        };
        builder.registerTypeAdapter(Boolean.class, adapter);
        builder.registerTypeAdapter(boolean.class, adapter);
        return this;
    }
}
