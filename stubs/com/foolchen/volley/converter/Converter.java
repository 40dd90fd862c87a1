// Stand-in for the volley fork's Converter: turns an answer's body into the requested type.
package com.foolchen.volley.converter;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter<T> {
    T convert(Type type, String body) throws IOException;
}
